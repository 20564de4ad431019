/*
 * Robolectric tests of the main menu screen and the ad helpers it uses. They cover the menu items
 * and where each one leads, first-start setup, back-key behaviour by locale, the interstitial
 * shown on return from a sub-screen, the about, update and store actions, and several static
 * helpers. Ad state lives in static fields, so setUp resets it by reflection before each test;
 * otherwise one test's loaded or shown ad would change the next test's result. The ad classes in
 * use report loads by posting to the main looper, so tests idle the looper before checking load
 * results.
 */
package com.obsavel.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mevd.slidemaker.R;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.ads.BannerDoubleClickAd;
import com.obsavel.videoeditor.ads.InterstitialAdUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * The store page that both the recommend button and the update dialog are expected to open.
	 */
	private static final String STORE = "https://play.google.com/store/apps/details?id=com.obsavel.videoeditor";

	/** Mounts the storage and clears the ad state that the app keeps in statics. */
	@Before
	public void setUp() throws Exception {
		// Storage must read as mounted, or the main screen shows an error toast and finishes, as
		// startWithoutStorageOrInChinaFinishes checks.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Name and value pairs for InterstitialAdUtil's statics, read two at a time by the loop:
		// no cached ad or helper, nothing displayed, and the load state back to idle.
		Object[] statics = { "interstitial", null, "interstitialAdUtil", null, "isDisplay", false,
				"loadState", InterstitialAdUtil.STATE_LOAD_IDLE };
		for (int i = 0; i < statics.length; i += 2) {
			Field field = InterstitialAdUtil.class.getDeclaredField((String) statics[i]);
			// setAccessible lets the loop write fields that are not public; passing null to set
			// targets the static field.
			field.setAccessible(true);
			field.set(null, statics[i + 1]);
		}
		// The progress dialog and the banner's loaded flag are also static, so they are reset here
		// too.
		MainActivity.progressDialog = null;
		BannerDoubleClickAd.getInstace().setLoadSuccess(false);
	}

	@Test
	public void startShowsMenuCopiesAudioAndOpensDatabase() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		GridView grid = (GridView) activity.findViewById(R.id.main_gridview);
		// Expected icon resources and labels for the five menu items, in grid order.
		int[] icons = { R.drawable.main_edit_normal, R.drawable.main_icon_trim,
				R.drawable.main_icon_merge, R.drawable.main_icon_video, R.drawable.main_export_normal };
		String[] labels = { "Edit video", "Trim video", "Merge videos", "Trim audio", "My videos" };
		assertEquals(5, grid.getAdapter().getCount());
		// A positive height shows that the grid was laid out, not only filled.
		assertTrue(grid.getHeight() > 0);
		for (int i = 0; i < 5; i++) {
			View item = grid.getAdapter().getView(i, null, grid);
			String label = ((TextView) item.findViewById(R.id.itemSize)).getText().toString();
			System.out.println("Main screen menu " + i + ": " + label);
			assertEquals(labels[i], label);
			// getCreatedFromResId gives the drawable resource the icon was loaded from.
			assertEquals(icons[i], shadowOf(((ImageView) item.findViewById(R.id.itemImage))
					.getDrawable()).getCreatedFromResId());
		}
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_banner).getVisibility());
		// In the default English locale the banner area is visible and the recommend button is
		// gone.
		assertEquals(View.GONE, activity.findViewById(R.id.btn_recommend).getVisibility());
		// Start-up is expected to copy a sample audio file of more than 1000 bytes into the
		// working folder and to create caches.db in the files folder.
		File audio = new File(VideoEditorApplication.getWorkingDir() + "test.aac");
		assertTrue(audio.length() > 1000);
		assertTrue(new File(activity.getFilesDir(), "caches.db").exists());

		// The copy is overwritten and the screen started again, which checks that an existing file
		// is kept rather than copied over.
		Files.write(audio.toPath(), "kept".getBytes());
		Robolectric.setupActivity(MainActivity.class);
		assertEquals("kept", new String(Files.readAllBytes(audio.toPath())));
	}

	@Test
	public void startWithoutStorageOrInChinaFinishes() {
		// With storage removed, the screen shows the SD error toast and finishes.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		assertEquals(activity.getString(R.string.error_sd), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());

		// With the default locale set to China, the screen also finishes at start even though
		// storage is mounted.
		Locale.setDefault(Locale.CHINA);
		assertTrue(Robolectric.setupActivity(MainActivity.class).isFinishing());
	}

	@Test
	public void menuOpensEachScreenWithItsType() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		GridView grid = (GridView) activity.findViewById(R.id.main_gridview);
		Class<?>[] screens = { EditorChooseActivity.class, EditorChooseActivity.class,
				EditorChooseActivity.class, EditorChooseActivity.class, ExportActivity.class };
		// The "type" extra expected for each item; the fifth item opens the export list with type
		// "video".
		String[] types = { "input", "trim", "mergevideo", "trimaudio", "video" };
		for (int i = 0; i < 5; i++) {
			// No view is passed, so the click listener is expected to rely only on the position.
			grid.performItemClick(null, i, i);
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			assertEquals(types[i], started.getStringExtra("type"));
		}
	}

	@Test
	public void recordResultOpensEditOrTrim() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		Intent data = new Intent().setData(Uri.fromFile(new File("/sdcard/rec.mp4")));
		// A cancelled result with request code 2 must not show the choice dialog.
		activity.onActivityResult(2, Activity.RESULT_CANCELED, data);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		activity.onActivityResult(2, Activity.RESULT_OK, data);
		// The dialog's first item opens the editor with the recorded path as the only playlist
		// entry; after a fresh result, the second item opens the trimmer with that path as "path".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent edit = shadowOf(activity).getNextStartedActivity();
		assertEquals(EditorActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("/sdcard/rec.mp4", edit.getStringArrayListExtra("playlist").get(0));
		activity.onActivityResult(2, Activity.RESULT_OK, data);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent trim = shadowOf(activity).getNextStartedActivity();
		assertEquals(TrimActivity.class.getName(), trim.getComponent().getClassName());
		assertEquals("/sdcard/rec.mp4", trim.getStringExtra("path"));
	}

	@Test
	public void backInEnglishAsksToPressAgain() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// In the default English locale, back shows a press-again toast instead of leaving.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
		assertEquals(activity.getString(R.string.pressagain_exit), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Under a French locale, back shows the exit ad dialog instead of the toast, and its close
	 * button dismisses the dialog without any toast.
	 */
	@Test
	@Config(qualifiers = "fr-rFR")
	public void backElsewhereShowsTheExitAdThatCloses() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.ad_close).performClick();
		assertFalse(dialog.isShowing());
		assertNull(ShadowToast.getLatestToast());

		// After recreate, back must build the dialog on the new activity rather than the destroyed
		// one, which is why the dialog's base context is compared with the current instance.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.recreate();
		main.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
		dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertSame(main.get(), ((ContextWrapper) dialog.getContext()).getBaseContext());
	}

	@Test
	public void returnFromAScreenShowsTheInterstitialWhenOnline() throws Exception {
		// A controller is kept so the same activity can be paused and resumed, which simulates
		// coming back from a sub-screen.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		ConnectivityManager network = (ConnectivityManager) main.get().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		// With no active network, a raised flag still leads to no dialog on resume.
		shadowOf(network).setActiveNetworkInfo(null);
		MainActivity.needLoadInterstitialAd = true;
		main.pause().resume();
		assertNull(ShadowDialog.getLatestDialog());

		// The saved network info is restored before the menu tap, so the next resume sees the
		// device as online.
		shadowOf(network).setActiveNetworkInfo(online);
		((GridView) main.get().findViewById(R.id.main_gridview)).performItemClick(null, 4, 4);
		// Starting the export screen from the intent the menu sent raises needLoadInterstitialAd
		// in that screen's onCreate.
		Robolectric.buildActivity(ExportActivity.class,
				shadowOf(main.get()).getNextStartedActivity()).setup();
		main.pause().resume();
		// Right after an online resume a progress dialog is showing and the ad is not yet
		// displayed.
		assertTrue(MainActivity.progressDialog.isShowing());
		assertFalse(InterstitialAdUtil.isDisplay());
		// The sleep lets real time pass before idling the main looper runs the posted work; after
		// that the ad is displayed, the flag is cleared and the progress dialog is closed.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(InterstitialAdUtil.isDisplay());
		assertFalse(MainActivity.needLoadInterstitialAd);
		assertFalse(MainActivity.progressDialog.isShowing());
	}

	@Test
	public void interstitialLoadOnlyDoesNotShowAndShowingBlocksLoading() {
		// setUp cleared the cached helper, so getInstance builds a fresh one here from the
		// application context.
		InterstitialAdUtil ads = InterstitialAdUtil.getInstance(RuntimeEnvironment.getApplication());
		// Load-only mode loads without showing: after the looper idles the ad is loaded but not
		// displayed.
		ads.loadAds(InterstitialAdUtil.MODE_LOAD_ONLY);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(InterstitialAdUtil.isLoaded());
		assertFalse(InterstitialAdUtil.isDisplay());
		// showAds marks the ad as displayed; a further load-only request made while it is
		// displayed is expected to leave it not loaded.
		ads.showAds();
		assertTrue(InterstitialAdUtil.isDisplay());
		ads.loadAds(InterstitialAdUtil.MODE_LOAD_ONLY);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(InterstitialAdUtil.isLoaded());
	}

	@Test
	@Config(qualifiers = "fr-rFR")
	public void aboutDialogAndRecommendButton() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// The button with id btn_export opens the about dialog, whose message is the about text;
		// its positive button closes the dialog once the looper runs.
		activity.findViewById(R.id.btn_export).performClick();
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.about_infovideoeditor),
				shadowOf(about).getMessage().toString());
		about.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(about.isShowing());

		// The recommend button opens the store page through an ACTION_VIEW intent.
		activity.findViewById(R.id.btn_recommend).performClick();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(STORE, store.getDataString());
	}

	@Test
	public void updateDialogOpensTheStorePage() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		HashMap<String, String> update = new HashMap<String, String>();
		// The version name and the update info are appended to the fixed prefix, so "2.1" and ":
		// faster export" read "2.1: faster export" after it.
		update.put("versionname", "2.1");
		update.put("updateinfo", ": faster export");
		MainActivity.UpdateDialog(activity, update);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.sure_update_info1) + "2.1: faster export",
				shadowOf(dialog).getMessage().toString());
		// The positive button is expected to open the same store page as the recommend button.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void deviceInfoOutputFileDimAndFinishMessage() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// The phone-state permission is granted so that the device id can be read.
		shadowOf(activity.getApplication()).grantPermissions(
				android.Manifest.permission.READ_PHONE_STATE);
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(
				Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId("3569");
		// getDeviceInfo returns JSON: with id "3569" set, device_id is that id, and with no id it
		// takes the value of the mac field.
		assertEquals("3569", new JSONObject(MainActivity.getDeviceInfo(activity))
				.getString("device_id"));
		shadowOf(phone).setDeviceId(null);
		JSONObject info = new JSONObject(MainActivity.getDeviceInfo(activity));
		assertEquals(info.getString("mac"), info.getString("device_id"));

		// The output file is expected in the X_VIDEO folder that the export list shows, named
		// VID_, eight digits, an underscore, six digits and .mp4.
		File video = new File(activity.getOutputMediaFile().getPath());
		assertEquals(new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_MOVIES), "X_VIDEO"), video.getParentFile());
		assertTrue(video.getName().matches("VID_\\d{8}_\\d{6}\\.mp4"));

		Dialog dialog = new Dialog(activity);
		dialog.show();
		// The dialog is shown first so it has a window whose attributes setDimAmount can change.
		MainActivity.setDimAmount(dialog, 0.25f);
		assertEquals(0.25f, dialog.getWindow().getAttributes().dimAmount, 0);

		// Message 0 on the static handler is expected to finish the activity once the looper runs
		// it.
		MainActivity.mHandler.sendEmptyMessage(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
