/*
 * Orders routes by long name using String.compareTo, which compares UTF-16 code units
 * case-sensitively, so uppercase sorts before lowercase.
 */
package com.rensatix.android.global.model;

import java.util.Comparator;

final class RouteNameComparator implements Comparator {
    public int compareNames(Route a, Route b) {
        return a.getLongName().compareTo(b.getLongName());
    }

    @Override
    public int compare(Object first, Object second) {
        return this.compareNames((Route) first, (Route) second);
    }
}
