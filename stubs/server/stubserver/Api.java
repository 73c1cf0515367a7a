/* Stand-in for the app's backend (the real one is not available here): the routes the main
 * program (com.torvidor.laikanxing) calls, relative to its base URL, with the reply shapes its
 * beans and handlers read (plain "true"/numbers where it compares text, bare arrays/objects
 * elsewhere). Login state codes follow TypeUtil.LOGIN_* (1 ok, 4 no account, 8 wrong password,
 * 64 locked, 128 wrong captcha). */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.Store.lng;
import static stubserver.Store.str;

final class Api {
	private Api() {
	}

	static final String TRUE = "true";
	static final String FALSE = "false";

	static void register(StubServer s) {
		Store d = s.store;
		account(s, d);
		user(s, d);
		stars(s, d);
		feed(s, d);
		live(s, d);
		shop(s, d);
		messages(s, d);
		stub(s, d);
	}

	// ---------------------------------------------------------------- account / login / binding
	private static void account(StubServer s, Store d) {
		s.on("POST", "/login/mobile", r -> login(d, r, false));
		s.on("POST", "/login/mobilewithcaptcha", r -> login(d, r, true));
		for (String p : new String[]{"/login/thirdparty", "/login/qq", "/login/wechat"}) {
			s.on("POST", p, r -> {
				JsonObject b = r.obj();
				String kind = str(b, "sourceType").isEmpty() ? p.substring(7) : str(b, "sourceType");
				String uniq = str(b, "uniqId").isEmpty() ? str(b, "openId") : str(b, "uniqId");
				if (uniq.isEmpty()) return loginReply(d, 256, null);
				String key = kind + ":" + uniq;
				List<JsonObject> found = d.list("users", u -> str(u, "third").equals(key));
				JsonObject u = found.isEmpty() ? null : found.get(0);
				boolean first = u == null;
				if (first) {
					u = newUser(d, "", "", str(b, "nickname"));
					u.addProperty("third", key);
					if (!str(b, "headUrl").isEmpty()) u.addProperty("headUrl", str(b, "headUrl"));
				}
				JsonObject out = loginReply(d, 1, u);
				out.addProperty("firstLogin", first);
				return out;
			});
		}
		s.on("POST", "/register/mobile", r -> {
			String phone = r.f("phoneNumber");
			JsonObject o = new JsonObject();
			if (d.userByPhone(phone) != null) {
				o.addProperty("state", 0);
			} else {
				d.newCode(phone);
				o.addProperty("state", 1);
			}
			return o;
		});
		s.on("POST", "/register/mobile/verify", r -> {
			String phone = r.f("phoneNumber");
			boolean ok = d.userByPhone(phone) == null && d.useCode(phone, r.f("captcha"));
			if (ok) newUser(d, phone, r.f("newPassword"), null);
			return state(ok ? 1 : 0);
		});
		s.on("POST", "/account/mobile/retrieve", r -> {
			String phone = r.f("phoneNumber");
			if (d.userByPhone(phone) == null) return state(1);
			d.newCode(phone);
			return state(0);
		});
		s.on("POST", "/account/mobile/retrieve/verify", r -> {
			String phone = r.f("phoneNumber");
			JsonObject u = d.userByPhone(phone);
			boolean ok = u != null && d.useCode(phone, r.f("captcha"));
			if (ok) {
				u.addProperty("password", r.f("newPassword").toLowerCase());
				d.wrongPasswords.remove(phone);
			}
			return state(ok ? 1 : 0);
		});
		s.on("GET", "/user/device/state/{imei}", r -> {
			JsonObject o = new JsonObject();
			o.addProperty("token", d.newToken("0"));
			o.addProperty("userId", "0");
			return o;
		});
		s.on("GET", "/login/captcha/{imei}", r -> {
			String c = String.valueOf(1000 + new Random().nextInt(9000));
			d.captchas.put(r.s("imei"), c);
			return new StubServer.Resp(200, "image/png", StubServer.picture(c, 120, 48));
		});
		s.on("GET", "/user/info/bindmobile", r -> {
			String phone = str(r.me(), "phone");
			return phone.isEmpty() ? "null" : phone;
		});
		s.on("GET", "/user/info/bindqq", r -> {
			String qq = str(r.me(), "qq");
			return qq.isEmpty() ? "null" : qq;
		});
		s.on("POST", "/bind/mobile", r -> {
			JsonObject me = r.me();
			String phone = r.f("phoneNumber");
			JsonObject other = d.userByPhone(phone);
			if (phone.equals(str(me, "phone"))) return state(2);
			if (other != null) return state(0);
			d.newCode(phone);
			return state(1);
		});
		s.on("POST", "/bind/mobile/verify", r -> {
			JsonObject me = r.me();
			String phone = r.f("phoneNumber");
			boolean ok = d.userByPhone(phone) == null && d.useCode(phone, r.f("captcha"));
			if (ok) me.addProperty("phone", phone);
			JsonObject o = state(ok ? 1 : 0);
			o.addProperty("token", r.token);
			return o;
		});
		for (String p : new String[]{"/bind/qq", "/bind/wechat", "/bind/thirdparty", "/unbind/qq", "/unbind/wechat",
				"/unbind/thirdparty/1", "/unbind/thirdparty/2", "/unbind/thirdparty/3"}) {
			s.on("POST", p, r -> {
				JsonObject me = r.me();
				boolean bind = p.startsWith("/bind");
				// sourceType (body of /bind/thirdparty, last segment of /unbind/thirdparty/N): 1 QQ, 2 WeChat, 3 Weibo
				String type = p.contains("thirdparty/") ? p.substring(p.length() - 1) : str(r.obj(), "sourceType");
				String field = p.contains("qq") || type.equals("1") ? "qq" : p.contains("wechat") || type.equals("2") ? "weixin"
						: type.equals("3") ? "weibo" : "third";
				if (bind) me.addProperty(field, str(r.obj(), "nickname").isEmpty() ? "已绑定" : str(r.obj(), "nickname"));
				else me.remove(field);
				// the program reads the /unbind/thirdparty/N reply as a bare boolean
				if (p.contains("thirdparty/")) return TRUE;
				JsonObject o = state(1);
				o.addProperty("success", true);
				o.addProperty("failedReason", 0);
				return o;
			});
		}
		s.on("POST", "/user/password/update", r -> {
			JsonObject me = r.me();
			String old = r.f("oldPassword");
			if (old.isEmpty() && !r.f("newPassword").isEmpty() && !r.f("password").isEmpty()) {
				// the older version's form: "password" is the current one, the reply {"state":1|0}
				boolean ok = samePassword(r.f("password"), str(me, "password"));
				if (ok) me.addProperty("password", r.f("newPassword").toLowerCase());
				JsonObject st = new JsonObject();
				st.addProperty("state", ok ? 1 : 0);
				return st;
			}
			if (!old.isEmpty() && !samePassword(old, str(me, "password"))) return FALSE;
			String np = r.f("newPassword").isEmpty() ? r.f("password") : r.f("newPassword");
			if (np.isEmpty()) return FALSE;
			me.addProperty("password", np.length() == 32 ? np.toLowerCase() : md5(np));
			return TRUE;
		});
	}

	private static Object login(Store d, StubServer.Req r, boolean captcha) {
		String phone = r.f("phoneNumber");
		JsonObject u = d.userByPhone(phone);
		if (u == null) return loginReply(d, 4, null);
		if (captcha) {
			// a device without an id asks for the image at /login/captcha/null and posts "deviceId":null
			String want = d.captchas.remove(r.f("deviceId").isEmpty() ? "null" : r.f("deviceId"));
			if (want == null || !want.equalsIgnoreCase(r.f("captcha").trim())) return loginReply(d, 128, null);
			d.wrongPasswords.remove(phone);
		}
		int wrong = d.wrongPasswords.getOrDefault(phone, 0);
		if (wrong >= 5) return loginReply(d, 64, null);
		if (!samePassword(r.f("password"), str(u, "password"))) {
			d.wrongPasswords.put(phone, wrong + 1);
			JsonObject o = loginReply(d, wrong + 1 >= 5 ? 64 : 8, null);
			o.addProperty("passwordWrong", true);
			return o;
		}
		d.wrongPasswords.remove(phone);
		return loginReply(d, 1, u);
	}

	/** The app sends the MD5 hex of the password; the data file keeps the MD5 hex too. */
	static boolean samePassword(String sent, String stored) {
		return !sent.isEmpty() && (sent.equalsIgnoreCase(stored) || md5(sent).equalsIgnoreCase(stored));
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static JsonObject loginReply(Store d, int state, JsonObject u) {
		JsonObject o = state(state);
		boolean ok = state == 1;
		o.addProperty("successed", ok);
		o.addProperty("login", ok);
		o.addProperty("passwordWrong", false);
		o.addProperty("firstLogin", false);
		if (ok) {
			o.addProperty("token", d.newToken(str(u, "id")));
			o.addProperty("userId", str(u, "id"));
			o.addProperty("nickName", str(u, "name"));
			o.addProperty("headUrl", str(u, "headUrl"));
			o.addProperty("phone", str(u, "phone"));
		}
		return o;
	}

	private static JsonObject newUser(Store d, String phone, String md5Password, String name) {
		JsonObject u = new JsonObject();
		long id = d.id();
		u.addProperty("id", id);
		u.addProperty("phone", phone);
		u.addProperty("password", md5Password.toLowerCase());
		u.addProperty("name", name == null || name.isEmpty() ? "用户" + (phone.length() > 4 ? phone.substring(phone.length() - 4) : id) : name);
		u.addProperty("headUrl", d.host + "/img/head" + id + ".png");
		return d.add("users", u);
	}

	static JsonObject state(int state) {
		JsonObject o = new JsonObject();
		o.addProperty("state", state);
		return o;
	}

	// ---------------------------------------------------------------- user / profile / uploads
	private static void user(StubServer s, Store d) {
		s.on("POST", "/resource/create", r -> {
			byte[][] file = new byte[1][];
			String[] type = {"image/jpeg"};
			Multipart.parse(r.raw, r.contentType, (name, ctype, filename, bytes) -> {
				if (filename != null || "file".equals(name) || file[0] == null && ctype != null && !ctype.startsWith("text/")) {
					file[0] = bytes;
					if (ctype != null) type[0] = ctype;
				}
			});
			if (file[0] == null) file[0] = r.raw;
			if (file[0].length > 3 && file[0][0] == (byte) 0x89 && file[0][1] == 'P') type[0] = "image/png";
			else if (file[0].length > 3 && file[0][0] == (byte) 0xff && file[0][1] == (byte) 0xd8) type[0] = "image/jpeg";
			else if (file[0].length > 3 && file[0][0] == 'G' && file[0][1] == 'I') type[0] = "image/gif";
			long id = d.id();
			String name = "up" + id + (type[0].contains("png") ? ".png" : type[0].contains("gif") ? ".gif" : ".jpg");
			d.files.put(name, new Store.File(type[0], file[0]));
			JsonObject res = new JsonObject();
			res.addProperty("id", id);
			res.addProperty("resourceID", id);
			res.addProperty("resourceUrl", d.host + "/img/" + name);
			res.addProperty("userId", r.user());
			d.add("resources", res);
			JsonObject o = new JsonObject();
			o.addProperty("resourceID", id);
			o.addProperty("resourceUrl", d.host + "/img/" + name);
			return o;
		});
		s.on("POST", "/user/nickname/update", r -> {
			JsonObject me = r.me();
			String nick = r.f("nickname").trim();
			if (nick.isEmpty()) return FALSE;
			for (JsonObject u : d.list("users")) {
				if (u != me && str(u, "name").equals(nick)) return FALSE;
			}
			me.addProperty("name", nick);
			return TRUE;
		});
		s.on("POST", "/user/headpicture/update", r -> {
			JsonObject me = r.me();
			JsonObject res = d.byId("resources", Store.num(r.f("resourceID")));
			if (res == null) return FALSE;
			me.addProperty("headUrl", str(res, "resourceUrl"));
			return TRUE;
		});
		s.on("GET", "/user/info/basic", r -> d.userBrief(r.me()));
		s.on("GET", "/user/brief", r -> d.userBrief(r.me()));
		s.on("GET", "/user/info/basic/{ids}", r -> {
			List<Long> ids = Store.ids(r.s("ids"));
			JsonObject u = ids.isEmpty() ? r.me() : d.byId("users", ids.get(0));
			if (u == null) throw new StubServer.Status(404);
			return d.userBrief(u);
		});
		s.on("GET", "/user/info", r -> {
			JsonObject me = r.me();
			JsonObject o = new JsonObject();
			o.add("id", me.get("id"));
			o.add("userId", me.get("id"));
			o.addProperty("name", str(me, "name"));
			o.addProperty("nickname", str(me, "name"));
			o.addProperty("headUrl", str(me, "headUrl"));
			o.addProperty("mobile", str(me, "phone"));
			o.addProperty("qqName", str(me, "qq"));
			o.addProperty("weChatName", str(me, "weixin"));
			o.addProperty("weiboName", str(me, "weibo"));
			o.addProperty("token", r.token);
			return o;
		});
		for (String p : new String[]{"/feedback/create", "/help/suggestion/create"}) {
			s.on("POST", p, r -> {
				JsonObject f = new JsonObject();
				f.addProperty("userId", r.user());
				f.addProperty("content", r.f("content"));
				f.addProperty("createTime", Store.now());
				d.add("feedbacks", f);
				return TRUE;
			});
		}
		s.on("POST", "/report/create", r -> {
			JsonObject rep = r.obj().deepCopy();
			rep.addProperty("userId", r.user());
			rep.addProperty("createTime", Store.now());
			rep.remove("id");
			d.add("reports", rep);
			JsonObject o = new JsonObject();
			o.add("resourceID", rep.get("id"));
			o.addProperty("resourceUrl", "");
			return o;
		});
	}

	// ---------------------------------------------------------------- stars / dramas / home
	private static void stars(StubServer s, Store d) {
		s.on("GET", "/star/info/brief/{id}", r -> {
			JsonObject st = d.byId("stars", r.l("id"));
			if (st == null) throw new StubServer.Status(404);
			JsonObject o = d.star(st, r.user());
			o.remove("pictureUrlList");
			o.addProperty("episodePhotoFlag", !d.list("episodes", e -> lng(e, "starId") == r.l("id")).isEmpty());
			return o;
		});
		s.on("GET", "/starActivity/{starId}", r -> StubServer.arr(d.list("starActivities", a -> lng(a, "starId") == r.l("starId"))));
		s.on("GET", "/newSchedule/{starId}", r -> StubServer.arr(d.list("schedules", a -> lng(a, "starId") == r.l("starId"))));
		StubServer.H follow = r -> {
			JsonObject me = r.me();
			List<Long> ids = new ArrayList<>();
			collectIds(r.json(), ids);
			for (long id : ids) {
				if (d.byId("stars", id) != null && !d.followed(str(me, "id"), id)) {
					JsonObject f = new JsonObject();
					f.add("userId", me.get("id"));
					f.addProperty("starId", id);
					f.addProperty("createTime", Store.now());
					d.add("follows", f);
				}
			}
			return ids.isEmpty() ? FALSE : TRUE;
		};
		s.on("POST", "/user/follow", follow);
		s.on("POST", "/user/follow/create", follow);
		s.on("DELETE", "/user/follow/{id}", r -> {
			String me = str(r.me(), "id");
			d.remove("follows", f -> str(f, "userId").equals(me) && lng(f, "starId") == r.l("id"));
			return TRUE;
		});
		s.on("GET", "/user/follow", r -> followList(d, str(r.me(), "id"), "0", 100));
		s.on("GET", "/user/follow/basic/{cursor}/{n}", r -> followList(d, str(r.me(), "id"), r.s("cursor"), r.l("n")));
		s.on("GET", "/user/follow/basic/{uid}/{cursor}/{n}", r -> followList(d, String.valueOf(Store.ids(r.s("uid")).get(0)), r.s("cursor"), r.l("n")));
		s.on("GET", "/recommend/star/{offset}/{n}", r -> d.page(d.list("stars"), r.s("offset"), r.l("n"), false, st -> d.star(st, r.user())));
		s.on("GET", "/recommend/search/tv/{videoId}", r -> stars(d, r, st -> lng(st, "starType") != 1));
		s.on("GET", "/recommend/search/star/{videoId}", r -> stars(d, r, st -> lng(st, "starType") == 1));
		s.on("GET", "/star/search/{kw}/{offset}/{n}", r -> {
			String kw = r.s("kw").trim();
			List<JsonObject> l = d.list("stars", st -> !kw.isEmpty() && (str(st, "name").contains(kw) || str(st, "nickname").contains(kw)));
			return d.page(l, r.s("offset"), r.l("n"), false, st -> d.star(st, r.user()));
		});
		s.on("GET", "/star/random/{n}", r -> {
			List<JsonObject> l = d.list("stars");
			Collections.shuffle(l);
			return d.page(l, "0", r.l("n"), false, st -> discoverStar(d.star(st, r.user())));
		});
		s.on("GET", "/user/follow/orderByNumber/basic/{cursor}/{n}", r -> {
			String me = r.user();
			List<JsonObject> l = d.list("stars", st -> d.followed(me, lng(st, "id")));
			l.sort((a, b) -> Long.compare(d.followCount(b), d.followCount(a)));
			return d.page(l, r.s("cursor"), r.l("n"), false, st -> discoverStar(d.star(st, me)));
		});
		// 明星主页的四个页签：/{starId}/{timeType 1 发布时间, 2 评论时间}/{上一页最后一条的 index}/{条数}
		s.on("GET", "/star/list/{starId}/{timeType}/{cursor}/{n}", r -> d.page(content(d, r.l("starId"), "videos", "topics", "lives"),
				r.s("cursor"), r.l("n"), false, o -> d.show(o, r.user(), true)));
		s.on("GET", "/video/list/{starId}/{timeType}/{cursor}/{n}", r -> d.page(content(d, r.l("starId"), "videos"),
				r.s("cursor"), r.l("n"), false, o -> d.show(o, r.user(), true)));
		s.on("GET", "/topic/list/{starId}/{timeType}/{cursor}/{n}", r -> d.page(content(d, r.l("starId"), "topics"),
				r.s("cursor"), r.l("n"), false, o -> d.show(o, r.user(), true)));
		for (String[] p : new String[][]{{"/video/regexp", "videos"}, {"/topic/regexp", "topics"}}) {
			s.on("GET", p[0] + "/{ids}/{stamp}/{n}", r -> {
				List<Long> ids = Store.ids(r.s("ids"));
				List<JsonObject> l = Store.byTime(d.list(p[1], o -> ids.contains(lng(o, "starId"))));
				return d.page(Store.since(l, r.l("stamp"), false), "0", r.l("n"), false, o -> d.show(o, r.user(), true));
			});
		}
		String[][] home = {{"episode", "2"}, {"variety", "3"}, {"star", "1"}};
		for (String[] h : home) {
			s.on("GET", "/home/" + h[0] + "/{cursor}/{n}", r -> d.page(d.list("stars", st -> str(st, "starType").equals(h[1])),
					r.s("cursor"), r.l("n"), false, st -> d.star(st, r.user())));
		}
		s.on("GET", "/recommend/{cursor}/{n}", r -> {
			List<JsonObject> l = d.list("stars", st -> st.has("recommend") && st.get("recommend").getAsBoolean());
			// the hot row shows updateTime as it comes: a star's "updateText" (its airing days) when it has one
			return d.page(l, r.s("cursor"), r.l("n"), false, st -> {
				JsonObject o = d.star(st, r.user());
				if (st.has("updateText")) o.add("updateTime", st.get("updateText"));
				return o;
			});
		});
		s.on("GET", "/episode/{starId}/{cursor}/{n}", r -> d.page(d.list("episodes", e -> lng(e, "starId") == r.l("starId")),
				r.s("cursor"), r.l("n"), false, JsonObject::deepCopy));
		s.on("GET", "/episode/photo/{episodeId}/{cursor}/{n}", r -> d.page(d.list("episodePhotos",
				e -> lng(e, "episodeId") == r.l("episodeId")), r.s("cursor"), r.l("n"), false, JsonObject::deepCopy));
		s.on("GET", "/updateCalendar/{y}/{m}/{dd}/{cursor}/{n}", r -> calendar(d, r, r.s("y") + "/" + r.s("m") + "/" + r.s("dd")));
		s.on("GET", "/updateCalendar/{time}/{cursor}/{n}", r -> calendar(d, r, r.s("time")));
		s.on("GET", "/Tvchaser/brief/{cursor}/{n}", r -> {
			List<Long> dramas = new ArrayList<>();
			for (JsonObject st : d.list("stars", st -> lng(st, "starType") != 1)) dramas.add(lng(st, "id"));
			List<JsonObject> l = new ArrayList<>();
			for (long id : dramas) l.addAll(content(d, id, "videos", "topics", "albums"));
			return d.page(Store.byTime(l), r.s("cursor"), r.l("n"), false, o -> d.show(o, r.user(), true));
		});
		s.on("GET", "/live/show/all", r -> {
			JsonArray a = new JsonArray();
			for (JsonObject st : d.list("stars", st -> lng(st, "starType") != 1)) {
				if (d.list("lives", l -> lng(l, "starId") == lng(st, "id")).isEmpty()) continue;
				JsonObject o = new JsonObject();
				o.add("id", st.get("id"));
				o.add("starId", st.get("id"));
				o.addProperty("starName", str(st, "name"));
				o.addProperty("pictureUrl", str(st, "coverUrl").isEmpty() ? str(st, "headUrl") : str(st, "coverUrl"));
				a.add(o);
			}
			return a;
		});
		s.on("GET", "/star/join/{ids}", r -> {
			List<Long> ids = Store.ids(r.s("ids"));
			return StubServer.arr(mapList(d.list("stars", st -> ids.contains(lng(st, "id"))), st -> d.star(st, r.user())));
		});
	}

	private static JsonArray followList(Store d, String userId, String cursor, long n) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject f : d.list("follows", f -> str(f, "userId").equals(userId))) {
			JsonObject st = d.byId("stars", lng(f, "starId"));
			if (st != null) l.add(st);
		}
		return d.page(l, cursor, n, false, st -> d.star(st, userId));
	}

	private static JsonArray stars(Store d, StubServer.Req r, java.util.function.Predicate<JsonObject> keep) {
		return d.page(d.list("stars", keep), "0", 20, false, st -> d.star(st, r.user()));
	}

	private static JsonArray calendar(Store d, StubServer.Req r, String time) {
		String day = time.replaceAll("[^0-9]", "");
		List<JsonObject> l = d.list("calendar", c -> str(c, "date").replaceAll("[^0-9]", "").equals(day));
		return d.page(l, r.s("cursor"), r.l("n"), false, c -> {
			JsonObject o = c.deepCopy();
			JsonObject st = d.byId("stars", lng(c, "starId"));
			if (st != null) {
				o.addProperty("starName", str(st, "name"));
				o.add("starType", st.get("starType"));
				if (!o.has("coverUrl")) o.addProperty("coverUrl", str(st, "coverUrl"));
			}
			return o;
		});
	}

	/** All content of one star (or of every star when starId is 0), newest first. */
	static List<JsonObject> content(Store d, long starId, String... lists) {
		List<JsonObject> l = new ArrayList<>();
		for (String name : lists) l.addAll(d.list(name, o -> starId == 0 || lng(o, "starId") == starId));
		return Store.byTime(l);
	}

	static List<JsonObject> mapList(List<JsonObject> l, java.util.function.Function<JsonObject, JsonObject> f) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : l) out.add(f.apply(o));
		return out;
	}

	/** Every resourceID/id/starId found in a follow body (a bare array of maps, or a map). */
	private static void collectIds(JsonElement e, List<Long> out) {
		if (e.isJsonArray()) {
			for (JsonElement x : e.getAsJsonArray()) collectIds(x, out);
		} else if (e.isJsonObject()) {
			for (String k : new String[]{"resourceID", "resourceId", "starId", "id"}) {
				if (e.getAsJsonObject().has(k)) {
					out.addAll(Store.ids(str(e.getAsJsonObject(), k)));
					return;
				}
			}
		} else if (e.isJsonPrimitive()) {
			out.addAll(Store.ids(e.getAsString()));
		}
	}

	// ---------------------------------------------------------------- topics / comments / praise / collection / discover
	private static void feed(StubServer s, Store d) {
		s.on("GET", "/topic/2.6/{id}", r -> one(d, "topics", r));
		s.on("GET", "/topic/{id}", r -> one(d, "topics", r));
		s.on("DELETE", "/topic/{id}", r -> {
			String me = str(r.me(), "id");
			boolean gone = d.remove("topics", t -> lng(t, "id") == r.l("id") && str(t, "creatorId").equals(me));
			if (gone) d.remove("comments", c -> lng(c, "sourceType") == 6 && lng(c, "sourceId") == r.l("id"));
			return gone ? TRUE : FALSE;
		});
		s.on("POST", "/topic/create", r -> {
			JsonObject me = r.me();
			JsonObject b = r.obj();
			JsonObject t = new JsonObject();
			long id = d.id();
			t.addProperty("id", id);
			t.addProperty("sourceId", id);
			t.addProperty("sourceType", 6);
			t.addProperty("title", str(b, "title"));
			t.addProperty("content", str(b, "content"));
			t.addProperty("type", Store.num(str(b, "type")));
			t.add("creatorId", me.get("id"));
			t.addProperty("starId", Store.num(str(b, "starId")));
			if (b.has("episodeId")) t.addProperty("episodeId", Store.num(str(b, "episodeId")));
			long when = Store.num(str(b, "publishTime"));
			t.addProperty("publishTime", when > 0 ? when : Store.now());
			JsonArray pics = new JsonArray();
			for (long rid : Store.ids(str(b, "pictureIdList"))) {
				JsonObject res = d.byId("resources", rid);
				if (res != null) pics.add(str(res, "resourceUrl"));
			}
			t.add("pictureUrlList", pics);
			if (pics.size() > 0) t.add("coverUrl", pics.get(0));
			d.add("topics", t);
			return d.show(t, str(me, "id"), true);
		});
		s.on("GET", "/topic/noComment/regexp/user/{ids}/{stamp}/{n}", r -> {
			List<Long> ids = Store.ids(r.s("ids"));
			List<JsonObject> l = Store.byTime(d.list("topics", t -> ids.contains(lng(t, "creatorId"))));
			return d.page(Store.since(l, r.l("stamp"), false), "0", r.l("n"), false, o -> d.show(o, r.user(), true));
		});
		s.on("GET", "/comment/regexp/{st}/{sid}/{cursor}/{n}", r -> comments(d, r));
		s.on("GET", "/comment/{st}/{sid}/{cursor}/{n}", r -> comments(d, r));
		s.on("GET", "/comment/hot/{st}/{sid}", r -> {
			List<JsonObject> l = d.list("comments", c -> lng(c, "sourceType") == r.l("st") && lng(c, "sourceId") == r.l("sid")
					&& d.praiseCount(8, lng(c, "id")) > 0);
			l.sort((a, b) -> Long.compare(d.praiseCount(8, lng(b, "id")), d.praiseCount(8, lng(a, "id"))));
			return d.page(l, "0", 3, false, c -> d.comment(c, r.user(), true));
		});
		StubServer.H comment = r -> {
			JsonObject me = r.me();
			JsonObject b = r.obj();
			JsonObject c = new JsonObject();
			c.addProperty("id", d.id());
			for (String k : new String[]{"sourceId", "sourceType", "type", "toCommentId", "toUserId"}) {
				if (!str(b, k).isEmpty()) c.addProperty(k, Store.num(str(b, k)));
			}
			if (!c.has("type")) c.addProperty("type", 0);
			String content = str(b, "content");
			Matcher m = Pattern.compile("<image>(\\d+)</image>").matcher(content);
			if (m.find()) {
				JsonObject res = d.byId("resources", Long.parseLong(m.group(1)));
				if (res != null) {
					c.addProperty("pictureUrl", str(res, "resourceUrl"));
					c.add("pictureModelJSON", Store.picture(str(res, "resourceUrl")));
				}
				content = m.replaceAll("");
			}
			c.addProperty("content", content);
			c.add("userId", me.get("id"));
			c.addProperty("createTime", Store.now());
			c.addProperty("read", false);
			JsonObject replied = d.byId("comments", lng(c, "toCommentId"));
			if (replied != null && !c.has("toUserId")) c.add("toUserId", replied.get("userId"));
			d.add("comments", c);
			return d.comment(c, str(me, "id"), true);
		};
		s.on("POST", "/comment", comment);
		s.on("POST", "/comment/create", comment);
		s.on("DELETE", "/comment/{id}", r -> {
			String me = str(r.me(), "id");
			return d.remove("comments", c -> lng(c, "id") == r.l("id") && str(c, "userId").equals(me)) ? TRUE : FALSE;
		});
		s.on("POST", "/praise/inc", r -> praise(d, r, Store.num(r.f("sourceType")), Store.num(r.f("sourceId"))));
		s.on("POST", "/praise/dec", r -> unpraise(d, r, Store.num(r.f("sourceType")), Store.num(r.f("sourceId"))));
		s.on("POST", "/product/praise/add", r -> praise(d, r, 11, Store.num(r.f("productId").isEmpty() ? r.f("sourceId") : r.f("productId"))));
		s.on("POST", "/product/praise/reduce", r -> unpraise(d, r, 11, Store.num(r.f("productId").isEmpty() ? r.f("sourceId") : r.f("productId"))));
		s.on("GET", "/praise/{st}/{sid}/{cursor}/{n}", r -> {
			List<JsonObject> l = d.list("praises", p -> lng(p, "sourceType") == r.l("st") && lng(p, "sourceId") == r.l("sid"));
			return d.page(l, r.s("cursor"), r.l("n"), false, p -> praiseView(d, p));
		});
		s.on("GET", "/praise/number/{st}/{sid}", r -> String.valueOf(d.praiseCount(r.l("st"), r.l("sid"))));
		s.on("GET", "/praise/regexp/{cursor}/{n}", r -> praisesToMe(d, r));
		s.on("GET", "/praise/{cursor}/{n}", r -> praisesToMe(d, r));
		s.on("POST", "/praise/readall", r -> {
			String me = str(r.me(), "id");
			for (JsonObject p : d.list("praises", p -> d.owner(p).equals(me))) p.addProperty("read", true);
			return TRUE;
		});
		StubServer.H collect = r -> {
			String me = str(r.me(), "id");
			long st = Store.num(r.f("sourceType")), sid = Store.num(r.f("sourceId"));
			if (d.target(st, sid) == null) return FALSE;
			if (!d.collected(me, st, sid)) {
				JsonObject c = new JsonObject();
				c.addProperty("userId", me);
				c.addProperty("sourceType", st);
				c.addProperty("sourceId", sid);
				c.addProperty("collectTime", Store.now());
				d.add("collections", c);
			}
			return TRUE;
		};
		s.on("POST", "/collection", collect);
		s.on("POST", "/collection/create", collect);
		s.on("DELETE", "/collection/{st}/{sid}", r -> {
			String me = str(r.me(), "id");
			d.remove("collections", c -> str(c, "userId").equals(me) && lng(c, "sourceType") == r.l("st") && lng(c, "sourceId") == r.l("sid"));
			return TRUE;
		});
		s.on("GET", "/collection/usercollected/check/{st}/{sid}", r -> String.valueOf(d.collected(r.user(), r.l("st"), r.l("sid"))));
		s.on("GET", "/collection/noComment/regexp/{cursor}/{n}", r -> collections(d, r));
		s.on("GET", "/collection/{cursor}/{n}", r -> collections(d, r));
		s.on("GET", "/share/{st}/{sid}", r -> {
			JsonObject t = d.target(r.l("st"), r.l("sid"));
			if (t == null) throw new StubServer.Status(404);
			JsonObject o = new JsonObject();
			o.addProperty("title", str(t, "title").isEmpty() ? str(t, "name") : str(t, "title"));
			o.addProperty("content", str(t, "content").isEmpty() ? str(t, "introduction") : str(t, "content"));
			o.addProperty("url", d.host + "/h5/share/" + r.l("st") + "/" + r.l("sid"));
			o.addProperty("imgUrl", firstPicture(t));
			return o;
		});
		s.on("GET", "/share/weibo/keyWord", r -> str(d.data, "weiboKeyWord"));
		s.on("GET", "/home/activity/{cursor}/{n}", r -> d.page(d.list("activities"), r.s("cursor"), r.l("n"), true, JsonObject::deepCopy));
		for (String p : new String[]{"/top/noComment/regexp/brief/home/{cursor}/{n}", "/top/regexp/brief/home/{cursor}/{n}",
				"/top/brief/home/{cursor}/{n}"}) {
			s.on("GET", p, r -> d.page(topFeed(d, "top"), r.s("cursor"), r.l("n"), false, o -> d.show(o, r.user(), true)));
		}
		for (String p : new String[]{"/home/noComment/regexp/brief/{cursor}/{n}", "/recommend/regexp/{cursor}/{n}", "/home/brief/{cursor}/{n}"}) {
			s.on("GET", p, r -> d.page(content(d, 0, "topics", "videos", "lives", "albums", "news"), r.s("cursor"), r.l("n"), false,
					o -> d.show(o, r.user(), true)));
		}
		s.on("GET", "/expression/bag/all", r -> d.data.has("emojiBags") ? d.data.get("emojiBags") : new JsonArray());
		s.on("GET", "/expression/bag/{id}", r -> {
			for (JsonObject b : d.list("emojiBags")) {
				if (lng(b, "type") == r.l("id")) return b.get("expressionList");
			}
			return new JsonArray();
		});
		s.on("GET", "/video/{id}", r -> one(d, "videos", r));
		s.on("GET", "/FolderDetails/excessive/{id}/{page}/{n}", r -> folder(d, r));
		s.on("GET", "/FolderDetails/{id}/{page}/{n}", r -> folder(d, r));
		s.on("GET", "/video/notice/all", r -> StubServer.arr(d.list("trailers")));
		s.on("GET", "/app/entranceadvertisement", r -> d.data.has("ads") ? d.data.get("ads") : new JsonArray());
		s.on("GET", "/appintroduce/get/introduce/android", r -> d.obj("version"));
	}

	/** One content item by id as its detail screen reads it, or a 404. */
	static JsonObject one(Store d, String list, StubServer.Req r) {
		JsonObject o = d.byId(list, r.l("id"));
		if (o == null) throw new StubServer.Status(404);
		return d.show(o, r.user(), true);
	}

	private static JsonArray comments(Store d, StubServer.Req r) {
		List<JsonObject> l = d.list("comments", c -> lng(c, "sourceType") == r.l("st") && lng(c, "sourceId") == r.l("sid"));
		return d.page(l, r.s("cursor"), r.l("n"), false, c -> d.comment(c, r.user(), true));
	}

	private static Object praise(Store d, StubServer.Req r, long st, long sid) {
		JsonObject me = r.me();
		if (d.target(st, sid) == null) return FALSE;
		long n = Math.max(1, Store.num(r.f("number")));
		List<JsonObject> mine = d.list("praises", p -> str(p, "userId").equals(str(me, "id")) && lng(p, "sourceType") == st && lng(p, "sourceId") == sid);
		if (!mine.isEmpty()) {
			mine.get(0).addProperty("number", lng(mine.get(0), "number") + n);
			mine.get(0).addProperty("createTime", Store.now());
			return TRUE;
		}
		JsonObject p = new JsonObject();
		p.add("userId", me.get("id"));
		p.addProperty("sourceType", st);
		p.addProperty("sourceId", sid);
		p.addProperty("number", n);
		p.addProperty("createTime", Store.now());
		p.addProperty("read", false);
		d.add("praises", p);
		return TRUE;
	}

	private static Object unpraise(Store d, StubServer.Req r, long st, long sid) {
		String me = str(r.me(), "id");
		return d.remove("praises", p -> str(p, "userId").equals(me) && lng(p, "sourceType") == st && lng(p, "sourceId") == sid) ? TRUE : FALSE;
	}

	/** A praise as PraiseBean reads it: who praised, and what (title, picture) was praised. */
	private static JsonObject praiseView(Store d, JsonObject p) {
		JsonObject o = p.deepCopy();
		JsonObject u = d.userById(str(p, "userId"));
		if (u != null) {
			o.addProperty("userName", str(u, "name"));
			o.addProperty("userHeadUrl", str(u, "headUrl"));
		}
		JsonObject t = d.target(lng(p, "sourceType"), lng(p, "sourceId"));
		if (t != null) {
			JsonObject c = d.userById(d.owner(p));
			o.addProperty("title", str(t, "title"));
			o.addProperty("content", str(t, "content"));
			o.addProperty("sourceContentSummary", str(t, "title").isEmpty() ? str(t, "content") : str(t, "title"));
			o.addProperty("coverUrl", firstPicture(t));
			o.add("publishTime", t.get("publishTime"));
			if (t.has("pictureUrlList")) o.add("pictureUrlList", t.get("pictureUrlList"));
			if (t.has("pictureModelJSON")) o.add("pictureModelJSON", t.get("pictureModelJSON"));
			if (c != null) {
				o.add("creatorId", c.get("id"));
				o.addProperty("creatorName", str(c, "name"));
				o.addProperty("commenterName", str(c, "name"));
				o.addProperty("creatorHeadUrl", str(c, "headUrl"));
			}
		}
		o.remove("read");
		return o;
	}

	private static JsonArray praisesToMe(Store d, StubServer.Req r) {
		String me = str(r.me(), "id");
		List<JsonObject> l = d.list("praises", p -> d.owner(p).equals(me));
		return d.page(l, r.s("cursor"), r.l("n"), false, p -> praiseView(d, p));
	}

	private static JsonArray collections(Store d, StubServer.Req r) {
		String me = str(r.me(), "id");
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject c : d.list("collections", c -> str(c, "userId").equals(me))) {
			JsonObject t = d.target(lng(c, "sourceType"), lng(c, "sourceId"));
			if (t == null) continue;
			JsonObject o = d.show(t, me, true);
			o.add("collectTime", c.get("collectTime"));
			l.add(o);
		}
		return d.page(l, r.s("cursor"), r.l("n"), false, JsonObject::deepCopy);
	}

	private static JsonArray folder(Store d, StubServer.Req r) {
		JsonObject f = d.byId("folders", r.l("id"));
		JsonArray a = new JsonArray();
		if (f != null && r.l("page") == 0) a.add(d.show(f, r.user(), false));
		return a;
	}

	/** A list of {sourceType, sourceId} references resolved to their items. */
	static List<JsonObject> topFeed(Store d, String name) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject ref : d.list(name)) {
			JsonObject t = d.target(lng(ref, "sourceType"), lng(ref, "sourceId"));
			if (t != null) l.add(t);
		}
		return l;
	}

	static String firstPicture(JsonObject t) {
		for (String k : new String[]{"coverUrl", "pictureUrl", "headUrl"}) {
			if (!str(t, k).isEmpty()) return str(t, k);
		}
		JsonElement l = t.get("pictureUrlList");
		if (l != null && l.isJsonArray() && l.getAsJsonArray().size() > 0) {
			JsonElement e = l.getAsJsonArray().get(0);
			return e.isJsonObject() ? str(e.getAsJsonObject(), "pictureUrl") : e.getAsString();
		}
		return "";
	}

	// ---------------------------------------------------------------- live
	private static void live(StubServer s, Store d) {
		s.on("GET", "/live/brief/2point4/{cursor}/{n}", r -> d.page(Store.byTime(d.list("lives")), r.s("cursor"), r.l("n"), false,
				o -> d.show(o, r.user(), false)));
		s.on("GET", "/live/brief/{cursor}/{n}", r -> d.page(Store.byTime(d.list("lives")), r.s("cursor"), r.l("n"), false,
				o -> d.show(o, r.user(), false)));
		s.on("GET", "/home/banner/{cursor}/{n}", r -> d.page(d.list("banners"), r.s("cursor"), r.l("n"), false, JsonObject::deepCopy));
		s.on("GET", "/live/brief/{starId}/{cursor}/{n}", r -> d.page(content(d, r.l("starId"), "lives"), r.s("cursor"), r.l("n"), true,
				o -> d.show(o, r.user(), false)));
		s.on("GET", "/live/brief/{starId}", r -> d.page(content(d, r.l("starId"), "lives"), "0", 100, false, o -> d.show(o, r.user(), false)));
		s.on("GET", "/live/list/{starId}/{type}/{cursor}/{n}", r -> d.page(content(d, r.l("starId"), "lives"), r.s("cursor"), r.l("n"), true,
				o -> d.show(o, r.user(), true)));
		s.on("GET", "/live/info/{id}", r -> liveOne(d, r));
		s.on("GET", "/live/{id}", r -> liveOne(d, r));
		for (String p : new String[]{"/comment/live/{id}/{cid}/{n}", "/comment/live/Previous/{id}/{cid}/{n}"}) {
			boolean previous = p.contains("Previous");
			s.on("GET", p, r -> {
				long cid = r.l("cid");
				List<JsonObject> l = d.list("comments", c -> lng(c, "sourceType") == 9 && lng(c, "sourceId") == r.l("id")
						&& (previous ? cid <= 0 || lng(c, "id") < cid : lng(c, "id") > cid));
				// oldest first after a comment id; the newest page (oldest first) from 0; "Previous": newest first below it
				l.sort((a, b) -> previous ? Long.compare(lng(b, "id"), lng(a, "id")) : Long.compare(lng(a, "id"), lng(b, "id")));
				if (!previous && cid <= 0 && l.size() > r.l("n")) l = l.subList(l.size() - (int) r.l("n"), l.size());
				JsonObject o = new JsonObject();
				JsonArray page = d.page(l, "0", r.l("n"), false, c -> d.comment(c, r.user(), true));
				// the live screens page by the comment id, read back through getIndex()
				for (JsonElement e : page) e.getAsJsonObject().add("index", e.getAsJsonObject().get("id"));
				o.add("commentList", page);
				long praises = d.praiseCount(9, r.l("id"));
				o.addProperty("praiseNum", praises);
				o.addProperty("praiseNumber", praises);
				o.addProperty("refreshTime", 5); // seconds
				return o;
			});
		}
		for (String pos : new String[]{"top", "bottom"}) {
			s.on("GET", "/live/subtitle/" + pos + "/{id}/{type}/{n}", r -> StubServer.arr(d.list("subtitles",
					t -> lng(t, "liveId") == r.l("id") && str(t, "position").equals(pos))));
		}
		s.on("GET", "/live/subtitle/close/{id}", r -> TRUE);
	}

	private static JsonObject liveOne(Store d, StubServer.Req r) {
		JsonObject o = d.byId("lives", r.l("id"));
		if (o == null) throw new StubServer.Status(404);
		return d.show(o, r.user(), false);
	}

	// ---------------------------------------------------------------- shop / cart / order / address
	private static void shop(StubServer s, Store d) {
		s.on("GET", "/product/categories", r -> d.obj("categories"));
		s.on("GET", "/product/brief/{cursor}/{n}/{filter}", r -> {
			JsonObject f = StubServer.parseBody(r.s("filter")).isJsonObject() ? StubServer.parseBody(r.s("filter")).getAsJsonObject() : new JsonObject();
			List<JsonObject> l = d.list("products", p -> {
				for (String k : new String[]{"categoryId", "starId", "episodeId"}) {
					if (lng(f, k) > 0 && lng(p, k) != lng(f, k)) return false;
				}
				return true;
			});
			if (lng(f, "priceSort") > 0) l.sort((a, b) -> (lng(f, "priceSort") == 1 ? 1 : -1) * price(a, "").compareTo(price(b, "")));
			if (lng(f, "soldSort") > 0) l.sort((a, b) -> Long.compare(lng(b, "soldNumber"), lng(a, "soldNumber")));
			return d.page(l, r.s("cursor"), r.l("n"), false, p -> product(d, p, r.user()));
		});
		s.on("GET", "/product/brief/{cursor}/{n}", r -> d.page(d.list("products"), r.s("cursor"), r.l("n"), false, p -> product(d, p, r.user())));
		s.on("GET", "/product/{id}", r -> {
			JsonObject p = d.byId("products", r.l("id"));
			if (p == null) throw new StubServer.Status(404);
			return product(d, p, r.user());
		});
		s.on("GET", "/product/html/{id}", r -> {
			JsonObject p = d.byId("products", r.l("id"));
			if (p == null) throw new StubServer.Status(404);
			return str(p, "html").isEmpty() ? "<p>" + str(p, "summary") + "</p>" : str(p, "html");
		});
		s.on("GET", "/cart/product/number", r -> String.valueOf(r.user() == null ? 0 : d.list("cart", c -> str(c, "userId").equals(r.user())).size()));
		s.on("POST", "/cart/add", r -> {
			String me = str(r.me(), "id");
			JsonObject b = r.obj();
			long pid = Store.num(str(b, "productId"));
			if (d.byId("products", pid) == null) return FALSE;
			long n = Math.max(1, Store.num(str(b, "number")));
			List<JsonObject> same = d.list("cart", c -> str(c, "userId").equals(me) && lng(c, "productId") == pid && str(c, "sku").equals(str(b, "sku")));
			if (!same.isEmpty()) {
				same.get(0).addProperty("number", lng(same.get(0), "number") + n);
				return TRUE;
			}
			JsonObject c = new JsonObject();
			c.addProperty("userId", me);
			c.addProperty("productId", pid);
			c.addProperty("number", n);
			c.addProperty("sku", str(b, "sku"));
			c.addProperty("skuDescription", str(b, "skuDescription"));
			d.add("cart", c);
			return TRUE;
		});
		s.on("GET", "/cart/{cursor}/{n}", r -> {
			String me = str(r.me(), "id");
			return d.page(d.list("cart", c -> str(c, "userId").equals(me)), r.s("cursor"), r.l("n"), false, c -> {
				JsonObject p = d.byId("products", lng(c, "productId"));
				JsonObject o = c.deepCopy();
				o.add("productSkuId", c.get("id"));
				if (p != null) {
					o.addProperty("title", str(p, "title"));
					o.addProperty("pictureUrl", firstPicture(p));
					o.addProperty("price", price(p, str(c, "sku")).toPlainString());
					o.addProperty("originalPrice", str(p, "originalPrice"));
					o.add("starId", p.get("starId"));
				}
				o.remove("userId");
				return o;
			});
		});
		s.on("DELETE", "/cart/{id}", r -> {
			String me = str(r.me(), "id");
			return d.remove("cart", c -> str(c, "userId").equals(me) && lng(c, "id") == r.l("id")) ? TRUE : FALSE;
		});
		s.on("POST", "/order/confirm", r -> {
			r.me();
			JsonArray items = r.json().isJsonArray() ? r.json().getAsJsonArray() : new JsonArray();
			JsonArray group = new JsonArray();
			BigDecimal goods = BigDecimal.ZERO, delivery = BigDecimal.ZERO;
			for (JsonElement e : items) {
				JsonObject it = e.getAsJsonObject();
				JsonObject p = d.byId("products", Store.num(str(it, "productId")));
				if (p == null) continue;
				goods = goods.add(price(p, str(it, "sku")).multiply(BigDecimal.valueOf(Math.max(1, Store.num(str(it, "number"))))));
				delivery = delivery.max(new BigDecimal(str(p, "deliveryPrice").isEmpty() ? "0" : str(p, "deliveryPrice")));
				group.add(it);
			}
			JsonObject shop = totals(goods, delivery);
			shop.add("productList", group);
			JsonObject o = totals(goods, delivery);
			JsonArray shops = new JsonArray();
			if (group.size() > 0) shops.add(shop);
			o.add("productList", shops);
			return o;
		});
		s.on("POST", "/pay/alipay/create", r -> {
			JsonObject me = r.me();
			JsonObject b = r.obj();
			JsonObject addr = d.byId("addresses", Store.num(str(b, "addressId")));
			JsonElement pl = b.get("productList");
			if (pl != null && pl.isJsonPrimitive()) pl = StubServer.parseBody(pl.getAsString());
			JsonArray products = new JsonArray();
			BigDecimal goods = BigDecimal.ZERO, delivery = BigDecimal.ZERO;
			if (pl != null && pl.isJsonArray()) {
				for (JsonElement e : pl.getAsJsonArray()) {
					JsonObject it = e.getAsJsonObject();
					JsonObject p = d.byId("products", Store.num(str(it, "productId")));
					if (p == null) continue;
					long n = Math.max(1, Store.num(str(it, "number")));
					JsonObject line = new JsonObject();
					line.add("productId", p.get("id"));
					line.addProperty("number", n);
					line.addProperty("price", price(p, str(it, "sku")).toPlainString());
					line.addProperty("sku", str(it, "sku"));
					line.addProperty("skuDescription", str(it, "skuDescription"));
					line.addProperty("title", str(p, "title"));
					line.addProperty("summary", str(p, "summary"));
					line.addProperty("pictureUrl", firstPicture(p));
					products.add(line);
					goods = goods.add(price(p, str(it, "sku")).multiply(BigDecimal.valueOf(n)));
					delivery = delivery.max(new BigDecimal(str(p, "deliveryPrice").isEmpty() ? "0" : str(p, "deliveryPrice")));
					String me2 = str(me, "id");
					d.remove("cart", c -> str(c, "userId").equals(me2) && lng(c, "productId") == lng(p, "id") && str(c, "sku").equals(str(it, "sku")));
				}
			}
			if (addr == null || products.size() == 0) {
				JsonObject o = new JsonObject();
				o.addProperty("success", false);
				o.addProperty("failureReason", addr == null ? "请选择收货地址" : "没有商品");
				return o;
			}
			JsonObject order = totals(goods, delivery);
			long id = d.id();
			order.addProperty("id", id);
			order.addProperty("orderId", 20160000000L + id);
			order.add("userId", me.get("id"));
			order.addProperty("state", 1);
			order.addProperty("payway", 1);
			order.addProperty("orderTime", Store.now());
			order.addProperty("deliveryType", "快递");
			order.addProperty("returnAmount", "0.00");
			order.add("address", address(addr, new JsonObject()));
			order.getAsJsonObject("address").add("id", addr.get("id"));
			order.add("productList", products);
			d.add("orders", order);
			return payReply(d, order);
		});
		s.on("GET", "/pay/alipay/recreate/{id}", r -> {
			JsonObject o = order(d, r);
			if (lng(o, "state") != 1) {
				JsonObject no = new JsonObject();
				no.addProperty("success", false);
				no.addProperty("failureReason", "订单状态已改变");
				return no;
			}
			return payReply(d, o);
		});
		// Alipay's asynchronous notice to the merchant (sent by the PayTask stand-in only when a test made it answer paid)
		s.on("POST", "/pay/alipay/notify", r -> {
			Matcher no = Pattern.compile("out_trade_no=\"?(\\d+)").matcher(r.body);
			if (!no.find() || !r.body.contains("trade_status=TRADE_SUCCESS")) return "fail";
			for (JsonObject o : d.list("orders", x -> lng(x, "orderId") == Long.parseLong(no.group(1)))) {
				if (lng(o, "state") == 1) o.addProperty("state", 2);
			}
			return "success";
		});
		s.on("GET", "/order/brief/{cursor}/{n}", r -> orders(d, r, 0));
		s.on("GET", "/order/brief/{state}/{cursor}/{n}", r -> orders(d, r, r.l("state")));
		s.on("GET", "/order/{id}", r -> order(d, r).deepCopy());
		s.on("DELETE", "/order/{id}", r -> {
			JsonObject o = order(d, r);
			o.addProperty("state", lng(o, "state") | 64);
			return TRUE;
		});
		s.on("POST", "/order/takedelivery", r -> {
			List<Long> ids = Store.ids(r.body);
			if (ids.isEmpty()) return FALSE;
			r.p.put("id", String.valueOf(ids.get(ids.size() - 1)));
			JsonObject o = order(d, r);
			if ((lng(o, "state") & 4) == 0 && (lng(o, "state") & 2) == 0) return FALSE;
			o.addProperty("state", 8);
			return TRUE;
		});
		s.on("GET", "/order/remind/{id}", r -> {
			order(d, r).addProperty("reminded", true);
			return TRUE;
		});
		s.on("GET", "/order/express/{id}", r -> {
			JsonObject o = order(d, r);
			JsonObject e = new JsonObject();
			e.addProperty("expressId", str(o, "expressId").isEmpty() ? "SF" + lng(o, "orderId") : str(o, "expressId"));
			e.addProperty("companyName", str(o, "expressCompany").isEmpty() ? "顺丰速运" : str(o, "expressCompany"));
			return e;
		});
		s.on("GET", "/address/brief/{cursor}/{n}", r -> {
			String me = str(r.me(), "id");
			return d.page(d.list("addresses", a -> str(a, "userId").equals(me)), r.s("cursor"), r.l("n"), false, a -> {
				JsonObject o = a.deepCopy();
				o.remove("userId");
				return o;
			});
		});
		StubServer.H newAddress = r -> {
			JsonObject me = r.me();
			JsonObject a = address(r.obj(), new JsonObject());
			a.addProperty("userId", str(me, "id"));
			d.add("addresses", a);
			return String.valueOf(lng(a, "id"));
		};
		s.on("POST", "/address", newAddress);
		s.on("POST", "/address/create", newAddress);
		s.on("PUT", "/address/{id}", r -> {
			JsonObject a = myAddress(d, r);
			if (a == null) return FALSE;
			address(r.obj(), a);
			return TRUE;
		});
		s.on("GET", "/address/{id}/{n}", r -> {
			JsonObject a = myAddress(d, r);
			if (a == null) throw new StubServer.Status(404);
			return a.deepCopy();
		});
		s.on("DELETE", "/address/{id}", r -> {
			String me = str(r.me(), "id");
			return d.remove("addresses", a -> lng(a, "id") == r.l("id") && str(a, "userId").equals(me)) ? TRUE : FALSE;
		});
	}

	private static JsonObject product(Store d, JsonObject p, String me) {
		JsonObject o = p.deepCopy();
		o.addProperty("praiseNumber", String.valueOf(d.praiseCount(11, lng(p, "id"))));
		o.addProperty("praise", d.praised(me, 11, lng(p, "id")));
		o.remove("praiseBase");
		o.remove("html");
		JsonObject st = d.byId("stars", lng(p, "starId"));
		o.addProperty("starName", st == null ? "" : str(st, "name"));
		return o;
	}

	/** The price of one SKU ("type1val1type2val2" key of productSkuMap), else the product's price. */
	static BigDecimal price(JsonObject p, String sku) {
		JsonElement m = p.get("productSkuMap");
		if (!sku.isEmpty() && m != null && m.isJsonObject() && m.getAsJsonObject().has(sku)) {
			String v = str(m.getAsJsonObject().getAsJsonObject(sku), "price");
			if (!v.isEmpty()) return new BigDecimal(v);
		}
		String v = str(p, "price");
		return v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v);
	}

	private static JsonObject totals(BigDecimal goods, BigDecimal delivery) {
		JsonObject o = new JsonObject();
		o.addProperty("totalProductPrice", goods.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
		o.addProperty("totalDeliveryPrice", delivery.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
		o.addProperty("deliveryPrice", delivery.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
		o.addProperty("totalPrice", goods.add(delivery).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
		return o;
	}

	private static JsonObject payReply(Store d, JsonObject order) {
		JsonObject o = new JsonObject();
		o.add("orderDBId", order.get("id"));
		// Unlike an Alipay order string, this one has no sign or sign_type field, so it carries no
		// merchant signature.
		o.addProperty("prepayParams", "partner=\"stub\"&out_trade_no=\"" + lng(order, "orderId") + "\"&total_fee=\"" + str(order, "totalPrice")
				+ "\"&notify_url=\"" + d.host + StubServer.PREFIX + "/pay/alipay/notify\"");
		o.addProperty("success", true);
		o.addProperty("failureReason", "");
		return o;
	}

	/** The current user's order by its id or orderId, or a 404. */
	private static JsonObject order(Store d, StubServer.Req r) {
		String me = str(r.me(), "id");
		long id = r.l("id");
		for (JsonObject o : d.list("orders", o -> str(o, "userId").equals(me))) {
			if (lng(o, "id") == id || lng(o, "orderId") == id) return o;
		}
		throw new StubServer.Status(404);
	}

	private static JsonArray orders(Store d, StubServer.Req r, long state) {
		String me = str(r.me(), "id");
		List<JsonObject> l = d.list("orders", o -> str(o, "userId").equals(me) && (lng(o, "state") & 64) == 0
				&& (state == 0 || (lng(o, "state") & state) != 0));
		return d.page(l, r.s("cursor"), r.l("n"), false, JsonObject::deepCopy);
	}

	private static JsonObject address(JsonObject from, JsonObject to) {
		for (String k : new String[]{"contact", "phoneNumber", "district", "detailAddress"}) {
			if (from.has(k)) to.addProperty(k, str(from, k));
		}
		return to;
	}

	private static JsonObject myAddress(Store d, StubServer.Req r) {
		String me = str(r.me(), "id");
		JsonObject a = d.byId("addresses", r.l("id"));
		return a != null && str(a, "userId").equals(me) ? a : null;
	}

	// ---------------------------------------------------------------- messages
	private static void messages(StubServer s, Store d) {
		s.on("GET", "/message/bulletins/{cursor}/{n}", r -> {
			String me = r.user();
			return d.page(d.list("bulletins"), r.s("cursor"), r.l("n"), true, b -> {
				JsonObject o = b.deepCopy();
				o.addProperty("read", me != null && readers(b).contains(me));
				o.addProperty("status", me != null && readers(b).contains(me) ? 1 : 0);// the older version reads "status"
				o.remove("readBy");
				return o;
			});
		});
		s.on("GET", "/bulletin/{id}", r -> {
			JsonObject b = d.byId("bulletins", r.l("id"));
			if (b == null) throw new StubServer.Status(404);
			JsonObject o = b.deepCopy();
			o.remove("readBy");
			return o;
		});
		StubServer.H readBulletins = r -> {
			String me = str(r.me(), "id");
			long one = Store.num(r.f("id"));
			for (JsonObject b : d.list("bulletins")) {
				if (one == 0 || lng(b, "id") == one) {
					if (!b.has("readBy")) b.add("readBy", new JsonArray());
					if (!readers(b).contains(me)) b.getAsJsonArray("readBy").add(me);
				}
			}
			return TRUE;
		};
		s.on("POST", "/message/bulletin/readall", readBulletins);
		s.on("POST", "/message/bulletin/read", readBulletins);
		StubServer.H readComments = r -> {
			String me = str(r.me(), "id");
			long one = Store.num(r.f("id"));
			for (JsonObject c : commentsToMe(d, me)) {
				if (one == 0 || lng(c, "id") == one) c.addProperty("read", true);
			}
			return TRUE;
		};
		s.on("POST", "/message/comment/readall", readComments);
		s.on("POST", "/message/comment/read", readComments);
		s.on("GET", "/message/regexp/comment/{cursor}/{n}", r -> myComments(d, r));
		s.on("GET", "/message/comment/{cursor}/{n}", r -> myComments(d, r));
		s.on("GET", "/message/regexp/comment/{ids}/{stamp}/{n}", r -> {
			List<Long> ids = Store.ids(r.s("ids"));
			List<JsonObject> l = Store.since(Store.byTime(d.list("comments", c -> ids.contains(lng(c, "userId")))), r.l("stamp"), false);
			return d.page(l, "0", r.l("n"), false, c -> d.comment(c, r.user(), true));
		});
		s.on("GET", "/message/comment/{uid}/{cursor}/{n}", r -> {
			List<Long> ids = Store.ids(r.s("uid"));
			return d.page(d.list("comments", c -> ids.contains(lng(c, "userId"))), r.s("cursor"), r.l("n"), false, c -> d.comment(c, r.user(), true));
		});
	}

	private static List<String> readers(JsonObject b) {
		List<String> out = new ArrayList<>();
		if (b.has("readBy")) {
			for (JsonElement e : b.getAsJsonArray("readBy")) out.add(e.getAsString());
		}
		return out;
	}

	/** Comments on my content or replying to me, not written by me. */
	static List<JsonObject> commentsToMe(Store d, String me) {
		return d.list("comments", c -> !str(c, "userId").equals(me) && (str(c, "toUserId").equals(me) || d.owner(c).equals(me)));
	}

	private static JsonArray myComments(Store d, StubServer.Req r) {
		String me = str(r.me(), "id");
		return d.page(commentsToMe(d, me), r.s("cursor"), r.l("n"), false, c -> {
			// here creatorName is whose item the comment is on (MyCommendAdapter quotes it)
			JsonObject o = d.comment(c, me, true);
			JsonObject owner = d.userById(d.owner(c));
			o.addProperty("creatorName", owner != null ? str(owner, "name") : str(o, "toUserName"));
			return o;
		});
	}

	// ---------------------------------------------------------------- the stub's own API (for tests)
	private static void stub(StubServer s, Store d) {
		s.on("GET", "/_stub/code/{phone}", r -> {
			String c = d.codes.get(r.s("phone"));
			if (c == null) throw new StubServer.Status(404);
			return c;
		});
		s.on("GET", "/_stub/captcha/{imei}", r -> {
			String c = d.captchas.get(r.s("imei"));
			if (c == null) throw new StubServer.Status(404);
			return c;
		});
		s.on("GET", "/_stub/data", r -> d.data);
		s.on("GET", "/_stub/data/{list}", r -> d.data.has(r.s("list")) ? d.data.get(r.s("list")) : new JsonArray());
	}

	/** The discover tab reads these stars as DiscoverHttpResponseBean: its pictureUrlList holds picture objects. */
	static JsonObject discoverStar(JsonObject star) {
		if (star.has("pictureUrlList")) {
			star.add("pictureUrlList", Store.picObjects(star.get("pictureUrlList")));
		}
		return star;
	}
}
