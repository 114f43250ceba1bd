/*
 * Models one feed post. fromJson builds it from a server JSON object: author, category, content,
 * counts, dates, location levels, comments, media, tags and a feed type taken from the cover; it
 * returns null when a required key is missing or has the wrong type. convertToParts then turns the
 * item into an ordered list of header, optional media part and footer. toggleLike and
 * toggleFavourite keep the flags and counters in step after a user action. Equality and hashing
 * use only the id, so a stale copy and a fresh copy of the same post match in collections.
 */
package com.ralvaro.android.model;

import android.content.Context;

import com.ralvaro.android.interfaces.Discoverable;
import com.ralvaro.android.parts.BasicPart;
import com.ralvaro.android.parts.DoubleImageMediaPart;
import com.ralvaro.android.parts.DoubleVideoImageMediaPart;
import com.ralvaro.android.parts.FooterPart;
import com.ralvaro.android.parts.HeaderPart;
import com.ralvaro.android.parts.ImageMediaPart;
import com.ralvaro.android.parts.NearbyFooterPart;
import com.ralvaro.android.parts.VideoMediaPart;
import com.ralvaro.android.toolbox.CGLogger;
import com.ralvaro.android.toolbox.DateOps;
import com.ralvaro.android.toolbox.StringOps;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PFFeedItem implements Discoverable, Serializable{
	/**
	 * Sole identity key: equals and hashCode read nothing else.
	 */
	long id;
	String content = "";
	String seoUrl = "";
	boolean isLiked = false;
	boolean isFavourited = false;
	int numLikes = 0;
	int numFavourites = 0;
	int numComments = 0;
	int numViews = 0;
	/**
	 * These photo, video and audio totals come from the server's count keys, not from the medias
	 * list, and the cover logic in fromJson reads numPhoto.
	 */
	int numPhoto = 0;
	int numVideo = 0;
	int numAudio = 0;
	/**
	 * Filled from the TAGF and AUTHORF keys when present, otherwise left at 0.
	 */
	int TAGF = 0;
	int AUTHORF = 0;
	/**
	 * Five slots, filled in order from LOCATIONF1 to LOCATIONF5; the constructor allocates it
	 * again as five zeros.
	 */
	int LOCATIONF[] = new int[5];
	/**
	 * Filled only when a non-empty PUBLISHDATE is parsed, so an item with a missing or empty
	 * publish date keeps the empty string.
	 */
	String timeAgoText = "";
	/**
	 * Holds one of the TYPE_ constants; fromJson sets it only when COVERURL is present.
	 */
	int feedType = 0;
	String coverUrl = "";
	double latitude = 0.0;
	
	
	public static final int TYPE_NOMEDIA = 0;
	public static final int TYPE_SINGLE_MEDIA = 1;
	public static final int TYPE_MULTI_MEDIA = 2;
	
	double longitude = 0.0;
	/**
	 * Defaults to 1 and is replaced by the LOCATIONLEVEL key when the JSON has it.
	 */
	int scope = 1;
	PFUser author;
	PFCategory category;
	ArrayList<PFComment> comments;
	ArrayList<PFMedia> medias;
	ArrayList<String> images;
	/**
	 * fromJson never fills this; only setLocationComponents writes it, so it is null by default.
	 */
	String locationComponents;
	ArrayList<PFTag> tags;
	/**
	 * levels comes from the required locationLevels array; allLocationLevels from an optional
	 * array of the same shape.
	 */
	ArrayList<PFLocationLevel> levels;
	ArrayList<PFLocationLevel> allLocationLevels;
	String feedAvatarUrl = "";
	String feedCoverUrl = "";
	/**
	 * Equals the number of TYPE_ constants, whose values run 0 to 2.
	 */
	public static final int TOTAL_FEEDTYPE = 3;
	/**
	 * convertToParts picks FooterPart when this is exactly 0 and NearbyFooterPart otherwise; it
	 * stays 0 unless the JSON has DISTANCE.
	 */
	double distance = 0.0;
	boolean isAuthorHidden = false;
	/**
	 * fromJson stores the inverse of NOTIFICATIONDISABLED here, so true in the JSON gives false;
	 * without the key it stays false.
	 */
	boolean isNotificationsEnabled = false;
	
	Date publishDate;
	Date createDate;
	Date lastModifiedDate;
	
	/**
	 * The comment, media and level lists start empty and the three dates start at construction
	 * time, so their getters never return null on a fresh item; tags and images stay null until
	 * set.
	 */
	public PFFeedItem(){
		comments = new ArrayList<PFComment>();
		medias = new ArrayList<PFMedia>();
		levels = new ArrayList<PFLocationLevel>();
		allLocationLevels = new ArrayList<PFLocationLevel>();
		publishDate = new Date();
		createDate = new Date();
		lastModifiedDate = new Date();
		LOCATIONF = new int[5];
		isLiked = false;
		isFavourited = false;
	}
	
	/**
	 * Identity is the id alone, so two copies with different like counts are equal. Any other
	 * type or null is not equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof PFFeedItem))
			return false;
		PFFeedItem item = (PFFeedItem)o;
		
		return id == item.getId();
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into an int by XOR of its high and low halves, the same as
		// Long.hashCode, which keeps it consistent with the id-only equals. Example: id 2^32+5
		// gives 1 XOR 5 = 4.
		return (int) (id ^ (id >>> 32));
	}
	
	/*
	 * Helper methods to extract image and video from feed items
	 */
	public PFMedia getVideo(){
		// Returns the first video in list order, or null when there is none.
		for(PFMedia media : medias){
			if (media.getType() == PFMedia.VIDEO) {
				return media;
			}
		}
		
		return null;
	}
	
	public PFMedia getImage(){
		// Returns the first image in list order, or null when there is none.
		for(PFMedia media : medias){
			if (media.getType() == PFMedia.IMAGE) {
				return media;
			}
		}
		
		return null;
	}
	
	/**
	 * Parses one feed item. A missing required key or a wrong type throws JSONException, which
	 * makes the whole result null. The required keys are ID, author, category, CONTENT, ISLIKED,
	 * ISFAVOURITED, the six count keys, locationLevels and tags. Every other key is optional and
	 * falls back to the constructor defaults.
	 */
	public static PFFeedItem fromJson(JSONObject jitem, Context context){
		PFFeedItem in = null;
		
		try {
			in = new PFFeedItem();
			in.setId(jitem.getLong("ID"));
			JSONObject authorObject = jitem.getJSONObject("author");
			
			// The author's PHOTOURL is passed through swapHttpsWithHttp before it is stored, and
			// the avatar link below is derived from that stored value.
			PFUser author = new PFUser(authorObject.getLong("ID"), authorObject.getString("USERNAME"), StringOps.swapHttpsWithHttp(authorObject.getString("PHOTOURL")));
			in.setAuthor(author);
			
			// The feed avatar is a resized link with the "x64" argument; an empty or null author
			// photo gives an empty string rather than a link.
			if(!StringOps.isNullorEmpty(author.getAvatarUrl()))
				in.setFeedAvatarUrl(StringOps.getCloudfrontResizeLink(author.getAvatarUrl(), "x64"));
			else
				in.setFeedAvatarUrl("");
			
			JSONObject categoryObject = jitem.getJSONObject("category");
			in.setCategory(new PFCategory(categoryObject.getLong("ID"), categoryObject.getString("NAME")));

			String unparsedContent = jitem.getString("CONTENT");
			// Encodes the content with the platform default charset and decodes those bytes as
			// UTF-8.
			in.setContent(new String(unparsedContent.getBytes(),"UTF-8"));
			// Only the integer 1 counts as true; 0, 2 or any other number gives false.
			in.setIsLiked(jitem.getInt("ISLIKED") == 1 ? true : false);
			in.setIsFavourited(jitem.getInt("ISFAVOURITED") == 1 ? true : false);
			
			// The three date blocks share one rule. A missing key keeps the constructor's
			// timestamp, an empty string resets it to now, and any other string is parsed with
			// DateOps.parseTZDate.
			if(jitem.has("CREATEDATE")){
				String createDateStr = jitem.getString("CREATEDATE");
				if (!StringOps.isNullorEmpty(createDateStr)) {
					in.setCreateDate(DateOps.parseTZDate(createDateStr));
				}
				else
					in.setCreateDate(new Date());
			}
			
			if(jitem.has("PUBLISHDATE")){
				String publishDateStr = jitem.getString("PUBLISHDATE");
				if (!StringOps.isNullorEmpty(publishDateStr)) {
					Date publishDate = DateOps.parseTZDate(publishDateStr);
					in.setPublishDate(publishDate);
					// The relative-time text is worked out once, here, from the parsed publish
					// time, and is not refreshed later.
					in.setTimeAgoText(DateOps.getTimeAgo(context,publishDate.getTime()));
				}
				else
					in.setPublishDate(new Date());
			}
			
			if(jitem.has("LASTMODIFIEDDATE")){
				String lastModifiedDateStr = jitem.getString("LASTMODIFIEDDATE");
				if (!StringOps.isNullorEmpty(lastModifiedDateStr)) {
					in.setLastModifiedDate(DateOps.parseTZDate(lastModifiedDateStr));
				}
				else
					in.setLastModifiedDate(new Date());
			}
			
			if (jitem.has("LOCATIONLEVEL")) {
				in.setScope(jitem.getInt("LOCATIONLEVEL"));
			}
			
			if (jitem.has("SEOURL")) {
				in.setSeoUrl(jitem.getString("SEOURL"));
			}
			
			// All six count keys are required; any one missing aborts the parse with null.
			in.setNumPhoto(jitem.getInt("PHOTOCOUNT"));
			in.setNumVideo(jitem.getInt("VIDEOCOUNT"));
			in.setNumAudio(jitem.getInt("AUDIOCOUNT"));
			in.setNumLikes(jitem.getInt("LIKECOUNT"));
			in.setNumComments(jitem.getInt("COMMENTCOUNT"));
			in.setNumFavourites(jitem.getInt("FAVOURITECOUNT"));
			if (jitem.has("DISTANCE")) {
				in.setDistance(jitem.getDouble("DISTANCE"));
			}
			
			// location levels
			ArrayList<PFLocationLevel> locationlevels = new ArrayList<PFLocationLevel>();
			// locationLevels is required. Entries that PFLocationLevel.fromJson cannot parse come
			// back null and are dropped, so the list may be shorter than the array.
			JSONArray jlevels = jitem.getJSONArray("locationLevels");
			for (int j = 0; j < jlevels.length(); j++) {
				PFLocationLevel level = PFLocationLevel.fromJson(jlevels.getJSONObject(j));
				if (level != null)
					locationlevels.add(level);
			}
			
			in.setLevels(locationlevels);
			
			if (jitem.has("allLocationLevels")) {
				ArrayList<PFLocationLevel> alllocationlevels = new ArrayList<PFLocationLevel>();
				JSONArray jalllevels = jitem.getJSONArray("allLocationLevels");
				for (int j = 0; j < jalllevels.length(); j++) {
					PFLocationLevel level = PFLocationLevel.fromJson(jalllevels.getJSONObject(j));
					if (level != null)
						alllocationlevels.add(level);
				}
				
				in.setAllLocationLevels(alllocationlevels);
			}
			
			// comments
			ArrayList<PFComment> comments = new ArrayList<PFComment>();
			// Without a comments key, the empty list from the constructor stays in place.
			if (jitem.has("comments")) {
				JSONArray jcomments = jitem.getJSONArray("comments");
				for (int j=0; j<jcomments.length(); j++) {
					comments.add(PFComment.fromJson(jcomments.getJSONObject(j)));
				}
				
				in.setComments(comments);
			}
			
			// Media/medias
			ArrayList<PFMedia> medias = new ArrayList<PFMedia>();
			ArrayList<String> images = new ArrayList<String>();
			if (jitem.has("media")) {
				JSONArray jmedias = jitem.getJSONArray("media");
				for (int j=0; j<jmedias.length(); j++) {
					JSONObject jmedia = jmedias.getJSONObject(j);
					// Each media entry needs URL, MEDIATYPE and PHOTOURL. Both links pass through
					// getCloudfrontLink, and PHOTOURL becomes the thumbnail.
					PFMedia media = new PFMedia(StringOps.getCloudfrontLink(jmedia.getString("URL")), jmedia.getInt("MEDIATYPE"), StringOps.getCloudfrontLink(jmedia.getString("PHOTOURL")));
					medias.add(media);
					
					// images collects the paths of image-type media in array order; it is set even
					// when empty, so a parsed item never has null images.
					if(media.getType() == PFMedia.IMAGE)
						images.add(media.getPath());
				}
			}
			in.setImages(images);
			in.setMedias(medias);

			ArrayList<PFTag> tags = new ArrayList<PFTag>();
			// tags is required; each tag needs ID and NAME.
			JSONArray jtags = jitem.getJSONArray("tags");
			for(int i=0;i<jtags.length();i++){
				JSONObject jtag = jtags.getJSONObject(i);
				tags.add(new PFTag(jtag.getLong("ID"), jtag.getString("NAME")));
			}
			in.setTags(tags);
			
			if(jitem.has("TAGF"))
				in.setTAGF(jitem.getInt("TAGF"));
			
			if(jitem.has("AUTHORF"))
				in.setAUTHORF(jitem.getInt("AUTHORF"));
			
			// Only LOCATIONF1 is checked. Once it is present, LOCATIONF2 to LOCATIONF5 must also
			// exist or the parse fails.
			if(jitem.has("LOCATIONF1"))
				in.setLOCATIONF(new int[]{jitem.getInt("LOCATIONF1"), 
										jitem.getInt("LOCATIONF2"),
										jitem.getInt("LOCATIONF3"),
										jitem.getInt("LOCATIONF4"),
										jitem.getInt("LOCATIONF5")});
			
			//Notification Disabled
			if(jitem.has("NOTIFICATIONDISABLED"))
				in.setIsNotificationsEnabled(jitem.getBoolean("NOTIFICATIONDISABLED") == false ? true : false);
			
			//Author Hidden
			if(jitem.has("AUTHORHIDDEN"))
				in.setIsAuthorHidden(jitem.getBoolean("AUTHORHIDDEN"));
			
			// When COVERURL is absent, feedType keeps its default of 0 and the cover fields stay
			// empty.
			if(jitem.has("COVERURL")){
				String coverUrl = jitem.getString("COVERURL");

				
				// feedType is only set when COVERURL is present. With a cover, COVERTYPE must
				// exist; type 1 and type 0 with one photo give TYPE_SINGLE_MEDIA, type 0 with more photos
				// TYPE_MULTI_MEDIA; type 0 with no photo and any other type keep the default 0, TYPE_NOMEDIA.
				if(!StringOps.isNullorEmpty(coverUrl)){ //Cover is present
					// coverUrl keeps the full link, while feedCoverUrl is the resized variant
					// built with the "x480" argument.
					in.setCoverUrl(StringOps.getCloudfrontLink(coverUrl));
					in.setFeedCoverUrl(StringOps.getCloudfrontResizeLink(coverUrl, "x480"));
					// This key is read only when the cover is non-empty, and then it is required.
					int coverType = jitem.getInt("COVERTYPE");
					
					//only cover photo
					if(coverType == 0 && in.getNumPhoto() == 1)
						in.setFeedType(TYPE_SINGLE_MEDIA);
					else if(coverType == 0 && in.getNumPhoto() > 1)
						in.setFeedType(TYPE_MULTI_MEDIA);
					else if(coverType == 1)
						in.setFeedType(TYPE_SINGLE_MEDIA);
				}
				else{ //No Cover photo i.e. NOMEDIA type
					// A present but empty cover sets the type explicitly, which matches the
					// default.
					in.setFeedType(TYPE_NOMEDIA);
				}
			}
		} catch (JSONException e){
			// Logs and discards the partial item, so callers only see null.
			CGLogger.e("Exception occured when parsing feed, returning null");
			e.printStackTrace();

			
			return null;
		} catch (UnsupportedEncodingException e) {
			// Only the charset lookup at the content step throws this. The item is then returned
			// with the fields set before that step.
			e.printStackTrace();
		}
		
		return in;
	}

	public int getTAGF() {
		return TAGF;
	}

	public void setTAGF(int tAGF) {
		TAGF = tAGF;
	}

	public int getAUTHORF() {
		return AUTHORF;
	}

	public void setAUTHORF(int aUTHORF) {
		AUTHORF = aUTHORF;
	}

	public int[] getLOCATIONF() {
		return LOCATIONF;
	}

	/**
	 * Stores the caller's array itself, so later writes to that array change this item's values.
	 */
	public void setLOCATIONF(int locationf[]) {
		LOCATIONF = locationf;
	}
	
	/**
	 * Builds the display parts in a fixed order: a header, at most one media part chosen from the
	 * media counts, then one footer. An item with no media, or only audio, gets just the header
	 * and the footer.
	 */
	public ArrayList<BasicPart> convertToParts(){
		ArrayList<BasicPart> result = new ArrayList<BasicPart>();
		// Counted from the actual medias list; numPhoto and numVideo are not used here.
		int imageCount = 0;
		int videoCount = 0;
		
		//add the header part to result
		result.add(new HeaderPart(this));

		//check image and video count
		for(PFMedia pfMedia : getMedias()){
			if(pfMedia.getType() == PFMedia.IMAGE){
				imageCount++;
			}
			else if(pfMedia.getType() == PFMedia.VIDEO){
				videoCount++;
			}
		}
		
		/*
		 * case 1: add a double video image media part (image and video)
		 * case 2: add a video media part (only video)
		 * case 3: add an image media part (only image, single)
		 * case 4: add a double images media part (two or more images)
		 */
		if(videoCount > 0 && imageCount > 0){
			result.add(new DoubleVideoImageMediaPart(this));
		}
		else if(videoCount > 0){
			result.add(new VideoMediaPart(this));
		}
		else if(imageCount == 1){
			result.add(new ImageMediaPart(this));
		}
		else if(imageCount >= 2){
			result.add(new DoubleImageMediaPart(this));
		}
		
		//add a footer to result
		if(distance == 0)
			result.add(new FooterPart(this));
		else
			result.add(new NearbyFooterPart(this));
		
		return result;
	}
	
	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public ArrayList<String> getImages() {
		return images;
	}

	public void setImages(ArrayList<String> images) {
		this.images = images;
	}

	public String getFeedAvatarUrl() {
		return feedAvatarUrl;
	}

	public void setFeedAvatarUrl(String feedAvatarUrl) {
		this.feedAvatarUrl = feedAvatarUrl;
	}

	public String getFeedCoverUrl() {
		return feedCoverUrl;
	}

	public void setFeedCoverUrl(String feedCoverUrl) {
		this.feedCoverUrl = feedCoverUrl;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
	
	public String getTimeAgoText() {
		return timeAgoText;
	}

	public void setTimeAgoText(String timeAgoText) {
		this.timeAgoText = timeAgoText;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content){
		this.content = content;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}
	
	public String getSeoUrl() {
		return seoUrl;
	}

	public void setSeoUrl(String seoUrl) {
		this.seoUrl = seoUrl;
	}

	public boolean isLiked() {
		return isLiked;
	}
	
	/**
	 * Flips the flag and moves the count by one to match. Example: unliked with 10 likes becomes
	 * liked with 11; a second call returns to 10.
	 */
	public void toggleLike(){
		isLiked = !isLiked;
		if(isLiked)
			numLikes += 1;
		else
			numLikes -= 1;
	}
	
	/**
	 * Same pairing as toggleLike, applied to the favourite flag and count.
	 */
	public void toggleFavourite(){
		isFavourited = !isFavourited;
		if(isFavourited)
			numFavourites += 1;
		else
			numFavourites -= 1;
	}

	public ArrayList<PFLocationLevel> getAllLocationLevels() {
		return allLocationLevels;
	}

	public void setAllLocationLevels(ArrayList<PFLocationLevel> alllevels) {
		this.allLocationLevels = alllevels;
	}
	
	/**
	 * Sets only the flag; unlike toggleLike, numLikes is left unchanged.
	 */
	public void setIsLiked(boolean isLiked) {
		this.isLiked = isLiked;
	}
	
	public boolean isFavourited(){
		return isFavourited;
	}

	public void setIsFavourited(boolean isFavourited) {
		this.isFavourited = isFavourited;
	}

	public int getNumLikes() {
		return numLikes;
	}

	public void setNumLikes(int numLikes) {
		this.numLikes = numLikes;
	}

	public int getNumFavourites() {
		return numFavourites;
	}

	public void setNumFavourites(int numFavourites) {
		this.numFavourites = numFavourites;
	}

	public int getNumComments() {
		return numComments;
	}

	public void setNumComments(int numComments) {
		this.numComments = numComments;
	}
	
	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	
	public int getScope() {
		return scope;
	}

	public void setScope(int scope) {
		this.scope = scope;
	}

	public int getNumViews() {
		return numViews;
	}

	public void setNumViews(int numViews) {
		this.numViews = numViews;
	}

	public PFUser getAuthor() {
		return author;
	}

	public void setAuthor(PFUser author) {
		this.author = author;
	}
	
	public PFCategory getCategory() {
		return category;
	}

	public void setCategory(PFCategory category) {
		this.category = category;
	}

	public ArrayList<PFComment> getComments() {
		return comments;
	}

	public void setComments(ArrayList<PFComment> comments) {
		this.comments = comments;
	}

	public ArrayList<PFMedia> getMedias() {
		return medias;
	}

	public void setMedias(ArrayList<PFMedia> medias) {
		this.medias = medias;
	}
	
	public ArrayList<PFTag> getTags() {
		return tags;
	}

	public void setTags(ArrayList<PFTag> tags) {
		this.tags = tags;
	}
	
	public ArrayList<PFLocationLevel> getLevels() {
		return levels;
	}

	public void setLevels(ArrayList<PFLocationLevel> levels) {
		this.levels = levels;
	}
	
	public int getNumPhoto() {
		return numPhoto;
	}

	public void setNumPhoto(int numPhoto) {
		this.numPhoto = numPhoto;
	}

	public int getNumVideo() {
		return numVideo;
	}

	public void setNumVideo(int numVideo) {
		this.numVideo = numVideo;
	}

	public int getNumAudio() {
		return numAudio;
	}

	public void setNumAudio(int numAudio) {
		this.numAudio = numAudio;
	}

	public Date getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(Date publishDate) {
		this.publishDate = publishDate;
	}
	
	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Date getLastModifiedDate() {
		return lastModifiedDate;
	}

	public String getLocationComponents() {
		return locationComponents;
	}

	public void setLocationComponents(String locationComponents) {
		this.locationComponents = locationComponents;
	}

	public void setLastModifiedDate(Date lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}
	
	public int getFeedType() {
		return feedType;
	}

	public void setFeedType(int feedType) {
		this.feedType = feedType;
	}
	
	@Override
	public int getDiscoverableType() {
		// Lets shared discover code tell feed items apart from other Discoverable types, such as
		// PFLocationLevel.
		return FEED;
	}

	public boolean isAuthorHidden() {
		return isAuthorHidden;
	}

	public void setIsAuthorHidden(boolean isAuthorHidden) {
		this.isAuthorHidden = isAuthorHidden;
	}

	public boolean isNotificationsEnabled() {
		return isNotificationsEnabled;
	}

	public void setIsNotificationsEnabled(boolean isNotificationsEnabled) {
		this.isNotificationsEnabled = isNotificationsEnabled;
	}
}
