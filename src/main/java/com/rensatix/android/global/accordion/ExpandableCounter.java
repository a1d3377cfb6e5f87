/*
 * A section count plus one integer per section, where -1 means none.
 */
package com.rensatix.android.global.accordion;

public interface ExpandableCounter {
	
	public int getSectionCount();
	
	public int getItemCount(int sectionIndex);
}
