/*
 * A mutable pair of label and value strings, both null until set.
 */
package com.rensatix.android.global.nearest;

public class LabelValue {

	private String label;
	private String value;
	
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	
}
