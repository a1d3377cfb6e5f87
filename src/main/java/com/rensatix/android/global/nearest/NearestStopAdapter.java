/*
 * Shows stops in a pinned-header list, with one section per distinct stop name and one row per
 * stop showing its route's long name and tinted icon. StopGroup.groupByName builds the sections at
 * construction and in replaceGroups; every count, row, header and id lookup then indexes into that
 * grouped list. Each row's route is looked up through the AgencyInfo controller when the row is
 * bound.
 */
package com.rensatix.android.global.nearest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensatix.android.global.AgencyInfo;
import com.rensatix.android.global.ColorUtils;
import com.rensatix.android.global.R;
import com.rensatix.android.global.model.Route;
import com.rensatix.android.global.model.Stop;

import java.util.List;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

public class NearestStopAdapter extends SectionedBaseAdapter {

	private final Context context;
	private final List groups;
	private final AgencyInfo controller;

	public NearestStopAdapter(Context context, AgencyInfo controller, List sourceList) {
		this.context = context;
		this.controller = controller;
		// groupByName returns a new list, so clear and replaceGroups mutate this adapter's own
		// list and leave the caller's list untouched.
		groups = StopGroup.groupByName(sourceList);
	}

	// Number of rows in a section
	@Override
	public int getCountForSection(int sectionIndex) {
		return ((StopGroup) groups.get(sectionIndex)).getItemCount();
	}

	// Row view
	@Override
	public View getItemView(int sectionIndex, int position, View convertView, ViewGroup parent) {
		View itemView = convertView;

		// Only a missing convertView inflates a layout; the parent supplies layout params, but the
		// view is not attached to it.
		if (itemView == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			itemView = layoutInflater.inflate(R.layout.nearest_stop_body, parent, false);
			if (itemView == null) return null;
		}

		Stop stop = ((StopGroup) groups.get(sectionIndex)).getItem(position);
		TextView itemTextView = (TextView) itemView.findViewById(R.id.nearestStopRouteName);
		ImageView itemImage = (ImageView) itemView.findViewById(R.id.nearestStopRouteImage);
		Route route = controller.findRoute(stop.routeId);
		// A stop whose route is not found shows no route name and no tint, even in a recycled view.
		if (route != null) {
			itemTextView.setText(route.getLongName());
			ColorUtils.tintDrawable(route, itemImage);
		} else {
			itemTextView.setText("");
			itemImage.clearColorFilter();
		}
		return itemView;
	}

	// Section header view
	@Override
	public View getSectionHeaderView(int sectionIndex, View convertView, ViewGroup parent) {
		View headerView = convertView;

		if (headerView == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			headerView = layoutInflater.inflate(R.layout.nearest_stop_header, parent, false);
			if (headerView == null) return null;
		}

		TextView headerTextView = (TextView) headerView.findViewById(R.id.nearest_stop_header_text);
		headerTextView.setText(((StopGroup) groups.get(sectionIndex)).getName());
		return headerView;
	}

	// Item of a row
	@Override
	public Object getItem(int sectionIndex, int position) {
		return ((StopGroup) groups.get(sectionIndex)).getItem(position);
	}

	public void clear() {
		groups.clear();
		notifyDataSetChanged();
	}

	public void replaceGroups(List list) {
		// Refilling the same list keeps the reference used by every other method, and
		// notifyDataSetChanged then makes the list redraw.
		groups.clear();
		groups.addAll(StopGroup.groupByName(list));
		notifyDataSetChanged();
	}

	// Number of sections
	@Override
	public int getSectionCount() {
		return groups.size();
	}

	// Row id: the row's position counted across all sections
	@Override
	public long getItemId(int sectionIndex, int position) {
		int index = position;

		// With sections of 3 and 2 rows, row 1 of section 1 gets id 3 + 1 = 4, so ids are unique
		// across sections.
		for (int i = 0; i < sectionIndex; i++)
			index += ((StopGroup) groups.get(i)).getItemCount();

		return index;
	}
}
