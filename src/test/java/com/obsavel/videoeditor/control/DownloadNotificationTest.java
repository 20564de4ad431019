/*
 * Checks the export progress notification that DownloadNotification posts under id 7. The
 * notification's view is inflated, and its progress bar and status text are compared after init, a
 * mid-way update, completion, a failure value, and finally deletion.
 */
package com.obsavel.videoeditor.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mevd.slidemaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadNotificationTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) context
            .getSystemService(Context.NOTIFICATION_SERVICE);

    /** The posted notification's progress and text, as its view shows them. */
    private String shown() {
        Notification notification = shadowOf(manager).getNotification(7);
        // The RemoteViews are applied to a real view, so the test reads what the user would see
        // rather than the notification's fields.
        View view = notification.contentView.apply(context, null);
        assertEquals("Video Editor",
                ((TextView) view.findViewById(R.id.notification_app_name)).getText().toString());
        return ((ProgressBar) view.findViewById(R.id.notification_progress)).getProgress() + " "
                + ((TextView) view.findViewById(R.id.notification_textview)).getText();
    }

    @Test
    public void exportNotificationFollowsTheProgress() {
        DownloadNotification.init("Video Editor", 7, context);
        assertEquals(R.drawable.processing_icon, shadowOf(manager).getNotification(7).icon);
        // Right after init the bar is at 0 and the text is the init string.
        assertEquals("0 " + context.getString(R.string.export_output_init), shown());
        DownloadNotification.update("Video Editor", 7, 42);
        // A value of 42 shows "42%" with the bar at 42; 100 switches the text to the success
        // string, and -1 puts the bar at 0 with the failure string.
        assertEquals("42 42%", shown());
        DownloadNotification.update("Video Editor", 7, 100);
        assertEquals("100 " + context.getString(R.string.export_output_success), shown());
        DownloadNotification.update("Video Editor", 7, -1);
        assertEquals("0 " + context.getString(R.string.export_output_faild), shown());
        DownloadNotification.delete(7);
        // After delete, no notification is left under id 7.
        assertNull(shadowOf(manager).getNotification(7));
    }
}
