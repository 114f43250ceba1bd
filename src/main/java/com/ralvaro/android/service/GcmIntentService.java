/*
 * Turns incoming GCM push intents into tray notifications, local broadcasts and token calls to the
 * server. The payload's deviceToken is compared with the stored token first. On a match, a message
 * that has content is sent by its numeric type to one of four notification builders, and the
 * message and notification counters in PrefTools are bumped. On a mismatch, the token is treated
 * as stale and reported for removal. Every builder posts with notification id 0 and PendingIntent
 * request code 0, so each new notification replaces the one before it.
 */
package com.ralvaro.android.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ralvaro.android.R;
import com.ralvaro.android.api.PFApi;
import com.ralvaro.android.model.PFNotification;
import com.ralvaro.android.model.PFUser;
import com.ralvaro.android.toolbox.CGLogger;
import com.ralvaro.android.toolbox.IntentTools;
import com.ralvaro.android.toolbox.PrefTools;
import com.ralvaro.android.toolbox.StringOps;
import com.ralvaro.android.view.activity.BaseActivity;
import com.ralvaro.android.view.activity.ChatActivity;
import com.ralvaro.android.view.activity.FeedDetailsActivity;
import com.ralvaro.android.view.activity.ProfileActivity;

import java.util.concurrent.ExecutionException;

public class GcmIntentService extends IntentService {
	NotificationCompat.Builder builder;

	private NotificationManager mNotificationManager;


	public GcmIntentService() {
		super("GcmIntentService");
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

		//See what message type we got
		String gcmMessageType = gcm.getMessageType(intent);
		CGLogger.i("Got Gcm message " + gcmMessageType);

		// The payload names the device it was addressed to. Only an exact, case-insensitive match
		// with the stored token lets the message through to the tray.
		String targetToken = extras.getString("deviceToken");
		CGLogger.i("Target token is " + targetToken);
		CGLogger.i("Current token is " + PrefTools.getGcmToken());

		//Remove wrong tokens
		if(!StringOps.isNullorEmpty(targetToken) && targetToken.equalsIgnoreCase(PrefTools.getGcmToken())) {

			// A matching message without a content extra is dropped without notice, and that
			// includes a SYS_TOKEN probe.
			if (extras.containsKey("content")) {

				int type = 0;
				// A missing type stays 0. A present value is trimmed before parsing, so " 5 "
				// gives 5, while a non-numeric value throws NumberFormatException.
				if(extras.containsKey("type")) type = Integer.parseInt(extras.getString("type").trim());

				long targetId = 0;
				// targetId stays 0 when the extra is absent or empty. The generic branch reads 0
				// as no target and then leaves out the fromid extra.
				if(extras.containsKey("targetId") && !StringOps.isNullorEmpty(extras.getString("targetId"))) targetId = Long.parseLong(extras.getString("targetId").trim());

				// Feed, like and comment events all open the feed details screen for targetId and
				// share one broadcast and counter step.
				if(type == PFNotification.NEWFEED || type == PFNotification.NEWLIKE || type == PFNotification.NEWCOMMENT) {
					generateFeedTrayNotification(extras.getString("content"), targetId);
					IntentTools.broadcast(getApplicationContext(), "new_notification", null);
					PrefTools.incrementNotifications();
				} else if(type == PFNotification.MESSAGE) {
					String targetName = extras.getString("targetName");
					String targetAvatar = extras.getString("targetAvatar");
					// Message payloads must carry messageType and messageId: both are parsed with
					// no default and throw if missing or non-numeric.
					int messageType = Integer.parseInt(extras.getString("messageType").trim());
					String messageContent = extras.getString("messageContent");
					long messageId = Long.parseLong(extras.getString("messageId").trim());

					// The sender built here is passed to the chat screen through the PendingIntent
					// and also supplies the avatar URL for the large icon.
					PFUser user = new PFUser(targetId, targetName, targetAvatar);

					// Counted before the broadcast, whose receivers show the count
					PrefTools.incrementMessages();

					//Broadcast the new message, inside the app only so that no other app can forge one
					Bundle b = new Bundle();
					// Receivers of ACTION_NEWMESSAGE read the sender id under "from", the message
					// id under "id" and the text under "content".
					b.putLong("from", targetId);
					b.putLong("id", messageId);
					b.putString("content", messageContent);
					LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent(IntentTools.ACTION_NEWMESSAGE).putExtras(b));
					CGLogger.i("New message from " + targetName);

					String notificationText = extras.getString("content");
					// Type 1 swaps the server text for a localized line naming the sender. Any
					// other messageType shows the content extra as is.
					if(messageType == 1) notificationText = getString(R.string.new_message_image, targetName);
					generateMessageNotification(notificationText, user);
				} else if(type == PFNotification.FOLLOW) {
					generateProfileNotification(extras.getString("content"), targetId);
				} else if(type == PFNotification.SYS_TOKEN) {
					CGLogger.i("Sys_token type notification received");
					// Answers the server's token probe with the token this device has confirmed as
					// current.
					PFApi.getInstance().sendTokenAnswer(targetToken, null);
				} else {
					//Anything else is generic
					generateTrayNotification(getApplicationContext(), extras.getString("content"), type, targetId);
					IntentTools.broadcast(getApplicationContext(), "new_notification", null);
					PrefTools.incrementNotifications();
				}
			}
		} else {
			// Even for a stale token, a SYS_TOKEN probe is answered before the removal request
			// goes out.
			if(extras.containsKey("type")) {
				int type = Integer.parseInt(extras.getString("type").trim());
				if(type == PFNotification.SYS_TOKEN) {
					CGLogger.i("Sys_token type notification received");
					PFApi.getInstance().sendTokenAnswer(targetToken, null);
				}
			}

			//Remove token
			CGLogger.i("Zombie token, remove");
			// A payload with no deviceToken only logs, because there is nothing to remove.
			if(!StringOps.isNullorEmpty(targetToken)) PFApi.getInstance().removeToken(targetToken, null);
		}
	}

	/**
	 * Opens the profile screen for user id other. The action is set to that id so that
	 * PendingIntents for different users do not count as equal despite the shared request code 0.
	 * FLAG_UPDATE_CURRENT overwrites the extras of an equal pending intent, and FLAG_ONE_SHOT lets
	 * it fire only once.
	 */
	@SuppressWarnings("deprecation")
	private void generateProfileNotification(String msg, long other) {
		mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent i = new Intent(this, ProfileActivity.class);
		i.putExtra("id", other);
		i.putExtra("tray", true);
		i.setAction(other + "");
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this).setSmallIcon(getTrayIcon())
				.setContentTitle(getResources().getString(R.string.ralvaro_app_name))
				.setContentText(msg)
				.setWhen(System.currentTimeMillis())
				.setTicker(msg)
				.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE)
				.setAutoCancel(true)
				.setContentIntent(contentIntent);

		mBuilder.setContentIntent(contentIntent);
		mNotificationManager.notify(0, mBuilder.build());
	}
	
	/**
	 * Opens the chat screen with the sender object, using the sender id as the action so that
	 * chats with different people stay distinct.
	 */
	@SuppressWarnings("deprecation")
	private void generateMessageNotification(String msg, PFUser other) {
		
		mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent i = new Intent(this, ChatActivity.class);
		i.putExtra("other", other);
		i.putExtra("tray", true);
		i.setAction(other.getId() + "");
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
		
		//Load icon
		Bitmap icon = null;
		try {
			// Blocks this worker thread until Glide returns the avatar cropped to 100x100. If
			// loading fails, icon stays null and the notification shows no large icon.
			icon = Glide.with(this).load(other.getAvatarUrl()).asBitmap().centerCrop().into(100, 100).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this).setSmallIcon(getTrayIcon())
				.setContentTitle(getResources().getString(R.string.ralvaro_app_name))
				.setContentText(msg)
				.setLargeIcon(icon)
				.setWhen(System.currentTimeMillis())
				.setTicker(msg)
				.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE)				
				.setAutoCancel(true)
				.setContentIntent(contentIntent);
		
		mBuilder.setContentIntent(contentIntent);
		mNotificationManager.notify(0, mBuilder.build());
	}
	
	/**
	 * Unlike the other builders, this starts the feed screen with FLAG_ACTIVITY_NEW_TASK alone.
	 * The feed id is both the extra and the action.
	 */
	@SuppressWarnings("deprecation")
	private void generateFeedTrayNotification(String msg, long other) {
		
		mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent i = new Intent(this, FeedDetailsActivity.class);
		i.putExtra("feedId", other);
		i.putExtra("tray", true);
		i.setAction(other + "");
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this).setSmallIcon(getTrayIcon())
				.setContentTitle(getResources().getString(R.string.ralvaro_app_name))
				.setContentText(msg)
				.setWhen(System.currentTimeMillis())
				.setTicker(msg)
				.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE)
				.setAutoCancel(true)
				.setContentIntent(contentIntent);

		mBuilder.setContentIntent(contentIntent);
		mNotificationManager.notify(0, mBuilder.build());
	}
	
	/**
	 * Chooses a separate small-icon drawable on Lollipop and later.
	 */
	private int getTrayIcon() {
		return Build.VERSION.SDK_INT >=  Build.VERSION_CODES.LOLLIPOP ? R.drawable.push_icon_lolli : R.drawable.ralvaro_icon_notif;
	}

	/**
	 * Falls back to the base activity. No action is set here, so every generic PendingIntent
	 * matches the previous one and FLAG_UPDATE_CURRENT replaces its type and fromid extras. Zero
	 * values are left out, so a receiver sees no extra rather than 0.
	 */
	@SuppressWarnings("deprecation")
	private void generateTrayNotification(Context ctx, String msg, int type, long fromId) {
		CGLogger.i("Generating notification");
		
		mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent i = new Intent(this, BaseActivity.class);

		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if(type != 0) i.putExtra("type", type);
		if(fromId != 0) i.putExtra("fromid", fromId);
		
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this).setSmallIcon(getTrayIcon())
				.setContentTitle(getResources().getString(R.string.ralvaro_app_name))
				.setContentText(msg)
				.setWhen(System.currentTimeMillis())
				.setTicker(msg)
				.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE)				
				.setAutoCancel(true)
				.setNumber(1)
				.setContentIntent(contentIntent);
		
		mBuilder.setContentIntent(contentIntent);
		mNotificationManager.notify(0, mBuilder.build());
	}
}
