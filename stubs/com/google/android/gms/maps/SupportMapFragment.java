/*
 * Stand-in for the Google Maps API's SupportMapFragment, here a framework fragment. Its view
 * is an empty frame, and its map (GoogleMap) draws nothing.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout view = new FrameLayout(inflater.getContext());
		map = new GoogleMap(view);
		return view;
	}

	/**
	 * @return The map, or null before the fragment's view is made.
	 */
	public GoogleMap getMap() {
		return map;
	}
}
