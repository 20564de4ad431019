/*
 * Runs the app's home screen. onCreate picks a layout by Tools.APP_SWTICH, builds a grid menu
 * whose entries open the editing, trimming, merging and export screens, starts banner and
 * interstitial ads, and copies a bundled audio clip into the working directory if it is not there
 * yet. Menu rows are maps built in init and handed to an adapter in netRequest, so init must run
 * first. onResume can show a spinner and start a thread that waits 1 or 6 seconds and then posts
 * to a handler, which loads and shows an interstitial and dismisses the spinner. Leaving the
 * screen takes two back presses within two seconds, unless a loaded exit banner is shown first.
 */
package com.obsavel.videoeditor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.mevd.slidemaker.R;
import com.umeng.analytics.MobclickAgent;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.adapter.NetableSimpleAdapter;
import com.obsavel.videoeditor.ads.BannerDoubleClickAd;
import com.obsavel.videoeditor.ads.InterstitialAdUtil;
import com.obsavel.videoeditor.db.CachesDB;
import com.obsavel.videoeditor.tool.EdLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.xvideo.videoeditor.database.ConfigServer;

public class MainActivity extends Activity {
	private Context context;
	/**
	 * Menu rows for the grid. Each map holds "icon", a drawable id written as a decimal string,
	 * and "text", the label at the same index in the menu string array. init fills it, and the
	 * adapter built in netRequest shares it.
	 */
	private List<HashMap<String, String>> list = new ArrayList();
	private ImageView bt_recommend;
	private Button bt_set;
	private ImageView bt_export;
	private GridView gridview;

	/**
	 * Dialog labels read from resources in onCreate. The static UpdateDialog uses them, so they
	 * stay null until a MainActivity has passed that point in onCreate.
	 */
	private static String mSureUpdate = null;
	private static String mSure = null;
	private static String mCancel = null;

	/**
	 * Set by initHandler, and a message with what 0 finishes the activity. Because the field is
	 * static, it points at whichever instance ran initHandler last.
	 */
	public static Handler mHandler;

	public static final String PKGNAME = "com.obsavel.videoeditor";
	public static int rw;
	public static int rh;
	// 判断状态栏的高度
	static int statusBarHeight;
	public static boolean useRenderScript;

	public static boolean isload = true;
	public static boolean guideshow = false;

	public static boolean needLoadInterstitialAd = false;
	public static ProgressDialog progressDialog;

	private AdView adv_banner;
	private LinearLayout ly_banner;
	private boolean mAdmobViewVisible = false;

	NetableSimpleAdapter netableSimpleAdapter;
	/**
	 * Photo-story menu icons, paired by index with main_menu_message_photo. The string array needs
	 * at least as many entries as there are icons, or init throws ArrayIndexOutOfBoundsException.
	 */
	int[] iconPhoto = { R.drawable.main_edit_normal,
			R.drawable.main_export_normal };

	/**
	 * All-in-one menu icons, paired by index with main_menu_allone_new. Their order (edit, trim,
	 * merge, audio, export) matches positions 0 to 4 in the grid click handler.
	 */
	int[] iconAll = { R.drawable.main_edit_normal,
			R.drawable.main_icon_trim, R.drawable.main_icon_merge,
			R.drawable.main_icon_video,
			R.drawable.main_export_normal, };
	String[] menuStrings;

	/**
	 * Requests an interstitial only when the application reports interstitials enabled; it is
	 * loaded and shown, where the startup request in onCreate only preloads.
	 */
	private void initAdMode() {
		if (VideoEditorApplication.isInterstitialAd()) {
			InterstitialAdUtil.getInstance(this).loadAds(InterstitialAdUtil.MODE_LOAD_AND_SHOW);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Tools.APP_SWTICH == Tools.PHOTOSTORY_TYPE || Tools.APP_SWTICH == Tools.KLIPS_TYPE) {
			setContentView(R.layout.mainvideo_activity);
		} else {
			setContentView(R.layout.mainvideo_activityold);
		}

		context = this;
		// The CN locale is not served: the screen closes instead of blocking the main thread.
		if (Locale.getDefault().getCountry().equals("CN")) {
			Log.e("XXX", "wait...");
			finish();
			return;
		}
		Intent intent = getIntent();
		// init finds the grid view and fills list, and netRequest then binds an adapter to that
		// view and that list, so this order must stay.
		init();
		initHandler();
		netRequest();

		String languageString = Locale.getDefault().getLanguage();

		// Only preloads the interstitial, so that onResume can check isLoaded and pick the shorter
		// wait.
		InterstitialAdUtil.getInstance(this).loadAds(InterstitialAdUtil.MODE_LOAD_ONLY);
		
		needLoadInterstitialAd = false;
	
		// Only languages other than English prepare the double-click exit banner, which
		// popupExitDialog shows once it has loaded.
		if (languageString.equals("en")) {
			displayAdsWhenExit = false;
			MobclickAgent.onEvent(this, "NO_ADS_WHEN_EXIT");
		} else {
			BannerDoubleClickAd.getInstace().initDoubleAd(this);
			MobclickAgent.onEvent(this, "SHOW_ADS_WHEN_EXIT");
			displayAdsWhenExit = true;
		}


		 displayAdsWhenExit = false;

		// Cached in static fields because UpdateDialog is static and has no activity resources of
		// its own to read.
		mSureUpdate = getResources().getString(R.string.sure_update);
		mSure = getResources().getString(R.string.sure);
		mCancel = getResources().getString(R.string.cancel);

		// finish() only schedules closing, so the rest of onCreate still runs after the toast,
		// even without mounted storage.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(
					context,
					context.getResources().getString(R.string.error_sd),
					Toast.LENGTH_SHORT).show();
			this.finish();
		}
		
		// The banner view is created in code and placed inside ly_banner. adListener makes both
		// visible after the first ad loads.
		ly_banner = (LinearLayout) findViewById(R.id.ly_banner);
		adv_banner = new AdView(this);
		adv_banner.setAdUnitId(Tools.BANNER_ADMOB_ID);
		adv_banner.setAdSize(AdSize.BANNER);
		adv_banner.setAdListener(adListener);
		ly_banner.addView(adv_banner);
		adv_banner.loadAd(new AdRequest.Builder().build());
		
		EdLog.e("cxs", intent.toString());

		String saveDir = VideoEditorApplication.getWorkingDir();

		File sddir = new File(saveDir);
		if (!sddir.exists()) {
			sddir.mkdirs();
		}

		// The working directory string is joined directly with the file name, so it must end with
		// a separator. The clip is copied only when the file is absent. An IOException is printed
		// and startup goes on.
		saveDir = saveDir + "test.aac";
		File audioFile = new File(saveDir);
		if (!audioFile.exists()) {
			try {
				saveFileToSdcard(saveDir);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds a JSON string with "mac" and "device_id". device_id falls back from the telephony id
	 * to the MAC address, then to ANDROID_ID, each time the earlier value is empty. Any exception,
	 * such as a missing permission or a null service, makes it return null.
	 */
	public static String getDeviceInfo(Context context) {

		try {
			org.json.JSONObject json = new org.json.JSONObject();
			android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
					.getSystemService(Activity.TELEPHONY_SERVICE);

			String device_id = tm.getDeviceId();

			android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);

			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);

			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}

			if (TextUtils.isEmpty(device_id)) {
				device_id = android.provider.Settings.Secure.getString(
						context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
			}

			json.put("device_id", device_id);

			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Copies the raw test_audio resource to the given path in chunks of 1024 * 32 = 32768 bytes.
	 * The finally block closes both streams even when a read or write fails.
	 */
	private void saveFileToSdcard(String saveDir) throws IOException {
		BufferedOutputStream bufWriter = new BufferedOutputStream(
				new FileOutputStream(saveDir));
		BufferedInputStream bufReader = new BufferedInputStream(
				getResources().openRawResource(R.raw.test_audio));

		int nSize = 1024 * 32;
		byte[] buff = new byte[nSize];
		int len = 0;
		try {
			// read returns -1 at end of stream, so the test on > 0 ends the loop there.
			while ((len = bufReader.read(buff)) > 0) {
				bufWriter.write(buff, 0, len);
			}
			bufWriter.flush();
		} finally {
			bufWriter.close();
			bufReader.close();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		boolean isConnected = detectNetwork(this);
		// The spinner and delayed ad run only when the static flag is set and a network is
		// available. onCreate clears the flag, so a fresh start alone never triggers this.
		if (needLoadInterstitialAd && isConnected) {
			Log.e("ADMOB", "MainActivity onResume initAdmode");
			progressDialog = ProgressDialog.show(this, "", "Please wait...",
					true, false);

			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

			progressDialog.setCancelable(true);
			Log.e("ADMOB", "MainActivity onResume prepare to show progressDialog");
			InterstitialAdUtil.getInstance(this);
			// If an ad is already loaded, the thread waits 1 second. Otherwise it waits 6 seconds
			// to give the preload time to finish.
			if (InterstitialAdUtil.isLoaded()) {
				Log.e("ADMOB", "MainActivity onResume ad isLoaded ok!");
				isShortinterval = true;
			} else {
				Log.e("ADMOB", "MainActivity onResume ad not ready yet!");
				isShortinterval = false;
			}
	
			// The thread only sleeps and posts message 0. handler runs on the main thread, where
			// the dialog and the ad can be touched.
			new Thread() {

				public void run() {
					try {
						if (isShortinterval) {
							Thread.sleep(1 * 1000);
						} else {
							Thread.sleep(6 * 1000);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					handler.sendEmptyMessage(0);
				};

			}.start();
		}
		if (adv_banner != null) {
			adv_banner.resume();
		}
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		if (adv_banner != null) {
			adv_banner.pause();
		}
		
		BannerDoubleClickAd.getInstace().onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		
	}

	/**
	 * Finds the buttons and the grid, wires their clicks and fills list for the current app type.
	 * For any other type list stays empty. It also opens CachesDB, which onDestroy closes.
	 */
	public void init() {

		bt_recommend = (ImageView) findViewById(R.id.btn_recommend);

		bt_export = (ImageView) findViewById(R.id.btn_export);

		String country = Locale.getDefault().getCountry();
		
		// The recommend button is hidden for the CN and US country codes. Elsewhere it opens the
		// app's store page through an ACTION_VIEW intent.
		if (country.equals("CN") || country.equals("US")) {
			bt_recommend.setVisibility(View.GONE);
		} else {
			bt_recommend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					MobclickAgent.onEvent(MainActivity.this, "D2M_CLICK");
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(
							"https://play.google.com/store/apps/details?id=com.obsavel.videoeditor"));
					startActivity(i);
				}
			});
		}
		bt_export.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MainActivity.this);

				builder.setTitle(R.string.about_new);
				// The about text depends on the app type, with the generic video-editor text as
				// the default.
				if (Tools.APP_SWTICH == Tools.KLIPS_TYPE) {
					builder.setMessage(R.string.about_infoklips);
				} else if (Tools.APP_SWTICH == Tools.PHOTOSTORY_TYPE) {
					builder.setMessage(R.string.about_info33);
				} else {
					builder.setMessage(R.string.about_infovideoeditor);
				}
				builder.setPositiveButton(
						getResources().getString(R.string.sure_new),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialoginterface, int i) {
								dialoginterface.dismiss();
							}
						}

				);
				builder.show();
			}
		});

		gridview = (GridView) this.findViewById(R.id.main_gridview);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions follow the menu order built below. In all-in-one mode, 0 to 3 open
				// EditorChooseActivity with type input, trim, mergevideo and trimaudio, and 4
				// opens ExportActivity. In other modes, 0 opens the chooser with type input and 1
				// opens export.
				if (list != null) {
					EdLog.e("cxs", "gridview press postion = " + position);
					if (Tools.APP_SWTICH == Tools.ALLINONE_TYPE) {
						switch (position) {
						case 0:
						{
							Intent intent_choose = new Intent();
							intent_choose.setClass(MainActivity.this.context,
									EditorChooseActivity.class);
							intent_choose.putExtra("type", "input");
							startActivity(intent_choose);
						}
							break;
						case 1:
						{
							Intent intent_trim = new Intent();
							intent_trim.setClass(MainActivity.this.context,
									EditorChooseActivity.class);
							intent_trim.putExtra("type", "trim");
							startActivity(intent_trim);
						}
							break;
						case 2:
						{
							Intent intent_merge = new Intent();
							intent_merge.setClass(MainActivity.this.context,
									EditorChooseActivity.class);
							intent_merge.putExtra("type", "mergevideo");
							startActivity(intent_merge);
						}
							break;
						case 3:
						{
							Intent intent_trim = new Intent();
							intent_trim.setClass(MainActivity.this.context,
									EditorChooseActivity.class);
							intent_trim.putExtra("type", "trimaudio");
							startActivity(intent_trim);
						}
							break;
						case 4:

							Intent intentT1 = new Intent();
							intentT1.putExtra("type", "video");
							intentT1.setClass(MainActivity.this,
									ExportActivity.class);
							MainActivity.this.startActivity(intentT1);

							break;
						case 5:

							MobclickAgent.onEvent(
									MainActivity.this,
									"D2M_CLICK_MAIN_MENU");
							Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(
									"https://play.google.com/store/apps/details?id=com.obsavel.videoeditor"));
							startActivity(i);

							break;
						}

					} else {
						switch (position) {
						case 0:
					
							Intent intent_choose = new Intent();
							intent_choose.setClass(MainActivity.this.context,
									EditorChooseActivity.class);
							intent_choose.putExtra("type", "input");
							startActivity(intent_choose);
					
							break;
						case 1:
							
							Intent intentT = new Intent();
							intentT.putExtra("type", "video");
							intentT.setClass(MainActivity.this,
									ExportActivity.class);
							MainActivity.this.startActivity(intentT);
						
							break;
						case 2:
						
							MobclickAgent.onEvent(
									MainActivity.this,
									"D2M_CLICK_MAIN_MENU");
							Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(
									"https://play.google.com/store/apps/details?id=com.obsavel.videoeditor"));
							startActivity(i);

							break;
						}
					}
				}
			}
		});
		if (Tools.APP_SWTICH == Tools.PHOTOSTORY_TYPE) {
			menuStrings = context.getResources().getStringArray(
					R.array.main_menu_message_photo);
			int length = iconPhoto.length;
			for (int i = 0; i < length; i++) {
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("icon", String.valueOf(iconPhoto[i]));
				hashMap.put("text", menuStrings[i]);
				list.add(hashMap);
			}
		} else if (Tools.APP_SWTICH == Tools.ALLINONE_TYPE) {
			menuStrings = context.getResources().getStringArray(
					R.array.main_menu_allone_new);
			int length = iconAll.length;
			for (int i = 0; i < length; i++) {
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("icon", String.valueOf(iconAll[i]));
				hashMap.put("text", menuStrings[i]);
				list.add(hashMap);
			}
		}

		// initPath is called before init, matching the order CachesDB expects here.
		CachesDB.initPath(this);
		CachesDB.init(this);
	}

	/** Create a file Uri for saving an image or video */
	public Uri getOutputMediaFile() {
		if (Environment.getExternalStorageState() != null) {
			File mediaStorageDir = new File(
					Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
					"X_VIDEO");
			// Create the storage directory if it does not exist
			if (!mediaStorageDir.exists()) {
				if (!mediaStorageDir.mkdirs()) {
					return null;
				}
			}

			// Create a media file name
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
					.format(new Date());
			File mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "VID_" + timeStamp + ".mp4");
			return Uri.fromFile(mediaFile);
		}
		return null;
	}

	/**
	 * Offers two choices for a recorded video. Item 0 opens EditorActivity with a one-entry
	 * playlist and selected index 0. Item 1 opens TrimActivity with the same playlist, plus the
	 * path and an empty name.
	 */
	private void creatDialogAfterRecord(final String path) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle("选择编辑方式");
		dialog.setItems(new String[] { "添加文字/滤镜/背景音乐", "裁剪" },
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = null;
						switch (which) {
						case 0:
							intent = new Intent(context, EditorActivity.class);
							ArrayList<String> playlist = new ArrayList<String>();
							playlist.add(path);
							intent.putExtra("selected", 0);
							intent.putExtra("playlist", playlist);
							startActivity(intent);
							break;
						case 1:
							intent = new Intent(context, TrimActivity.class);
							ArrayList<String> playlist2 = new ArrayList<String>();
							playlist2.add(path);
							intent.putExtra("selected", 0);
							intent.putExtra("playlist", playlist2);
							intent.putExtra("name", "");
							intent.putExtra("path", path);
							startActivity(intent);
							break;
						}
					}
				});
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored. Of the results, only request code 2 is handled;
		// it needs a data Uri, or the user sees an error toast.
		if (Activity.RESULT_OK != resultCode) {
			return;
		}
		EdLog.e("cxs", "requestCode=" + requestCode);
		EdLog.e("cxs", "resultCode=" + resultCode);
		switch (requestCode) {
		case 2: {
			if (data == null || data.getData() == null) {
				Toast.makeText(context,
						getResources().getString(R.string.videoerroe),
						Toast.LENGTH_SHORT).show();
				break;
			}
			creatDialogAfterRecord(getVideoPath(this, data));
			break;
		}
		default:
		}
	}

	/**
	 * Resolves the Uri of a recorded or picked video to its file path.
	 */
	static String getVideoPath(Activity activity, Intent data) {
		String videoPath = data.getData().toString();
		if (videoPath.startsWith("content")) {
			String path = videoPath;
			Uri uri = Uri.parse(videoPath);
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor actualimagecursor = activity.managedQuery(uri, proj,
					null, null, null);
			int actual_image_column_index = actualimagecursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			actualimagecursor.moveToFirst();
			videoPath = actualimagecursor
					.getString(actual_image_column_index);

			EdLog.e("VIDEOEDIT", "record video path: " + path);
			EdLog.e("VIDEOEDIT", "real video path: " + videoPath);
		} else {
			videoPath = data.getData().getPath();
			EdLog.e("cxs", "videoPath = " + videoPath);
		}
		return videoPath;
	}

	public void initHandler() {
		// Created on the main thread in onCreate, so its messages are handled on that thread.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					MainActivity.this.finish();
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * The adapter also serves as the grid's scroll listener. The direct onScroll call, with first
	 * item 0 and visible count equal to total count, reports every row as visible before any real
	 * scroll happens.
	 */
	public void netRequest() {
		netableSimpleAdapter = new NetableSimpleAdapter<>(
				context, list, R.layout.gridview_item, new String[] { "icon",
						"text" }, new int[] { R.id.itemImage, R.id.itemSize });
		gridview.setAdapter(netableSimpleAdapter);
		gridview.setOnScrollListener(netableSimpleAdapter);

		netableSimpleAdapter.onScroll(gridview, 0,
				netableSimpleAdapter.getCount(),
				netableSimpleAdapter.getCount());
	}

	/**
	 * dimAmount uses the WindowManager range: 0.0 leaves the background undimmed and 1.0 makes it
	 * fully dark.
	 */
	public static void setDimAmount(Dialog dialog, float dimAmount) {
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.dimAmount = dimAmount;
		dialog.getWindow().setAttributes(lp);
	}

	/**
	 * The message joins the sure_update_info1 text, "versionname" and "updateinfo" with no
	 * separator, and a missing key shows as "null". For the CN country code, Sure opens the APK
	 * address under ConfigServer.SERVER_URL; elsewhere it opens the store page. Cancel just
	 * dismisses.
	 */
	public static void UpdateDialog(final Context context,
			final HashMap<String, String> hashMap) {
		AlertDialog.Builder b = new AlertDialog.Builder(context);
		b.setTitle(mSureUpdate);
		b.setMessage(context.getResources().getString(R.string.sure_update_info1)
				+ hashMap.get("versionname") + hashMap.get("updateinfo"));
		b.setPositiveButton(mSure,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {

						if (Locale.getDefault().getCountry().equals("CN")) {
							String apkUrl = ConfigServer.SERVER_URL
									+ "/download/X-VideoEditor_latest.apk";
							Intent carryUpdate = new Intent();
							carryUpdate.setAction(Intent.ACTION_VIEW);
							carryUpdate.setData(Uri.parse(apkUrl));
							context.startActivity(carryUpdate);
						} else {
							Intent i = new Intent(Intent.ACTION_VIEW,
									Uri.parse("https://play.google.com/store/apps/details?id=com.obsavel.videoeditor"));
							context.startActivity(i);
						}

					}
				});
		b.setNegativeButton(mCancel, null);
		b.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false for every key lets the framework go on handling it, so onBackPressed can
		// also run after popupExitDialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			popupExitDialog();
		}
		return false;
	}

	/**
	 * volatile because the timer thread in onBackPressed writes it while the main thread reads it.
	 */
	volatile boolean isfinished;
	private boolean isDirect2Market = true;
	private boolean displayAdsWhenExit = true;

	// 点击主页面back键事件处理
	@Override
	public void onBackPressed() {
		// A second press while the flag is set ends the process. The first press sets the flag for
		// 2 seconds from a background thread. If that sleep is interrupted, the flag stays true.
		if (isfinished) {
			System.exit(0);
		} else {
			Toast.makeText(context,
					getResources().getString(R.string.pressagain_exit),
					Toast.LENGTH_LONG).show();
			new Thread() {
				public void run() {
					isfinished = true;
					try {
						Thread.sleep(2 * 1000);
						isfinished = false;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				};
			}.start();
		}
	}

	/**
	 * When the exit banner has loaded, it is shown in place of the double-press exit prompt.
	 */
	private void popupExitDialog() {
		
		if (BannerDoubleClickAd.getInstace().isLoadSuccess()) {
			BannerDoubleClickAd.getInstace().show(context);
		} else {
			onBackPressed();
		}
	}
	
	private void popupMoreAppDialog() {
		AlertDialog.Builder b = new AlertDialog.Builder(MainActivity.this);
		b.setMessage(getResources().getString(R.string.moreapps));
		b.setNegativeButton(getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						MainActivity.this.finish();
					}
				});
		b.show();
		b.setPositiveButton(getResources().getString(R.string.sure),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						MobclickAgent.onEvent(MainActivity.this,
								"CLICK_MYAPP_DIRECT");
						Intent i = new Intent();
						i.setAction(Intent.ACTION_VIEW);
						i.setData(Uri
								.parse("https://play.google.com/store/apps/details?id=com.obsavel.videoeditor"));
						context.startActivity(i);
					}
				});
		b.show();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onDestroy() {
		// The cache database opened in init is closed first, before the framework teardown and the
		// ad cleanup.
		CachesDB.closeDB();
		super.onDestroy();
		if (adv_banner != null) {
			adv_banner.destroy();
		}
		
		BannerDoubleClickAd.getInstace().onDestroy();
	}

	/**
	 * Reports true only when an active network exists and is available. A null ConnectivityManager
	 * counts as offline.
	 */
	public boolean detectNetwork(Activity act) {
		ConnectivityManager manager = (ConnectivityManager) act
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (manager != null) {
			NetworkInfo networkinfo = manager.getActiveNetworkInfo();
			if (networkinfo != null && networkinfo.isAvailable()) {
				return true;
			}
		}
		return false;
	}

	private boolean isShortinterval = true;

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The check skips the ad when the user has already cancelled the cancelable spinner,
			// or when it was never shown.
			if (progressDialog != null && progressDialog.isShowing()) {
				initAdMode();
				progressDialog.dismiss();
			}
		};
	};

	/**
	 * Only onAdLoaded changes anything, by making the banner and its container visible. The other
	 * callbacks just defer to the base class.
	 */
	private AdListener adListener = new AdListener() {

		@Override
		public void onAdLoaded() {
			super.onAdLoaded();
			adv_banner.setVisibility(View.VISIBLE);
			ly_banner.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAdClosed() {
			super.onAdClosed();
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			super.onAdFailedToLoad(errorCode);
		}

		@Override
		public void onAdOpened() {
			super.onAdOpened();
		}

		@Override
		public void onAdLeftApplication() {
			super.onAdLeftApplication();
		}

	};

}
