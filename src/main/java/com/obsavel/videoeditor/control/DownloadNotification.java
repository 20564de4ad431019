/*
 * Shows an export's progress in the status bar under a caller-chosen id, using a custom
 * RemoteViews layout. init has to run first, because it stores in static fields the Context, the
 * NotificationManager and one Notification that update and delete reuse. Every id shares that one
 * Notification, so an init for a second id replaces the icon, tap intent and base setup that later
 * updates for any id post.
 */
package com.obsavel.videoeditor.control;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.mevd.slidemaker.R;
import com.obsavel.videoeditor.tool.EdLog;

@SuppressWarnings("deprecation")
public class DownloadNotification {
    /**
     * Static, so its icon, flags and contentIntent from init carry into every update.
     */
    private static Notification  notification;
    private static NotificationManager  notificationManager;
    private static Context mcontext;
    public static final String PACKAGE_ADD_URI = "android.intent.action.PACKAGE_ADDED";
    public static final String PACKAGE_REMOVED_URI = "android.intent.action.PACKAGE_REMOVED";
    /**
     * 初始化Notification
     */
    @SuppressWarnings("deprecation")
    public static void init(String appName,int appId,Context context) {
        mcontext=context;
        notificationManager =  (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification();
        notification.icon = R.drawable.processing_icon;
        // The notification is removed when the user taps it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        RemoteViews contentview = new RemoteViews(context.getPackageName(), 
        		R.layout.export_notification_layout);
        // The bar's maximum is 100, so progress values are percentages.
        contentview.setProgressBar(R.id.notification_progress, 100, 0, false);
        contentview.setTextViewText(R.id.notification_textview, context.getResources().getString(R.string.export_output_init));
        contentview.setTextViewText(R.id.notification_app_name, appName);
        notification.contentView = contentview;
        EdLog.e("cxs", "class name = " +  context.getClass());
        
        // The tap intent targets the same class as the Context passed in, tagged as a launcher
        // MAIN intent, and carries the id as a string extra.
        Intent intent = new Intent(mcontext,
                context.getClass());
        intent.setData(Uri.parse("package:"));
        intent.putExtra("app_id", ""+appId);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        //设置Notification的ContentIntent
        notification.contentIntent = 
                PendingIntent.getActivity(context, appId, intent,PendingIntent.FLAG_UPDATE_CURRENT);
        // appId is both the PendingIntent request code and the notification id; with
        // FLAG_UPDATE_CURRENT, a repeat init for the same id replaces the extras.
        notificationManager.notify(appId, notification);
    }
    /**
     * 更新通知栏上的的进度信息
     */
    public static void update(String appname,int aid,int progress) {
        // A fresh view is built on each call, so the app name has to be passed every time; nothing
        // set earlier carries over.
        RemoteViews contentview = new RemoteViews(mcontext.getPackageName(), 
        		R.layout.export_notification_layout);
        contentview.setProgressBar(R.id.notification_progress, 100, progress, false);
        contentview.setTextViewText(R.id.notification_app_name, appname);
        // 100 or more shows the success text and -1 shows the failure text; any other value is
        // shown raw, e.g. 42 becomes "42%".
        if (progress>=100) {
        	contentview.setTextViewText(R.id.notification_textview, mcontext.getResources().getString(R.string.export_output_success));
        	notification.icon = R.drawable.processing_icon;
        } else if(progress==-1){
        	contentview.setTextViewText(R.id.notification_textview, mcontext.getResources().getString(R.string.export_output_faild));
        } else {
            contentview.setTextViewText(R.id.notification_textview, progress+"%");
            EdLog.e("cxs", "progress update="+progress);
        }
        notification.contentView = contentview;
        //设置Notification的id，并更新Notification图标上的进度条信息 
        notificationManager.notify(aid, notification);
    }

	@SuppressWarnings("deprecation")
	public static void delete(int aid) {
		// Uses the manager stored by init, so init must have run first.
		notificationManager.cancel(aid);
	}
}
