package com.rensatix.android.global;

import android.graphics.Bitmap;

import com.rensatix.android.global.model.Vehicle;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * The marker of one vehicle. Its icon follows the vehicle's icon number: 0 arriving, 1 inactive,
 * 2 in detour and 3 down.
 */
public class ArrivalMarker {
	/** The bus icons by icon number. A missing icon falls back to the arriving one. */
	private static final Bitmap[] icons = new Bitmap[4];
	
	private final Vehicle arrival;
	private final Marker marker;
	
	public ArrivalMarker(Vehicle arrival, GoogleMap map, String routeLabel, boolean calculatingEta) {
		this.arrival = arrival;
		this.marker = map.addMarker(new MarkerOptions()
				.position(arrival.getLocation())
				.icon(BitmapDescriptorFactory.fromBitmap(iconOf(arrival)))
				.rotation(arrival.getCourse())
				.title(routeLabel)
				.snippet(snippetOf(arrival, calculatingEta)));
	}
	
	/** Sets the bus icons, in icon number order. */
	public static void setIcons(Bitmap arriving, Bitmap inactive, Bitmap inDetour, Bitmap down) {
		icons[0] = arriving;
		icons[1] = inactive;
		icons[2] = inDetour;
		icons[3] = down;
	}
	
	private static Bitmap iconOf(Vehicle vehicle) {
		int icon = vehicle.getIcon();
		if (icon < 0 || icon >= icons.length || icons[icon] == null) {
			icon = 0;
		}
		return icons[icon];
	}
	
	/** Describes the lateness of a vehicle, which is known only when the route calculates ETAs. */
	private static String snippetOf(Vehicle vehicle, boolean calculatingEta) {
		if (!calculatingEta) {
			return "";
		} else if (vehicle.getMinsLate() > 0) {
			return vehicle.getMinsLate() + " min late";
		}
		return "On time";
	}
	
	/** Moves the marker to a newer reading of the same vehicle. */
	public void updateArrival(Vehicle newer, String routeLabel, boolean calculatingEta) {
		arrival.copyFrom(newer);
		marker.setPosition(arrival.getLocation());
		marker.setRotation(arrival.getCourse());
		marker.setIcon(BitmapDescriptorFactory.fromBitmap(iconOf(arrival)));
		marker.setTitle(routeLabel);
		marker.setSnippet(snippetOf(arrival, calculatingEta));
	}
	
	public Vehicle getArrival() {
		return arrival;
	}
	
	public void show() {
		marker.setVisible(true);
	}
	
	public void hide() {
		marker.setVisible(false);
	}
	
	public void removeMarker() {
		marker.remove();
	}
}
