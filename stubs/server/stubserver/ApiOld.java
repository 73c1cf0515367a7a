/* Stand-in for the app's backend (the real one is not available here): the routes that only
 * the older version (com.dorderex.lookstars) calls, served from the same store as Api: news,
 * photo albums, schedules, the exclusive line, help, and the older feed and follow forms. */
package stubserver;

import com.google.gson.JsonObject;

import java.util.List;

import static stubserver.Store.lng;
import static stubserver.Store.str;

final class ApiOld {
	private ApiOld() {
	}

	static void register(StubServer s) {
		Store d = s.store;
		s.on("GET", "/help/customservice", r -> d.obj("customService"));
		s.on("GET", "/help/questions/{cursor}/{n}", r -> d.page(d.list("questions"), r.s("cursor"), r.l("n"), false, JsonObject::deepCopy));
		s.on("GET", "/app/android/version", r -> d.obj("androidVersion"));
		s.on("GET", "/news/{id}", r -> Api.one(d, "news", r));
		s.on("GET", "/news/html/{id}", r -> {
			JsonObject n = d.byId("news", r.l("id"));
			if (n == null) throw new StubServer.Status(404);
			return new StubServer.Resp(200, "text/html; charset=utf-8", ("<html><body><h3>" + str(n, "title") + "</h3><p>"
					+ str(n, "content") + "</p></body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
		});
		// star content lists: /news/star/{starId}/.., /photo/album/{starId}/.., /schedule/{starId}/.., ...
		String[][] byStar = {{"/news/star", "news"}, {"/photo/album", "albums"}, {"/schedule", "schedules"},
				{"/topic/last", "topics"}, {"/video", "videos"}};
		for (String[] p : byStar) {
			s.on("GET", p[0] + "/{starId}/{cursor}/{n}", r -> d.page(Api.content(d, r.l("starId"), p[1]), r.s("cursor"), r.l("n"), false,
					o -> d.show(o, r.user(), false)));
		}
		s.on("GET", "/schedule/{starId}/{y}/{m}/{cursor}/{n}", r -> {
			List<JsonObject> l = d.list("schedules", o -> lng(o, "starId") == r.l("starId") && lng(o, "year") == r.l("y") && lng(o, "month") == r.l("m"));
			return d.page(l, r.s("cursor"), r.l("n"), false, o -> d.show(o, r.user(), false));
		});
		s.on("GET", "/photo/album/{id}", r -> Api.one(d, "albums", r));
		s.on("GET", "/schedule/{id}", r -> Api.one(d, "schedules", r));
		s.on("GET", "/photo/{albumId}/{cursor}/{n}", r -> d.page(d.list("photos", p -> lng(p, "albumId") == r.l("albumId")),
				r.s("cursor"), r.l("n"), false, o -> d.show(o, r.user(), false)));
		s.on("GET", "/exclusive/brief/{cursor}/{n}", r -> d.page(Api.topFeed(d, "exclusive"), r.s("cursor"), r.l("n"), false, o -> d.show(o, r.user(), false)));
		s.on("GET", "/exclusive/popularize/top/list", r -> d.page(d.list("popularize"), "0", 20, false, JsonObject::deepCopy));
		s.on("GET", "/top/brief/exclusive/{cursor}/{n}", r -> d.page(Api.topFeed(d, "top"), r.s("cursor"), r.l("n"), false, o -> d.show(o, r.user(), false)));
		for (String[] p : new String[][]{{"/videoWithComment", "videos"}, {"/topicWithComment", "topics"}}) {
			s.on("GET", p[0] + "/{starId}/{cursor}/{n}", r -> d.page(Api.content(d, r.l("starId"), p[1]), r.s("cursor"), r.l("n"), false, o -> {
				JsonObject v = d.show(o, r.user(), true);
				List<JsonObject> cs = d.list("comments", c -> lng(c, "sourceType") == lng(o, "sourceType") && lng(c, "sourceId") == lng(o, "id"));
				v.add("commentList", d.page(cs, "0", 3, false, c -> d.comment(c, r.user(), false)));
				return v;
			}));
		}
		s.on("GET", "/topic/user/{uid}/{cursor}/{n}", r -> d.page(Store.byTime(d.list("topics", t -> lng(t, "creatorId") == r.l("uid"))),
				r.s("cursor"), r.l("n"), false, o -> d.show(o, r.user(), true)));
		s.on("GET", "/topic/hot/{cursor}/{n}", r -> {
			List<JsonObject> l = d.list("topics");
			l.sort((a, b) -> Long.compare(d.praiseCount(6, lng(b, "id")), d.praiseCount(6, lng(a, "id"))));
			return d.page(l, r.s("cursor"), r.l("n"), false, o -> d.show(o, r.user(), true));
		});
		s.on("GET", "/recommand/{cursor}/{n}", r -> d.page(d.list("stars", st -> st.has("recommend") && st.get("recommend").getAsBoolean()),
				r.s("cursor"), r.l("n"), false, st -> d.star(st, r.user())));
		// POSTs whose path went into the body (the app's empty route): "/user/follow/star/{id}" and the like.
		s.on("POST", "/", r -> {
			String path = r.body.trim().replace("\"", "");
			if (path.startsWith("/user/follow/star")) {
				JsonObject me = r.me();
				List<Long> ids = Store.ids(path);
				if (ids.isEmpty()) return Api.TRUE;
				long id = ids.get(0);
				if (d.byId("stars", id) == null) return Api.FALSE;
				if (!d.followed(str(me, "id"), id)) {
					JsonObject f = new JsonObject();
					f.add("userId", me.get("id"));
					f.addProperty("starId", id);
					f.addProperty("createTime", Store.now());
					d.add("follows", f);
				}
				return Api.TRUE;
			}
			if (path.startsWith("/user/follow/video")) {
				JsonObject me = r.me();
				List<Long> ids = Store.ids(path);
				if (!ids.isEmpty()) {
					JsonObject v = d.byId("videos", ids.get(0));
					if (v == null) return Api.FALSE;
					me.addProperty("followVideo", str(me, "followVideo") + "," + ids.get(0));
				}
				return Api.TRUE;
			}
			throw new StubServer.Status(404);
		});
	}
}
