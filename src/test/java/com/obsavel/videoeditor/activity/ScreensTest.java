/*
 * Robolectric tests for the picker, player, trimmer and export list screens. A content provider
 * under the "media" authority answers every query with one fixed file path, so content URIs
 * resolve to paths. The choose helper drives the picker through one round trip and returns the
 * screen it then started. Other tests build the player and the trimmer from hand-made intents and
 * fill the export folder with empty files.
 */
package com.obsavel.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.VideoView;

import com.mevd.slidemaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/** A media store that knows one clip's file path. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Returning true marks the provider as ready; it keeps no state.
		 */
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args,
				String order) {
			// The row has a single value, so a query must ask for exactly one column, since
			// MatrixCursor rejects rows whose length differs from the column count.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { "/sdcard/DCIM/clip.mp4" });
			return cursor;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Starts the picker screen with the given type and checks the intent it sends (action, MIME
	 * type, multi-select flag) and the ad flag. It then feeds back the given result, checks that
	 * the screen finished, and returns the next started intent, or null if none was started.
	 */
	private Intent choose(String type, int resultCode, Intent result) {
		EditorChooseActivity activity = Robolectric.buildActivity(EditorChooseActivity.class,
				new Intent().putExtra("type", type)).setup().get();
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("trimaudio".equals(type) ? "audio/*" : "video/*", pick.getType());
		assertEquals("mergevideo".equals(type),
				pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
		assertTrue(MainActivity.needLoadInterstitialAd);
		// receiveResult delivers the result to onActivityResult as if the picker had returned.
		shadowOf(activity).receiveResult(pick, resultCode, result);
		assertTrue(activity.isFinishing());
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void chooserHandsThePickedClipOn() {
		Intent file = new Intent().setData(Uri.fromFile(new File("/sdcard/a.mp4")));
		Intent edit = choose("input", Activity.RESULT_OK, file);
		assertEquals(EditorActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(Arrays.asList("/sdcard/a.mp4"), edit.getStringArrayListExtra("playlist"));
		assertEquals(0, edit.getIntExtra("selected", -1));

		Robolectric.buildContentProvider(MediaProvider.class).create("media");
		Intent trim = choose("trimaudio", Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/audio/7")));
		assertEquals(TrimActivity.class.getName(), trim.getComponent().getClassName());
		assertEquals("/sdcard/DCIM/clip.mp4", trim.getStringExtra("path"));
		// The chooser always sends an empty "name", so the trimmer falls back to the file name for
		// its title.
		assertEquals("", trim.getStringExtra("name"));
		assertEquals(TrimActivity.class.getName(),
				choose("trim", Activity.RESULT_OK, file).getComponent().getClassName());

		Intent clips = new Intent();
		// One file URI and one content URI check that each clip item is resolved on its own and
		// kept in pick order.
		clips.setClipData(ClipData.newRawUri("", Uri.fromFile(new File("/sdcard/a.mp4"))));
		clips.getClipData().addItem(new ClipData.Item(Uri.parse("content://media/external/video/8")));
		Intent merge = choose("mergevideo", Activity.RESULT_OK, clips);
		assertEquals(EditorActivity.class.getName(), merge.getComponent().getClassName());
		assertEquals(Arrays.asList("/sdcard/a.mp4", "/sdcard/DCIM/clip.mp4"),
				merge.getStringArrayListExtra("playlist"));
	}

	@Test
	public void chooserCancelledOrWithoutDataOpensNothing() {
		// A cancelled pick and an OK result with no data or clips both start nothing; only the
		// second one shows the error toast.
		assertNull(choose("input", Activity.RESULT_CANCELED, null));
		assertNull(choose("trim", Activity.RESULT_OK, new Intent()));
		assertEquals("This video could not be opened.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void editorAndTrimmerPlayTheClip() {
		// With two paths and "selected" set to 1, the editor plays the second path, "/v/b.mp4".
		ArrayList<String> playlist = new ArrayList<String>(Arrays.asList("/v/a.mp4", "/v/b.mp4"));
		Activity editor = Robolectric.buildActivity(EditorActivity.class, new Intent()
				.putExtra("playlist", playlist).putExtra("selected", 1)).setup().get();
		ShadowVideoView video = shadowOf((VideoView) editor.findViewById(R.id.video_view));
		assertEquals("/v/b.mp4", video.getVideoPath());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

		Activity trim = Robolectric.buildActivity(TrimActivity.class, new Intent()
				.putExtra("path", "/v/a.mp4").putExtra("name", "")).setup().get();
		assertEquals("a.mp4", trim.getTitle().toString());
		video = shadowOf((VideoView) trim.findViewById(R.id.video_view));
		assertEquals("/v/a.mp4", video.getVideoPath());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		trim = Robolectric.buildActivity(TrimActivity.class, new Intent()
				.putExtra("path", "/v/a.mp4").putExtra("name", "Holiday")).setup().get();
		assertEquals("Holiday", trim.getTitle().toString());
	}

	@Test
	public void exportListsSavedVideosAndOpensTheTappedOne() throws Exception {
		// With no export folder the list has no items and its empty view is visible.
		ExportActivity empty = Robolectric.setupActivity(ExportActivity.class);
		assertEquals(View.VISIBLE, empty.getListView().getEmptyView().getVisibility());

		File dir = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_MOVIES), "X_VIDEO");
		dir.mkdirs();
		// The files are created out of order to check the sort: "VID_1.mp4" lands at position 0,
		// so tapping position 1 opens "VID_2.mp4".
		new File(dir, "VID_2.mp4").createNewFile();
		new File(dir, "VID_1.mp4").createNewFile();
		ExportActivity activity = Robolectric.setupActivity(ExportActivity.class);
		ListView list = activity.getListView();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("VID_1.mp4", list.getAdapter().getItem(0));
		shadowOf(list).performItemClick(1);
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(EditorActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(Arrays.asList(new File(dir, "VID_2.mp4").getPath()),
				open.getStringArrayListExtra("playlist"));
	}
}
