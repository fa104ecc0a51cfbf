/*
 * Holds the views of one channel card: name, photo, type icon, favourite toggle and card. They are
 * looked up once when the holder is built, so binding reuses them. The holder registers itself as
 * the item's click listener, but its onClick is empty.
 */
package com.app.qnatv.Drawer;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.app.qnatv.R;

public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
    public ImageView channelPhoto;
    public ImageView channletype;
    public TextView channelName;
    /**
     * Package-private, so only classes in this package, such as the adapters, read it.
     */
    ToggleButton addtofav;
    public CardView cardv;

    public RecyclerViewHolders(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
        channelName = (TextView) itemView.findViewById(R.id.channel_name);
        channelPhoto = (ImageView) itemView.findViewById(R.id.channel_img);
        channletype= (ImageView) itemView.findViewById(R.id.type_channel);
        addtofav = (ToggleButton) itemView.findViewById(R.id.add_to_fav);
        cardv= (CardView)itemView.findViewById(R.id.card_view);
    }

    @Override
    public void onClick(View view) {
    }
}
