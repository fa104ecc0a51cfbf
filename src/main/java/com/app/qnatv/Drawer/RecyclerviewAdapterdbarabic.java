/*
 * Fills channel cards from the first_screen_item_arabic layout and keeps each card's favourite
 * toggle in step with a toggle table (ToggleData) and a favourites table (FavDbAdapter). The
 * constructor opens both tables and onDetachedFromRecyclerView closes them. On each bind, the
 * language and the per-channel type stored in the "AOP_PREFS" preferences choose the font, the
 * name and icon sides, and a TV or radio icon. Listeners then save or delete favourites, remove
 * unchecked items from the list, and start an audio or video player from the photo.
 */
package com.app.qnatv.Drawer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.app.qnatv.AudioVideo.activity.AudioPlayerActivity;
import com.app.qnatv.AudioVideo.activity.FullScreenVideoPlayerActivity;
import com.app.qnatv.Databasefav.FavDbAdapter;
import com.app.qnatv.Databasefav.ToggleData;
import com.app.qnatv.MainActivity;
import com.app.qnatv.Mainactivityarabic2;
import com.app.qnatv.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RecyclerviewAdapterdbarabic extends RecyclerView.Adapter<RecyclerViewHolders> {

    /**
     * Holds the toggle rows fetched for the row currently being bound, and is closed at the end of
     * that bind.
     */
    Cursor cursor;
    public static final String PREFS_NAME = "AOP_PREFS";
    public static final String PREFS_KEY = "AOP_PREFS_String";
    /**
     * Shared with the caller, so each favourite removed here also disappears from the caller's
     * list.
     */
    private List<ItemObject> itemList;
    private Context context;
    private FavDbAdapter dbHelper;
    private ToggleData tbHelper;

    /**
     * Opens both database helpers at once; they remain usable by the row listeners until the
     * adapter is detached.
     */
    public RecyclerviewAdapterdbarabic(Context context, List<ItemObject> itemList) {
        this.itemList = itemList;
        this.context = context;
        dbHelper = new FavDbAdapter(context);
        dbHelper.open();
        tbHelper = new ToggleData(context);
        tbHelper.open();
    }

    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating without a root leaves the root view's layout_* attributes unresolved against
        // the RecyclerView.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.first_screen_item_arabic, null);

        RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolders holder, final int position) {

        // Typefaces are created from assets anew for every bound row.
        Typeface english = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Regular.ttf");
        Typeface arabic = Typeface.createFromAsset(context.getAssets(), "fonts/FrutigerLTArabic-55Roman.ttf");
        holder.channelName.setText(itemList.get(position).getName());
        // Only "EN" selects the Latin font, and every other language value selects the Arabic one.
        if (getLang(context).equals("EN")) {
            holder.channelName.setTypeface(english, Typeface.BOLD);
        } else {
            holder.channelName.setTypeface(arabic, Typeface.BOLD);
        }

        // Only "AR" aligns the name right. An unexpected value such as "FR" still gets the Arabic
        // font from above but left alignment.
        if (getLang(context).equals("AR")) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.channelName.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            holder.channelName.setLayoutParams(params);

        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.channelName.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            holder.channelName.setLayoutParams(params);

        }
        // With no type saved for the mid, getCT returns "TV". For "EN" the icon goes right, and
        // for any other language it goes left, opposite the name.
        if (getCT(context, itemList.get(position).getMid()).equals("TV")) {
            if (getLang(context).equals("EN")) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.channletype.getLayoutParams();
                params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                holder.channletype.setLayoutParams(params);
                holder.channletype.setImageResource(R.drawable.ic_tv);
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.channletype.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                holder.channletype.setLayoutParams(params);
                holder.channletype.setImageResource(R.drawable.ic_tv);

            }
        } else {
            // Types other than "TV", not only "Radio", show the radio icon.
            if (getLang(context).equals("EN")) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.channletype.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                holder.channletype.setLayoutParams(params);
                holder.channletype.setImageResource(R.drawable.ic_radio);
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.channletype.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                holder.channletype.setLayoutParams(params);
                holder.channletype.setImageResource(R.drawable.ic_radio);

            }


        }
        // A "0" value unchecks the toggle and anything else checks it. With several matching rows,
        // the loop leaves the last one's value, so "0" then "1" ends checked.
        cursor = tbHelper.fetchByID(itemList.get(position).getMid());
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                while (cursor.isAfterLast() == false) {
                    if (cursor.getString(cursor.getColumnIndex("value")).equals("0")) {
                        holder.addtofav.setChecked(false);
                    } else {
                        holder.addtofav.setChecked(true);


                    }
                    cursor.moveToNext();
                }
            }
        } else {
            // No stored toggle row means the card starts unchecked.
            holder.addtofav.setChecked(false);

        }
        cursor.close();
        // The ToggleButton has already flipped when this runs, so isChecked() tells which action
        // the user just took.
        holder.addtofav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.addtofav.isChecked()) {
                    // Add to favourites
                    tbHelper.insertToggle(itemList.get(position).getMid(), "1");
                    // Saves a full copy of the item, including its current saved type, into the
                    // favourites table.
                    dbHelper.insertFav(itemList.get(position).getName(), itemList.get(position).getPhoto(), itemList.get(position).getUrl(), itemList.get(position).getLaneng(), itemList.get(position).getLanar(), itemList.get(position).getMid(), getCT(context, itemList.get(position).getMid()));
                } else {
                    // Remove from favourites
                    tbHelper.insertToggle(itemList.get(position).getMid(), "0");
                    dbHelper.deleteFav(itemList.get(position).getMid());

                    // Removes by the position captured at bind time from the list the caller also
                    // holds.
                    itemList.remove(position);
                    notifyDataSetChanged();
                    notifyItemRemoved(position);
                    // When the removal empties the list, the language-matching main screen is
                    // started: MainActivity for "EN", Mainactivityarabic2 otherwise.
                    if (itemList.size() > 0) {
                    } else {
                        if (getLang(context).equals("EN")) {
                            Intent intent = new Intent(context, MainActivity.class);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, Mainactivityarabic2.class);
                            context.startActivity(intent);

                        }

                    }
                }
            }
        });


        // The image is fetched and set asynchronously by Picasso.
        Picasso.with(context).load(itemList.get(position).getPhoto()).into(holder.channelPhoto);
        // At bind time the view may not be laid out yet, so width and height can both log as 0.
        Log.e("Width :" + holder.channelPhoto.getWidth(), "Height:" + holder.channelPhoto.getHeight());
        holder.channelPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the exact type "Radio" opens the audio player with URL, image and name.
                // Anything else, including the "TV" fallback, opens the video player with the URL
                // only.
                if (getCT(context, itemList.get(position).getMid()).equals("Radio")) {
                    Intent intent = new Intent(context, AudioPlayerActivity.class);
                    intent.putExtra("murl", itemList.get(position).getUrl());
                    intent.putExtra("iurl", itemList.get(position).getPhoto());
                    intent.putExtra("cname", itemList.get(position).getName());
                    context.startActivity(intent);


                } else {
                    Intent intent = new Intent(context, FullScreenVideoPlayerActivity.class);
                    intent.putExtra("murl", itemList.get(position).getUrl());
                    context.startActivity(intent);

                }

            }
        });
    }

    /**
     * Derived from pixel sizes rather than the configuration: 720x1280 is portrait, 1280x720
     * landscape, and equal sides are square.
     */
    public int getScreenOrientation() {
        DisplayMetrics getOrient = context.getResources().getDisplayMetrics();
        int orientation = Configuration.ORIENTATION_UNDEFINED;
        if (getOrient.widthPixels == getOrient.heightPixels) {
            orientation = Configuration.ORIENTATION_SQUARE;
        } else {
            if (getOrient.widthPixels < getOrient.heightPixels) {
                orientation = Configuration.ORIENTATION_PORTRAIT;
            } else {
                orientation = Configuration.ORIENTATION_LANDSCAPE;
            }
        }
        return orientation;
    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }

    /**
     * Releases the two helpers opened in the constructor.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        dbHelper.close();
        tbHelper.close();
    }

    /**
     * A missing "lang" key or a null con both yield "EN", because the NullPointerException is
     * caught.
     */
    public String getLang(Context con) {
        String lang = "EN";
        try {
            SharedPreferences sp = con.getSharedPreferences("AOP_PREFS", Context.MODE_PRIVATE);
            lang = sp.getString("lang", "EN");
        } catch (NullPointerException e) {

        }
        return lang;
    }

    /**
     * Reads key "type" + mid, for example "type7" for mid "7", defaulting to "TV". A null con is
     * not guarded here.
     */
    public String getCT(Context con, String mid) {
        SharedPreferences settings = con.getSharedPreferences("AOP_PREFS", Context.MODE_PRIVATE);
        return settings.getString("type" + mid, "TV");
    }

    /**
     * Ignored when con is null. commit() writes before returning, so the next getCT reads the new
     * type.
     */
    public void saveCT(Context con, String value, String mid) {
        if (con != null) {
            SharedPreferences settings = con.getSharedPreferences("AOP_PREFS", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("type" + mid, value);
            editor.commit();
        }
    }
}
