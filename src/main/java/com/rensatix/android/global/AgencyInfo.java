package com.rensatix.android.global;

import android.content.Context;

import com.rensatix.android.global.model.Agency;
import com.rensatix.android.global.model.Route;
import com.rensatix.android.global.model.Stop;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Agency data that can be accessed by multiple threads, with listeners
 * that are notified of load results.
 */
public class AgencyInfo {
	/** All listeners attached to this object. */
	static List<StopSelectionListener> listeners = null;
	
	private final ReentrantLock listenersLock;
	
	/** A lock shared with the tasks of this package. */
	final ReentrantLock stopsLock;
	
	/** A list of all valid stops. */
	private final List stops;
	
	/** The agency data. */
	final Agency agency;
	
	/** The currently selected route. */
	Route selectedRoute;
	
	/** A lock shared with the tasks of this package. */
	final ReentrantLock refreshLock;
	
	/**
	 * Initializes an {@code AgencyInfo} object.
	 * @param a The agency data.
	 */
	public AgencyInfo(Agency a) {
		// listeners is static and is replaced on every construction. Listeners added through an
		// earlier instance are dropped, and synchronized blocks then lock the new list.
		this.selectedRoute = null;
		this.agency = a;
		
		this.stops = new ArrayList();
		// Stops are flattened from all routes, so a stop shared by several routes appears once per
		// route.
		for (Route r : agency.getRoutes()) {
			this.stops.addAll(r.getStops());
		}
		
		// initialize members
		listeners = new LinkedList<StopSelectionListener>();
		
		stopsLock = new ReentrantLock();
		listenersLock = new ReentrantLock();
		refreshLock = new ReentrantLock();
	}
	
	/**
	 * Calculates the approximate distance between two points in meters. 
	 * @param p1 The first point.
	 * @param p2 The second point.
	 * @return The distance between two points in meters.
	 */
	double distanceMeters(LatLng p1, LatLng p2) {
		 double lat1 = p1.latitude;
		 double lon1 = p1.longitude;
		 double lat2 = p2.latitude;
		 double lon2 = p2.longitude;
		 // The radius is in miles and the result is converted at 1609 m per mile (haversine).
		 // Example: two points 0.01 degrees of latitude apart give c ≈ 0.0001745, dist ≈ 0.691
		 // miles, about 1112 m.
		 double earthRadius = 3958.75;
		 double dLat = Math.toRadians(lat2-lat1);
		 double dLng = Math.toRadians(lon2-lon1);
		 double a = Math.sin(dLat/2) * Math.sin(dLat/2) + Math.sin(dLng/2) * Math.sin(dLng/2) * Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2));
		 double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
		 double dist = earthRadius * c;

		 int meterConversion = 1609;

		 return dist * meterConversion;
		 }
	
	/**
	 * Load an agency JSON string through the agency cache.
	 * @param context The application context.
	 * @param agencyId The ID number of the agency to load.
	 * @return The JSON string for an agency object.
	 * @throws IOException If the data could be neither downloaded nor read from the cache.
	 */
	public static String loadAgencyJson(Context context, int agencyId) throws IOException {
		// initialize storage
		AgencyCache cache = new AgencyCache(context, agencyId);
		ArrayList<NameValuePair> args = new ArrayList<NameValuePair>();
		args.add(new BasicNameValuePair("agencyID", String.valueOf(agencyId)));
		// The data is cached per agency ID as "agency.json" and is requested from the
		// "agency"/"data" API with an agencyID parameter.
		File file = cache.fetchCachedFile(ColorUtils.buildApiUrl("agency", "data", args), "agency.json");
		return DownloadUtils.readFile(file);
	}
	
	/** Notifies all listeners of a load result. */
	public static void notifyListeners(ResultCode result) {
		// This requires a constructed AgencyInfo, since listeners starts as null. NONE calls
		// onDataChanged, LOCKED notifies no one, and every other code calls onLoadFailed.
		synchronized (listeners) {
			if (result == ResultCode.NONE) {
				for (StopSelectionListener l : listeners) {
					l.onDataChanged();
				}
			} else if (result != ResultCode.LOCKED) {
				for (StopSelectionListener l : listeners) {
					l.onLoadFailed(result);
				}
			}
		}
	}
	
	/** Returns the ID of the agency this object was initialized with. */
	public int getAgencyId() {
		return this.agency.getId();
	}
	
	/**
	 * Find the nearest stops.
	 * @param dest The position for which nearest stops should be found.
	 * @param limit The maximum number of closest stops to return.
	 * @return A list of the nearest stops, sorted by distance.
	 */
	public List nearestStops(final LatLng dest, int limit) {
		// limit is clamped to the stop count, and a negative limit yields an empty list. The
		// shared stops list is sorted in place, so its order changes on every call.
		if (limit > this.stops.size()) {
			limit = this.stops.size();
		}
		
		// sort stops based on distance from the clicked point
		Collections.sort(this.stops, new StopDistanceComparator(this, dest));
		
		// return list of stops
		ArrayList subList = new ArrayList();
		for (int i = 0; i < limit; i++) {
			subList.add(stops.get(i));
		}
		
		return subList;
	}
	
	/**
	 * Initiate an asynchronous route refresh operation.
	 * @param routeId The ID number of the route to refresh.
	 */
	public void refreshRoute(int routeId) {
		TaskRunner.executeAsync(new LoadStopTask(this, routeId));
	}
	
	/**
	 * Initiate an asynchronous selection update task that selects a stop on its route.
	 * @param stopId The ID of the stop to select.
	 * @param routeId The ID of the route the stop belongs to.
	 */
	public void loadStops(int stopId, int routeId) {
		TaskRunner.executeAsync(new UpdateSelectionTask(this, routeId, stopId));
	}
	
	/** Add a notification receiver. */
	public void addListener(StopSelectionListener l) {
		synchronized (listeners) {
			listeners.add(l);
		}
	}
	
	/**
	 * Find the route matching the given ID.
	 * @param id The ID of the route to return.
	 * @return The matching route, or null if none was found.
	 */
	public Route findRoute(int id) {
		for (Route route : this.agency.getRoutes()) {
			if (route.getId() == id) {
				return route;
			}
		}
		return null;
	}
	
	/**
	 * Find the stops matching the given ID.
	 * @param stopId The ID of the stop to return.
	 * @param routeId The ID of the route for which the stop is expected to exist.
	 * @return The matching stop, or null if none was found.
	 */
	public Stop findStop(int stopId, int routeId) {
		// routeId must name a route of this agency, because the result of findRoute is used
		// without a null check.
		for (Stop stop : this.findRoute(routeId).getStops()) {
			if (stop.getId() == stopId) {
				return stop;
			}
		}
		return null;
	}
	
	/** Refresh all vehicle data. */
	public void refreshAgency() {
		TaskRunner.executeAsync(new VehicleLoadTask(this));
	}
	
	/**
	 * Select a route and notify the listeners.
	 * @param index The index of the route in the agency's route list.
	 */
	public void selectRoute(int index) {
		this.selectedRoute = this.agency.getRoutes().get(index);
		synchronized (listeners) {
			for (StopSelectionListener l : listeners) {
				l.onRouteSelected(this.selectedRoute, index);
			}
		}
	}
	
	/**
	 * Select a stop on its route, selecting that route first if it isn't the current one.
	 * @param stopId The ID of the stop to select.
	 * @param routeId The ID of the route the stop belongs to.
	 */
	public void selectStop(int stopId, int routeId) {
		Route route = this.findRoute(routeId);
		if (route != this.selectedRoute) {
			this.selectRoute(this.agency.getRoutes().indexOf(route));
		}
		Stop stop = this.findStop(stopId, routeId);
		synchronized (listeners) {
			for (StopSelectionListener l : listeners) {
				l.onStopSelected(stop);
			}
		}
	}
	
	/** Remove a notification receiver. */
	public void removeListener(StopSelectionListener l) {
		synchronized (listeners) {
			listeners.remove(l);
		}
	}
	
	/** Refresh all agency data asynchronously. */
	public void refreshAll() {
		TaskRunner.executeAsync(new LoadAgenciesTask(this));
	}
	
	/** Returns the currently selected route. */
	public Route getSelectedRoute() {
		return this.selectedRoute;
	}
	
	/** Returns the agency primary color. */
	public int getPrimaryColor() {
		return this.agency.getPrimaryColor();
	}
	
	/** Returns the agency fares JSON. */
	public String getFaresJson() {
		return this.agency.getFareCategory();
	}
	
	/** Returns the agency fare text. */
	public String getFareText() {
		return this.agency.getFareText();
	}
	
	/** Returns the twitter news feed name. */
	public String getNewsUser() {
		return this.agency.getTwitter();
	}
	
	/** Returns the agency FAQ URL string. */
	public String getFaqUrl() {
		return this.agency.getFaqUrl();
	}
	
	/** Returns the agency URL string. */
	public String getWebsiteUrl() {
		return this.agency.getUrl();
	}
	
	/** Returns the agency riding tips URL string. */
	public String getRidingUrl() {
		return this.agency.getRidingUrl();
	}
	
	/** Returns the agency code URL string. */
	public String getCodeUrl() {
		return this.agency.getCodeUrl();
	}
}
