package com.b.a.a;

/**
 * Layout identifiers; they must match the generated resource table.
 */
public final class layout {

	public static final int handy = 2130903071;
    public static final int showcase_button = 2130903085;
}
