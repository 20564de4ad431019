package com.obsavel.videoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.mevd.slidemaker.R;

import java.util.ArrayList;

/**
 * Picks a clip of the "type" given by the main menu and hands its path on: "input" to the
 * editor, "trim" and "trimaudio" to the trimmer.
 */
public class EditorChooseActivity extends Activity {
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainActivity.needLoadInterstitialAd = true;
		type = getIntent().getStringExtra("type");
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
		pick.setType("trimaudio".equals(type) ? "audio/*" : "video/*");
		startActivityForResult(pick, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (data == null || data.getData() == null) {
				Toast.makeText(this, getResources().getString(R.string.videoerroe),
						Toast.LENGTH_SHORT).show();
			} else {
				String path = MainActivity.getVideoPath(this, data);
				ArrayList<String> playlist = new ArrayList<String>();
				playlist.add(path);
				Intent intent = new Intent(this, "input".equals(type)
						? EditorActivity.class : TrimActivity.class);
				intent.putExtra("selected", 0);
				intent.putExtra("playlist", playlist);
				intent.putExtra("name", "");
				intent.putExtra("path", path);
				startActivity(intent);
			}
		}
		finish();
	}
}
