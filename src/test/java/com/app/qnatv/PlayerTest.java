package com.app.qnatv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;
import android.view.ViewGroup;

import com.app.qnatv.AudioVideo.activity.AudioPlayerActivity;
import com.app.qnatv.AudioVideo.activity.FullScreenVideoPlayerActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/** A card's picture opens the video player, or for a Radio channel the audio player. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    final AppHarness app = new AppHarness();

    @Test
    public void tvChannelOpensTheVideoPlayerOnItsStream() {
        RuntimeEnvironment.getApplication().getSharedPreferences("AOP_PREFS", Context.MODE_PRIVATE).edit().putString("lang", "AR").commit();
        Activity list = app.start(ChannelListTest.list(MainActivityarabic.class, "1", "0"));
        ChannelListTest.card(list, 1).itemView.findViewById(R.id.channel_img).performClick();
        Activity player = app.follow();
        assertEquals(FullScreenVideoPlayerActivity.class, player.getClass());
        VideoView video = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://media-api.example/streams/102/index.m3u8", shadowOf(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void radioChannelOpensTheAudioPlayerThatPausesAndPlaysAgain() {
        String stream = "http://media-api.example/streams/202/radio.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(60000, 10));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Activity list = app.start(ChannelListTest.list(MainActivity2.class, "2", "1"));
        ChannelListTest.card(list, 1).itemView.findViewById(R.id.channel_img).performClick();
        Activity player = app.follow();
        assertEquals(AudioPlayerActivity.class, player.getClass());
        assertEquals("Quran Radio", ((TextView) player.findViewById(R.id.audio_name)).getText().toString());
        ImageView picture = player.findViewById(R.id.audio_img);
        AppHarness.waitFor(() -> picture.getDrawable() != null);
        assertNotNull(picture.getDrawable());
        ShadowMediaPlayer media = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(stream), media.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, media.getState());
        Button button = player.findViewById(R.id.audio_play_pause);
        assertEquals("Pause", button.getText().toString());
        button.performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, media.getState());
        assertEquals("Play", button.getText().toString());
        button.performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, media.getState());
    }
}
