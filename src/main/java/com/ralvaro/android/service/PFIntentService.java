/*
 * Runs background jobs chosen by an int action extra: downloading a URL through DownloadManager,
 * uploading and attaching the media of an existing feed item before publishing it, creating an
 * unpublished feed and then doing the same, or uploading an avatar file. IntentService handles one
 * intent at a time on a worker thread, and each upload holds that thread until it reports done.
 * Progress and publish errors share the tray slot NOTIFICATION_UPLOADING, which each update
 * overwrites. mNotificationManager is assigned only when a tray notification is posted, and both
 * cancel paths run after such a post.
 */
package com.ralvaro.android.service;

import android.app.DownloadManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;

import com.amazonaws.mobileconnectors.s3.transfermanager.Upload;
import com.ralvaro.android.R;
import com.ralvaro.android.api.Callback;
import com.ralvaro.android.api.PFApi;
import com.ralvaro.android.api.PFApiError;
import com.ralvaro.android.model.PFFeedItem;
import com.ralvaro.android.model.PFMedia;
import com.ralvaro.android.toolbox.CGLogger;
import com.ralvaro.android.toolbox.PrefTools;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

public class PFIntentService extends IntentService {

	/** Actions **/
	public static final int ACTION_AVATAR_UPLOAD = 411;
	public static final int ACTION_CREATE_FEED = 412;
	public static final int ACTION_UPLOAD_MEDIAS = 413;
	public static final int ACTION_DOWNLOAD_URL = 414;

	/** Extras **/
	public static final String KEY_ACTION = "action";	
	public static final String KEY_DOWNLOAD_URL = "downloadUrl";
	public static final String KEY_AVATAR_FILENAME = "avatarFilename";
	public static final String KEY_AVATARPATH = "avatar";
	public static final String KEY_FEEDITEM = "feeditem";

	NotificationManager mNotificationManager;

	/** Notifications **/
	public static final int NOTIFICATION_UPLOADING = 2000;
	public static final int NOTIFICATION_DOWNLOADING = 2001;

	PFApi api;
	Context mCtx;

	public PFIntentService() {
		super("PFIntentService");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mCtx = this;
	}

	@Override
	protected void onHandleIntent(final Intent intent) {

		// A missing or unknown action falls to the default branch and does nothing.
		int action = intent.getIntExtra(KEY_ACTION, 0);
		// The API client is rebuilt for each intent from the session id stored at that moment.
		api = PFApi.backgroundWithSessionId(PrefTools.getSessionId(getApplicationContext()));
		switch(action) {
		default:
			break;
		case ACTION_DOWNLOAD_URL:
			String url = intent.getStringExtra(KEY_DOWNLOAD_URL);
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

			// The file name is the text after the last slash, so ".../files/clip.mp4" is saved as
			// "clip.mp4" in the public Downloads folder.
			String fn = url.substring(url.lastIndexOf('/') + 1);
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fn);
			request.allowScanningByMediaScanner();
			// The system shows its own progress notification and keeps it after completion.
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			request.setTitle("RalvaRo");
			request.setDescription(fn);

			DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
			manager.enqueue(request);
			break;

		case ACTION_UPLOAD_MEDIAS:
			final PFFeedItem f = (PFFeedItem) intent.getSerializableExtra(KEY_FEEDITEM);
			int mediaCount = f.getMedias().size();

			for(int i = 0; i < mediaCount; i++) {
				// Shows progress as "(i/n)", for example "(2/5)" while the second of five items
				// uploads. Items are handled strictly in order, because each upload returns only
				// when done.
				generateTrayNotification(getString(R.string.uploading_media) + "(" + (i + 1) + "/" + mediaCount + ")", NOTIFICATION_UPLOADING);

				PFMedia m = f.getMedias().get(i);
				// Media of any type other than VIDEO or IMAGE is skipped but still counted in the
				// total.
				if(m.getType() == PFMedia.VIDEO) uploadAndAddVideo(f.getId(), m);
				else if(m.getType() == PFMedia.IMAGE) uploadAndAddImage(f.getId(), m);
			}

			CGLogger.i("PFIntentService going sleep");

			// Publishing starts only after the loop has finished, so every supported media item
			// has been uploaded and attached first.
			api.publishFeed(f.getId(), new Callback() {
				@Override
				public void success(JSONObject object) {
					generateTrayNotification(getString(R.string.medias_uploaded), NOTIFICATION_UPLOADING);
					CGLogger.i("Canceling 2000 in 3 seconds");
					// On success the slot first shows the finished text and is cleared 2000 ms
					// later.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							mNotificationManager.cancel(NOTIFICATION_UPLOADING);
						}
					}, 2000);
				}

				@Override
				public void failure(PFApiError e) {
					generateTrayNotification(getString(R.string.publish_error), NOTIFICATION_UPLOADING);
				}
			});
			break;

		case ACTION_CREATE_FEED:
			final PFFeedItem feed = (PFFeedItem) intent.getSerializableExtra(KEY_FEEDITEM);

			CGLogger.i("Got feed item, starting upload");
			generateTrayNotification("Haberiniz yükleniyor...", NOTIFICATION_UPLOADING);

			// The server creates the feed unpublished and returns its id, which the media is
			// attached to before publishing.
			api.uploadFeedUnpublished(feed, new Callback() {
				@Override
				public void success(JSONObject object) {
					CGLogger.i("Upload response is " + object);
					try {
						// If FEEDID is missing, the exception is printed, nothing is published and
						// the uploading notification stays in the tray.
						long feedId = object.getLong("FEEDID");
						
						for(PFMedia m : feed.getMedias()) {
							if(m.getType() == PFMedia.VIDEO) uploadAndAddVideo(feedId, m);
							else if(m.getType() == PFMedia.IMAGE) uploadAndAddImage(feedId, m);
						}
							
						api.publishFeed(feedId, new Callback() {
							@Override
							public void success(JSONObject object) {
								CGLogger.i("Canceling 2000");
								mNotificationManager.cancel(NOTIFICATION_UPLOADING);
							}
							
							@Override
							public void failure(PFApiError e) {
								generateTrayNotification(getString(R.string.publish_error), NOTIFICATION_UPLOADING);
							}
						});
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void failure(PFApiError e) {
					CGLogger.i("Upload error " + e.getErrorMessage());	
					generateTrayNotification(getString(R.string.publish_error), NOTIFICATION_UPLOADING);
				}
			});
			break;

		case ACTION_AVATAR_UPLOAD:
			CGLogger.i("Upload avatar");
			String avatarpath = intent.getStringExtra(KEY_AVATARPATH);
			String fileName = intent.getStringExtra(KEY_AVATAR_FILENAME);
			// The avatar is stored under the given file name, and the worker waits until the
			// transfer reports done.
			Upload avatarUpload = PFApi.s3FileUpload(getApplicationContext(), avatarpath, fileName);
			while(!avatarUpload.isDone()); //Wait for upload
			break;
		}
	}

	/**
	 * Builds the name from the feed id joined to the current milliseconds, for example id 42 at
	 * 1234 ms gives "421234.jpg". It then waits for the upload and registers the public URL of the
	 * stored file with the feed.
	 */
	final void uploadAndAddImage(long id, PFMedia m) {
		String fName = id + "" + new Date().getTime() + ".jpg";
		Upload upload = PFApi.s3FileUpload(mCtx, m.getPath(), fName);

		CGLogger.i("PFIntentService Uploading image " + fName);
		while(!upload.isDone());
		CGLogger.i("PFIntentService Image upload is complete for " + fName);
		PFApi.getInstance().addMedia(id, new PFMedia(getUploadUrl(fName), PFMedia.IMAGE), null);
	}

	/**
	 * Uses the alternate upload path with an ".mp4" name built like the image name, then attaches
	 * the resulting URL as video media.
	 */
	final void uploadAndAddVideo(long id, PFMedia m) {
		String fName = id + "" + new Date().getTime() + ".mp4";

		CGLogger.i("PFIntentService Uploading video " + fName);
		PFApi.s3AlternateUpload(mCtx, m.getPath(), fName);
		PFApi.getInstance().addMedia(id, new PFMedia(getUploadUrl(fName), PFMedia.VIDEO), null);
		CGLogger.i("PFIntentService Video upload complete");
	}

	private String getUploadUrl(String fName) {
		return PFApi.getUploadUrl(fName);
	}

	/**
	 * The notification is not auto-cancelled and uses lights only. Posting again with the same nid
	 * replaces the text in place.
	 */
	final void generateTrayNotification(String msg, int nid) {
		CGLogger.i("Generating tray notification");
		mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
		.setSmallIcon(getTrayIcon())
		.setContentTitle(getResources().getString(R.string.ralvaro_app_name))
		.setContentText(msg)
		.setWhen(System.currentTimeMillis())
		.setTicker(msg)
		.setDefaults(Notification.DEFAULT_LIGHTS)
		.setAutoCancel(false);

		mNotificationManager.notify(nid, mBuilder.build());
	}

	private int getTrayIcon() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.push_icon_lolli : R.drawable.ralvaro_icon_notif;
	}
}
