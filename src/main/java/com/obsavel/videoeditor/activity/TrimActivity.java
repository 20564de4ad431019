package com.obsavel.videoeditor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.VideoView;

import com.mevd.slidemaker.R;

import java.io.File;

/** Shows and plays the clip at "path", titled with "name" or else the file's name. */
public class TrimActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_activity);
		String path = getIntent().getStringExtra("path");
		String name = getIntent().getStringExtra("name");
		// An empty or missing name falls back to the last path segment; a missing path throws
		// here.
		setTitle(TextUtils.isEmpty(name) ? new File(path).getName() : name);
		VideoView video = (VideoView) findViewById(R.id.video_view);
		video.setVideoPath(path);
		video.start();
	}
}
