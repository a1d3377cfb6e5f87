package com.rensatix.android.global;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.ContextMenu;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;

import com.rensatix.android.global.model.Agency;
import com.rensatix.android.global.model.Route;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;

import java.net.URL;

/**
 * The main activity displays a route map.
 */
public class MapActivity extends ActionBarActivity {
	/** The currently selected cluster. */
	Cluster selectedCluster;
	/**
	 * A class containing agency data including stops and routes that 
	 * can be accessed by multiple threads.
	 */
	AgencyInfo agencyInfo;
	/** Cache of agency data files. */
	AgencyCache fileCache;
	/** The cluster item whose nearest marker gets its information window shown. */
	StopClusterItem currentStop;
	/** Tracks map markers contained within the map's viewing range. */
	ClusterManager clusterManager;
	/** Holds the selected route and the agency list for the map. */
	RouteController routeController;
	/** An object to manage all dialog windows. */
	DialogManager dialogs;
	/** Retrieves user application preferences. */
	SharedPreferences preferences;
	/** Provides access to Google Maps API. */
	GoogleMap googleMap;
	/** Manages the sidebar menu. */
	DrawerLayout drawerLayout;
	/** The left side drawer. */
	View leftDrawer;
	/** The right side drawer. */
	View rightDrawer;
	/**
	 * The ID of the stop to initially show when the map activity is opened.
	 * @note This is -1 if no stop should be shown.
	 */
	int stopId = -1;
	/**
	 * The ID of the route to initially show when the map activity is opened.
	 * @note This is -1 if no route should be selected.
	 */
	int routeId = -1;
	
	private ActionBarDrawerToggle drawerToggle;
	/** The ID of the agency requested by the intent, or -1 if none was requested. */
	private int agencyId = -1;
	
	/**
	 * Starts the splash activity and finishes this one.
	 * @param agencyId The ID of the agency to load.
	 * @param stopId The ID of the stop to load, if any. This is -1 if no stop should be loaded.
	 */
	private void startSplash(int agencyId, int stopId) {
		// Extras are added only when set. SplashActivity falls back to agency 1 whenever it gets
		// extras without "agencyID", and it stores that agency as the preferred one. Passing only
		// a stop ID therefore selects agency 1, not the saved preference.
		Intent intent = new Intent(this, SplashActivity.class);  
		
		if (agencyId != -1) {
			intent.putExtra("agencyID", agencyId);
		}
		if (stopId != -1) {
			intent.putExtra("stopID", stopId);
        }
		
		startActivity(intent);
		// The switch to the splash screen is not animated. Finishing keeps this activity off the
		// back stack, so the new agency load replaces it.
		overridePendingTransition(0, 0);
		finish(); 
	}
	
	/**
	 * Get an android theme attribute.
	 * @param id The resource ID of the attribute.
	 * @param defaultId A default value to return if the attribute could not be resolved.
	 * @return The attribute, or defaultId if the attribute could not be resolved.
	 */
	private int getThemeResource(int id, int defaultId) {
		Resources.Theme theme = this.getTheme();
		if (theme != null) {
			// Attributes are read from R.style.AppTheme, not from the current theme. An attribute
			// that doesn't resolve yields 0, so defaultId is returned only when the theme or the
			// array is null.
			TypedArray a = theme.obtainStyledAttributes(R.style.AppTheme, new int[] { id });
			if (a != null) {
				int itemId = a.getResourceId(0, 0);
				// The array must be recycled after reading and must not be used afterwards.
				a.recycle();
				return itemId;
			}
		}
		return defaultId;
	}
	
	/**
	 * Open an agency drawer.
	 * @param agencyDrawer If true open the agency drawer else open the route drawer.
	 */
	void openDrawer(boolean agencyDrawer) {
		if (agencyDrawer) {
			drawerLayout.openDrawer(leftDrawer);
		} else {
			drawerLayout.openDrawer(rightDrawer);
		}
		// closeDrawer(true) acts on rightDrawer, so showing either drawer also closes the other
		// one.
		closeDrawer(agencyDrawer);
	}
	
	/** Loads initialization parameters from an intent. */
	private void readIntentExtras(Intent i) {
		// read the stop, route and agency IDs
        Bundle b = i.getExtras();
        // Without extras the previous IDs are kept. With extras, every missing key resets its
        // field to -1.
        if (b != null) {
        	stopId = b.getInt("stopID", -1);
        	routeId = b.getInt("routeID", -1);
        	agencyId = b.getInt("agencyID", -1);
        }
	}
	
	/**
	 * Close the drawer once an item is selected.
	 * @param agencyDrawer The drawer to close (True is the agency drawer, False is the route drawer)
	 */
	void closeDrawer(boolean agencyDrawer) {
		// The mapping is crossed: true closes the right (route) drawer and false closes the left
		// (agency) drawer.
		if (agencyDrawer) {
			drawerLayout.closeDrawer(rightDrawer);
		} else {
			drawerLayout.closeDrawer(leftDrawer);
		}
	}
	
	/** 
	 * Open the schedule of the selected route.
	 * @note Opens a web page schedule in a web view layout, or downloads and shows an image schedule.
	 */
	private void openSchedule() {
		// Only file names ending in "svg", "png" or "jpg" (in any case) count as images; every
		// other URL opens as a web page. The check is on the suffix only, so "x.jpg" and "xjpg"
		// both match.
		ScheduleFormat format = ScheduleFormat.WEB_PAGE;
		
		// get the schedule URL
		Route route = routeController.selectedRoute;
		// With no selected route this does nothing and shows no message.
		if (route != null) {
			URL url = route.getScheduleUrl();
			if (url == null) {
				dialogs.showMessage("Schedule Unavailable", "There is no schedule available for " + route.getLongName() + ".");
				return;
			} else {
				String fileName = DownloadUtils.fileNameFromUrl(url);
				if (fileName.toLowerCase().endsWith("svg") || fileName.toLowerCase().endsWith("png") || fileName.toLowerCase().endsWith("jpg")) {
					format = ScheduleFormat.IMAGE;
				}
			}
			
			switch (format) {
			case WEB_PAGE:
				// open the schedule in a webview layout
				Intent intent = new Intent(this, ScheduleActivity.class);
				// url is non-null here, because the null case returned above.
				intent.putExtra("url", url.toString());
				intent.putExtra("primaryColor", this.agencyInfo.getPrimaryColor());
				this.startActivity(intent);
				break;
			case IMAGE:
			default:
				// download and display the schedule image
				ProgressDialog downloadProgress = dialogs.showScheduleProgress();
				TaskRunner.executeAsync(new ScheduleLoadTask(this, url, downloadProgress, route));
				break;
			}
		}
	}
	
	/**
	 * Create a context to show the alert dialogs in.
	 * @return The context to show the alert dialogs in.
	 */
	final Context getThemedContext() {
		// Dialogs use the AlertDialog style no matter which agency theme is set later. This is
		// created before setTheme in onCreate.
		return new ContextThemeWrapper(this, R.style.AlertDialog);
	}
	
	/** Run the asynchronous task needed by newer platforms. */
	private void startHoneycombTask() {
		// For any SDK level exactly one of FirstRunTask and DeprecationCheckTask runs. This one is
		// started from onCreateOptionsMenu, so it runs each time the menu is created.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			TaskRunner.executeAsync(new FirstRunTask(this));
		}
	}
	
	/**
	 * Run any asynchronous tasks needed by older platforms.
	 */
	private void startLegacyTask() {
		// This counterpart runs only below API 11 and is started from onCreate.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			TaskRunner.executeAsync(new DeprecationCheckTask(this));
		}
	}
	
	/**
	 * Open or close the route drawer.
	 * @param open If true open the route drawer else close it.
	 */
	void setMenuOpen(boolean open) {
		if (open) {
			drawerLayout.openDrawer(leftDrawer);
		} else {
			drawerLayout.closeDrawer(leftDrawer);
		}
	}
	
	/** Restart through the splash activity with the specified agency ID. */
	public void openAgency(int agencyId) {
		startSplash(agencyId, -1);
	}
	
	/**
	 * Shows the information window for the marker nearest to the current
	 * {@link StopClusterItem} based on approximate latitude/longitude distance.
	 */
	public void showNearestMarker() {
		if (currentStop != null) {
			// find the closest marker to the current item
			Marker closestMarker = null;
			LatLng p1 = currentStop.getPosition();
			double distance = 0;
			// Does nothing when currentStop is null or when there are no markers.
			for (Marker m : clusterManager.getMarkerCollection().getMarkers()) {

				// compute new distance metric 
				LatLng p2 = m.getPosition();
				// Ranking metric in degrees: the sum of the latitude and longitude gaps. It serves
				// only for comparison. Example: (35.3, -120.6) against (35.2, -120.7) gives
				// 0.1 + 0.1 = 0.2.
				double newDistance = Math.abs(p1.latitude - p2.latitude) + Math.abs(p1.longitude - p2.longitude);
				
				// compare distances
				if (closestMarker == null || distance > newDistance) {
					// The first marker is always taken. The strict comparison means a tie keeps
					// the earlier marker.
					closestMarker = m;
					distance = newDistance;
				}
			}
			
			// show the closest marker
			if (closestMarker != null) {
				closestMarker.showInfoWindow();
			}
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		this.drawerToggle.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The DialogManager is created before any of the early returns below.
		this.dialogs = new DialogManager(getThemedContext());
		
		// get data from the intent
        readIntentExtras(this.getIntent());
        
        // restart through the splash activity unless the saved agency is the requested one
        Agency agency = ColorUtils.getSavedAgency();
        // An agencyId of -1 accepts whatever agency is saved. A missing saved agency, or a request
        // for a different one, restarts through the splash activity.
        if (agency == null || (agencyId != -1 && agency.getId() != agencyId)) {
        	startSplash(agencyId, stopId);
        	return;
        }
        // The request is satisfied, so the field no longer carries a pending agency.
        agencyId = -1;
        int themeId = ColorUtils.getThemeResId();

        // create the agency and cache interfaces
        this.agencyInfo = new AgencyInfo(agency);
        
        // set the view and theme
		this.setTheme(themeId);
		// This must follow setTheme so that the layout inflates with the agency theme.
		this.setContentView(R.layout.map_activity);

		// get widgets
		this.drawerLayout = (DrawerLayout) this.findViewById(R.id.drawer_layout);
		this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
		
		this.leftDrawer = this.findViewById(R.id.left_drawer);
		this.rightDrawer = this.findViewById(R.id.right_drawer);
		
		// The drawer icon comes from a theme attribute, with the light icon used when the theme is
		// unavailable.
		this.drawerToggle = new MapDrawerToggle(this, this, this.drawerLayout,
					this.getThemeResource(R.attr.ic_navigation_drawer_main, R.drawable.ic_navigation_drawer_light), 
					R.string.drawer_open, R.string.drawer_close);
		this.drawerLayout.setDrawerListener(this.drawerToggle);
		
		// set the action bar color
		android.support.v7.app.ActionBar actionBar = this.getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setTitle(agency.getName());
			actionBar.setBackgroundDrawable(new ColorDrawable(agency.getPrimaryColor()));
			// The split action bar background is set on the native bar only from API 11, where
			// getActionBar exists.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				ActionBar nativeBar = this.getActionBar();
				if (nativeBar != null) {
					nativeBar.setSplitBackgroundDrawable(new ColorDrawable(agency.getSecondaryColor()));
				}
			}
		}
        
        // create the cache interface
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        this.fileCache = new AgencyCache(this, agency.getId());
        
        // create the map view
		SupportMapFragment mapFragment = (SupportMapFragment) this.getSupportFragmentManager().findFragmentById(R.id.map);
		// Without a map there is nothing to show, so the activity ends here. Later members such as
		// routeController stay null.
		this.googleMap = mapFragment.getMap();
		if (this.googleMap == null) {
			finish();
			return;
		}
		
		// initialize the cluster manager
        this.clusterManager = new ClusterManager(this, googleMap);
        this.clusterManager.setRenderer(new StopClusterRenderer(this, googleMap, this.clusterManager));
        // The cluster manager must receive marker and info-window clicks, or its own cluster and
        // item listeners set below never fire.
        googleMap.setOnMarkerClickListener(clusterManager);
        googleMap.setOnInfoWindowClickListener(clusterManager);
        googleMap.setOnCameraChangeListener(new CameraChangeListener(this));
        googleMap.setOnMapClickListener(new MapClickListener(this));
        clusterManager.setOnClusterClickListener(new ClusterClickListener(this));
        clusterManager.setOnClusterItemClickListener(new ClusterItemClickListener(this));
        clusterManager.setOnClusterItemInfoWindowClickListener(new InfoWindowClickListener(this));
        
        // use the normal map type
        googleMap.setMapType(com.google.android.gms.maps.GoogleMap.MAP_TYPE_NORMAL);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setRotateGesturesEnabled(false);
        googleMap.getUiSettings().setTiltGesturesEnabled(false);
        googleMap.setMyLocationEnabled(true);
        // The camera starts on the agency location at zoom 13.5.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(agency.getLocation(), 13.5f));
        
        // create classes to load stop and vehicle overlays
        this.routeController = new RouteController(this, agency);
 
        // defer size specific initialization
        final ViewTreeObserver view = mapFragment.getView().getViewTreeObserver();
		if (view != null) {
			if (!agency.isVersionSupported(this)) {
				dialogs.showUpdateRequired(this, agency.getMarketUrl(this));
			} else {
				// start the legacy compatibility checks
				startLegacyTask();
				// Map-size-dependent setup waits for a layout pass, because the fragment view has
				// no dimensions yet.
				view.addOnGlobalLayoutListener(new MapLayoutListener(this, mapFragment, agency));
			}
		} else {
			finish();
		}
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		this.getMenuInflater();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the 
		// action bar if it is present.
		this.getMenuInflater().inflate(R.menu.main, menu);
		// Each link item is hidden when its agency value is the empty string.
		menu.findItem(R.id.action_news).setVisible(!this.agencyInfo.getNewsUser().equals(""));
		menu.findItem(R.id.action_website).setVisible(!this.agencyInfo.getWebsiteUrl().equals(""));
		menu.findItem(R.id.action_faq).setVisible(!this.agencyInfo.getFaqUrl().equals(""));
		menu.findItem(R.id.action_riding).setVisible(!this.agencyInfo.getRidingUrl().equals(""));
		menu.findItem(R.id.action_code).setVisible(!this.agencyInfo.getCodeUrl().equals(""));
		// Fares are shown when either the JSON or the text has more than 5 characters. A value of
		// exactly 5 characters stays hidden.
		menu.findItem(R.id.action_fares).setVisible(this.agencyInfo.getFaresJson().length() > 5 || this.agencyInfo.getFareText().length() > 5);
		this.startHoneycombTask();
		return true;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// get data from the intent
		this.readIntentExtras(intent);
        // A request for a different agency restarts through the splash activity. The same agency,
        // or none, only updates stopId and routeId.
        if (agencyId != -1 && agencyId != agencyInfo.getAgencyId()) {
        	startSplash(agencyId, stopId);
        	// restart after agency load
        }
        agencyId = -1;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		// Handle item selection
		if (this.drawerToggle.onOptionsItemSelected(item)) {
			// When the toggle consumes the item, handled stays true and super is not called.
			this.closeDrawer(true);
		} else {
			if (item.getItemId() == R.id.action_schedule) {
				this.openSchedule();
			} else if (item.getItemId() == R.id.action_news) {
				Intent intent = new Intent(this, NewsActivity.class);
				intent.putExtra("user", this.agencyInfo.getNewsUser());
				intent.putExtra("primaryColor", this.agencyInfo.getPrimaryColor());
				this.startActivity(intent);
			} else if (item.getItemId() == R.id.action_fares) {
				Intent intent = new Intent(this, FaresActivity.class);
				intent.putExtra("faresJson", this.agencyInfo.getFaresJson());
				intent.putExtra("fareText", this.agencyInfo.getFareText());
				intent.putExtra("primaryColor", this.agencyInfo.getPrimaryColor());
				this.startActivity(intent);
			} else if (item.getItemId() == R.id.action_about) {
				this.dialogs.showAboutDialog();
			} else if (item.getItemId() == R.id.action_faq) {
				Intent intent = new Intent(this, ScheduleActivity.class);
				intent.putExtra("url", this.agencyInfo.getFaqUrl());
				intent.putExtra("primaryColor", this.agencyInfo.getPrimaryColor());
				this.startActivity(intent);
			} else if (item.getItemId() == R.id.action_riding) {
				Intent intent = new Intent(this, ScheduleActivity.class);
				intent.putExtra("url", this.agencyInfo.getRidingUrl());
				intent.putExtra("primaryColor", this.agencyInfo.getPrimaryColor());
				this.startActivity(intent);
			} else if (item.getItemId() == R.id.action_code) {
				Intent intent = new Intent(this, ScheduleActivity.class);
				intent.putExtra("url", this.agencyInfo.getCodeUrl());
				intent.putExtra("primaryColor", this.agencyInfo.getPrimaryColor());
				this.startActivity(intent);
			} else if (item.getItemId() == R.id.action_website) {
				this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.agencyInfo.getWebsiteUrl())));
			} else if (item.getItemId() == R.id.action_feedback) {
				this.dialogs.showPendingDialog();
			} else if (item.getItemId() == R.id.action_right_drawer) {
				if (this.drawerLayout.isDrawerOpen(this.rightDrawer)) {
					this.drawerLayout.closeDrawer(this.rightDrawer);
				} else {
					this.openDrawer(false);
				}
			} else if (item.getItemId() == R.id.action_new_agency) {
				// The picker is shown only when agencyList is non-empty. Otherwise the
				// agencies are reloaded and a warning is shown.
				if (this.routeController.agencyList.size() > 0) {
					this.dialogs.showAgencyPicker(this, this.routeController.agencyList);
				} else {
					// reload agencies and show a warning
					this.agencyInfo.refreshAll();
					this.dialogs.showMessage("Agency List Unavailable", "The agency list was unable to be loaded. Please check your internet connection and try again.");
				}
			}
			// For every non-toggle item, including the ones handled above, the result comes from
			// super.
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Route updates stop and open dialogs are dismissed while paused. Loading restarts in
		// onResume.
		this.routeController.pause();
		this.dialogs.dismissAll();
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		this.drawerToggle.syncState();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.routeController.resume();
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    Analytics.trackScreen(this, Screen.MAP);
	}
}
