/*
 * Turns server JSON into feed items and media, and feed items into display parts, optionally with
 * native ads between them. The read methods go through a "feeds" array or a given array with
 * PFFeedItem.fromJson, skip items it returns null for, and return null if any JSON read fails. The
 * convert methods flatten each feed into its parts in order; two of them count feeds and, at
 * chosen counts, add the manager's next ad after that feed's parts.
 */
package com.ralvaro.android.api;

import android.content.Context;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.ralvaro.android.model.PFFeedItem;
import com.ralvaro.android.model.PFMedia;
import com.ralvaro.android.parts.AdPart;
import com.ralvaro.android.parts.BasicPart;
import com.ralvaro.android.toolbox.AdTools;
import com.ralvaro.android.toolbox.CGLogger;
import com.ralvaro.android.toolbox.PrefTools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Parser {

	public PFFeedItem getFeedItem(JSONObject jsObj, Context context) {

		PFFeedItem item = null;

		try {

			JSONArray jsArray = jsObj.getJSONArray("feeds");
			// Only the first entry of "feeds" is read; an empty array makes getJSONObject(0)
			// throw, so null is returned.
			item = PFFeedItem.fromJson(jsArray.getJSONObject(0), context);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return item;

	}

	public ArrayList<BasicPart> convertFeedsToParts(
			ArrayList<PFFeedItem> listFeeds, NativeAdsManager adsManager) {

		ArrayList<BasicPart> listParts = new ArrayList<BasicPart>();

		if (listFeeds != null) {
			int counter = 0;
			for (PFFeedItem feed : listFeeds) {

				listParts.addAll(feed.convertToParts());
				counter++;

				if (PrefTools.isAdsEnabled()) {

					// Ads follow the 3rd feed and then the 11th, 21st, 31st and so on: at 11, 11 >
					// 10 and 11 % 10 == 1, while feed 1 is skipped because it is not over 10.
					if (counter == 3 || (counter > 10 && (counter % 10 == 1))) {

						// When the manager has no ad ready it returns null, and that slot is
						// skipped rather than filled later.
						NativeAd ad = adsManager.nextNativeAd();

						if (ad != null) {
							AdPart part = new AdPart(ad);
							listParts.add(part);
						}

					}
				}

			}
		}

		return listParts;
	}

	public ArrayList<BasicPart> convertFeedsWithAds(
			ArrayList<PFFeedItem> listFeeds, NativeAdsManager adsManager,
			String owner, String startKey, String everyKey) {

		ArrayList<BasicPart> listParts = new ArrayList<BasicPart>();

		if (listFeeds != null) {
			int adsStarting = PrefTools.getAdConstant(startKey);
			int adsInterval = PrefTools.getAdConstant(everyKey);

			boolean showAds = AdTools.shouldShowAds(owner);

			CGLogger.i("Parser: shouldShowAds: " + showAds + " for: " + owner
					+ " starting: " + adsStarting + " interval: " + adsInterval);

			int counter = 0;

			for (PFFeedItem feed : listFeeds) {

				listParts.addAll(feed.convertToParts());
				counter++;

				if (showAds) {

					// Start and interval come from preferences: with start 3 and interval 10, ads
					// follow feeds 3, 11, 21 and 31; with start 5 and interval 4, they follow 5, 9
					// and 13. An interval of 1 never gives a remainder of 1, so only the start
					// slot gets an ad.
					if (counter == adsStarting
							|| (counter > adsStarting && (counter
									% adsInterval == 1))) {

						// A null manager drops the ads silently even when showAds is true.
						if (adsManager != null) {
							NativeAd ad = adsManager.nextNativeAd();

							if (ad != null) {
								AdPart part = new AdPart(ad);
								listParts.add(part);
							}
						}
					}
				}

			}
		}

		return listParts;
	}

	/**
	 * The same flattening without ads, for lists where no ad slots are wanted.
	 */
	public ArrayList<BasicPart> convertFeedsToParts(
			ArrayList<PFFeedItem> listFeeds) {

		ArrayList<BasicPart> listParts = new ArrayList<BasicPart>();

		if (listFeeds != null) {

			for (PFFeedItem feed : listFeeds) {

				listParts.addAll(feed.convertToParts());

			}
		}

		return listParts;
	}

	// reads feeds from a json
	public ArrayList<PFFeedItem> getFeedList(JSONObject jsonObj, Context context) {

		ArrayList<PFFeedItem> listFeeds = new ArrayList<PFFeedItem>();

		try {
			JSONArray jsArray = jsonObj.getJSONArray("feeds");

			for (int i = 0; i < jsArray.length(); i++) {
				PFFeedItem item = PFFeedItem.fromJson(jsArray.getJSONObject(i),
						context);

				if (item != null) {
					listFeeds.add(item);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// Null rather than the partly filled list tells the caller that parsing failed.
			listFeeds = null;
		}

		return listFeeds;

	}

	public static ArrayList<PFMedia> getMediaList(JSONArray jsonArray) {

		ArrayList<PFMedia> listMedia = new ArrayList<PFMedia>();

		try {
			for (int i = 0; i < jsonArray.length(); i++) {

				JSONObject jsonObj = jsonArray.getJSONObject(i);

				// A missing URL, MEDIATYPE or PHOTOURL key in any entry throws, and the whole list
				// is dropped.
				PFMedia media = new PFMedia(jsonObj.getString("URL"),
						jsonObj.getInt("MEDIATYPE"),
						jsonObj.getString("PHOTOURL"));

				listMedia.add(media);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			listMedia = null;
		}

		return listMedia;
	}

	public static ArrayList<PFFeedItem> getFeedsFromArray(JSONArray jsonArray,
			Context context) {

		ArrayList<PFFeedItem> listFeeds = new ArrayList<PFFeedItem>();

		try {
			for (int i = 0; i < jsonArray.length(); i++) {

				JSONObject jsonObj = jsonArray.getJSONObject(i);

				// Unlike in getMediaList, an entry that fromJson rejects with null is skipped and
				// does not drop the list.
				PFFeedItem feed = PFFeedItem.fromJson(jsonObj, context);

				if (feed != null) {
					listFeeds.add(feed);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			listFeeds = null;
		}

		return listFeeds;
	}
}
