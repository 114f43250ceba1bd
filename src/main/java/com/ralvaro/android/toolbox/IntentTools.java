package com.ralvaro.android.toolbox;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Changes activity from current activity.
 */
public class IntentTools {

    public static final String ACTION_NOTIFICATION = "new_notification";
    public static final String ACTION_PUBLISH = "new_publish";
    public static final String ACTION_NEWMESSAGE = "new_message";

    /**
     * Sends an implicit broadcast carrying only the action string, e.g. one of the ACTION_
     * constants above. A null extras bundle sends the intent without extras.
     */
    public static void broadcast(
            Context context,
            String action,
            Bundle extras) {
        Intent intent = new Intent(action);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.sendBroadcast(intent);
    }

    public static void shareIntent(
            Context mCtx,
            String subject,
            String message) {

        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The chooser target's screens are dropped when this task is reset from the launcher.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);

        // The chooser title is a fixed literal, not a string resource, so it does not follow the
        // device language.
        mCtx.startActivity(Intent.createChooser(shareIntent,
                "Payla\u015f\u0131m yapmak istedi\u011finiz uygulamay\u0131 se\u00e7in"));
    }

    /**
     * Opens the activity from current activity with empty stack.
     *
     * @param activity Caller activity
     * @param target Desired target activity
     * @param killCurrent Clear all activity stack and finish the caller if true
     */
    public static void changeActivity(Activity activity,
                                      Class<?> target,
                                      boolean killCurrent) {
        Intent changeActivity = new Intent(activity, target);
        Context appContext = activity.getApplicationContext();

        // setFlags replaces all flags and must stay before addFlags. NEW_TASK is required because
        // the start goes through the application context, not an Activity.
        changeActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (killCurrent) {
            // CLEAR_TASK only takes effect together with NEW_TASK. The existing task is cleared
            // before the target is launched.
            changeActivity.addFlags(
                     Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
            );
            // The caller is finished only when killCurrent is true. Otherwise it stays below the
            // target.
            activity.finish();
        }
        appContext.startActivity(changeActivity);
    }

    /**
     * Opens the activity from current activity with empty stack.
     *
     * @param activity Caller activity
     * @param target Desired target activity
     * @param killCurrent Clear all activity stack and finish the caller if true
     */
    public static void changeActivityWithExtras(
            Activity activity,
            Class<?> target,
            Bundle bundle,
            boolean killCurrent) {

        Intent changeActivity = new Intent(activity, target);
        Context appContext = activity.getApplicationContext();

        changeActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        changeActivity.putExtras(bundle);

        if (killCurrent) {
            changeActivity.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
            );
            activity.finish();
        }

        appContext.startActivity(changeActivity);
    }

    /**
     * Opens the activity from current context with given extra values.
     * Caller context does not die.
     *
     * @param activity Caller activity
     * @param target Desired target activity
     * @param bundle Extra values to send
     */
    public static void changeActivityWithExtras(Context activity, Class<?> target, Bundle bundle) {
        Intent changeActivity = new Intent(activity, target);
        // NEW_TASK lets a non-Activity Context start an activity. An Activity passed here also
        // gets the flag.
        changeActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (bundle != null)
            changeActivity.putExtras(bundle);
        activity.startActivity(changeActivity);
    }

    /**
     * Opens the activity from current activity without finishing the caller.
     * Does not clear the task stack.
     *
     * @param activity Caller activity
     * @param target Desired target activity
     */
    public static void changeActivity(Context activity, Class<?> target) {
        Intent changeActivity = new Intent(activity, target);
        changeActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(changeActivity);
    }

    private boolean isMyServiceRunning(Context mCtx, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) mCtx.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
