/*
 * Binds each RankItem to a newly inflated row of the layout given to the constructor. It fills the
 * rank, name and distance text, and decodes the item's image resource into the avatar's
 * background. Each getView call asks background for a drawable, so the raw resource is decoded
 * again for every row it builds.
 */
package com.raldevex.rank;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldevex.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Leaderboard rows from rank four on: rank, avatar, name and distance of each RankItem.
 */
public class Rankadapter extends ArrayAdapter<RankItem> {

	/**
	 * Layout inflated for every row in getView.
	 */
	private int resourceId;

	public Rankadapter(Context context, int resource, List<RankItem> objects) {
		super(context, resource, objects);
		resourceId = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RankItem item = getItem(position);
		View view = LayoutInflater.from(getContext()).inflate(resourceId, null);
		TextView rank = (TextView) view.findViewById(R.id.rank_itemrank);
		ImageView image = (ImageView) view.findViewById(R.id.rank_itemImage);
		TextView name = (TextView) view.findViewById(R.id.rank_itemname);
		TextView distance = (TextView) view.findViewById(R.id.rank_itemdistance);
		rank.setText(item.rank);
		image.setBackground(background(item.imageID));
		name.setText(item.name);
		distance.setText(item.distance);
		return view;
	}

	private BitmapDrawable background(int imgId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores two bytes per pixel with no alpha, half of ARGB_8888. Screens.colour
		// decodes the same way, so tests compare pixels at the same precision.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = getContext().getResources().openRawResource(imgId);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		// Closed once decoded. A close failure is only logged, and the decoded bitmap is still
		// returned.
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Passing the resources lets the drawable take the display's density.
		return new BitmapDrawable(getContext().getResources(), bitmap);
	}
}
