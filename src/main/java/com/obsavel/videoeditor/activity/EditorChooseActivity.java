/*
 * Opens the system content picker as soon as it starts and turns the returned URI or URIs into
 * file paths. It forwards those paths to the player or the trimmer screen, then closes itself
 * whether or not anything was picked. The "type" extra decides the MIME filter, whether several
 * items may be picked, and which screen gets the result.
 */
package com.obsavel.videoeditor.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.mevd.slidemaker.R;

import java.util.ArrayList;

/**
 * Picks a clip of the "type" given by the main menu and hands its path on: "input" to the
 * editor, "trim" and "trimaudio" to the trimmer; "mergevideo" picks several clips for the editor.
 */
public class EditorChooseActivity extends Activity {
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Raises the static flag that the main screen reads when it resumes, to decide whether to
		// load an interstitial ad.
		MainActivity.needLoadInterstitialAd = true;
		type = getIntent().getStringExtra("type");
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
		pick.setType("trimaudio".equals(type) ? "audio/*" : "video/*");
		pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, "mergevideo".equals(type));
		startActivityForResult(pick, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// A multi-item pick comes back as ClipData and a single pick as the intent's data URI;
			// with neither, only a toast is shown.
			ClipData clips = data == null ? null : data.getClipData();
			if (data == null || (data.getData() == null && clips == null)) {
				Toast.makeText(this, getResources().getString(R.string.videoerroe),
						Toast.LENGTH_SHORT).show();
			} else {
				ArrayList<String> playlist = new ArrayList<String>();
				// Each clip item's URI is wrapped in a bare intent, so the same path lookup serves
				// single and multiple picks, keeping pick order.
				if (clips == null) {
					playlist.add(MainActivity.getVideoPath(this, data));
				} else {
					for (int i = 0; i < clips.getItemCount(); i++) {
						playlist.add(MainActivity.getVideoPath(this,
								new Intent().setData(clips.getItemAt(i).getUri())));
					}
				}
				// Both extras go out whichever screen is chosen: the trimmer reads "path", which
				// is the first pick, and the editor reads "playlist" at index 0.
				String path = playlist.get(0);
				Intent intent = new Intent(this, "input".equals(type) || "mergevideo".equals(type)
						? EditorActivity.class : TrimActivity.class);
				intent.putExtra("selected", 0);
				intent.putExtra("playlist", playlist);
				intent.putExtra("name", "");
				intent.putExtra("path", path);
				startActivity(intent);
			}
		}
		// Also runs on cancel and on error, so this screen never stays open after the picker
		// returns.
		finish();
	}
}
