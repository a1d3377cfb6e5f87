/*
 * Orders routes by the first int-sized integer found in each long name, placing names without a
 * usable number after all others.
 */
package com.rensatix.android.global.model;

import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class RouteNumberComparator implements Comparator {
    private int parseRouteNumber(String routeName) {
        Matcher numberMatcher = Pattern.compile("-?\\d+").matcher(routeName);

        // A match too large for int fails parseInt, and the search moves on. For example, "Route
        // 99999999999 / 5" yields 5, and "Line -3" yields -3.
        while(numberMatcher.find()) {
            String grouped = numberMatcher.group();

            try {
                return Integer.parseInt(grouped);
            } catch (Exception e) {
            }
        }

        throw new NumberFormatException("No numbers found");
    }

    public int compareRouteNumbers(Route a, Route b) {
        // Integer.MAX_VALUE marks a route with no number, so such routes compare equal to one
        // another and come after numbered ones.
        int aNumber = 2147483647;
        int bNumber = 2147483647;

        try {
            aNumber = this.parseRouteNumber(a.getLongName());
        } catch (Exception e) {
        }

        try {
            bNumber = this.parseRouteNumber(b.getLongName());
        } catch (Exception e) {
        }

        return aNumber > bNumber?1:(aNumber < bNumber?-1:0);
    }

    @Override
    public int compare(Object first, Object second) {
        return this.compareRouteNumbers((Route) first, (Route) second);
    }
}
