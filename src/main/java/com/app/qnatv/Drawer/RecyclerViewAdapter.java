/*
 * Binds a list of ItemObject channel entries into rows. Each row gets its name, font and alignment
 * from the stored "lang" preference, a TV or radio icon from the per-channel "type" preference,
 * and a favourite checkbox that is restored from and written back to ToggleData and FavDbAdapter.
 * Picasso loads the photo, and tapping the photo starts the audio or video player. Both database
 * helpers are opened in the constructor and closed in onDetachedFromRecyclerView, so database work
 * is expected only between those two calls. Preferences are read again on every bind and click, so
 * a stored change shows on the next bind.
 */
package com.app.qnatv.Drawer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.app.qnatv.AudioVideo.activity.AudioPlayerActivity;
import com.app.qnatv.AudioVideo.activity.FullScreenVideoPlayerActivity;
import com.app.qnatv.Databasefav.FavDbAdapter;
import com.app.qnatv.Databasefav.ToggleData;
import com.app.qnatv.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewHolders> {

    /**
     * Held by reference, not copied; getItemCount, every bind and every click index into this list
     * by adapter position.
     */
    private List<ItemObject> itemList;
    private Context context;
    /**
     * Name of the SharedPreferences file that getCT and getLang read.
     */
    public static final String PREFS_NAME = "AOP_PREFS";
    public static final String PREFS_KEY = "AOP_PREFS_String";
    private FavDbAdapter dbHelper;
    private ToggleData tbHelper;
    /**
     * Shared by all binds; each bind replaces it with a fresh query result and closes it before
     * returning.
     */
    Cursor cursor;

    public RecyclerViewAdapter(Context context, List<ItemObject> itemList) {
        this.itemList = itemList;
        this.context = context;
        // Both helpers stay open for the adapter's lifetime and are closed together when the
        // adapter is detached from its RecyclerView.
        dbHelper = new FavDbAdapter(context);
        dbHelper.open();
        tbHelper = new ToggleData(context);
        tbHelper.open();
    }

    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.first_screen_item, null);
        RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolders holder, final int position) {
        Typeface english = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Regular.ttf");
        Typeface arabic  = Typeface.createFromAsset(context.getAssets(), "fonts/FrutigerLTArabic-55Roman.ttf");





        holder.channelName.setText(itemList.get(position).getName());
        //channel name font

                            if(getLang(context).equals("EN"))
                            {
                                holder.channelName.setTypeface(english,Typeface.BOLD);
                            }
                            else
                            {
                                holder.channelName.setTypeface(arabic,Typeface.BOLD);
                            }

        // The font test above checks for "EN", but this one checks for "AR". A stored value that
        // is neither, such as "FR", gets the Arabic font with left alignment.
        if(getLang(context).equals("AR"))
        {
            RelativeLayout.LayoutParams rl;
            rl = (RelativeLayout.LayoutParams)holder.channelName.getLayoutParams();
            rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            holder.channelName.setLayoutParams(rl);

        }
        else
        {

            RelativeLayout.LayoutParams rl;
            rl = (RelativeLayout.LayoutParams)holder.channelName.getLayoutParams();
            rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            holder.channelName.setLayoutParams(rl);

        }
       // A channel with no stored type falls back to "TV" and shows the TV icon; any other stored
       // value shows the radio icon. The icon goes on the side opposite the English name: right
       // for "EN", left otherwise.
       if(getCT(context,itemList.get(position).getMid()).equals("TV"))


       {

           if(getLang(context).equals("EN")) {


               RelativeLayout.LayoutParams rl;
               rl = (RelativeLayout.LayoutParams) holder.channletype.getLayoutParams();
               rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
               holder.channletype.setLayoutParams(rl);
               holder.channletype.setImageResource(R.drawable.ic_tv);
           }
           else
           {
               RelativeLayout.LayoutParams rl;
               rl = (RelativeLayout.LayoutParams) holder.channletype.getLayoutParams();
               rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
               holder.channletype.setLayoutParams(rl);
               holder.channletype.setImageResource(R.drawable.ic_tv);

           }

       }
        else

       {

           if(getLang(context).equals("EN")) {

               RelativeLayout.LayoutParams rl;
               rl = (RelativeLayout.LayoutParams) holder.channletype.getLayoutParams();
               rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
               holder.channletype.setLayoutParams(rl);
               holder.channletype.setImageResource(R.drawable.ic_radio);
           }
           else
           {

               RelativeLayout.LayoutParams rl;
               rl = (RelativeLayout.LayoutParams) holder.channletype.getLayoutParams();
               rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
               holder.channletype.setLayoutParams(rl);
               holder.channletype.setImageResource(R.drawable.ic_radio);


           }
       }
          // The checkbox ends with the value from the last matching row: "0" unchecks it and any
          // other value checks it. With no rows it is explicitly unchecked, so a recycled holder
          // does not keep the previous channel's state.
          cursor= tbHelper.fetchByID(itemList.get(position).getMid());

        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {

                String fav_status=cursor.getString(cursor.getColumnIndex("value"));

                if(fav_status.equals("0"))
                    holder.addtofav.setChecked(false);
                else
                    holder.addtofav.setChecked(true);

                cursor.moveToNext();

            }
        }
        else
        {
            holder.addtofav.setChecked(false);

        }
        cursor.close();




        // When the click listener runs, isChecked already reports the new state. Checking writes
        // toggle "1" and a favourite row that includes the current channel type. Unchecking writes
        // "0" and deletes the favourite by the same mid.
        holder.addtofav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                if(holder.addtofav.isChecked())
                {


                    tbHelper.insertToggle(itemList.get(position).getMid(),"1");
                    dbHelper.insertFav(itemList.get(position).getName(),itemList.get(position).getPhoto(),itemList.get(position).getUrl(),itemList.get(position).getLaneng(),itemList.get(position).getLanar(),itemList.get(position).getMid(),getCT(context,itemList.get(position).getMid()));

                }
                else
                {

                    tbHelper.insertToggle(itemList.get(position).getMid(),"0");
                    dbHelper.deleteFav(itemList.get(position).getMid());
                }
            }
        });

        // Picasso fetches the photo URL asynchronously and sets it on the image view when it
        // arrives.
        Picasso.with(context).load(itemList.get(position).getPhoto()).into(holder.channelPhoto);

        holder.channelPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Logs the channel's mid, not its type, under the tag "Channel Type".
                Log.e("Channel Type",itemList.get(position).getMid());
                // The icon test checks for "TV" but this test checks for "Radio". A type such as
                // "Podcast" therefore shows the radio icon yet opens the video player. The audio
                // player receives the stream URL, the image URL and the name; the video player
                // receives only the stream URL.
                if(getCT(context,itemList.get(position).getMid()).equals("Radio"))
                {
                    Intent intent=new Intent(context, AudioPlayerActivity.class);
                    intent.putExtra("murl",itemList.get(position).getUrl());
                    intent.putExtra("iurl",itemList.get(position).getPhoto());
                    intent.putExtra("cname",itemList.get(position).getName());

                    context.startActivity(intent);
                }
                else
                {

                    Intent intent=new Intent(context, FullScreenVideoPlayerActivity.class);
                    intent.putExtra("murl",itemList.get(position).getUrl());
                    context.startActivity(intent);

                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Closes the two helpers that the constructor opened.
        dbHelper.close();
        tbHelper.close();
    }

    /**
     * Reads key "type" plus the id; for example, id "12" reads "type12". Returns "TV" when the key
     * is absent.
     */
    public String getCT(Context context,String mid )
    {

        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
        String text  = settings.getString("type"+mid,"TV");
        return text;
    }

    /**
     * Returns the stored "lang" value, or "EN" when it is absent. A null context throws
     * NullPointerException, which is caught here, so the default "EN" is returned.
     */
    public String getLang( Context context )
    {

        String language = "EN";
        try {
            SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
            language  = settings.getString("lang","EN");
        }
        catch (NullPointerException e)
        {

        }
        return language;
    }

}
