/*
 * Fills the screen with a VideoView built in code, attaches standard playback controls and starts
 * streaming the address made from the live_stream_url format and the channel name.
 */
package com.raldeto.tnt.ui.activities;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.raldeto.tnt.R;

/**
 * Plays the live stream of the channel named by the "channelName" extra. The address comes from
 * the live_stream_url setting.
 */
public class VideoViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);

        String channelName = getIntent().getStringExtra("channelName");
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        // The name is percent-encoded before it fills the format, so "France 2" goes in as
        // "France%202".
        videoView.setVideoURI(Uri.parse(String.format(getString(R.string.live_stream_url), Uri.encode(channelName))));
        videoView.requestFocus();
        // Playback begins once the stream is prepared.
        videoView.start();
    }
}
