package com.c.a;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Runs an int property of an object through a series of values. Each frame sets the property
 * through the object's public setter: the property showcaseX is set by setShowcaseX(int).
 */
public class s extends an {

    /** The object whose property is animated. */
    private Object A;

    /** The setter of the property. */
    private Method B;

    /**
     * Makes an animator of an int property.
     *
     * @param target the object whose property is animated
     * @param propertyName the property's name, which gives the setter's name
     * @param values the values the property runs through; a single value is set throughout
     * @return the animator, not yet started
     */
    public static s a(Object target, String propertyName, int... values) {
        s animator = new s();
        animator.A = target;
        String setterName = "set" + Character.toUpperCase(propertyName.charAt(0)) + propertyName.substring(1);
        try {
            animator.B = target.getClass().getMethod(setterName, int.class);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(target.getClass().getName() + " has no " + setterName + "(int)", e);
        }
        animator.w = values;
        return animator;
    }

    @Override
    void c(float fraction) {
        super.c(fraction);
        try {
            B.invoke(A, x);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
    }

}
