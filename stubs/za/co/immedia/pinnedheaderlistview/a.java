/*
 * Stand-in for the pinned header list's item click listener (obfuscated as
 * za.co.immedia.pinnedheaderlistview.a). It maps a clicked list position of a sectioned
 * adapter (c) back to its section and row.
 */
package za.co.immedia.pinnedheaderlistview;

import android.view.View;
import android.widget.AdapterView;

public abstract class a implements AdapterView.OnItemClickListener {
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int rawPosition, long id) {
		c adapter = (c) parent.getAdapter();
		int section = adapter.sectionForPosition(rawPosition);
		int position = adapter.positionInSection(rawPosition);
		if (position < 0) {
			a(parent, view, section, id);
		} else {
			a(parent, view, section, position, id);
		}
	}

	/**
	 * Called when a row is clicked (onItemClick).
	 * @param parent The list.
	 * @param view The row view.
	 * @param section The section of the row.
	 * @param position The row in its section.
	 * @param id The row ID.
	 */
	public abstract void a(AdapterView<?> parent, View view, int section, int position, long id);

	/**
	 * Called when a section header is clicked (onSectionClick).
	 * @param parent The list.
	 * @param view The header view.
	 * @param section The section.
	 * @param id The header ID.
	 */
	public abstract void a(AdapterView<?> parent, View view, int section, long id);
}
