/*
 * Supplies the drawer's category rows: one text row per name in the given list, with the row at a
 * preselected index coloured differently from the rest. Alignment and typeface come from the
 * stored language, and rows reuse their views through a ViewHolder kept in each view's tag.
 */
package com.app.qnatv.Drawer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.qnatv.R;

import java.util.List;

public class DrawerSlidingMenuListAdapter extends BaseAdapter {

	Context context;
	
	int[] images;
	int posi;
	public static final String PREFS_NAME ="AOP_PREFS";
	public static final String PREFS_KEY = "AOP_PREFS_String";

	List<String> data;

	/**
	 * A posi that is not a number, null included, throws NumberFormatException and becomes 0; for
	 * example, "3" highlights the fourth row and "abc" highlights the first.
	 */
	public DrawerSlidingMenuListAdapter(Context context, List<String> data,String posi) {

		this.context = context;

		this.data = data;

		try {
			this.posi = Integer.parseInt(posi);
		}catch (NumberFormatException f){
			Log.e("this = Integer.parseInt(posi);","hello");
			this.posi = 0;
		}
	}

	@Override
	public int getCount() {

		// The list must not be null; the count follows its current size on each redraw.
		return data.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position itself, not the row's name.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater layoutInflater = LayoutInflater.from(context);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = layoutInflater.inflate(R.layout.list_view_sliding_menu_items, null);

			holder.name = (TextView) convertView.findViewById(R.id.name);

			convertView.setTag(holder);
		} else {
			// recycle old view when available instead of inflating a new view.
			holder = (ViewHolder) convertView.getTag();
		}

		// A recycled row gets the layout's colour back unless it is the row at posi.
		if(position == posi){
			holder.name.setTextColor(Color.parseColor("#9c133e"));
		} else {
			holder.name.setTextColor(Color.parseColor("#333333"));
		}
		holder.name.setText(data.get(position));

		// Both typefaces are read from assets each time a row is drawn.
		Typeface english = Typeface.createFromAsset(context.getAssets(), "fonts/FrutigerLTArabic-55Roman.ttf");
		Typeface arabic = Typeface.createFromAsset(context.getAssets(), "fonts/FrutigerLTArabic-55Roman.ttf");
		// Only "AR" right-aligns the row; other values keep the layout's gravity.
		if(getLang(context).equals("AR")){
			holder.name.setGravity(Gravity.RIGHT);
		}
		if (getLang(context).equals("EN")) {
				 holder.name.setTypeface(english,Typeface.BOLD);
			 } else {
				 holder.name.setTypeface(arabic,Typeface.BOLD);
			 }


		return convertView;
	}

	/**
	 * Same lookup as the fragment's getLang, but through the given context; a null context yields
	 * "EN".
	 */
	public String getLang(Context context) {
		String lang = "EN";
		try {
			SharedPreferences pref = context.getSharedPreferences("AOP_PREFS", Context.MODE_PRIVATE);
			lang = pref.getString("lang", "EN");
		} catch (NullPointerException npe) {


		}

		return lang;
	}

	/**
	 * Holds the row's TextView so recycled rows skip findViewById.
	 */
	public class ViewHolder {

		TextView name;
	}

}
