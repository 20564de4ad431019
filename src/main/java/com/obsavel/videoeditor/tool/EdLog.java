/*
 * Sends error messages to Android's Log.e under the given tag.
 */
package com.obsavel.videoeditor.tool;

import android.util.Log;

public class EdLog {
	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
