/*
 * Shows the video_player layout, plays raw resource m04 in its VideoView and finishes from the
 * completion listener, so whatever started it gets the screen back when playback ends.
 */
package com.privadex.divingdd;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

/**
 * Plays the movie (raw resource m04) and closes when it ends.
 */
public class PlayMovie extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_player);

		VideoView videoView = (VideoView) findViewById(R.id.videoView1);
		// The android.resource URI names the raw resource by its numeric id under this app's
		// package.
		videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.m04));
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
		videoView.start();
	}
}
