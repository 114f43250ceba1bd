// Stands in for the app's backend: the in-memory state behind PFApi's calls and the answers
// computed from it. Reference data (categories, ad settings, places) comes from data.json.
package com.ralvaro.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubBackend {

	/** A call the backend refuses: the HTTP status and the message sent as the body. */
	public static final class Refusal extends RuntimeException {
		public final int status;

		Refusal(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	static final class Place {
		long id; String name; int level; Place parent; double lat, lng; int checkins;
		final List<Place> children = new ArrayList<>();
	}

	static final class User {
		long id; String email, password, name, photo = "", phone = "";
		final List<Media> pictures = new ArrayList<>();
		final Set<Long> followsUsers = new LinkedHashSet<>(), followsTags = new LinkedHashSet<>(), followsPlaces = new LinkedHashSet<>();
		final Set<Long> favourites = new LinkedHashSet<>(), hiddenFeeds = new HashSet<>(), hiddenAuthors = new HashSet<>();
		final Set<Long> blocked = new HashSet<>(), mutedFeeds = new HashSet<>();
		final Map<String, Boolean> notify = new HashMap<>();
	}

	static final class Media { long id; String url, thumb; int type; }

	static final class Tag { long id; String name; }

	static final class Feed {
		long id; User author; int category; String content; double lat, lng; int scope; boolean published;
		long created, publishedAt, modified;
		List<Place> places;
		final List<Tag> tags = new ArrayList<>();
		final List<Media> media = new ArrayList<>();
		final Set<Long> likers = new LinkedHashSet<>();
	}

	static final class Comment {
		long id, date; Feed feed; Comment parent; User author; String text, distance;
		final Set<Long> likers = new LinkedHashSet<>(), dislikers = new LinkedHashSet<>();
	}

	static final class Message { long id, date; User from, to; String text; boolean seen; }

	private static final Locale TR = new Locale("tr");
	private static final Pattern HASHTAG = Pattern.compile("#([\\p{L}\\p{N}_]+)");

	private long nextId = 1;
	private final List<String> categories = new ArrayList<>();
	private final JSONObject ads;
	private final List<Place> countries = new ArrayList<>();
	private final Map<Long, Place> places = new LinkedHashMap<>();
	private final Map<Long, User> users = new LinkedHashMap<>();
	private final Map<String, User> sessions = new HashMap<>();
	private final Map<Long, Feed> feeds = new LinkedHashMap<>();
	private final Map<Long, Comment> comments = new LinkedHashMap<>();
	private final Map<Long, Tag> tags = new LinkedHashMap<>();
	private final List<Message> messages = new ArrayList<>();
	/** "me:other" → the last message id when me deleted the conversation. */
	private final Map<String, Long> contactsCleared = new HashMap<>();

	/** Kept for tests and logs: what the app reported, sent and registered. */
	public final List<JSONObject> reports = new ArrayList<>(), feedback = new ArrayList<>(), logs = new ArrayList<>();
	public final List<String> passwordResets = new ArrayList<>();
	public final Map<String, Long> pushTokens = new HashMap<>();
	public final Set<String> answeredTokens = new HashSet<>();

	StubBackend(JSONObject data) throws JSONException {
		JSONArray cats = data.getJSONArray("categories");
		for (int i = 0; i < cats.length(); i++)
			categories.add(cats.getString(i));
		ads = data.getJSONObject("ads");
		loadPlaces(data.getJSONArray("places"), null);
	}

	private void loadPlaces(JSONArray array, Place parent) throws JSONException {
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			Place p = addPlace(o.getString("name"), parent, o.getDouble("lat"), o.getDouble("lng"));
			p.checkins = o.optInt("checkins");
			if (o.has("children"))
				loadPlaces(o.getJSONArray("children"), p);
		}
	}

	private Place addPlace(String name, Place parent, double lat, double lng) {
		Place p = new Place();
		p.id = nextId++;
		p.name = name;
		p.parent = parent;
		p.level = parent == null ? 1 : parent.level + 1;
		p.lat = lat;
		p.lng = lng;
		(parent == null ? countries : parent.children).add(p);
		places.put(p.id, p);
		return p;
	}

	/* Entry points */

	/** One PFApi call: checks the signature, then the session (except for the calls made before sign-in). */
	public synchronized JSONObject call(String name, Map<String, String> p) throws JSONException {
		String session = text(p, "SESSIONID");
		if (!sha1(session + p.get("RANDOM")).equals(p.get("HASH")))
			throw new Refusal(403, "İstek imzası geçersiz");

		switch (name) {
			case "register": return register(p);
			case "login": return login(p);
			case "forgotPassword":
				User known = byEmail(text(p, "EMAIL"));
				if (known != null)
					passwordResets.add(known.email);
				return new JSONObject().put("SUCCESS", known != null);
			case "launch": return new JSONObject(ads.toString());
		}

		User me = sessions.get(session);
		if (me == null) {
			// The splash screen signs out on SUCCESS false; anything else it retries.
			if (name.equals("me"))
				return new JSONObject().put("SUCCESS", false);
			throw new Refusal(401, "Oturumunuz geçersiz, lütfen tekrar giriş yapın");
		}
		return call(name, p, me, session);
	}

	private JSONObject call(String name, Map<String, String> p, User me, String session) throws JSONException {
		long now = System.currentTimeMillis();
		switch (name) {
			case "me": return ok().put("author", userJson(me, me).put("EMAIL", me.email).put("PHONE", me.phone));
			case "logout": sessions.remove(session); return ok();
			case "log": logs.add(record("LOG", me, text(p, "TAG"), text(p, "MESSAGE"))); return ok();
			case "sendFeedback": feedback.add(record("FEEDBACK", me, text(p, "TOPIC"), text(p, "MESSAGE"))); return ok();
			case "search": return search(lower(text(p, "QUERY")).trim(), me);

			/* Feeds */
			case "getFeeds": {
				List<Feed> list = new ArrayList<>();
				for (Feed f : feeds.values())
					if (shown(f, me) && (f.author == me || me.followsUsers.contains(f.author.id) || followsAnyTag(me, f) || followsAnyPlace(me, f)))
						list.add(f);
				return feedList(list, me);
			}
			case "getNearbyFeeds": return nearby(dbl(p, "LATITUDE"), dbl(p, "LONGITUDE"), me);
			case "getFeedDetails": {
				Feed f = feeds.get(id(p, "FEEDID"));
				JSONArray out = new JSONArray();
				if (f != null && (f.published || f.author == me) && !blocked(f.author, me)) {
					JSONArray latest = new JSONArray();
					List<Comment> list = commentsOf(f);
					for (Comment c : list.subList(Math.max(0, list.size() - 3), list.size()))
						latest.put(commentJson(c, me));
					out.put(feedJson(f, me).put("comments", latest));
				}
				return new JSONObject().put("feeds", out);
			}
			case "getDiscover": return discover((int) id(p, "CATEGORYID"), me);
			case "uploadFeed": return uploadFeed(p, me, now);
			case "publishFeed": {
				Feed f = ownFeed(p, me);
				f.published = true;
				f.publishedAt = f.modified = now;
				return ok();
			}
			case "addMedia": {
				Feed f = ownFeed(p, me);
				f.media.add(media(text(p, "URL"), (int) id(p, "MEDIATYPE"), text(p, "PHOTOURL")));
				f.modified = now;
				return ok();
			}
			case "like": toggle(feed(p).likers, me.id, flag(p, "LIKE")); return ok();
			case "favourite": toggle(me.favourites, feed(p).id, flag(p, "FAVOURITE")); return ok();
			case "hideFeed": me.hiddenFeeds.add(feed(p).id); return ok();
			case "deleteFeed": {
				Feed f = feed(p);
				if (f.author != me)
					throw new Refusal(403, "Başkasının haberini silemezsiniz");
				feeds.remove(f.id);
				comments.values().removeIf(c -> c.feed == f);
				for (User u : users.values())
					u.favourites.remove(f.id);
				return ok();
			}
			case "report": reports.add(record("FEED", me, String.valueOf(feed(p).id), text(p, "REASON"))); return ok();
			case "hideAuthor": toggle(me.hiddenAuthors, feed(p).author.id, flag(p, "HIDE")); return ok();
			case "turnOffNotifications": toggle(me.mutedFeeds, feed(p).id, flag(p, "OFF")); return ok();

			/* Comments and replies */
			case "getLikesComments": {
				Feed f = feed(p);
				JSONArray list = new JSONArray();
				for (Comment c : commentsOf(f))
					list.put(commentJson(c, me));
				return new JSONObject().put("comments", list).put("likes", userList(f.likers, me, true));
			}
			case "comment": {
				Comment c = newComment(feed(p), null, me, text(p, "COMMENT"), now);
				c.distance = text(p, "DISTANCE");
				return ok().put("COMMENTID", c.id);
			}
			case "replyComment": {
				Comment parent = comment(p);
				Comment c = newComment(parent.feed, parent.parent == null ? parent : parent.parent, me, text(p, "REPLY"), now);
				return ok().put("REPLYID", c.id);
			}
			case "likeComment": {
				Comment c = comment(p);
				toggle(c.likers, me.id, flag(p, "LIKE"));
				if (flag(p, "LIKE"))
					c.dislikers.remove(me.id);
				return ok();
			}
			case "dislikeComment": {
				Comment c = comment(p);
				toggle(c.dislikers, me.id, flag(p, "DISLIKE"));
				if (flag(p, "DISLIKE"))
					c.likers.remove(me.id);
				return ok();
			}
			case "deleteComment": {
				Comment c = comment(p);
				if (c.author != me)
					throw new Refusal(403, "Başkasının yorumunu silemezsiniz");
				comments.values().removeIf(x -> x == c || x.parent == c);
				return ok();
			}
			case "reportComment": reports.add(record("COMMENT", me, String.valueOf(comment(p).id), "")); return ok();
			case "getCommentLikers": {
				Comment c = comment(p);
				return new JSONObject().put("likes", userList(c.likers, me, true)).put("dislikes", userList(c.dislikers, me, true));
			}
			case "getReplies": {
				Comment c = comment(p);
				JSONArray list = new JSONArray();
				for (Comment r : comments.values())
					if (r.parent == c)
						list.put(commentJson(r, me));
				return new JSONObject().put("replies", list);
			}

			/* Authors */
			case "followAuthor": {
				User u = user(p, "AUTHORID");
				if (u == me)
					throw new Refusal(400, "Kendinizi takip edemezsiniz");
				toggle(me.followsUsers, u.id, flag(p, "FOLLOW"));
				return ok();
			}
			case "getFollowers": {
				User target = user(p, "AUTHORID");
				JSONArray list = new JSONArray();
				for (User u : users.values())
					if (u.followsUsers.contains(target.id))
						list.put(userJson(u, me));
				return new JSONObject().put("authors", list);
			}
			case "getFollowings": {
				User target = user(p, "AUTHORID");
				if (target.blocked.contains(me.id))
					return new JSONObject().put("SUCCESS", false);
				return ok().put("authors", userList(target.followsUsers, me, false)).put("locations", placeList(target.followsPlaces, me))
						.put("tags", tagList(target.followsTags, me));
			}
			case "updateUser": {
				String email = text(p, "EMAIL").trim().toLowerCase(Locale.ROOT);
				User other = byEmail(email);
				if (other != null && other != me)
					throw new Refusal(409, "Bu e-posta adresi zaten kullanılıyor");
				if (text(p, "USERNAME").trim().isEmpty())
					throw new Refusal(400, "İsim boş olamaz");
				me.name = text(p, "USERNAME").trim();
				me.phone = text(p, "PHONE");
				if (!email.isEmpty())
					me.email = email;
				if (p.containsKey("PHOTOURL"))
					me.pictures.add(0, media(me.photo = text(p, "PHOTOURL"), 0, me.photo));
				return ok().put("author", userJson(me, me).put("EMAIL", me.email));
			}
			case "changeProfilePhoto": me.photo = picture(p, me).url; return ok();
			case "deleteProfilePhoto": {
				Media m = picture(p, me);
				me.pictures.remove(m);
				if (me.photo.equals(m.url))
					me.photo = me.pictures.isEmpty() ? "" : me.pictures.get(0).url;
				return ok();
			}
			case "blockAuthor": toggle(me.blocked, user(p, "AUTHORID").id, flag(p, "BLOCK")); return ok();
			case "reportAuthor": reports.add(record("AUTHOR", me, String.valueOf(user(p, "AUTHORID").id), "")); return ok();
			case "getProfile": {
				User u = user(p, "AUTHORID");
				JSONObject author = userJson(u, me);
				if (u == me)
					author.put("EMAIL", me.email);
				int followers = 0;
				for (User x : users.values())
					if (x.followsUsers.contains(u.id))
						followers++;
				JSONArray pictures = new JSONArray();
				for (Media m : u.pictures)
					pictures.put(mediaJson(m));
				return ok().put("author", author).put("FOLLOWERCOUNT", followers).put("FOLLOWINGCOUNT", u.followsUsers.size())
						.put("pictures", pictures);
			}
			case "getUserFeeds": {
				User u = user(p, "AUTHORID");
				List<Feed> list = new ArrayList<>();
				for (Feed f : feeds.values())
					if (f.author == u && shown(f, me))
						list.add(f);
				return feedList(list, me);
			}
			case "getUserMedias": {
				User u = user(p, "AUTHORID");
				JSONArray list = new JSONArray();
				for (Feed f : newestFirst(new ArrayList<>(feeds.values())))
					if (f.author == u && shown(f, me))
						for (Media m : f.media)
							list.put(mediaJson(m));
				return new JSONObject().put("medias", list);
			}
			case "getUserFavourites": {
				User u = user(p, "AUTHORID");
				List<Feed> list = new ArrayList<>();
				for (long id : u.favourites)
					if (shown(feeds.get(id), me))
						list.add(feeds.get(id));
				return feedList(list, me);
			}

			/* Locations and tags */
			case "followLocation": toggle(me.followsPlaces, place(p).id, flag(p, "FOLLOW")); return ok();
			case "getLocationDetails": {
				Place pl = place(p);
				List<Feed> list = new ArrayList<>();
				for (Feed f : feeds.values())
					if (shown(f, me) && f.places.contains(pl))
						list.add(f);
				JSONObject location = placeJson(pl, me).put("LATITUDE", pl.lat).put("LONGITUDE", pl.lng)
						.put("ISFOLLOWING", me.followsPlaces.contains(pl.id));
				return feedList(list, me).put("location", location);
			}
			case "getLocations": {
				long parent = id(p, "LOCATIONID");
				List<Place> list = parent == 0 ? countries : place(p).children;
				JSONArray out = new JSONArray();
				for (Place pl : list)
					out.put(placeJson(pl, me));
				return new JSONObject().put("locations", out);
			}
			case "followTag": toggle(me.followsTags, tag(p).id, flag(p, "FOLLOW")); return ok();
			case "getTagDetails": {
				Tag t = tag(p);
				List<Feed> list = new ArrayList<>();
				for (Feed f : feeds.values())
					if (shown(f, me) && f.tags.contains(t))
						list.add(f);
				return feedList(list, me).put("tag", tagJson(t, me).put("ISFOLLOWING", me.followsTags.contains(t.id)));
			}

			/* Messages */
			case "sendMessage": return sendMessage(user(p, "RECEIVERID"), text(p, "MESSAGE"), me, now);
			case "getMessages": return messages(user(p, "OTHERID"), p.containsKey("MESSAGEID") ? id(p, "MESSAGEID") : -1, me);
			case "getContacts": return contacts(me);
			case "deleteContact": {
				User other = user(p, "OTHERID");
				long last = 0;
				for (Message m : conversation(me, other))
					last = m.id;
				contactsCleared.put(me.id + ":" + other.id, last);
				return ok();
			}

			/* Notifications and push tokens */
			case "getNotificationSettings": {
				JSONArray a = userList(me.followsUsers, me, false), t = tagList(me.followsTags, me), l = placeList(me.followsPlaces, me);
				withNotify(a, 0, me);
				withNotify(t, 1, me);
				withNotify(l, 2, me);
				return new JSONObject().put("authors", a).put("tags", t).put("locations", l);
			}
			case "setNotification": me.notify.put(id(p, "TYPE") + ":" + id(p, "ID"), flag(p, "NOTIFY")); return ok();
			case "sendToken": pushTokens.put(text(p, "TOKEN"), me.id); return ok();
			case "sendTokenAnswer": answeredTokens.add(text(p, "TOKEN")); return ok();
			case "removeToken": pushTokens.remove(text(p, "TOKEN")); return ok();
		}
		throw new Refusal(404, "Bilinmeyen istek: " + name);
	}

	/** Geocoding: the nearest state, its parents, then the nearest place below it at each level. */
	public synchronized JSONObject geocode(double lat, double lng) throws JSONException {
		Place best = null;
		for (Place p : places.values())
			if (p.level == 3 && (best == null || km(p, lat, lng) < km(best, lat, lng)))
				best = p;
		List<Place> chain = new ArrayList<>();
		for (Place p = best; p != null; p = p.parent)
			chain.add(0, p);
		while (best != null && !best.children.isEmpty()) {
			Place next = null;
			for (Place c : best.children)
				if (next == null || km(c, lat, lng) < km(next, lat, lng))
					next = c;
			chain.add(best = next);
		}
		JSONArray out = new JSONArray();
		for (Place p : chain)
			out.put(new JSONObject().put("id", p.id).put("name", p.name));
		return new JSONObject().put("geocode", out);
	}

	/** Foursquare-style venue search: level-5 places within a kilometre, nearest first. */
	public synchronized JSONObject venues(double lat, double lng) throws JSONException {
		List<Place> near = new ArrayList<>();
		for (Place p : places.values())
			if (p.level == 5 && km(p, lat, lng) <= 1)
				near.add(p);
		near.sort(Comparator.comparingDouble(p -> km(p, lat, lng)));
		JSONArray out = new JSONArray();
		for (Place p : near) {
			int checkins = p.checkins;
			for (Feed f : feeds.values())
				if (f.places.contains(p))
					checkins++;
			out.put(new JSONObject().put("id", String.valueOf(p.id)).put("name", p.name)
					.put("location", new JSONObject().put("lat", p.lat).put("lng", p.lng).put("distance", Math.round(km(p, lat, lng) * 1000)))
					.put("stats", new JSONObject().put("checkinsCount", checkins)));
		}
		return new JSONObject().put("response", new JSONObject().put("venues", out));
	}

	/* Calls with more to do */

	private JSONObject register(Map<String, String> p) throws JSONException {
		String email = text(p, "EMAIL").trim().toLowerCase(Locale.ROOT);
		if (email.isEmpty() || text(p, "PASSWORD").isEmpty())
			throw new Refusal(400, "E-posta ve şifre gerekli");
		if (byEmail(email) != null)
			return new JSONObject().put("SUCCESS", false).put("MESSAGE", "Bu e-posta adresi zaten kullanılıyor");
		User u = new User();
		u.id = nextId++;
		u.email = email;
		u.password = text(p, "PASSWORD");
		u.name = text(p, "NAME").trim();
		if (!text(p, "PHOTOURL").isEmpty())
			u.pictures.add(media(u.photo = text(p, "PHOTOURL"), 0, u.photo));
		users.put(u.id, u);
		return signIn(u).put("NEWREGISTER", 1);
	}

	private JSONObject login(Map<String, String> p) throws JSONException {
		User u = byEmail(text(p, "EMAIL"));
		if (u == null || !u.password.equals(text(p, "PASSWORD")))
			throw new Refusal(401, "E-posta adresi veya şifre hatalı");
		return signIn(u);
	}

	private JSONObject signIn(User u) throws JSONException {
		String session = UUID.randomUUID().toString().replace("-", "");
		sessions.put(session, u);
		return ok().put("author", userJson(u, u).put("EMAIL", u.email)).put("SESSIONID", session);
	}

	/** LOCATIONS is "country#city#state#..." as the app joins it; unknown names become new places. */
	private JSONObject uploadFeed(Map<String, String> p, User me, long now) throws JSONException {
		Feed f = new Feed();
		f.category = (int) id(p, "CATEGORYID");
		if (f.category < 1 || f.category > categories.size())
			throw new Refusal(400, "Geçersiz kategori");
		f.id = nextId++;
		f.author = me;
		f.content = text(p, "CONTENT");
		f.lat = dbl(p, "LATITUDE");
		f.lng = dbl(p, "LONGITUDE");
		f.scope = (int) id(p, "LOCATIONLEVEL");
		f.places = new ArrayList<>();
		Place parent = null;
		for (String name : text(p, "LOCATIONS").split("#")) {
			if (name.trim().isEmpty())
				break;
			Place found = null;
			for (Place c : parent == null ? countries : parent.children)
				if (lower(c.name).equals(lower(name.trim())))
					found = c;
			f.places.add(parent = found != null ? found : addPlace(name.trim(), parent, f.lat, f.lng));
		}
		Matcher m = HASHTAG.matcher(f.content);
		while (m.find()) {
			Tag t = tagNamed(m.group(1));
			if (!f.tags.contains(t))
				f.tags.add(t);
		}
		f.created = f.modified = now;
		if (flag(p, "PUBLISH")) {
			f.published = true;
			f.publishedAt = now;
		}
		feeds.put(f.id, f);
		return ok().put("FEEDID", f.id);
	}

	private JSONObject nearby(double lat, double lng, User me) throws JSONException {
		List<Feed> list = new ArrayList<>();
		for (Feed f : feeds.values())
			if (shown(f, me) && km(f.lat, f.lng, lat, lng) <= 50)
				list.add(f);
		list.sort(Comparator.comparingDouble(f -> km(f.lat, f.lng, lat, lng)));
		JSONArray out = new JSONArray();
		for (Feed f : list)
			out.put(feedJson(f, me).put("DISTANCE", Math.round(km(f.lat, f.lng, lat, lng) * 100) / 100.0));
		return new JSONObject().put("feeds", out);
	}

	/** Bucket 0 is the featured one over every category; -1 asks for all buckets. */
	private JSONObject discover(int category, User me) throws JSONException {
		JSONArray authorsOut = new JSONArray(), feedsOut = new JSONArray(), tagsOut = new JSONArray();
		for (int cat = 0; cat <= categories.size(); cat++) {
			if (category != -1 && category != cat)
				continue;
			List<Feed> list = new ArrayList<>();
			Map<User, Integer> authorUse = new LinkedHashMap<>();
			Map<Tag, Integer> tagUse = new LinkedHashMap<>();
			for (Feed f : feeds.values())
				if (shown(f, me) && (cat == 0 || f.category == cat)) {
					list.add(f);
					if (f.author != me)
						authorUse.merge(f.author, 1, Integer::sum);
					for (Tag t : f.tags)
						tagUse.merge(t, 1, Integer::sum);
				}
			list.sort(Comparator.comparingInt((Feed f) -> -(f.likers.size() + commentsOf(f).size())).thenComparing(f -> -f.id));
			for (Feed f : list.subList(0, Math.min(5, list.size())))
				feedsOut.put(feedJson(f, me).put("CATEGORYID", cat));
			for (User u : top(authorUse, 5))
				authorsOut.put(userJson(u, me).put("CATEGORYID", cat));
			for (Tag t : top(tagUse, 10))
				tagsOut.put(tagJson(t, me).put("CATEGORYID", cat));
		}
		return new JSONObject().put("authors", authorsOut).put("feeds", feedsOut).put("tags", tagsOut);
	}

	private JSONObject search(String q, User me) throws JSONException {
		JSONArray a = new JSONArray(), f = new JSONArray(), l = new JSONArray(), t = new JSONArray();
		if (!q.isEmpty()) {
			for (User u : users.values())
				if (u != me && !blocked(u, me) && lower(u.name).contains(q))
					a.put(userJson(u, me));
			List<Feed> list = new ArrayList<>();
			for (Feed x : feeds.values())
				if (shown(x, me) && lower(x.content).contains(q))
					list.add(x);
			f = feedList(list, me).getJSONArray("feeds");
			for (Place p : places.values())
				if (lower(p.name).contains(q))
					l.put(placeJson(p, me));
			for (Tag x : tags.values())
				if (lower(x.name).contains(q))
					t.put(tagJson(x, me));
		}
		return new JSONObject().put("authors", a).put("feeds", f).put("locations", l).put("tags", t);
	}

	/**
	 * Refused (SUCCESS false) when either side blocked the other, or when the receiver does not
	 * follow the sender, has not written to them, and they already sent one message.
	 */
	private JSONObject sendMessage(User to, String text, User me, long now) throws JSONException {
		if (text.trim().isEmpty())
			throw new Refusal(400, "Mesaj boş olamaz");
		boolean sentBefore = false, answered = false;
		for (Message m : conversation(me, to)) {
			sentBefore |= m.from == me;
			answered |= m.from == to;
		}
		if (blocked(to, me) || (!to.followsUsers.contains(me.id) && !answered && sentBefore))
			return new JSONObject().put("SUCCESS", false);
		Message m = new Message();
		m.id = nextId++;
		m.from = me;
		m.to = to;
		m.text = text;
		m.date = now;
		messages.add(m);
		return ok().put("MESSAGEID", m.id);
	}

	/** Without after (-1) the newest 50, newest first; with it the ones after it, oldest first. */
	private JSONObject messages(User other, long after, User me) throws JSONException {
		List<Message> list = new ArrayList<>();
		for (Message m : conversation(me, other))
			if (m.id > after && m.id > contactsCleared.getOrDefault(me.id + ":" + other.id, 0L))
				list.add(m);
		if (after < 0) {
			list = new ArrayList<>(list.subList(Math.max(0, list.size() - 50), list.size()));
			java.util.Collections.reverse(list);
		}
		JSONArray out = new JSONArray();
		for (Message m : list) {
			out.put(new JSONObject().put("ID", m.id).put("SENDERID", m.from.id).put("RECIEVERID", m.to.id)
					.put("MESSAGE", m.text).put("SENDDATE", date(m.date)).put("ISSEEN", m.seen));
			if (m.to == me)
				m.seen = true;
		}
		return new JSONObject().put("messages", out);
	}

	private JSONObject contacts(User me) throws JSONException {
		Map<User, Message> last = new LinkedHashMap<>();
		Map<User, Integer> unread = new HashMap<>();
		for (Message m : messages) {
			User other = m.from == me ? m.to : m.to == me ? m.from : null;
			if (other == null || m.id <= contactsCleared.getOrDefault(me.id + ":" + other.id, 0L))
				continue;
			last.put(other, m);
			if (m.to == me && !m.seen)
				unread.merge(other, 1, Integer::sum);
		}
		List<User> order = new ArrayList<>(last.keySet());
		order.sort(Comparator.comparingLong((User u) -> -last.get(u).id));
		JSONArray out = new JSONArray();
		for (User u : order)
			out.put(new JSONObject().put("OTHERID", u.id).put("OTHER", u.name).put("PHOTOURL", u.photo)
					.put("LASTMESSAGE", last.get(u).text).put("LASTMESSAGEDATE", date(last.get(u).date))
					.put("UNREADCOUNT", unread.getOrDefault(u, 0)));
		return new JSONObject().put("contacts", out);
	}

	/* JSON as the app's parsers read it */

	private JSONObject userJson(User u, User me) throws JSONException {
		return new JSONObject().put("ID", u.id).put("USERNAME", u.name).put("PHOTOURL", u.photo)
				.put("ISFOLLOWING", bit(me.followsUsers.contains(u.id)));
	}

	private JSONObject placeJson(Place p, User me) throws JSONException {
		return new JSONObject().put("ID", p.id).put("NAME", p.name).put("LEVEL", p.level)
				.put("ISFOLLOWING", bit(me.followsPlaces.contains(p.id)));
	}

	private JSONObject tagJson(Tag t, User me) throws JSONException {
		return new JSONObject().put("ID", t.id).put("NAME", t.name).put("ISFOLLOWING", bit(me.followsTags.contains(t.id)));
	}

	private static JSONObject mediaJson(Media m) throws JSONException {
		return new JSONObject().put("ID", m.id).put("URL", m.url).put("MEDIATYPE", m.type).put("PHOTOURL", m.thumb);
	}

	/**
	 * locationLevels holds the scope's level and the one above it; allLocationLevels the whole
	 * chain, which LOCATIONF1..5 follow.
	 */
	private JSONObject feedJson(Feed f, User me) throws JSONException {
		int[] counts = new int[3];
		JSONArray media = new JSONArray(), tagArray = new JSONArray(), levels = new JSONArray(), all = new JSONArray();
		for (Media m : f.media) {
			counts[m.type]++;
			media.put(mediaJson(m));
		}
		for (Tag t : f.tags)
			tagArray.put(new JSONObject().put("ID", t.id).put("NAME", t.name));
		int favourites = 0;
		for (User u : users.values())
			if (u.favourites.contains(f.id))
				favourites++;
		JSONObject j = new JSONObject().put("ID", f.id).put("CONTENT", f.content)
				.put("author", new JSONObject().put("ID", f.author.id).put("USERNAME", f.author.name).put("PHOTOURL", f.author.photo))
				.put("category", new JSONObject().put("ID", f.category).put("NAME", categories.get(f.category - 1)))
				.put("ISLIKED", bit(f.likers.contains(me.id))).put("ISFAVOURITED", bit(me.favourites.contains(f.id)))
				.put("PHOTOCOUNT", counts[0]).put("VIDEOCOUNT", counts[1]).put("AUDIOCOUNT", counts[2])
				.put("LIKECOUNT", f.likers.size()).put("COMMENTCOUNT", commentsOf(f).size()).put("FAVOURITECOUNT", favourites)
				.put("CREATEDATE", date(f.created)).put("PUBLISHDATE", date(f.publishedAt)).put("LASTMODIFIEDDATE", date(f.modified))
				.put("LOCATIONLEVEL", f.scope).put("SEOURL", "/haber/" + f.id)
				.put("TAGF", bit(followsAnyTag(me, f))).put("AUTHORF", bit(me.followsUsers.contains(f.author.id)))
				.put("NOTIFICATIONDISABLED", me.mutedFeeds.contains(f.id)).put("AUTHORHIDDEN", me.hiddenAuthors.contains(f.author.id))
				.put("media", media).put("tags", tagArray)
				.put("COVERURL", f.media.isEmpty() ? "" : f.media.get(0).url);
		if (!f.media.isEmpty())
			j.put("COVERTYPE", f.media.get(0).type);
		for (int i = 0; i < 5; i++)
			j.put("LOCATIONF" + (i + 1), i < f.places.size() ? bit(me.followsPlaces.contains(f.places.get(i).id)) : 0);
		int scope = Math.min(f.scope, f.places.size());
		for (int i = 0; i < f.places.size(); i++) {
			all.put(placeJson(f.places.get(i), me));
			if (i < scope && i >= scope - 2)
				levels.put(placeJson(f.places.get(i), me));
		}
		return j.put("locationLevels", levels).put("allLocationLevels", all);
	}

	private JSONObject commentJson(Comment c, User me) throws JSONException {
		JSONObject j = new JSONObject().put("ID", c.id).put(c.parent == null ? "COMMENT" : "REPLY", c.text)
				.put("SENDDATE", date(c.date)).put("author", userJson(c.author, me))
				.put("ISLIKED", bit(c.likers.contains(me.id))).put("ISDISLIKED", bit(c.dislikers.contains(me.id)))
				.put("LIKECOUNT", c.likers.size()).put("DISLIKECOUNT", c.dislikers.size());
		if (c.parent == null) {
			int replies = 0;
			for (Comment r : comments.values())
				if (r.parent == c)
					replies++;
			j.put("REPLYCOUNT", replies).put("DISTANCE", c.distance);
		}
		return j;
	}

	/** Feeds newest first under "feeds". */
	private JSONObject feedList(List<Feed> list, User me) throws JSONException {
		JSONArray out = new JSONArray();
		for (Feed f : newestFirst(list))
			out.put(feedJson(f, me));
		return new JSONObject().put("feeds", out);
	}

	/** Likers come wrapped as {author:{...}}. */
	private JSONArray userList(Set<Long> ids, User me, boolean wrapped) throws JSONException {
		JSONArray out = new JSONArray();
		for (long id : ids)
			out.put(wrapped ? new JSONObject().put("author", userJson(users.get(id), me)) : userJson(users.get(id), me));
		return out;
	}

	private JSONArray placeList(Set<Long> ids, User me) throws JSONException {
		JSONArray out = new JSONArray();
		for (long id : ids)
			out.put(placeJson(places.get(id), me));
		return out;
	}

	private JSONArray tagList(Set<Long> ids, User me) throws JSONException {
		JSONArray out = new JSONArray();
		for (long id : ids)
			out.put(tagJson(tags.get(id), me));
		return out;
	}

	private void withNotify(JSONArray items, int type, User me) throws JSONException {
		for (int i = 0; i < items.length(); i++) {
			JSONObject o = items.getJSONObject(i);
			o.put("NOTIFY", bit(me.notify.getOrDefault(type + ":" + o.getLong("ID"), true)));
		}
	}

	/* State helpers */

	private boolean shown(Feed f, User me) {
		return f != null && f.published && !blocked(f.author, me) && !me.hiddenFeeds.contains(f.id) && !me.hiddenAuthors.contains(f.author.id);
	}

	private static boolean blocked(User a, User b) {
		return a.blocked.contains(b.id) || b.blocked.contains(a.id);
	}

	private static boolean followsAnyTag(User me, Feed f) {
		for (Tag t : f.tags)
			if (me.followsTags.contains(t.id))
				return true;
		return false;
	}

	private static boolean followsAnyPlace(User me, Feed f) {
		for (Place p : f.places)
			if (me.followsPlaces.contains(p.id))
				return true;
		return false;
	}

	private List<Comment> commentsOf(Feed f) {
		List<Comment> list = new ArrayList<>();
		for (Comment c : comments.values())
			if (c.feed == f && c.parent == null)
				list.add(c);
		return list;
	}

	private Comment newComment(Feed f, Comment parent, User me, String text, long now) {
		if (text.trim().isEmpty())
			throw new Refusal(400, "Yorum boş olamaz");
		Comment c = new Comment();
		c.id = nextId++;
		c.feed = f;
		c.parent = parent;
		c.author = me;
		c.text = text;
		c.date = now;
		c.distance = "";
		comments.put(c.id, c);
		return c;
	}

	private List<Message> conversation(User a, User b) {
		List<Message> list = new ArrayList<>();
		for (Message m : messages)
			if ((m.from == a && m.to == b) || (m.from == b && m.to == a))
				list.add(m);
		return list;
	}

	private Media media(String url, int type, String thumb) {
		Media m = new Media();
		m.id = nextId++;
		m.url = url;
		m.type = type;
		m.thumb = thumb;
		return m;
	}

	private Tag tagNamed(String name) {
		for (Tag t : tags.values())
			if (lower(t.name).equals(lower(name)))
				return t;
		Tag t = new Tag();
		t.id = nextId++;
		t.name = name;
		tags.put(t.id, t);
		return t;
	}

	private User byEmail(String email) {
		for (User u : users.values())
			if (u.email.equals(email.trim().toLowerCase(Locale.ROOT)))
				return u;
		return null;
	}

	private static List<Feed> newestFirst(List<Feed> list) {
		list.sort(Comparator.comparingLong((Feed f) -> -f.publishedAt).thenComparingLong(f -> -f.id));
		return list;
	}

	private static <T> List<T> top(Map<T, Integer> uses, int n) {
		List<T> list = new ArrayList<>(uses.keySet());
		list.sort(Comparator.comparingInt(t -> -uses.get(t)));
		return list.subList(0, Math.min(n, list.size()));
	}

	private static <T> void toggle(Set<T> set, T value, boolean on) {
		if (on)
			set.add(value);
		else
			set.remove(value);
	}

	private JSONObject record(String type, User me, String what, String text) {
		try {
			return new JSONObject().put("TYPE", type).put("USERID", me.id).put("WHAT", what).put("TEXT", text);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/* Parameters; a missing one is refused */

	private static String text(Map<String, String> p, String key) {
		String value = p.get(key);
		return value == null ? "" : value;
	}

	private static long id(Map<String, String> p, String key) {
		try {
			return Long.parseLong(p.get(key));
		} catch (NumberFormatException e) {
			throw new Refusal(400, "Eksik veya hatalı alan: " + key);
		}
	}

	private static double dbl(Map<String, String> p, String key) {
		try {
			return Double.parseDouble(p.get(key));
		} catch (NumberFormatException | NullPointerException e) {
			throw new Refusal(400, "Eksik veya hatalı alan: " + key);
		}
	}

	private static boolean flag(Map<String, String> p, String key) {
		return Boolean.parseBoolean(p.get(key));
	}

	private Feed feed(Map<String, String> p) {
		Feed f = feeds.get(id(p, "FEEDID"));
		if (f == null)
			throw new Refusal(404, "Haber bulunamadı");
		return f;
	}

	private Feed ownFeed(Map<String, String> p, User me) {
		Feed f = feed(p);
		if (f.author != me)
			throw new Refusal(403, "Bu haber size ait değil");
		return f;
	}

	private Comment comment(Map<String, String> p) {
		Comment c = comments.get(id(p, "COMMENTID"));
		if (c == null)
			throw new Refusal(404, "Yorum bulunamadı");
		return c;
	}

	private User user(Map<String, String> p, String key) {
		User u = users.get(id(p, key));
		if (u == null)
			throw new Refusal(404, "Kullanıcı bulunamadı");
		return u;
	}

	private Place place(Map<String, String> p) {
		Place pl = places.get(id(p, "LOCATIONID"));
		if (pl == null)
			throw new Refusal(404, "Konum bulunamadı");
		return pl;
	}

	private Tag tag(Map<String, String> p) {
		Tag t = tags.get(id(p, "TAGID"));
		if (t == null)
			throw new Refusal(404, "Etiket bulunamadı");
		return t;
	}

	private static Media picture(Map<String, String> p, User me) {
		long id = id(p, "MEDIAID");
		for (Media m : me.pictures)
			if (m.id == id)
				return m;
		throw new Refusal(404, "Fotoğraf bulunamadı");
	}

	/* Small values */

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("SUCCESS", true);
	}

	private static int bit(boolean value) {
		return value ? 1 : 0;
	}

	private static String lower(String s) {
		return s.toLowerCase(TR);
	}

	/** The app's date format, GMT; "" for a time not reached (an unpublished feed). */
	static String date(long millis) {
		if (millis == 0)
			return "";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format.format(new Date(millis));
	}

	private static double km(Place p, double lat, double lng) {
		return km(p.lat, p.lng, lat, lng);
	}

	static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	static String sha1(String value) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(value.getBytes(StandardCharsets.UTF_8)))
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
