package com.obsavel.videoeditor;

import android.app.Application;
import android.os.Environment;

public class VideoEditorApplication extends Application {
	private static VideoEditorApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance gives null until this has run, so nothing may read it before the application
		// is created.
		instance = this;
	}

	public static VideoEditorApplication getInstance() {
		return instance;
	}

	/** Interstitial ads are on in every flavour. */
	public static boolean isInterstitialAd() {
		return true;
	}

	/** The app's folder on external storage, ending in "/". */
	public static String getWorkingDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/VideoEditor/";
	}
}
