/*
 * Supplies the cards that CardView stacks. Each media item becomes a fresh picture_item view: its
 * surface shows a disc image and its text shows the item's name. Items only accumulate through
 * addpaths; nothing here removes them.
 */
package com.raldevex.running;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldevex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One card of R.layout.picture_item per media item: the SurfaceView it plays on, showing a disc
 * image, and the item's name.
 */
public class CardAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Items in the order added, so adapter position i is index i here.
	 */
	private List<MediaInformation> paths = new ArrayList<MediaInformation>();

	public CardAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Appends rather than replaces, so passing the same list twice shows each item twice. CardView
	 * reads items only in setAdapter, so add them before that call.
	 */
	public void addpaths(List<MediaInformation> paths) {
		this.paths.addAll(paths);
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflated against the parent without attaching, so the card gets the parent's layout
		// params and CardView adds it itself.
		View view = LayoutInflater.from(context).inflate(R.layout.picture_item, parent, false);
		// The disc image is the surface's background until a video clears it to show its frames.
		view.findViewById(R.id.sv_video).setBackgroundResource(position % 2 == 0 ? R.drawable.bluecd : R.drawable.greencd);
		((TextView) view.findViewById(R.id.tv_test)).setText(paths.get(position).name);
		return view;
	}
}
