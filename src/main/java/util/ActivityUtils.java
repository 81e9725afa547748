/*
 * Static helpers for dp conversion and for leaving or restarting the app; both restart methods
 * build the intent with launchIntent, close the task with exitApp, then kill the process.
 */
package util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;

public final class ActivityUtils {

    public static int dpToPx(Context context, float dp) {
        // 10 dp at density 2.75 is 27.5 px, rounded to 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Closes every screen of the task.
     */
    public static void exitApp(Activity activity) {
        activity.finishAffinity();
    }

    /**
     * Ends the process after the delay, once the screens have had time to close.
     */
    public static void exitAppDelayed(Activity activity, long delayMillis) {
        // Returns at once; the kill runs on the main thread once delayMillis has passed.
        new Handler(Looper.getMainLooper()).postDelayed(() -> Process.killProcess(Process.myPid()), delayMillis);
    }

    /**
     * Schedules the launcher screen a second from now, then ends the process.
     */
    public static void restartApp(Activity activity) {
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, launchIntent(activity),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME counts from boot and does not wake the device; the alarm outlives the
        // killed process, and its firing is what opens the app again one second later.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, pendingIntent);
        exitApp(activity);
        // The process ends right after finishAffinity, without waiting for the screens to finish
        // closing.
        Process.killProcess(Process.myPid());
    }

    /**
     * Opens the launcher screen in a new task at once, then ends the process.
     */
    public static void restartAppNow(Activity activity) {
        // The new task starts before the process dies, with no alarm and no delay, unlike
        // restartApp.
        activity.startActivity(launchIntent(activity));
        exitApp(activity);
        Process.killProcess(Process.myPid());
    }

    private static Intent launchIntent(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // NEW_TASK with CLEAR_TASK replaces any existing task with a fresh one rooted at the
        // launcher screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }
}
