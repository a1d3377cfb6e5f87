/*
 * Shows fare information from intent extras as an accordion. There is one section for each object
 * in the "faresJson" array, plus a trailing "More Info" section when "fareText" has at least five
 * characters. The activity is its own AccordionView adapter and listener. getGroupCount sets how
 * many sections there are, and getHeaderView and getChildView build each section's title bar and
 * list. Both treat an index below fares.length() as a JSON group and any higher index as the
 * fare-text section.
 */
package com.rensatix.android.global;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rensatix.android.global.accordion.AccordionView;
import com.rensatix.android.global.accordion.ExpandListener;
import com.rensatix.android.global.accordion.ExpandableAdapter;
import com.rensatix.android.global.nearest.LabelValue;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class FaresActivity extends Activity implements ExpandableAdapter, ExpandListener {

	int primaryColor;
	int textColor;
	private String fareText;	
	
	private JSONArray fares;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// parse extras
	    Bundle extras = getIntent().getExtras();
	    // Without extras there is nothing to show. The activity finishes and none of the fields or
	    // views are set up.
	    if (extras == null) {
	        finish();
	    } else {	    	    	
	    	this.fareText = extras.getString("fareText");
	    			
			// Malformed JSON leaves no fare groups.
			this.fares = new JSONArray();
	    	try {
	    		this.fares = new JSONArray(extras.getString("faresJson")); 		
	    	}
	    	catch (JSONException e) {
	    		e.printStackTrace();
	    	}  
	    	
	    	// With no primaryColor extra, headers get colour 0 (fully transparent), the theme is
	    	// left as declared, and textColor keeps its default 0.
	    	this.primaryColor = 0;
	    	if (extras.containsKey("primaryColor")) {
	    		this.primaryColor = extras.getInt("primaryColor");
	    		if (ColorUtils.isLightColor(primaryColor)) {
	    			// setTheme is called before setContentView so that the chosen style applies to
	    			// the inflated layout.
	    			setTheme(R.style.ScheduleLight);
	    			textColor = getResources().getColor(R.color.black);
	    		} else {
	    			setTheme(R.style.ScheduleDark);
	    			textColor = getResources().getColor(R.color.white);
	    		}
	    	}
		
			setContentView(R.layout.activity_fares);

			// hook up adapter
			AccordionView av = (AccordionView) findViewById(R.id.accordion);
			av.setAccordionAdapter(this);
			
			av.setListener(this);
			// set animation duration
			av.setAnimDuration(300);
	    }
	}

	@Override
	public int getGroupCount() {
		// Example: three fare groups and a 12-character fareText give 4 sections, with index 3 as
		// More Info. A null or 4-character fareText gives 3.
		if (fareText != null && fareText.length() >= 5) {
			return fares.length() + 1;
		} else {
			return fares.length();
		}
	}

	@Override
	public View getHeaderView(int id) {
		View header = LayoutInflater.from(this).inflate(R.layout.accordion_header, null);
		TextView t = ((TextView) header.findViewById(R.id.header_text));
		t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		header.setBackgroundColor(primaryColor);
		// An index past the JSON array gets the More Info title. A group with no "title" only
		// prints a stack trace and keeps the text the layout gave it.
		if(id < fares.length())
		try {
			String title = fares.getJSONObject(id).getString("title"); 
			t.setText(title);
		} catch (JSONException e) {
			e.printStackTrace();
		} else {
			t.setText("More Info");
		}
		t.setTextColor(textColor);
		return header;
	}

	@Override
	public View getChildView(int id) {
		ListView listView = new ListView(this);	

		ArrayList<LabelValue> array = new ArrayList<LabelValue>();
		if(id < fares.length()) {
			try {
				String description = fares.getJSONObject(id).getString("description"); 
				// A description of five characters or fewer is dropped. A longer one becomes an
				// unlabelled first row, with each literal backslash-n sequence turned into a real
				// line break.
				if (description != null && description.length() > 5) {
					LabelValue finfo = new LabelValue();
					finfo.setLabel("");
					finfo.setValue(description.replace("\\n", System.getProperty("line.separator")));
					array.add(finfo);
				}

				JSONArray c = fares.getJSONObject(id).getJSONArray("fare");

				for (int i = 0; i < c.length(); i++) {
					LabelValue fare = new LabelValue();

					String title = c.getJSONObject(i).getString("title");
					double price = c.getJSONObject(i).getDouble("price");

					// Example: price 0 gives "Adult (Free)". Price 2.5 gives the title followed by
					// 2.5 in the device locale's currency format, such as "Adult ($2.50)" in a US
					// locale.
					if (price == 0) {
						fare.setLabel(title + " (Free)");
					} else {
						fare.setLabel(title + " (" + NumberFormat.getCurrencyInstance().format(price) + ")");
					}

					fare.setValue(c.getJSONObject(i).getString("description"));

					array.add(fare);
				}
				
			} catch (JSONException e) {
				// A JSON error partway through keeps the rows added so far, so the section can
				// show a partial list.
				e.printStackTrace();
			}		
		} else {
			// getGroupCount adds this extra index only when fareText has at least five characters,
			// so fareText is non-null when the accordion asks for it.
			LabelValue finfo = new LabelValue();
			finfo.setLabel("");
			finfo.setValue(this.fareText.replace("\\n", System.getProperty("line.separator")));
			array.add(finfo);
		}
		FareAdapter adapter = new FareAdapter(this, this, R.layout.row, array);
		listView.setAdapter(adapter);		      
		
		return listView;
	}
	

	  @Override
	  public void onTransitionStart(int currentOpened, int nextOpened) {
	    // The transition callbacks only log the closing and opening section indices.
	    Log.i("DemoActivity", String.format("onAccordionStateWillChange:%d,%d", currentOpened, nextOpened));
	  }

	  @Override
	  public void onTransitionEnd(int currentOpened, int nextOpened) {
	    Log.i("DemoActivity", String.format("onAccordionStateChanged:%d,%d", currentOpened, nextOpened));
	  }


}
