// Stand-in for the HListView library widget. Not the real library; it only lays out every view of
// its adapter in one horizontally scrolling row, rebuilt whenever the adapter's data changes
// while it is on the screen.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class HListView extends HorizontalScrollView {

	final LinearLayout row;
	final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			// As with a list, a change makes rows only for a list on the screen
			if (isAttachedToWindow()) {
				buildRow();
			}
		}
	};
	ListAdapter adapter;

	public HListView(Context context) {
		this(context, null);
	}

	public HListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		addView(row);
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		buildRow();
	}

	/**
	 * Builds a view for every item with no recycling, unlike the real widget.
	 */
	void buildRow() {
		row.removeAllViews();
		for (int position = 0; position < adapter.getCount(); position++) {
			row.addView(adapter.getView(position, null, row));
		}
	}

}
