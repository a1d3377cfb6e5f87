/*
 * Shows an error screen for the Google Play Services status passed in the "PlayServicesStatus"
 * extra. It offers the platform's recovery dialog when the status is user-recoverable, and
 * otherwise closes at once.
 */
package com.rensatix.android.global;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.gms.common.GooglePlayServicesUtil;

public class ErrorActivity extends Activity { 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	        
	        setContentView(R.layout.activity_splash);
	        
	        TextView tv = (TextView) findViewById(R.id.splash_message);
	        tv.setText("Error :(");
	         
	        // A missing extra gives -1, which fails the >= 0 check, so the activity goes straight
	        // to finish().
	        int statusCode = getIntent().getIntExtra("PlayServicesStatus", -1);
	        if (statusCode >= 0 && GooglePlayServicesUtil.isUserRecoverableError(statusCode)) {
	          Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(statusCode, ErrorActivity.this, 1);
	          if (errorDialog != null) {
	            errorDialog.setOnDismissListener(new ErrorDismissListener(this));
	            errorDialog.show();
	            // Returning here skips finish(), so the activity stays open behind the dialog and
	            // ErrorDismissListener handles what follows its dismissal.
	            return;
	          }
	        }
	        
	        finish();
	}
	    
	    @Override
        public void onStart() {
	        super.onStart();
	        Analytics.trackScreen(this, Screen.PLAY_SERVICES_ERROR);
	    }
}
