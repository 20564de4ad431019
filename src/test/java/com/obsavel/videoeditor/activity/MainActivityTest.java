package com.obsavel.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mevd.slidemaker.R;
import com.obsavel.videoeditor.VideoEditorApplication;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void startShowsMenuCopiesAudioAndOpensDatabase() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		GridView grid = (GridView) activity.findViewById(R.id.main_gridview);
		int[] icons = { R.drawable.main_edit_normal, R.drawable.main_icon_trim,
				R.drawable.main_icon_merge, R.drawable.main_icon_video, R.drawable.main_export_normal };
		String[] labels = { "Edit video", "Trim video", "Merge videos", "Trim audio", "My videos" };
		assertEquals(5, grid.getAdapter().getCount());
		for (int i = 0; i < 5; i++) {
			View item = grid.getAdapter().getView(i, null, grid);
			String label = ((TextView) item.findViewById(R.id.itemSize)).getText().toString();
			System.out.println("Main screen menu " + i + ": " + label);
			assertEquals(labels[i], label);
			assertEquals(icons[i], shadowOf(((ImageView) item.findViewById(R.id.itemImage))
					.getDrawable()).getCreatedFromResId());
		}
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_banner).getVisibility());
		File audio = new File(VideoEditorApplication.getWorkingDir() + "test.aac");
		assertTrue(audio.length() > 1000);
		assertTrue(new File(activity.getFilesDir(), "caches.db").exists());

		Files.write(audio.toPath(), "kept".getBytes());
		Robolectric.setupActivity(MainActivity.class);
		assertEquals("kept", new String(Files.readAllBytes(audio.toPath())));
	}

	@Test
	public void startWithoutStorageToastsAndFinishes() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		assertEquals(activity.getString(R.string.error_sd), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void menuOpensEachScreenWithItsType() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		GridView grid = (GridView) activity.findViewById(R.id.main_gridview);
		Class<?>[] screens = { EditorChooseActivity.class, EditorChooseActivity.class,
				EditorChooseActivity.class, EditorChooseActivity.class, ExportActivity.class };
		String[] types = { "input", "trim", "input", "trimaudio", "video" };
		for (int i = 0; i < 5; i++) {
			grid.performItemClick(null, i, i);
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			assertEquals(types[i], started.getStringExtra("type"));
		}
	}
}
