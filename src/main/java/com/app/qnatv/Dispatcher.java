package com.app.qnatv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

// Lightweight class that launches either the Main Activity or the last one depending on a state value stored in this activities local storage
public class Dispatcher extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class lastActivity;
        try {
            // Gets the last activity that was active
            SharedPreferences prefs = getSharedPreferences("X", MODE_PRIVATE);
            // Falls back to MainActivity when nothing has been saved yet. A stored name that no
            // longer resolves also lands there.
            String lastActivityClassName = prefs.getString("lastActivity", MainActivity.class.getName());
            lastActivity = Class.forName(lastActivityClassName);
        } catch (ClassNotFoundException e) {
            // If we could not find the last activity use main
            lastActivity = MainActivity.class;
        }
        // Create Intent for whatever activity we decided to load and give it the stored channel id and position.
        Intent i = new Intent(getApplicationContext(), lastActivity);
        // The channel defaults to -1 when unset, but to an empty string if the context is null.
        i.putExtra("id", this.getLastChannel(getApplicationContext()));
        i.putExtra("position", this.getPos(getApplicationContext()));
        startActivity(i);
        finish();
    }
    /**
     * Defaults to 0. Contactus and Languagetoggle store -1 here.
     */
    public String getPos(Context context) {
        String pos = "0";
        try {
            SharedPreferences settings = context.getSharedPreferences("AOP_PREFS", Context.MODE_PRIVATE);
            pos = settings.getString("posi", "0");
        } catch (NullPointerException e) {
        }
        return pos;
    }
    public String getLastChannel(Context context) {
        String channel = "";
        try {
            SharedPreferences settings = context.getSharedPreferences("AOP_PREFS", Context.MODE_PRIVATE);
            channel = settings.getString("lchannel", "-1");
        } catch (NullPointerException e) {
        }
        return channel;
    }
}
