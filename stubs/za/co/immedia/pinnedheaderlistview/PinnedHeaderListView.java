/*
 * Stand-in for the pinned header list (PinnedHeaderListView). The app's lists are plain list
 * views; it uses only the list's item click listener, which maps a clicked list position of a
 * sectioned adapter back to its section and row.
 */
package za.co.immedia.pinnedheaderlistview;

import android.view.View;
import android.widget.AdapterView;

public class PinnedHeaderListView {
	public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public final void onItemClick(AdapterView<?> parent, View view, int rawPosition, long id) {
			SectionedBaseAdapter adapter = (SectionedBaseAdapter) parent.getAdapter();
			int section = adapter.sectionForPosition(rawPosition);
			int position = adapter.positionInSection(rawPosition);
			if (position < 0) {
				onSectionClick(parent, view, section, id);
			} else {
				onItemClick(parent, view, section, position, id);
			}
		}

		/**
		 * Called when a row is clicked.
		 * @param parent The list.
		 * @param view The row view.
		 * @param section The section of the row.
		 * @param position The row in its section.
		 * @param id The row ID.
		 */
		public abstract void onItemClick(AdapterView<?> parent, View view, int section, int position, long id);

		/**
		 * Called when a section header is clicked.
		 * @param parent The list.
		 * @param view The header view.
		 * @param section The section.
		 * @param id The header ID.
		 */
		public abstract void onSectionClick(AdapterView<?> parent, View view, int section, long id);
	}
}
