/*
 * Supplies a group count plus a header view and body view per group.
 */
package com.rensatix.android.global.accordion;

import android.view.View;

public interface ExpandableAdapter {
	
	public int getGroupCount();
		
	public View getHeaderView(int groupPosition);
	
	public View getChildView(int groupPosition);
	
}
