/* Stand-in for the LeCloud video cloud (not available here): the lookups the player SDK
 * (com.lecloud.*, com.letv.*) makes once its HttpClient points it at this server (system property
 * "lecloud.server"), answered in the shapes the SDK's parsers read: GPC media info of a VOD video
 * (gpc.php), the info and player config of an activity live, the stream info of one live
 * (rtmplive/playInfo) and the CDN dispatch of a live stream (its node list). The play URLs point
 * back at this server (/cloud/media/...); under Robolectric the SDK's MediaPlayer plays them
 * without fetching anything. Data: "cloudVideos" (by vu) and "cloudActivities" (by activityId)
 * of the data file. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import static stubserver.Store.lng;
import static stubserver.Store.str;

final class Cloud {
	private Cloud() {
	}

	static void register(StubServer s) {
		Store d = s.store;
		s.on("GET", "/gpc.php", r -> gpc(d, r.q("vu")));
		s.on("GET", "/rtmp/getActivityInfoForPlayer", r -> activity(d, r.q("activityId")));
		s.on("GET", "/rtmp/getPlayerConfigeration", r -> {
			JsonObject o = new JsonObject();
			for (String k : new String[]{"watermarkStatus", "logoStatus", "loadingPicStatus", "shareStatus", "personNumStatus"}) {
				o.addProperty(k, "0");
			}
			return o;
		});
		s.on("GET", "/v3/rtmp/rtmplive/playInfo", r -> playInfo(d, r.q("liveId")));
		s.on("GET", "/cloud/live/dispatch", r -> nodes(d, r.q("stream")));
	}

	/** GPC answer: code 0 with the video's definitions, each with its Base64 main_url; 10001 when unknown. */
	private static JsonObject gpc(Store d, String vu) {
		List<JsonObject> found = d.list("cloudVideos", v -> str(v, "vu").equals(vu));
		JsonObject out = new JsonObject();
		if (found.isEmpty()) {
			out.addProperty("code", 10001);
			out.addProperty("message", "video not found: " + vu);
			return out;
		}
		JsonObject v = found.get(0);
		JsonObject media = new JsonObject();
		String first = null;
		for (JsonElement e : v.getAsJsonArray("rates")) {
			JsonObject rate = e.getAsJsonObject();
			String vtype = str(rate, "vtype");
			if (first == null) first = vtype;
			String url = d.host + "/cloud/media/" + vu + "_" + vtype + ".mp4?vu=" + vu;
			JsonObject play = new JsonObject();
			play.addProperty("vtype", vtype);
			play.addProperty("main_url", Base64.getEncoder().encodeToString(url.getBytes(StandardCharsets.UTF_8)));
			play.addProperty("storePath", "/cloud/media/" + vu + "_" + vtype + ".mp4");
			play.addProperty("vwidth", lng(rate, "width"));
			play.addProperty("vheight", lng(rate, "height"));
			JsonObject m = new JsonObject();
			m.addProperty("definition", str(rate, "definition"));
			m.add("play_url", play);
			media.add(vtype, m);
		}
		JsonObject info = new JsonObject();
		info.addProperty("video_id", str(v, "videoId"));
		info.addProperty("video_name", str(v, "title"));
		info.addProperty("duration", str(v, "duration"));
		info.addProperty("ark", "");
		info.addProperty("pa", 0);
		info.addProperty("isdownload", 0);
		info.addProperty("default_play", first);
		info.add("media", media);
		JsonObject user = new JsonObject();
		user.addProperty("userid", str(v, "uu"));
		JsonObject data = new JsonObject();
		data.add("user_info", user);
		data.add("video_info", info);
		data.add("player_info", new JsonObject());
		out.addProperty("code", 0);
		out.addProperty("message", "");
		out.add("data", data);
		return out;
	}

	/** An activity live with its lives (status 1 = on air); errCode when unknown. */
	private static JsonObject activity(Store d, String activityId) {
		JsonObject a = activityById(d, activityId);
		JsonObject out = new JsonObject();
		if (a == null) {
			out.addProperty("errCode", "E404");
			out.addProperty("errMsg", "activity not found: " + activityId);
			return out;
		}
		JsonArray lives = new JsonArray();
		for (JsonElement e : a.getAsJsonArray("lives")) {
			JsonObject l = e.getAsJsonObject();
			JsonObject o = new JsonObject();
			o.addProperty("liveId", str(l, "liveId"));
			o.addProperty("status", lng(l, "status"));
			o.addProperty("machine", 1);
			o.addProperty("previewStreamId", str(l.getAsJsonArray("streams").get(0).getAsJsonObject(), "streamId"));
			lives.add(o);
		}
		out.addProperty("activityId", str(a, "activityId"));
		out.addProperty("activityName", str(a, "activityName"));
		out.addProperty("ark", "");
		out.addProperty("coverImgUrl", str(a, "coverImgUrl"));
		out.addProperty("description", str(a, "activityName"));
		out.addProperty("liveNum", lives.size());
		out.addProperty("needFullView", 0);
		out.add("lives", lives);
		return out;
	}

	/** The streams of one live; each streamUrl is this server's CDN dispatch of that stream. */
	private static JsonObject playInfo(Store d, String liveId) {
		JsonObject live = null;
		String title = "";
		for (JsonObject a : d.list("cloudActivities")) {
			for (JsonElement e : a.getAsJsonArray("lives")) {
				if (str(e.getAsJsonObject(), "liveId").equals(liveId)) {
					live = e.getAsJsonObject();
					title = str(a, "activityName");
				}
			}
		}
		JsonObject out = new JsonObject();
		if (live == null) {
			out.addProperty("errCode", "E06101");
			out.addProperty("errMsg", "live not found: " + liveId);
			return out;
		}
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
		long begin = Store.now() - 600000L;
		JsonArray streams = new JsonArray();
		for (JsonElement e : live.getAsJsonArray("streams")) {
			JsonObject st = e.getAsJsonObject();
			JsonObject o = new JsonObject();
			o.addProperty("streamId", str(st, "streamId"));
			o.addProperty("rateType", str(st, "rateType"));
			o.addProperty("rateName", str(st, "rateName"));
			o.addProperty("streamState", 1);
			o.addProperty("streamUrl", d.host + "/cloud/live/dispatch?stream=" + str(st, "streamId"));
			o.addProperty("width", lng(st, "width"));
			o.addProperty("height", lng(st, "height"));
			o.addProperty("startTime", f.format(new Date(begin)));
			o.addProperty("endTime", f.format(new Date(begin + 7200000L)));
			streams.add(o);
		}
		out.addProperty("customerId", "stubcustomer");
		out.addProperty("abTimeShift", 0);
		out.addProperty("liveBeginTime", String.valueOf(begin));
		out.addProperty("title", title);
		out.addProperty("liveId", liveId);
		out.addProperty("timestamp", Store.now());
		out.add("streams", streams);
		return out;
	}

	/** The CDN node list of a live stream: one node whose location is the stream's play URL. */
	private static JsonObject nodes(Store d, String stream) {
		JsonObject node = new JsonObject();
		node.addProperty("name", "stub");
		node.addProperty("playlevel", 1);
		node.addProperty("location", d.host + "/cloud/media/" + stream + ".flv");
		JsonArray list = new JsonArray();
		list.add(node);
		JsonObject out = new JsonObject();
		out.addProperty("curtime", Store.now() / 1000);
		out.addProperty("ercode", "0");
		out.addProperty("errinfo", "");
		out.add("nodelist", list);
		return out;
	}

	private static JsonObject activityById(Store d, String activityId) {
		for (JsonObject a : d.list("cloudActivities")) {
			if (str(a, "activityId").equals(activityId)) return a;
		}
		return null;
	}
}
