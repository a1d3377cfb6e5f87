package com.nineoldandroids.animation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Runs an int property of an object through a series of values. Each frame sets the property
 * through the object's public setter: the property showcaseX is set by setShowcaseX(int).
 */
public class ObjectAnimator extends ValueAnimator {

    /** The object whose property is animated. */
    private Object target;

    /** The setter of the property. */
    private Method setter;

    /**
     * Makes an animator of an int property.
     *
     * @param target the object whose property is animated
     * @param propertyName the property's name, which gives the setter's name
     * @param values the values the property runs through; a single value is set throughout
     * @return the animator, not yet started
     */
    public static ObjectAnimator ofInt(Object target, String propertyName, int... values) {
        ObjectAnimator animator = new ObjectAnimator();
        animator.target = target;
        String setterName = "set" + Character.toUpperCase(propertyName.charAt(0)) + propertyName.substring(1);
        try {
            animator.setter = target.getClass().getMethod(setterName, int.class);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(target.getClass().getName() + " has no " + setterName + "(int)", e);
        }
        animator.values = values;
        return animator;
    }

    @Override
    void animateValue(float fraction) {
        super.animateValue(fraction);
        try {
            setter.invoke(target, animatedValue);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
    }

}
