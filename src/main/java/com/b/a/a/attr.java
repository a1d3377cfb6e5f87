package com.b.a.a;

/**
 * Attribute resource identifiers. Each value must match the one in the app's generated resource
 * table, or lookups get the wrong attribute.
 */
public final class attr {
    public static final int sv_backgroundColor = 2130772085;
    public static final int sv_buttonBackgroundColor = 2130772088;
    public static final int sv_buttonForegroundColor = 2130772089;
    public static final int sv_buttonText = 2130772090;
    public static final int sv_detailTextAppearance = 2130772091;
    public static final int sv_detailTextColor = 2130772086;
    public static final int sv_showcaseColor = 2130772093;
    public static final int sv_titleTextAppearance = 2130772092;
    public static final int sv_titleTextColor = 2130772087;
    public static final int showcaseViewStyle = 2130772062;
}
