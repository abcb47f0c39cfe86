package com.pb.asianpayrecharge.login;

import android.app.NotificationManager;
import android.content.Context;

/**
 * The app's notifications in the notification area.
 */
public class NotificationUtils {

    /** Removes all of the app's notifications. */
    public static void clearNotifications(Context context) {
        // Only this app's notifications are removed. Those of other apps are untouched.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }
}
