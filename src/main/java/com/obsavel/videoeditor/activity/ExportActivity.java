/*
 * Lists the file names in the X_VIDEO folder under the public Movies directory, sorted by name.
 * Tapping a name opens that file in the player screen as a one-item playlist.
 */
package com.obsavel.videoeditor.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mevd.slidemaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** Lists the videos saved in Movies/X_VIDEO; a tap opens one in the editor. */
public class ExportActivity extends ListActivity {
	private final File dir = new File(
			Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
			"X_VIDEO");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainActivity.needLoadInterstitialAd = true;
		setContentView(R.layout.export_activity);
		// File.list returns null when the folder is missing or unreadable; an empty array then
		// gives an empty list. The sort is plain string order, so "VID_1.mp4" comes before
		// "VID_2.mp4".
		String[] names = dir.list();
		if (names == null) {
			names = new String[0];
		}
		Arrays.sort(names);
		setListAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		ArrayList<String> playlist = new ArrayList<String>();
		// The adapter holds only names, so the full path is rebuilt from the folder and the tapped
		// name.
		playlist.add(new File(dir, (String) l.getItemAtPosition(position)).getPath());
		Intent intent = new Intent(this, EditorActivity.class);
		intent.putExtra("selected", 0);
		intent.putExtra("playlist", playlist);
		startActivity(intent);
	}
}
