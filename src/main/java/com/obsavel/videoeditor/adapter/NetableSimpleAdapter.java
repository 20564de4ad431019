/*
 * Leaves image views blank until their row position has been on screen. Scroll callbacks add the
 * visible positions to a set and ask for a redraw when new ones appear. getView notes which
 * position it is binding so that setViewImage can check it against that set. Positions are
 * recorded only through onScroll, so the adapter must be set as the list's scroll listener.
 */
package com.obsavel.videoeditor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A SimpleAdapter that loads an item's icon only once the item has been on screen, as reported to
 * it as the list's scroll listener.
 */
public class NetableSimpleAdapter<T extends Map<String, ?>> extends SimpleAdapter implements
		AbsListView.OnScrollListener {
	private final Set<Integer> shown = new HashSet<Integer>();
	/**
	 * setViewImage has no position argument, so getView stores the position here before
	 * delegating.
	 */
	private int binding;

	public NetableSimpleAdapter(Context context, List<T> data, int resource,
			String[] from, int[] to) {
		super(context, data, resource, from, to);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		binding = position;
		return super.getView(position, convertView, parent);
	}

	@Override
	public void setViewImage(ImageView v, String value) {
		if (shown.contains(binding)) {
			super.setViewImage(v, value);
		} else {
			// Clears the image so a recycled row view does not keep the previous row's picture.
			v.setImageDrawable(null);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		boolean added = false;
		// With firstVisibleItem 3 and visibleItemCount 4, positions 3 to 6 are added. Set.add
		// returns true only for new positions, so a redraw happens only when an unseen row
		// appears.
		for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
			added |= shown.add(i);
		}
		if (added) {
			notifyDataSetChanged();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
