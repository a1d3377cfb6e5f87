package com.b.a.a;

/**
 * View identifier; it must match the generated resource table.
 */
public final class id {
    public static final int ok = 2131427391;
}
