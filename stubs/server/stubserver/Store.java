/* Stand-in for the app's backend (the real one is not available here): the in-memory store of
 * the stub server. It holds the JSON data file as loaded (image and page paths made absolute,
 * relative times made real) plus everything the app posts, and builds the reply shapes the
 * app's beans parse. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;

final class Store {
	/** sourceType numbers of the app (Constants.SOURCETYPE_*) and the list that holds each. */
	static final String[] TYPE_LISTS = {null, "news", "schedules", "albums", "photos", "videos", "topics", null,
			"comments", "lives", null, "products", "folders", "stars"};
	private static final String[] TIME_KEYS = {"publishTime", "createTime", "liveTime", "updateTime", "orderTime",
			"activityTime", "collectTime", "time"};

	final JsonObject data;
	final String host;
	final Map<String, String> tokens = new ConcurrentHashMap<>();
	final Map<String, String> codes = new ConcurrentHashMap<>();
	final Map<String, String> captchas = new ConcurrentHashMap<>();
	final Map<String, Integer> wrongPasswords = new ConcurrentHashMap<>();
	final Map<String, File> files = new ConcurrentHashMap<>();
	private long nextId = 100000;

	static final class File {
		final String type;
		final byte[] bytes;

		File(String type, byte[] bytes) {
			this.type = type;
			this.bytes = bytes;
		}
	}

	Store(java.io.File dataFile, String host) throws IOException {
		this.host = host;
		String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
		this.data = fix(StubServer.parseBody(text), null).getAsJsonObject();
		for (int t = 0; t < TYPE_LISTS.length; t++) {
			if (TYPE_LISTS[t] == null || t == 8 || t == 13) continue;
			for (JsonObject o : list(TYPE_LISTS[t])) {
				if (!o.has("sourceType")) o.addProperty("sourceType", t);
				if (!o.has("sourceId")) o.add("sourceId", o.get("id"));
			}
		}
		SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd");
		for (JsonObject o : list("calendar")) {
			o.addProperty("date", day.format(new Date(System.currentTimeMillis() + lng(o, "dayOffset") * 86400000L)));
		}
	}

	/** Makes "/img/.." and "/h5/.." strings absolute and turns small times (minutes from now) into ms. */
	private JsonElement fix(JsonElement e, String key) {
		if (e.isJsonObject()) {
			for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
				en.setValue(fix(en.getValue(), en.getKey()));
			}
		} else if (e.isJsonArray()) {
			JsonArray a = e.getAsJsonArray();
			for (int i = 0; i < a.size(); i++) a.set(i, fix(a.get(i), key));
		} else if (e.isJsonPrimitive()) {
			JsonPrimitive p = e.getAsJsonPrimitive();
			if (p.isString() && (p.getAsString().startsWith("/img/") || p.getAsString().startsWith("/h5/"))) {
				return new JsonPrimitive(host + p.getAsString());
			}
			for (String k : TIME_KEYS) {
				if (k.equals(key) && p.isNumber() && Math.abs(p.getAsLong()) < 100000000L) {
					return new JsonPrimitive(System.currentTimeMillis() + p.getAsLong() * 60000L);
				}
			}
		}
		return e;
	}

	// ---- plain helpers ----

	static long num(String s) {
		if (s == null) return 0;
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			String d = s.replaceAll("[^0-9].*$", "");
			return d.isEmpty() ? 0 : Long.parseLong(d);
		}
	}

	static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static long lng(JsonObject o, String key) {
		return num(str(o, key));
	}

	static long now() {
		return System.currentTimeMillis();
	}

	synchronized long id() {
		return ++nextId;
	}

	/** A named list of the data (made when absent). */
	List<JsonObject> list(String name) {
		if (!data.has(name) || !data.get(name).isJsonArray()) data.add(name, new JsonArray());
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : data.getAsJsonArray(name)) {
			if (e.isJsonObject()) out.add(e.getAsJsonObject());
		}
		return out;
	}

	List<JsonObject> list(String name, Predicate<JsonObject> keep) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : list(name)) {
			if (keep.test(o)) out.add(o);
		}
		return out;
	}

	/** Adds at the front (newest first), giving it an id when it has none. */
	JsonObject add(String name, JsonObject o) {
		if (!o.has("id")) o.addProperty("id", id());
		list(name);
		JsonArray old = data.getAsJsonArray(name);
		JsonArray a = new JsonArray();
		a.add(o);
		a.addAll(old);
		data.add(name, a);
		return o;
	}

	boolean remove(String name, Predicate<JsonObject> drop) {
		list(name);
		JsonArray a = new JsonArray();
		boolean any = false;
		for (JsonElement e : data.getAsJsonArray(name)) {
			if (e.isJsonObject() && drop.test(e.getAsJsonObject())) any = true;
			else a.add(e);
		}
		data.add(name, a);
		return any;
	}

	JsonObject byId(String name, long id) {
		for (JsonObject o : list(name)) {
			if (lng(o, "id") == id) return o;
		}
		return null;
	}

	JsonObject target(long sourceType, long id) {
		String name = sourceType > 0 && sourceType < TYPE_LISTS.length ? TYPE_LISTS[(int) sourceType] : null;
		return name == null ? null : byId(name, id);
	}

	JsonObject obj(String name) {
		JsonElement e = data.get(name);
		return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
	}

	/** Ids written in one path segment, whatever the separator ("1,2", "1_2", "12"). */
	static List<Long> ids(String seg) {
		List<Long> out = new ArrayList<>();
		for (String s : (seg == null ? "" : seg).split("[^0-9]+")) {
			if (!s.isEmpty()) out.add(Long.parseLong(s));
		}
		return out;
	}

	// ---- users and tokens ----

	String userOfToken(String token) {
		String u = token == null ? null : tokens.get(token);
		return u == null || u.equals("0") ? null : u;
	}

	String newToken(String userId) {
		String t = UUID.randomUUID().toString().replace("-", "");
		tokens.put(t, userId);
		return t;
	}

	JsonObject userById(String id) {
		return id == null ? null : byId("users", num(id));
	}

	JsonObject userByPhone(String phone) {
		for (JsonObject u : list("users")) {
			if (str(u, "phone").equals(phone)) return u;
		}
		return null;
	}

	String newCode(String key) {
		String c = String.valueOf(100000 + (int) (Math.random() * 900000));
		codes.put(key, c);
		return c;
	}

	/** Takes the code "sent" for this key when it matches (a code is good once). */
	boolean useCode(String key, String code) {
		String c = codes.get(key);
		if (c == null || !c.equals(code == null ? "" : code.trim())) return false;
		codes.remove(key);
		return true;
	}

	// ---- counters ----

	int countComments(long st, long id) {
		return list("comments", c -> lng(c, "sourceType") == st && lng(c, "sourceId") == id).size();
	}

	long praiseCount(long st, long id) {
		JsonObject t = target(st, id);
		long n = t == null ? 0 : lng(t, "praiseBase");
		for (JsonObject p : list("praises")) {
			if (lng(p, "sourceType") == st && lng(p, "sourceId") == id) n += Math.max(1, lng(p, "number"));
		}
		return n;
	}

	boolean praised(String me, long st, long id) {
		return me != null && !list("praises", p -> str(p, "userId").equals(me) && lng(p, "sourceType") == st
				&& lng(p, "sourceId") == id).isEmpty();
	}

	boolean followed(String me, long starId) {
		return me != null && !list("follows", f -> str(f, "userId").equals(me) && lng(f, "starId") == starId).isEmpty();
	}

	long followCount(JsonObject star) {
		long id = lng(star, "id");
		return lng(star, "followBase") + list("follows", f -> lng(f, "starId") == id).size();
	}

	boolean collected(String me, long st, long id) {
		return me != null && !list("collections", c -> str(c, "userId").equals(me) && lng(c, "sourceType") == st
				&& lng(c, "sourceId") == id).isEmpty();
	}

	// ---- reply shapes ----

	static JsonArray picObjects(JsonElement urls) {
		JsonArray out = new JsonArray();
		if (urls != null && urls.isJsonArray()) {
			for (JsonElement e : urls.getAsJsonArray()) {
				if (e.isJsonObject()) {
					out.add(e);
					continue;
				}
				JsonObject p = new JsonObject();
				p.addProperty("pictureUrl", e.getAsString());
				p.addProperty("width", 320);
				p.addProperty("height", 240);
				out.add(p);
			}
		}
		return out;
	}

	static JsonObject picture(String url) {
		JsonObject p = new JsonObject();
		p.addProperty("pictureUrl", url);
		p.addProperty("width", 320);
		p.addProperty("height", 240);
		return p;
	}

	/** A content item (topic, video, live, news, album...) as BaseShowBean and its kin read it. */
	JsonObject show(JsonObject it, String me, boolean picObjects) {
		JsonObject o = it.deepCopy();
		long st = lng(it, "sourceType"), id = lng(it, "id");
		int comments = countComments(st, id);
		o.addProperty("commentNumber", comments);
		o.addProperty("commentNum", comments);
		o.addProperty("praiseNumber", praiseCount(st, id));
		boolean p = praised(me, st, id);
		o.addProperty("userPraised", p);
		o.addProperty("hasUserPraised", p);
		o.addProperty("praise", p);
		o.addProperty("collect", collected(me, st, id));
		o.remove("praiseBase");
		JsonObject star = it.has("starId") ? byId("stars", lng(it, "starId")) : null;
		if (star != null) {
			o.addProperty("starName", str(star, "name"));
			o.addProperty("starHeadUrl", str(star, "headUrl"));
		}
		JsonObject u = it.has("creatorId") ? userById(str(it, "creatorId")) : null;
		if (u != null) {
			for (String k : new String[]{"creatorName", "userName", "username"}) o.addProperty(k, str(u, "name"));
			for (String k : new String[]{"creatorHeadUrl", "userHeadUrl"}) o.addProperty(k, str(u, "headUrl"));
			o.add("userId", u.get("id"));
		}
		if (!o.has("createTime") && o.has("publishTime")) o.add("createTime", o.get("publishTime"));
		if (picObjects) o.add("pictureUrlList", picObjects(it.get("pictureUrlList")));
		if (st == 12) {
			JsonArray vl = new JsonArray();
			for (long v : ids(str(it, "videoIds"))) {
				JsonObject video = byId("videos", v);
				if (video != null) vl.add(show(video, me, true)); // VideoDetailBean reads picture objects
			}
			o.add("videoList", vl);
			o.remove("videoIds");
		}
		return o;
	}

	/** A star, drama or variety show (HomeEpisodeBean, FanDramaBean, SearchStarBean, ...). */
	JsonObject star(JsonObject s, String me) {
		JsonObject o = s.deepCopy();
		boolean f = followed(me, lng(s, "id"));
		o.addProperty("followNumber", followCount(s));
		o.addProperty("userFollowed", f);
		o.addProperty("isUserFollowed", f);
		o.remove("followBase");
		return o;
	}

	/** A comment as CommentInfoBean (and CommentWithUserBean, ReplyHttpResponseBean) read it. */
	JsonObject comment(JsonObject c, String me, boolean withReply) {
		JsonObject o = c.deepCopy();
		long id = lng(c, "id");
		o.addProperty("praiseNumber", praiseCount(8, id));
		boolean p = praised(me, 8, id);
		o.addProperty("userPraised", p);
		o.addProperty("hasUserPraised", p);
		JsonObject u = userById(str(c, "userId"));
		if (u != null) {
			o.addProperty("userName", str(u, "name"));
			o.addProperty("creatorName", str(u, "name"));
			o.addProperty("userHeadUrl", str(u, "headUrl"));
		}
		JsonObject to = userById(str(c, "toUserId"));
		if (to != null) {
			o.addProperty("toUserName", str(to, "name"));
			o.addProperty("toUserHeadUrl", str(to, "headUrl"));
		}
		JsonObject t = target(lng(c, "sourceType"), lng(c, "sourceId"));
		if (t != null) {
			String summary = str(t, "title").isEmpty() ? str(t, "content") : str(t, "title");
			o.addProperty("sourceContentSummary", summary);
			JsonObject star = byId("stars", lng(t, "starId"));
			if (star != null) o.addProperty("starName", str(star, "name"));
		}
		JsonObject replied = byId("comments", lng(c, "toCommentId"));
		if (replied != null) {
			o.addProperty("toContent", str(replied, "content"));
			o.add("toCommentCreateTime", replied.get("createTime"));
			if (replied.has("pictureModelJSON")) o.add("toPictureModelJSON", replied.get("pictureModelJSON"));
			if (withReply) o.add("replyComment", comment(replied, me, false));
		}
		// showType is the app's own row marker (CommentInfoBean: 0/1 band headers, 2 a comment): not sent
		return o;
	}

	/** Counts for the user's own page (UserBriefBean, UserHomeHttpResponseBean). */
	JsonObject userBrief(JsonObject u) {
		String id = str(u, "id");
		JsonObject o = new JsonObject();
		o.add("id", u.get("id"));
		o.addProperty("name", str(u, "name"));
		o.addProperty("headUrl", str(u, "headUrl"));
		o.addProperty("state", 1);
		o.addProperty("topicNumber", list("topics", t -> str(t, "creatorId").equals(id)).size());
		o.addProperty("commentNumber", list("comments", c -> str(c, "userId").equals(id)).size());
		o.addProperty("followNumber", list("follows", f -> str(f, "userId").equals(id)).size());
		o.addProperty("toCommentNumber", list("comments", c -> str(c, "toUserId").equals(id)
				|| owner(c).equals(id) && !str(c, "userId").equals(id)).size());
		o.addProperty("praiseNumber", list("praises", p -> owner(p).equals(id)).size());
		return o;
	}

	/** Whose content a comment or praise is on (its creator), or "". */
	String owner(JsonObject ref) {
		JsonObject t = target(lng(ref, "sourceType"), lng(ref, "sourceId"));
		if (t == null) return "";
		return t.has("creatorId") ? str(t, "creatorId") : str(t, "userId");
	}

	/**
	 * One page of a list. The cursor is what the app sends: 0 for the first page, else the index
	 * (1-based position, written into each row as "index"/"lastIndex") or, with byId, the id of
	 * the last row it has.
	 */
	JsonArray page(List<JsonObject> l, String cursor, long n, boolean byId, Function<JsonObject, JsonObject> view) {
		long c = num(cursor);
		int start = 0;
		if (c > 0) {
			start = (int) Math.min(c, l.size());
			if (byId) {
				for (int i = 0; i < l.size(); i++) {
					if (lng(l.get(i), "id") == c) start = i + 1;
				}
			}
		}
		int end = (int) Math.min(l.size(), start + (n <= 0 ? 20 : n));
		JsonArray out = new JsonArray();
		for (int i = start; i < end; i++) {
			JsonObject o = view.apply(l.get(i));
			o.addProperty("index", i + 1);
			if (!o.has("lastIndex")) o.addProperty("lastIndex", i + 1);
			out.add(o);
		}
		return out;
	}

	/** Newest first by publishTime (or createTime). */
	static List<JsonObject> byTime(List<JsonObject> l) {
		l.sort((a, b) -> Long.compare(time(b), time(a)));
		return l;
	}

	static long time(JsonObject o) {
		long t = lng(o, "publishTime");
		return t != 0 ? t : lng(o, "createTime");
	}

	/** Rows older than the timestamp (flag 0) or newer (flag 1); a zero timestamp keeps all. */
	static List<JsonObject> since(List<JsonObject> l, long stamp, boolean newer) {
		if (stamp <= 0) return l;
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : l) {
			if (newer ? time(o) > stamp : time(o) < stamp) out.add(o);
		}
		return out;
	}
}
