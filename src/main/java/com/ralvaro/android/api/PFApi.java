/*
 * Wraps every backend request the app makes: signed POST calls to the API, unsigned GETs for
 * geocoding and venue search, and file uploads to an S3-compatible store behind the same base URL.
 * Instance methods run through the private call(String, Map, Callback) overload, which adds this
 * instance's session, while the static calls that run before sign-in pass no session. Each request
 * gets its parameters from params, its SESSIONID, RANDOM and HASH from the static call, and goes
 * through send onto one Volley queue shared by all instances. Uploads use one lazily built
 * TransferManager whose object addresses match getUploadUrl.
 */
package com.ralvaro.android.api;

import android.content.Context;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.mobileconnectors.s3.transfermanager.Upload;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.model.LatLng;
import com.ralvaro.android.R;
import com.ralvaro.android.app.PFApplication;
import com.ralvaro.android.model.PFFeedItem;
import com.ralvaro.android.model.PFLocation;
import com.ralvaro.android.model.PFMedia;
import com.ralvaro.android.model.PFUser;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Client of the backend. Every call is a signed POST to base URL + "api/" + call name; the answer
 * goes to the callback, which may be null. Responses are delivered on the main thread.
 */
public class PFApi {

	/**
	 * The object key of every upload is S3_FOLDER + the caller's key inside S3_BUCKET, and
	 * getUploadUrl builds addresses from the same two parts, so all three must stay in step.
	 */
	public static final String S3_BUCKET = "ralvaro-media";
	public static final String S3_FOLDER = "uploads/";

	/**
	 * The app-wide instance, replaced by init and created without a session by getInstance;
	 * instances from backgroundWithSessionId are never stored here.
	 */
	private static PFApi instance;
	/**
	 * Built on first use and then shared by every instance, including background ones.
	 */
	private static RequestQueue queue;
	private static TransferManager transferManager;

	/**
	 * Sent as SESSIONID with each signed call, with null sent as an empty string; after
	 * construction only logout changes it.
	 */
	private String sessionId;

	private PFApi(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * Replaces any earlier instance, so code still holding the old one keeps using the old
	 * session.
	 */
	public static void init(String sessionId) {
		instance = new PFApi(sessionId);
	}

	/**
	 * Before init the instance has no session: only the calls that need none (launch) succeed.
	 */
	public static PFApi getInstance() {
		if (instance == null)
			instance = new PFApi(null);

		return instance;
	}

	/**
	 * False before init, after init with a null id, and after logout on the app instance, since
	 * logout nulls the session.
	 */
	public static boolean isInstantiated() {
		return instance != null && instance.sessionId != null;
	}

	/**
	 * A separate instance for services, which leaves the app's instance as it is.
	 */
	public static PFApi backgroundWithSessionId(String sessionId) {
		return new PFApi(sessionId);
	}

	/**
	 * Requires PFApplication.onCreate to have run, because every URL and the request queue are
	 * built from this context.
	 */
	private static Context getContext() {
		return PFApplication.getInstance();
	}

	/**
	 * Paths are appended with no separator, e.g. base + "api/" + "login", so the resource value
	 * has to end with '/'.
	 */
	public static String getBaseUrl() {
		return getContext().getString(R.string.api_base_url);
	}

	/**
	 * synchronized so that two threads arriving at once cannot build two queues; the queue is
	 * built on the application context and outlives any activity.
	 */
	private static synchronized RequestQueue getQueue() {
		if (queue == null)
			queue = Volley.newRequestQueue(getContext());

		return queue;
	}

	/**
	 * Values are turned into strings; keys and values alternate.
	 */
	private static Map<String, String> params(Object... keysAndValues) {
		Map<String, String> params = new HashMap<String, String>();
		// Reads pairs, e.g. params("FEEDID", 12L, "LIKE", true) gives FEEDID="12" and LIKE="true";
		// a double 0.0001 becomes "1.0E-4" and a null value becomes the text "null". An odd count
		// throws ArrayIndexOutOfBoundsException on the last value, a non-String key throws
		// ClassCastException, and a repeated key keeps its last value.
		for (int i = 0; i < keysAndValues.length; i += 2)
			params.put((String) keysAndValues[i], String.valueOf(keysAndValues[i + 1]));

		// A mutable HashMap, because call and updateUser add more keys to it.
		return params;
	}

	/**
	 * Shared by the signed POSTs and the unsigned GETs, which pass null params; success and
	 * failure both go to the one callback.
	 */
	private static void send(int method, String url, Map<String, String> params, final Callback callback) {
		PFJsonRequest request = new PFJsonRequest(method, url, params,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// With a null callback the request is still sent and its answer is
						// dropped.
						if (callback != null)
							callback.success(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The Volley error is converted before the null check, so with no callback
						// the converted error is discarded.
						PFApiError apiError = PFApiError.buildApiError(error);
						if (callback != null)
							callback.failure(apiError);
					}
				});
		// Turns off Volley's response cache so that every call reaches the server rather than
		// getting an earlier answer stored for the same URL.
		request.setShouldCache(false);
		getQueue().add(request);
	}

	/**
	 * Signs with a random number and the SHA-1 of session id + number; the server checks both.
	 */
	private static void call(String sessionId, String name, Map<String, String> params, Callback callback) {
		// With no session the hash input is just the digits of the random number, e.g. "" + 42
		// hashes "42".
		String session = sessionId == null ? "" : sessionId;
		long random = PFApiHelper.random();
		// Writes into the caller's map, so a caller key named SESSIONID, RANDOM or HASH would be
		// overwritten.
		params.put("SESSIONID", session);
		params.put("RANDOM", String.valueOf(random));
		params.put("HASH", PFApiHelper.hash(session + random));
		send(Request.Method.POST, getBaseUrl() + "api/" + name, params, callback);
	}

	/**
	 * Reads the field at the moment of the call, so a later logout does not change requests
	 * already queued.
	 */
	private void call(String name, Map<String, String> params, Callback callback) {
		call(sessionId, name, params, callback);
	}

	/* Without a session */

	public static void register(String email, String password, String name, String avatarUrl, Callback callback) {
		// A null avatar is sent as an empty string, not the text "null" that params would produce.
		call(null, "register", params("EMAIL", email, "PASSWORD", password, "NAME", name, "PHOTOURL", avatarUrl == null ? "" : avatarUrl), callback);
	}

	public static void login(String email, String password, Callback callback) {
		call(null, "login", params("EMAIL", email, "PASSWORD", password), callback);
	}

	public static void forgotPassword(String email, Callback callback) {
		call(null, "forgotPassword", params("EMAIL", email), callback);
	}

	/**
	 * Answers {geocode:[{id,name}]} from country down to the nearest place.
	 */
	public static void geocode(LatLng latLng, Callback callback) {
		// An unsigned GET with no body, sent outside the signing path; the coordinates use Java's
		// double text, as in params.
		send(Request.Method.GET, getBaseUrl() + "geocode?latlng=" + latLng.latitude + "," + latLng.longitude, null, callback);
	}

	public static void getFoursquareVenues(PFLocation location, Callback callback) {
		send(Request.Method.GET, getBaseUrl() + "v2/venues/search?ll=" + location.getLatitude() + "," + location.getLongitude(), null, callback);
	}

	/**
	 * synchronized lazy setup; the S3 client is pointed at this backend rather than the public S3
	 * endpoint.
	 */
	private static synchronized TransferManager getTransferManager() {
		if (transferManager == null) {
			AmazonS3Client s3 = new AmazonS3Client(new BasicAWSCredentials("ralvaro", "ralvaro"));
			s3.setEndpoint(getBaseUrl() + "s3");
			// Path-style access puts the bucket in the path, giving base + "s3/" + bucket + "/" +
			// key, the form getUploadUrl returns.
			s3.setS3ClientOptions(new S3ClientOptions().withPathStyleAccess(true));
			transferManager = new TransferManager(s3);
		}

		return transferManager;
	}

	public static Upload s3FileUpload(Context context, String path, String key) {
		// Returns the transfer handle at once while the file goes up in the background; e.g. key
		// "abc.jpg" is stored as S3_FOLDER + "abc.jpg".
		return getTransferManager().upload(S3_BUCKET, S3_FOLDER + key, new File(path));
	}

	/** The address of an object uploaded under this key. */
	public static String getUploadUrl(String key) {
		// For key "abc.jpg" this is base + "s3/" + S3_BUCKET + "/" + S3_FOLDER + "abc.jpg",
		// matching the key used by both upload methods.
		return getBaseUrl() + "s3/" + S3_BUCKET + "/" + S3_FOLDER + key;
	}

	/**
	 * For videos: stored with a video content type.
	 */
	public static Upload s3AlternateUpload(Context context, String path, String key) {
		ObjectMetadata metadata = new ObjectMetadata();
		metadata.setContentType("video/mp4");
		return getTransferManager().upload(new PutObjectRequest(S3_BUCKET, S3_FOLDER + key, new File(path)).withMetadata(metadata));
	}

	/* Session and app */

	public void launch(Callback callback) {
		// Still signed: with no session it goes out with an empty SESSIONID.
		call("launch", params(), callback);
	}

	public void launch() {
		launch(null);
	}

	public void me(Callback callback) {
		call("me", params(), callback);
	}

	/**
	 * The session ends on the server; this instance forgets it at once.
	 */
	public void logout() {
		// The request is built and queued with the current session before it is cleared; clearing
		// first would send the logout with no session.
		call("logout", params(), null);
		sessionId = null;
	}

	public void log(Context context, String tag, String message, Callback callback) {
		call("log", params("TAG", tag, "MESSAGE", message), callback);
	}

	public void sendFeedback(String topic, String message, Callback callback) {
		call("sendFeedback", params("TOPIC", topic, "MESSAGE", message), callback);
	}

	public void search(String query, Callback callback) {
		call("search", params("QUERY", query), callback);
	}

	/* Feeds */

	public void getFeeds(Callback callback) {
		call("getFeeds", params(), callback);
	}

	public void getNearbyFeeds(double latitude, double longitude, Callback callback) {
		call("getNearbyFeeds", params("LATITUDE", latitude, "LONGITUDE", longitude), callback);
	}

	public void getFeedDetails(long feedId, Callback callback) {
		call("getFeedDetails", params("FEEDID", feedId), callback);
	}

	/**
	 * category -1 gives every category and the featured bucket (CATEGORYID 0).
	 */
	public void getDiscover(int category, Callback callback) {
		call("getDiscover", params("CATEGORYID", category), callback);
	}

	/**
	 * PUBLISH is sent as "true" or "false"; the other values are turned into text by params.
	 */
	private Map<String, String> feedParams(PFFeedItem item, boolean publish) {
		return params("CONTENT", item.getContent(), "CATEGORYID", item.getCategory().getId(),
				"LATITUDE", item.getLatitude(), "LONGITUDE", item.getLongitude(),
				"LOCATIONLEVEL", item.getScope(), "LOCATIONS", item.getLocationComponents(),
				"PUBLISH", publish);
	}

	/**
	 * A feed with media stays unpublished until publishFeed, after its media are added.
	 */
	public void uploadFeed(PFFeedItem item, boolean noMedia, Callback callback) {
		// noMedia doubles as the publish flag: true publishes at once, while false behaves like
		// uploadFeedUnpublished.
		call("uploadFeed", feedParams(item, noMedia), callback);
	}

	public void uploadFeedUnpublished(PFFeedItem item, Callback callback) {
		call("uploadFeed", feedParams(item, false), callback);
	}

	public void publishFeed(long feedId, Callback callback) {
		call("publishFeed", params("FEEDID", feedId), callback);
	}

	public void addMedia(long feedId, PFMedia media, Callback callback) {
		// The media must already be uploaded, since its path is sent as the URL and its thumbnail
		// as PHOTOURL.
		call("addMedia", params("FEEDID", feedId, "URL", media.getPath(), "MEDIATYPE", media.getType(), "PHOTOURL", media.getThumbnail()), callback);
	}

	public void like(long feedId, boolean like, Callback callback) {
		call("like", params("FEEDID", feedId, "LIKE", like), callback);
	}

	public void favourite(long feedId, boolean favourite, Callback callback) {
		call("favourite", params("FEEDID", feedId, "FAVOURITE", favourite), callback);
	}

	public void hideFeed(long feedId, Callback callback) {
		call("hideFeed", params("FEEDID", feedId), callback);
	}

	public void deleteFeed(long feedId, Callback callback) {
		call("deleteFeed", params("FEEDID", feedId), callback);
	}

	public void report(long feedId, String reason, Callback callback) {
		call("report", params("FEEDID", feedId, "REASON", reason), callback);
	}

	public void hideAuthor(long feedId, boolean hide, Callback callback) {
		call("hideAuthor", params("FEEDID", feedId, "HIDE", hide), callback);
	}

	public void turnOffNotifications(long feedId, boolean off, Callback callback) {
		call("turnOffNotifications", params("FEEDID", feedId, "OFF", off), callback);
	}

	/* Comments and replies (one id space, so likeComment and dislikeComment take both) */

	public void getLikesComments(long feedId, Callback callback) {
		call("getLikesComments", params("FEEDID", feedId), callback);
	}

	public void comment(String comment, long feedId, double distance, Callback callback) {
		// DISTANCE is sent in Java double text, e.g. 12.5 as "12.5".
		call("comment", params("FEEDID", feedId, "COMMENT", comment, "DISTANCE", distance), callback);
	}

	public void likeComment(long commentId, boolean like, Callback callback) {
		call("likeComment", params("COMMENTID", commentId, "LIKE", like), callback);
	}

	public void dislikeComment(long commentId, boolean dislike, Callback callback) {
		call("dislikeComment", params("COMMENTID", commentId, "DISLIKE", dislike), callback);
	}

	public void deleteComment(long commentId, Callback callback) {
		call("deleteComment", params("COMMENTID", commentId), callback);
	}

	public void reportComment(long commentId, Callback callback) {
		call("reportComment", params("COMMENTID", commentId), callback);
	}

	public void getCommentLikers(long commentId, Callback callback) {
		call("getCommentLikers", params("COMMENTID", commentId), callback);
	}

	public void getReplyLikers(long replyId, Callback callback) {
		// Uses the getCommentLikers call, passing the reply id as COMMENTID.
		call("getCommentLikers", params("COMMENTID", replyId), callback);
	}

	public void getReplies(long commentId, Callback callback) {
		call("getReplies", params("COMMENTID", commentId), callback);
	}

	public void replyComment(long commentId, String reply, Callback callback) {
		call("replyComment", params("COMMENTID", commentId, "REPLY", reply), callback);
	}

	public void deleteReply(long replyId, Callback callback) {
		// Uses the deleteComment call, passing the reply id as COMMENTID.
		call("deleteComment", params("COMMENTID", replyId), callback);
	}

	/* Authors */

	public void followAuthor(long authorId, boolean follow, Callback callback) {
		call("followAuthor", params("AUTHORID", authorId, "FOLLOW", follow), callback);
	}

	public void getFollowers(long authorId, Callback callback) {
		call("getFollowers", params("AUTHORID", authorId), callback);
	}

	public void getFollowings(long authorId, Callback callback) {
		call("getFollowings", params("AUTHORID", authorId), callback);
	}

	/**
	 * PHOTOURL is sent only when the avatar changed; it then joins the profile pictures.
	 */
	public void updateUser(PFUser user, boolean avatarChanged, Callback callback) {
		Map<String, String> params = params("USERNAME", user.getFullname(), "EMAIL", user.getEmail(), "PHONE", user.getPhone());
		// Without this key the request leaves the avatar out entirely.
		if (avatarChanged)
			params.put("PHOTOURL", user.getAvatarUrl());

		call("updateUser", params, callback);
	}

	public void changeProfilePhoto(long mediaId, Callback callback) {
		call("changeProfilePhoto", params("MEDIAID", mediaId), callback);
	}

	public void deleteProfilePhoto(long mediaId, Callback callback) {
		call("deleteProfilePhoto", params("MEDIAID", mediaId), callback);
	}

	public void blockAuthor(long authorId, boolean block, Callback callback) {
		call("blockAuthor", params("AUTHORID", authorId, "BLOCK", block), callback);
	}

	public void reportAuthor(long authorId, Callback callback) {
		call("reportAuthor", params("AUTHORID", authorId), callback);
	}

	public void getProfile(long userId, Callback callback) {
		call("getProfile", params("AUTHORID", userId), callback);
	}

	public void getUserFeeds(long userId, Callback callback) {
		call("getUserFeeds", params("AUTHORID", userId), callback);
	}

	public void getUserMedias(long userId, Callback callback) {
		call("getUserMedias", params("AUTHORID", userId), callback);
	}

	public void getUserFavourites(long userId, Callback callback) {
		call("getUserFavourites", params("AUTHORID", userId), callback);
	}

	/* Locations */

	public void followLocation(long locationId, boolean follow, Callback callback) {
		call("followLocation", params("LOCATIONID", locationId, "FOLLOW", follow), callback);
	}

	public void getLocationDetails(long locationId, Callback callback) {
		call("getLocationDetails", params("LOCATIONID", locationId), callback);
	}

	public void getAllCountries(Callback callback) {
		// The same getLocations call serves each level, keyed by the parent's id; 0 is passed for
		// the country list.
		call("getLocations", params("LOCATIONID", 0), callback);
	}

	public void getCitiesForCountry(long countryId, Callback callback) {
		call("getLocations", params("LOCATIONID", countryId), callback);
	}

	public void getStatesForCity(long cityId, Callback callback) {
		call("getLocations", params("LOCATIONID", cityId), callback);
	}

	/* Tags */

	public void followTag(long tagId, boolean follow, Callback callback) {
		call("followTag", params("TAGID", tagId, "FOLLOW", follow), callback);
	}

	public void getTagDetails(long tagId, Callback callback) {
		call("getTagDetails", params("TAGID", tagId), callback);
	}

	/* Messages */

	public void sendMessage(long receiverId, String message, Callback callback) {
		call("sendMessage", params("RECEIVERID", receiverId, "MESSAGE", message), callback);
	}

	/**
	 * The newest messages first.
	 */
	public void getMessages(long otherId, Callback callback) {
		call("getMessages", params("OTHERID", otherId), callback);
	}

	/**
	 * The messages after messageId, oldest first.
	 */
	public void getMessagesStartFrom(long messageId, long otherId, Callback callback) {
		call("getMessages", params("OTHERID", otherId, "MESSAGEID", messageId), callback);
	}

	public void getContacts(Callback callback) {
		call("getContacts", params(), callback);
	}

	public void deleteContact(long otherId, Callback callback) {
		call("deleteContact", params("OTHERID", otherId), callback);
	}

	/* Notifications and push tokens */

	public void getNotificationSettings(Callback callback) {
		call("getNotificationSettings", params(), callback);
	}

	/**
	 * type: 0 author, 1 tag, 2 location.
	 */
	public void setNotification(int type, long id, boolean on, Callback callback) {
		// Sent as three text values, e.g. type 1, id 7, on true gives TYPE="1", ID="7",
		// NOTIFY="true".
		call("setNotification", params("TYPE", type, "ID", id, "NOTIFY", on), callback);
	}

	public void sendToken(String token, Callback callback) {
		call("sendToken", params("TOKEN", token), callback);
	}

	/**
	 * Answers the server's check (push type 9001) that this device still holds the token.
	 */
	public void sendTokenAnswer(String token, Callback callback) {
		call("sendTokenAnswer", params("TOKEN", token), callback);
	}

	public void removeToken(String token, Callback callback) {
		call("removeToken", params("TOKEN", token), callback);
	}
}
