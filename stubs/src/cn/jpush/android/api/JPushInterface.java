// Stand-in for the JPush SDK's cn.jpush.android.api.JPushInterface (no push service is reached).
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

/**
 * Entry points of the push SDK. There is no push connection here: init only records that the
 * app asked for push, and clearing notifications removes those the app is showing.
 */
public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static boolean debugMode = false;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        if (debugMode) {
            Log.d(TAG, "init: no push service; messages arrive only as broadcasts sent to the app's receiver");
        }
    }

    public static void clearAllNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
