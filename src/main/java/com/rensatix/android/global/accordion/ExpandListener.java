/*
 * Callbacks for the start and end of a transition between two indexes.
 */
package com.rensatix.android.global.accordion;

public interface ExpandListener {
	
	public void onTransitionStart(int fromHeader, int toHeader);
	
	public void onTransitionEnd(int fromHeader, int toHeader);
		
}
