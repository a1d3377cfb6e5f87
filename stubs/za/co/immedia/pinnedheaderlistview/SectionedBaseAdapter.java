/*
 * Stand-in for the pinned header list's SectionedBaseAdapter. A subclass gives sections of rows;
 * the list sees them flattened, each section's header followed by its rows.
 */
package za.co.immedia.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class SectionedBaseAdapter extends BaseAdapter {
	/** The view type of rows. */
	private static final int ITEM_VIEW_TYPE = 0;
	/** The view type of section headers. */
	private static final int HEADER_VIEW_TYPE = 1;

	/**
	 * @return The number of sections.
	 */
	public abstract int getSectionCount();

	/**
	 * @param section A section.
	 * @return The number of rows in the section.
	 */
	public abstract int getCountForSection(int section);

	/**
	 * @param section A section.
	 * @param position A row of the section.
	 * @return The item of the row.
	 */
	public abstract Object getItem(int section, int position);

	/**
	 * @param section A section.
	 * @param position A row of the section.
	 * @return The ID of the row.
	 */
	public abstract long getItemId(int section, int position);

	/**
	 * @param section A section.
	 * @param position A row of the section.
	 * @param convertView An old row view to reuse, or null.
	 * @param parent The list.
	 * @return The view of the row.
	 */
	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	/**
	 * @param section A section.
	 * @param convertView An old header view to reuse, or null.
	 * @param parent The list.
	 * @return The view of the section's header.
	 */
	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	/**
	 * Find the section of a list position.
	 * @param position A list position.
	 * @return The section, or -1 past the end.
	 */
	int sectionForPosition(int position) {
		int start = 0;
		for (int section = 0; section < getSectionCount(); section++) {
			int end = start + getCountForSection(section) + 1;
			if (position < end) {
				return section;
			}
			start = end;
		}
		return -1;
	}

	/**
	 * Find the row in its section of a list position.
	 * @param position A list position.
	 * @return The row, or -1 for a section header or past the end.
	 */
	int positionInSection(int position) {
		int start = 0;
		for (int section = 0; section < getSectionCount(); section++) {
			int end = start + getCountForSection(section) + 1;
			if (position < end) {
				return position - start - 1;
			}
			start = end;
		}
		return -1;
	}

	@Override
	public final int getCount() {
		int count = 0;
		for (int section = 0; section < getSectionCount(); section++) {
			count += getCountForSection(section) + 1;
		}
		return count;
	}

	@Override
	public final Object getItem(int position) {
		int row = positionInSection(position);
		return row < 0 ? null : getItem(sectionForPosition(position), row);
	}

	@Override
	public final long getItemId(int position) {
		int row = positionInSection(position);
		return row < 0 ? -1 : getItemId(sectionForPosition(position), row);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int row = positionInSection(position);
		if (row < 0) {
			return getSectionHeaderView(sectionForPosition(position), convertView, parent);
		}
		return getItemView(sectionForPosition(position), row, convertView, parent);
	}

	@Override
	public final int getItemViewType(int position) {
		return positionInSection(position) < 0 ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}
}
