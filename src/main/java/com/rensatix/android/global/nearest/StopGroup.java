/*
 * Splits a list of stops into groups by exact name. Names appear in first-seen order, and stops
 * keep their source order within each group.
 */
package com.rensatix.android.global.nearest;

import com.rensatix.android.global.model.Stop;

import java.util.ArrayList;
import java.util.List;

class StopGroup {

	private final String name;
	private final List items;

	public StopGroup(String name, List items) {
		this.name = name;
		this.items = items;
	}

	private static boolean tryAddItem(List groups, Stop stop) {
		// Linear scan of the existing groups; names match only by equals, so names differing in
		// case or spacing form separate groups.
		for (StopGroup group : (List<StopGroup>)groups) {
			if (stop.getName().equals(group.getName())) {
				group.items.add(stop);
				return true;
			}
		}

		return false;
	}

	@SuppressWarnings("unchecked")
	static List groupByName(List sourceList) {
		List groups = new ArrayList();
		for (Stop stop : (List<Stop>)sourceList) {
			if (!tryAddItem(groups, stop)) {
				List items = new ArrayList();
				items.add(stop);
				groups.add(new StopGroup(stop.getName(), items));
			}
		}
		return groups;
	}

	public Stop getItem(int position) {
		return (Stop) items.get(position);
	}

	public String getName() {
		return name;
	}

	public int getItemCount() {
		return items.size();
	}

}
