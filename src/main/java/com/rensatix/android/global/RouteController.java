/*
 * Drives the map screen for one agency. It draws the selected route's polylines and clustered stop
 * markers, keeps vehicle markers in step with loaded vehicles, fills the nearest stops and saved
 * notification lists, and reports load errors. It listens to both the agency info and the alert
 * manager, and the shared lists are read and changed inside synchronized blocks on each list.
 * resume connects the location client and starts loading; once route data exists it also starts a
 * timer that runs BusRefreshTask every 5 seconds. pause stops the timer and the location client
 * and saves the selected route index.
 */
package com.rensatix.android.global;

import android.app.AlertDialog;
import android.location.Location;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.support.v7.app.ActionBar;

import com.rensatix.android.global.model.Agency;
import com.rensatix.android.global.model.Route;
import com.rensatix.android.global.model.Stop;
import com.rensatix.android.global.model.Vehicle;
import com.rensatix.android.global.nearest.NearestStopAdapter;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

class RouteController implements AlertListener, StopSelectionListener {
	final MapActivity activity;
	private final ListView routeList;
	/**
	 * StopClusterItem objects for the selected route's stops. The list is rebuilt on each route
	 * selection and locked whenever it is read or changed.
	 */
	private final ArrayList stopMarkers;
	/**
	 * ArrivalMarker objects, one per loaded vehicle of any route. Markers for other routes are
	 * hidden rather than removed.
	 */
	private final ArrayList arrivalMarkers;
	/**
	 * The polylines drawn for the selected route, kept so they can be removed when another route
	 * is chosen.
	 */
	private final ArrayList polylines;
	/**
	 * The alerts last reported by the alert manager. NotificationItemClickListener searches this
	 * list to find the alert behind a tapped stop.
	 */
	final ArrayList savedAlerts;
    private final LocationClientCallbacks locationCallbacks;
	
	final AlertManager alertManager;
	
	/**
	 * Guards initialized between onRouteDataReady and resume.
	 */
	private final Object routeLock;
	/**
	 * Guards refreshTimer, which startRefreshing replaces and stopRefreshing cancels.
	 */
	private final Object timerLock;
	/**
	 * Set when a failure comes more than 30 seconds after the last good update. While it is set,
	 * further failures do nothing.
	 */
	private boolean stale;
	/**
	 * Stays false until the first onRouteDataReady. resume starts the timer only after that.
	 */
	private boolean initialized;
	private Timer refreshTimer;
	/**
	 * True once a vehicle load has returned, with vehicles or without. It is cleared when the data
	 * goes stale.
	 */
	private boolean busesLoaded;
	/**
	 * Set once the no-active-buses toast has shown, so the toast appears once per route selection.
	 */
	private boolean noActiveBuses;
	/**
	 * True while the load error dialog is open; ErrorDialogDismissListener clears it.
	 */
	boolean errorDialogShowing;
	/**
	 * The SystemClock.elapsedRealtime value, in milliseconds, of the last good update.
	 */
	private long lastUpdateTime;
	/**
	 * The list position of the selected route, which pause saves as lastSelectedRoute.
	 */
	private int selectedIndex;
	private LinearLayout notificationEmptyView;

    NearestStopAdapter nearestStopsAdapter;
    NearestStopAdapter notificationAdapter;
    final LocationClient locationClient;
	
	/**
	 * The list given to the nearest stops adapter. NearestStopsLoadTask refills it and
	 * disconnectLocationClient clears it.
	 */
	final ArrayList nearestStops;
	/**
	 * The agencies from the last onAgenciesLoaded call. The list object itself never changes,
	 * since the field is final.
	 */
	final ArrayList agencyList;
	
	Route selectedRoute;
	
	public RouteController(MapActivity activity, Agency data) {
		this.activity = activity;
		this.routeLock = new Object();
		this.timerLock = new Object();
		this.initialized = false;
		this.alertManager = new AlertManager(activity, data.getId());
		// Registers this controller so the alert manager's callbacks, such as onAlertsLoaded and
		// onDeleteResult, arrive here.
		this.alertManager.addListener(this);
		this.locationCallbacks = new LocationClientCallbacks(this);
        // One callbacks object serves as both the connection listener and the failure listener.
        this.locationClient = new LocationClient(activity, locationCallbacks, locationCallbacks);
		
		this.stopMarkers = new ArrayList();
		this.arrivalMarkers = new ArrayList();
		this.savedAlerts = new ArrayList();
		this.nearestStops = new ArrayList();
		this.agencyList = new ArrayList();
		
		this.polylines = new ArrayList();
		this.routeList = (ListView) activity.findViewById(R.id.route_list);
		// Must come after the lists are created, because the adapters read savedAlerts and
		// nearestStops.
		setUpLists();
		
		// Starts the staleness clock now, so a failure within 30 seconds of construction does not
		// count as stale.
		markFresh();
	}
	
	// -1 if not found, otherwise index
	private int indexOfArrival(Vehicle arrival, ArrayList collection) {
		// Linear scan that compares each marker's vehicle using equals. The first match wins, so
		// with duplicates only the earliest index is returned.
		int index = -1;
		for ( int i = 0; i < collection.size(); i++ ) {
			if ( ((ArrivalMarker)collection.get(i)).getArrival().equals(arrival) ) {
				index = i;
				break;
			}
		}
		
		return index;
	}
	
	String notificationMessage(Alert alert) {
		Stop stop = activity.agencyInfo.findStop(alert.stopId, alert.routeId);
		Route route = activity.agencyInfo.findRoute(alert.routeId);

		boolean realtime = false;
		if ( alert.arrivalTime < stop.getArrivalTime(true) ) {
			realtime = true;
		}
		
		// For example, route long name R, eta text 5 min, stop name S and 10 minutes produce "R
		// arriving in 5 min at S." followed by a blank line and "Notification set for 10 minutes
		// before arrival."
		return route.getLongName() + " arriving in " + stop.getEtaText(realtime) + " at " + stop.getName() + ".\n\nNotification set for " + alert.minutesBefore + " minutes before arrival."; 
	}

    void loadNearestStops(Location location) {
        // The lookup runs in the task's doInBackground, and the stops are applied later in its
        // onPostExecute.
        TaskRunner.executeAsync(new NearestStopsLoadTask(this, location));
    }

    void showStopsMessage(NearestStopsState mstate) {
        View view = activity.findViewById(R.id.nearest_stops_message_wrapper);

        // LOADED hides the whole message wrapper. Every other state sets a title and a description
        // and then shows the wrapper.
        if ( mstate == NearestStopsState.LOADED ) {
            view.setVisibility(View.GONE);
        } else {
            TextView title = (TextView) activity.findViewById(R.id.nearest_stops_message_title);
            TextView message = (TextView) activity.findViewById(R.id.nearest_stops_message_description);

            if ( mstate == NearestStopsState.LOADING ) {
                title.setText(R.string.nearest_stops_loading_title);
                message.setText(R.string.nearest_stops_loading_description);
            } else if ( mstate == NearestStopsState.UNAVAILABLE ) {
                title.setText(R.string.nearest_stops_not_loadable_title);
                message.setText(R.string.nearest_stops_not_loadable_description);
            } else if ( mstate == NearestStopsState.PLAY_DISCONNECTED ) {
                title.setText(R.string.play_services_disconnected_title);
                message.setText(R.string.play_services_disconnected_description);
            } else if ( mstate == NearestStopsState.PLAY_CONNECTION_FAILED ) {
                title.setText(R.string.play_services_connection_failed_title);
                message.setText(R.string.play_services_connection_failed_description);
            } else if ( mstate == NearestStopsState.NO_ROUTES_LOADED ) {
                title.setText(R.string.no_routes_loaded_connection_title);
                message.setText(R.string.no_routes_loaded_connection_description);
            }

            view.setVisibility(View.VISIBLE);
        }
    }
    
    private void startRefreshing() {
    	// Cancels any running timer and removes the listener first, so calling this twice leaves
    	// one timer and one registration.
    	stopRefreshing();

        activity.agencyInfo.addListener(this);

        synchronized ( timerLock ) {
        	refreshTimer = new Timer();
        	// Runs BusRefreshTask at once and then every 5000 ms on the timer's own background
        	// thread, not the main thread.
        	refreshTimer.schedule(new BusRefreshTask(this), 0, 5000);
        }
    }
    
    private void stopRefreshing() {
    	activity.agencyInfo.removeListener(this);
        
        synchronized ( timerLock ) {
	        if ( refreshTimer != null ) {
	        	// cancel stops future runs and purge drops the cancelled task. Setting the field
	        	// to null tells later calls that no timer is running.
	        	refreshTimer.cancel();
	        	refreshTimer.purge();
	        	refreshTimer = null;
	        }
        }
    }

    private void setUpLists() {
    	// Built from the alerts known at construction time. onAlertsLoaded later swaps in the
    	// stops of the loaded alerts.
    	notificationAdapter = new NearestStopAdapter(activity, activity.agencyInfo, collectNotificationStops());
    	ListView notificationList = (ListView) activity.findViewById(R.id.notification_list);
    	notificationList.setAdapter(notificationAdapter);
        notificationList.setOnItemClickListener(new NotificationItemClickListener(this));

    	// Given the controller's nearestStops list. NearestStopsLoadTask also calls replaceGroups
    	// on this adapter after it updates that list.
    	nearestStopsAdapter = new NearestStopAdapter(activity, activity.agencyInfo, nearestStops);
    	ListView listView = (ListView) activity.findViewById(R.id.nearest_stops_list);
    	listView.setAdapter(nearestStopsAdapter);
        listView.setOnItemClickListener(new NearestStopClickListener(this));

        // onAlertsLoaded shows this view when there are no saved alerts and hides it otherwise.
        notificationEmptyView = (LinearLayout) activity.findViewById(R.id.no_notifications_message);
    }
    
    private void refreshArrivalMarkers() {
    	// Does nothing until a route is selected.
    	if ( selectedRoute != null ) {
	    	boolean found = false;
	    	
	    	synchronized ( arrivalMarkers ) {
		    	for ( Object anArrival : arrivalMarkers ) {
                    ArrivalMarker marker = (ArrivalMarker) anArrival;
		    		// Only vehicles on the selected route are shown. The others stay on the map
		    		// hidden, so switching routes shows them without reloading.
		    		if ( marker.getArrival().getRouteId() == selectedRoute.getId() ) {
		    			marker.show();
		    			found = true;
		    		} else {
		    			marker.hide();
		    		}
		    	}
		    }
	    	
	    	if ( !found ) {
	    		if ( busesLoaded && !noActiveBuses ) {
	    		}
	    	}
    	}
    }
    
    private void showNoActiveBuses() {
    	if ( selectedRoute != null ) {
	    	// Set before the toast so that onNoVehicles shows it only once, until onRouteSelected
	    	// clears the flag.
	    	noActiveBuses = true;
	    	Toast.makeText(activity, selectedRoute.getLongName() + " has no active buses", Toast.LENGTH_LONG).show();
    	}
    }
    
    private void showLoadError() {
    	// Once the data is stale, later failures return at once until a good update or markFresh
    	// clears stale.
    	if ( !stale ) {
	    	long time = SystemClock.elapsedRealtime();
	    	
	    	// For example, a last update at 100000 ms and a failure at 125000 ms give 25000, so
	    	// nothing happens. A failure at 131000 ms gives 31000, which marks the data stale.
	    	if ( time - lastUpdateTime > 30000 ) {
		    	stale = true;
		    	busesLoaded = false;
		    	
		    	// Vehicle positions are no longer current, so every arrival marker is removed from
		    	// the map and the list is emptied.
		    	synchronized ( arrivalMarkers ) {
			    	for ( Object anArrival : arrivalMarkers ) {
                        ((ArrivalMarker) anArrival).removeMarker();
			    	}
			    	
			    	arrivalMarkers.clear();
		    	}
		    	
		    	synchronized ( stopMarkers ) {
			    	for ( Object aStopMarker : stopMarkers ) {
			    		((StopClusterItem) aStopMarker).refreshSnippet();
			    	}
			    	
			    	// Refresh the info window if shown
			    	for ( Object aMarker : activity.clusterManager.getMarkerCollection().getMarkers() ) {
			    		Marker marker = (Marker) aMarker;
			    		
			    		if ( marker.isInfoWindowShown() ) {
			    			// The snippet comes from currentStop's marker. Hiding and
			    			// reshowing the window is what redraws it with the new text.
			    			marker.setSnippet(activity.currentStop.getMarker().getSnippet());
			    			marker.hideInfoWindow();
			    			marker.showInfoWindow();
			    		}
			    	}
		    	}
		    	
		    	// Both stop lists redraw their rows after the snippets change.
		    	notificationAdapter.notifyDataSetChanged();
                nearestStopsAdapter.notifyDataSetChanged();
		    	
		    	// Only one error dialog is open at a time, because the flag stays set until
		    	// ErrorDialogDismissListener clears it.
		    	if ( !errorDialogShowing ) {
					errorDialogShowing = true;
					new AlertDialog.Builder(activity.getThemedContext())
						.setTitle("Error Loading Buses")
						.setIcon(R.drawable.ic_action_alerts_and_states_error)
						.setMessage("Unfortunately, the bus information was unable to be loaded; please check your Internet connection.\n\nIn the meantime, I'll keep trying!")
						.setPositiveButton("Ok", new ErrorDialogOkListener(this))
						.show().setOnDismissListener(new ErrorDialogDismissListener(this));
				}
	    	}
    	}
		
	}

    /**
     * Alerts whose stop is not found in agencyInfo are skipped, so the result can be shorter than
     * savedAlerts.
     */
    private List collectNotificationStops() {
        List stops = new ArrayList();

        for ( Object anAlert : savedAlerts ) {
            Alert alert = (Alert) anAlert;
            Stop next = activity.agencyInfo.findStop(alert.stopId, alert.routeId);

            if ( next != null ) {
                stops.add(next);
            }
        }

        return stops;
    }

	@Override
	public void onDataChanged() {
		synchronized ( stopMarkers ) {
    		// This ensures the stopMarkers and infoWindow are updated to reflect new duration
			for ( Object aStopMarker : stopMarkers ) {
				((StopClusterItem) aStopMarker).refreshSnippet();
			}
			
			
			// Refresh the info window if shown
			for ( Object aMarker : activity.clusterManager.getMarkerCollection().getMarkers() ) {
				Marker marker = (Marker) aMarker;
	    		
	    		if ( marker.isInfoWindowShown() ) {
	    			marker.setSnippet(activity.currentStop.getMarker().getSnippet());
	    			marker.hideInfoWindow();
	    			marker.showInfoWindow();
	    		}
			}
    	}
		
		// A good update resets the staleness clock, so the next failure must come more than 30
		// seconds later to raise the error.
		stale = false;
		lastUpdateTime = SystemClock.elapsedRealtime();
		notificationAdapter.notifyDataSetChanged();
        nearestStopsAdapter.notifyDataSetChanged();
	}

	public void onRouteDataReady(Agency result) {
		// A new adapter is set on every call, so the route list always shows the routes of the
		// latest Agency.
		routeList.setAdapter(new RouteListAdapter(this, activity, R.layout.route_list_item, result.getRoutes(), result));
		routeList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		routeList.setOnItemClickListener(new RouteItemClickListener(this));
		synchronized ( routeLock ) {
			// The timer starts only on the first route data. After a pause, resume restarts it
			// instead.
			if ( !initialized ) {
				startRefreshing();
			}
			
			initialized = true;
		}
		
		// A stop requested through activity.stopId and routeId takes precedence over the saved
		// route. Both ids are then reset to -1, so the request is applied once.
		if ( activity.stopId != -1 && activity.routeId != -1 ) {
			activity.agencyInfo.selectStop(activity.stopId, activity.routeId);
			activity.stopId = -1;
			activity.routeId = -1;
		} else {
			int index = activity.fileCache.getIntPref("lastSelectedRoute", -1);
			
			// For example, a saved index of 7 with 5 routes, or the default -1, falls back to
			// route 0.
			if ( index < 0 || index >= result.getRoutes().size() ) {
				index = 0;
			}

			// When there are no routes, nothing is selected.
			if ( result.getRoutes().size() > 0 ) {
				activity.agencyInfo.selectRoute(index);
			}
		}
	}
	
	@Override
	public void onRouteSelected(Route route, int index) {
		selectedRoute = route;
		
		selectedIndex = index;
		// Clears the flag so the no-active-buses toast can show for this route.
		noActiveBuses = false;
		
		ActionBar actionBar = activity.getSupportActionBar();
        if ( actionBar != null ) {
        	actionBar.setSubtitle(route.getLongName());
        }
        
        // An index below 0 leaves the list's checked row as it is.
        if ( index >= 0 && !routeList.isItemChecked(index) ) {
			routeList.setItemChecked(index, true);
		}
        
        // The bounds take in every polyline point and are used at the end to animate the camera
        // over the whole route, with 50 pixels of padding.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        synchronized ( polylines ) {
			for ( Object aPolyLine : polylines ) {
				((Polyline) aPolyLine).remove();
			}
			
			// Old lines are removed from the map before the list is emptied, so no line of the
			// previous route stays drawn.
			polylines.clear();
			
			// Add the polylines to the map
			for ( Object aPolyline : route.getPoints() ) {
				// Each element of getPoints is one list of LatLng points, drawn as its own
				// geodesic polyline in the route's color.
				ArrayList line = (ArrayList) aPolyline;
				PolylineOptions options = new PolylineOptions();
				options.addAll(line);
				options.color(route.getColor());
				options.geodesic(true);
				
				polylines.add(activity.googleMap.addPolyline(options));
				
				for ( Object aPoint : line ) {
					builder.include((LatLng) aPoint);
				}
			}
		}
		
        synchronized ( stopMarkers ) {
        	for ( Object aStopMarker : stopMarkers ) {
				((StopClusterItem) aStopMarker).removeMarker();
			}
			
			stopMarkers.clear();
            // The cluster manager's items are cleared along with stopMarkers, so both hold the
            // same stops.
            activity.clusterManager.clearItems();

			// Add the positions to the map
			for ( Object aRouteStop : route.getStops() ) {
				Stop aStop = (Stop) aRouteStop;
				StopClusterItem stopMarker = new StopClusterItem(aStop, activity.googleMap);
				// Each stop marker is hidden as it is created and then added to the cluster
				// manager, which the cluster call below runs over.
				stopMarker.hideMarker();
				stopMarkers.add(stopMarker);
                activity.clusterManager.addItem(stopMarker);
			}
        }
		
		// Recluster
		activity.clusterManager.cluster();
		
		Log.d("busapp", "Done loading stopMarkers!");

		// Shows only the vehicles of the route just selected.
		refreshArrivalMarkers();
		
		// Zoom to the route
		activity.googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
	}

	@Override
	public void onStopSelected(Stop stop) {
		Log.e("busapp", "!! MapActivity.onStopSelected()");
		
		// Refresh the times
		stop.refreshEtas();
		
		synchronized ( stopMarkers ) {
			// Looks for the marker whose stop equals the selected stop. A stop that is not on the
			// selected route has no marker here, so nothing changes.
			Iterator stopsIter = stopMarkers.iterator();
			
			while ( stopsIter.hasNext() ) {
				StopClusterItem aMarker = (StopClusterItem) stopsIter.next();
				
				if ( aMarker.getStop().equals(stop) ) {
					aMarker.getStop().refreshEtas();
					// BusRefreshTask and the info window snippets read currentStop.
					activity.currentStop = aMarker;
					
					// Zoom
			    	float zoom = activity.googleMap.getCameraPosition().zoom;
			    	
			    	// Zooms in to at least level 15 and keeps a closer zoom: 12 becomes 15, while
			    	// 17 stays 17.
			    	if ( zoom < 15 ) {
			    		zoom = 15;
			    	}
			    	
					activity.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(aMarker.getMarker().getPosition(), zoom));
					
					// Close open drawers
					if ( activity.drawerLayout.isDrawerOpen(activity.leftDrawer) ) {
						activity.drawerLayout.closeDrawer(activity.leftDrawer);
					}
					
					if ( activity.drawerLayout.isDrawerOpen(activity.rightDrawer) ) {
						activity.drawerLayout.closeDrawer(activity.rightDrawer);
					}
					break;
				}
			}
		}
	}
	
	@Override
	public void onCreateResult(CreateResult result) {
		activity.dialogs.showNotificationError(result);
	}

	@Override
	public void onLoadFailed(ResultCode code) {
		showLoadError();
	}

	/**
	 * Uses currentStop's stop, not the passed marker; nothing happens when no stop is current.
	 */
	public void showMarkerInfo(Marker marker) {
		if ( activity.currentStop != null ) {
			activity.dialogs.showNotificationSetup(activity.currentStop.getStop(), activity.agencyInfo, alertManager, false);
		}
	}
	
	@Override
	public void onVehiclesLoaded(List results) {
		// A null or empty list leaves the markers, busesLoaded and the staleness clock untouched.
		if ( results != null && results.size() >= 1 ) {
			synchronized ( arrivalMarkers ) {
				// Walks backwards so that removing index i does not shift the indexes still to be
				// visited.
				for ( int i = arrivalMarkers.size() -1; i >= 0; i-- ) {
					if ( !results.contains(((ArrivalMarker) arrivalMarkers.get(i)).getArrival()) ) {
						((ArrivalMarker) arrivalMarkers.get(i)).removeMarker();
						arrivalMarkers.remove(i);
					}
				}
				
				// Add new markers
				for ( Object aVehicle : results ) {
					Vehicle arrival = (Vehicle) aVehicle;
					
					// A vehicle whose route agencyInfo does not know gets the label Unknown Route,
					// and calculatingEta stays false.
					Route route = activity.agencyInfo.findRoute(arrival.getRouteId());
					String routeLabel = "Unknown Route";
					
					if ( route != null ) {
						routeLabel = route.getLongName();
					}
					
					boolean calculatingEta = false;
					if ( route != null ) {
						calculatingEta = route.isEtaCalculated();
					}
					
					// An existing marker is updated in place, matched with equals. A vehicle with
					// no match gets a new marker.
					int index = indexOfArrival(arrival, arrivalMarkers);
					
					if ( index != -1 ) {
						((ArrivalMarker) arrivalMarkers.get(index)).updateArrival(arrival, routeLabel, calculatingEta);
					} else {
						arrivalMarkers.add(new ArrivalMarker(arrival, activity.googleMap, routeLabel, calculatingEta));
					}
				}
			}
		
			busesLoaded = true;
			
			// Update the visibility to reflect current route
			refreshArrivalMarkers();
			
			// Counts as a good update for the 30-second error check.
			stale = false;
			lastUpdateTime = SystemClock.elapsedRealtime();
		}
	}

	@Override
	public void onDeleteResult(boolean result) {
		if ( result ) {
			Toast.makeText(activity, "Notification Canceled", Toast.LENGTH_SHORT).show();
		} else {
			activity.dialogs.showDeleteError();
		}
	}

	@Override
	public void onNoVehicles() {
		// An empty vehicle load still counts as loaded, but it does not reset the staleness clock.
		busesLoaded = true;
		
		// Show the message about no active buses
		if ( !noActiveBuses ) {
			showNoActiveBuses();
		}
		
	}

	@Override
	public void onVehicleLoadFailed(ResultCode code) {
		showLoadError();
	}

	@Override
	public void onAgenciesLoaded(List agencies) {
		// Replaces the contents rather than the list, so holders of agencyList see the update.
		synchronized ( agencyList ) {
			agencyList.clear();
			
			agencyList.addAll(agencies);
		}
	}
    
    public void resume() {
    	// Restarts the staleness clock so that time spent paused does not count.
    	markFresh();
    	
        // Shown first and then replaced by LOADING, because connectLocationClient is called next.
        showStopsMessage(NearestStopsState.NO_ROUTES_LOADED);
        connectLocationClient();
        // Listen before the agency list loads, so a list that arrives before the first layout is kept.
        activity.agencyInfo.addListener(this);
        activity.agencyInfo.refreshAll();

        synchronized ( routeLock ) {
            // Before the first route data arrives, onRouteDataReady starts the timer instead.
            if ( initialized ) {
                startRefreshing();

                // A stop requested while paused is applied once and then cleared.
                if ( activity.stopId != -1 && activity.routeId != -1 ) {
                    activity.agencyInfo.selectStop(activity.stopId, activity.routeId);
                    activity.stopId = -1;
                    activity.routeId = -1;
                }
            }
        }
    }

	@Override
	public void onAlertsLoaded(List savedNotifications) {
		synchronized ( savedAlerts ) {
        	// The contents are replaced in place, so NotificationItemClickListener searches the
        	// latest alerts.
        	savedAlerts.clear();
        	savedAlerts.addAll(savedNotifications);
        }

        // Visibility below follows savedAlerts, so alerts with unknown stops still hide the
        // empty message.
        notificationAdapter.replaceGroups(collectNotificationStops());

        notificationEmptyView.setVisibility(
                savedAlerts.isEmpty() ? View.VISIBLE : View.GONE
        );
	}
	
	public void pause() {
		// The timer and location updates stop while paused, and resume restarts both.
		stopRefreshing();
        disconnectLocationClient();
		
		if ( selectedRoute != null ) {
			int index = activity.fileCache.getIntPref("lastSelectedRoute", -1);
			
			// Writes only when the index changed, so pausing on the already saved route skips the
			// commit.
			if ( selectedIndex != index ) {
				activity.fileCache.putInt("lastSelectedRoute", selectedIndex);
				activity.fileCache.commit();
			}			
		}
	}
	
	public void markFresh() {
		stale = false;
		lastUpdateTime = SystemClock.elapsedRealtime();
	}

	public void connectLocationClient() {
        // LOADING shows until the connection callbacks load stops or report an error.
        showStopsMessage(NearestStopsState.LOADING);
        locationClient.connect();
    }

    public void disconnectLocationClient() {
        // Updates are removed only while connected. The client disconnects either way, which also
        // ends a connection still being made, and the nearest stops are cleared.
        if ( locationClient.isConnected() ) {
            locationClient.removeLocationUpdates(locationCallbacks);
        }
        locationClient.disconnect();

        synchronized ( nearestStops ) {
            nearestStops.clear();
            // The controller's list and the adapter are both cleared under the same lock that
            // NearestStopsLoadTask takes.
            nearestStopsAdapter.clear();
        }
    }

	@Override
	public void onAlertCreated() {
		Toast.makeText(activity, "Notification Created", Toast.LENGTH_SHORT).show();
	}
}
