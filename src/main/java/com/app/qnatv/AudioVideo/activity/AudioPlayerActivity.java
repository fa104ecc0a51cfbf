/*
 * Streams audio from the murl extra through one MediaPlayer, shows the cname text and loads the
 * iurl image with Picasso, and labels one button Play or Pause in English or Arabic according to
 * the stored lang preference. onCreate wires the button, creates the player and starts
 * asynchronous preparation. The prepared listener starts playback, and showState re-reads
 * isPlaying after every change to set the label. The player is released in onDestroy.
 */
package com.app.qnatv.AudioVideo.activity;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.qnatv.R;
import com.squareup.picasso.Picasso;

import java.io.IOException;

/**
 * Plays a radio channel's stream (extra "murl") and shows its picture ("iurl") and name ("cname"),
 * with one button that pauses and plays again.
 */
public class AudioPlayerActivity extends Activity {
    MediaPlayer mediaPlayer;
    Button playPause;
    boolean arabic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_player);
        // arabic is true only when the stored lang is exactly AR; a missing value defaults to EN
        // and gives English labels.
        arabic = getSharedPreferences("AOP_PREFS", MODE_PRIVATE).getString("lang", "EN").equals("AR");
        ((TextView) findViewById(R.id.audio_name)).setText(getIntent().getStringExtra("cname"));
        Picasso.with(this).load(getIntent().getStringExtra("iurl")).into((ImageView) findViewById(R.id.audio_img));
        playPause = (Button) findViewById(R.id.audio_play_pause);
        playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                }
                showState();
            }
        });
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                showState();
            }
        });
        try {
            mediaPlayer.setDataSource(getIntent().getStringExtra("murl"));
            // prepareAsync returns at once, and playback begins only in the prepared listener
            // above, so until then showState sees the player not playing and the button reads
            // Play.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // If the data source cannot be set, prepareAsync is never reached, and the screen
            // closes instead of waiting on a player that cannot start.
            finish();
        }
        showState();
    }

    void showState() {
        if (mediaPlayer.isPlaying()) {
            playPause.setText(arabic ? "إيقاف مؤقت" : "Pause");
        } else {
            playPause.setText(arabic ? "تشغيل" : "Play");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release frees the player's resources, and the player cannot be used after this call.
        mediaPlayer.release();
    }
}
