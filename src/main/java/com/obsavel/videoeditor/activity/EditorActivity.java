/*
 * Plays one clip from a list of file paths sent in the starting intent: the "playlist" extra holds
 * the paths and the "selected" extra picks one of them.
 */
package com.obsavel.videoeditor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.VideoView;

import com.mevd.slidemaker.R;

/** Shows and plays the clip playlist[selected]. */
public class EditorActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_activity);
		VideoView video = (VideoView) findViewById(R.id.video_view);
		// Expects a non-empty "playlist" extra; getIntExtra falls back to index 0 when "selected"
		// is absent.
		video.setVideoPath(getIntent().getStringArrayListExtra("playlist").get(
				getIntent().getIntExtra("selected", 0)));
		video.start();
	}
}
