package com.b.a.a;

/**
 * Drawable identifiers; they must match the generated resource table.
 */
public final class drawable {
	public static final int btn_cling_normal = 2130837591;
    public static final int btn_cling_pressed = 2130837592;
    public static final int cling = 2130837601;
    public static final int cling_bleached = 2130837602;
    public static final int cling_button_bg = 2130837603;
    public static final int hand = 2130837629;
}
