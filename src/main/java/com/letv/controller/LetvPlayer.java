/*
 * Wraps a core media player behind the ISplayer interface and relays its events and those of a
 * play proxy to one outside listener and a set of internal observers held by a PlayObservable.
 * When the PlayContext says to use the proxy, setParameter builds the proxy, a sub player and the
 * observers, prepareAsync asks the proxy for a stream, and the proxy's replies come back through
 * update into handlePlayProxyEvent, where code 4002 hands the returned url to the core player.
 * Without the proxy, the caller's url drives playback directly. Messages passed to
 * handlePlayerState record errors on the PlayContext before being forwarded. setPlayContext must
 * come before init, setParameter or any playback call, since they dereference playContext.
 */
package com.letv.controller;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;

import com.lecloud.entity.ActionInfo;
import com.lecloud.entity.LiveInfo;
import com.lecloud.entity.event.PlayError;
import com.lecloud.leutils.LeLog;
import com.lecloud.test.usetime.UseTimeResult;
import com.letv.controller.support.PlayEventObserver;
import com.letv.controller.interfacev1.OnSubstanceListener;
import com.letv.controller.interfacev1.OnTimeShirtListener;
import com.letv.controller.model.PlayProxyModel;
import com.letv.lecplayer.LecPlayer;
import com.letv.universal.iplay.IPlayProxy;
import com.letv.universal.iplay.IPlayer;
import com.letv.universal.iplay.ISplayer;
import com.letv.universal.iplay.OnPlayStateListener;
import com.letv.universal.notice.PlayObservable;
import com.letv.universal.notice.PlayProxyObservable;
import com.letv.universal.play.util.PlayerParamsHelper;
import com.letv.universal.playercore.LecPlayerPlus;
import com.letv.universal.playercore.MediaPlayerPlus;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class LetvPlayer implements OnTimeShirtListener, ISplayer, Observer {

	/**
	 * Built once in registerProxyObserver and registered both on the observable and as a proxy
	 * callback, so it receives both event streams.
	 */
	private JsTrackerProxy proxyObserver;
	PlayContext playContext;
	IPlayer corePlayer;
	IPlayer subPlayer;
	IPlayProxy<PlayProxyModel> playProxy;
	/**
	 * Every internal observer hangs off this; releaseInternal removes them all, so nothing
	 * registered earlier hears later notifications.
	 */
	private PlayObservable observable = new PlayObservable();
	private PlayerMonitor playerObserver = null;
	private WatermarkObserver statusObserver;
	Handler messageHandler = new PlayerHandler(this);
	/**
	 * The caller's listener; the core player itself is given innerStateListener instead, see
	 * setOnPlayStateListener.
	 */
	OnPlayStateListener playStateListener;
	OnPlayStateListener innerStateListener = new InnerStateListener(this);
	/**
	 * Last url handed to playback, set by proxy event 4002, by setDataSource, or by resetPlay
	 * without the proxy; reused for "replay" and for definition changes without the proxy.
	 */
	private String currentUrl;
	private OnSubstanceListener substanceListener = new PlayerSubstanceListener(
			this);
	private PlayEventObserver resourceHolder;

	public LetvPlayer() {
		super();
		// 本地播放库 liblecplayer.so 加载不了时（如在 Robolectric 下），改用系统 MediaPlayer
		try {
			// LinkageError is caught rather than Exception because a failed native load surfaces
			// as an Error, not an Exception.
			this.corePlayer = new LecPlayerPlus();
		} catch (LinkageError e) {
			LeLog.ePrint("lecplayer", "lecplayer native library unavailable, using MediaPlayer", e);
			this.corePlayer = new MediaPlayerPlus();
		}
		this.playerObserver = new PlayerMonitor();
		// Added in the constructor so it hears every notification, including those sent before
		// setParameter registers any other observer.
		this.observable.addObserver(playerObserver);
		LeLog.dPrint("lecplayer",
				"===================================================================================================:S");
		LeLog.dPrint("lecplayer", "开始创建播放器");
	}

	private void releaseInternal() {
		LeLog.i("lecplayer", "releaseInternal()");
		// Sent before deleteObservers so this last notification still reaches every registered
		// observer.
		this.observable.notifyObserverState(204);
		if (observable != null) {
			observable.deleteObservers();
		}
		if (playProxy != null) {
			playProxy.release();
		}
		if (resourceHolder != null) {
			resourceHolder.release();
		}
		// 子播容错
		if (subPlayer != null) {
			subPlayer.release();
		}
		if (corePlayer != null) {
			corePlayer.release();
		}
		// After this, methods that check corePlayer return 0, false or null instead of reaching a
		// player.
		corePlayer = null;
	}

	private void playByDefinationInternal(int definationType) {
		// Stored first so both the proxy request and a later replay pick up the new definition.
		playContext.setCurrentDefinationType(definationType);

		LeLog.d("lecplayer",
				"playedByDefinationInternal() playstatus:" + getStatus());
		if (getStatus() != LecPlayer.lec_player_status_init) {
			// 如果不是空闲状态
			saveLastPositionInternal();
			stopInternal();
		}
		if (playContext.isUsePlayerProxy()) {
			LeLog.d("lecplayer",
					"playedByDefinationInternal() isUsePlayerProxy=true");
			// Only the definition id is requested here; the resulting url arrives later as proxy
			// event 4002.
			playProxy.requestByDefination(playContext
					.getDefinationIdByType(definationType));
		} else {
			LeLog.d("lecplayer", "playedByDefinationInternal==no proxy");
			playByUrl(currentUrl);
		}
	}

	/**
	 * 通知播放器状态
	 */
	final void notifyPlayState(int what, Bundle data) {
		if (playStateListener != null) {
			playStateListener.videoState(what, data);
		}

		if (data != null) {
			int state = data.getInt("state", -1);
			if (state == -1) {
				throw new RuntimeException("debug for state:" + what);
			}
			observable.notifyObserverPlus(data);
		} else {
			observable.notifyObserverState(what);
		}
	}

	private void setupPlayProxy(Bundle bundle) {
		// First call creates the proxy and subscribes this player to it; later calls only reset
		// the existing proxy, keeping its registrations, and both paths then apply the new
		// parameters.
		if (playProxy == null) {
			LeLog.d("lecplayer", "new PlayProxy");

			this.playProxy = new PlayProxy(this, playContext);
			this.playProxy.addCallback(this);
			if (playProxy instanceof Observer) {
				observable.addObserver((Observer) playProxy);
			}
		} else {
			playProxy.reset();
		}
		playProxy.setParameter(bundle);
	}

	void handlePlayerState(Message msg) {
		// Stays 100 unless the message is 101 or 102.
		int errorCode = 100;
		Bundle data = null;
		if (msg.obj != null && msg.obj instanceof Bundle) {
			data = (Bundle) msg.obj;
		}
		int what = msg.what;
		LeLog.d("lecplayer", "handlePlayerState() msg:" + what);
		switch (what) {
		// Codes 3, 4, 100 and 101 all end a seek started by seekTo, which set the flag.
		case 3:
		case 100:
			if (playContext != null && playContext.isSeeking()) {
				playContext.setSeeking(false);
			}
			break;
		case 4:
			LeLog.dPrint("lecplayer", "播放器准备完成");
			if (playContext != null && playContext.isSeeking()) {
				playContext.setSeeking(false);
			}
			break;
		case 101:
			if (playContext != null && playContext.isSeeking()) {
				playContext.setSeeking(false);
			}
			break;
		default:
			break;
		}
		// Codes map to error codes as 101 to 601, 102 to 603, while 100 keeps the default 100; the
		// error is stored on the context so a later 4003 event can report it.
		if (what == 101 || what == 100 || what == 102) {
			if (what == 101) {
				errorCode = 601;
			} else if (what != 100) {
				errorCode = 603;
			}

			PlayError error = new PlayError(errorCode, "播放器内部错误");
			// 将播放错误数据交给播放上下文
			playContext.setPlayError(error);
			playContext.setErrorCode(errorCode);
			playContext.setErrorMsg("播放器内部错误");
		}

		notifyPlayState(what, data);
	}

	private void playByUrl(String url) {
		// A null or empty url does nothing and raises no event.
		if (url != null && !url.isEmpty()) {

			LeLog.i("lecplayer", "playedByUrl()");
			corePlayer.setDataSource(url);
			long lastPosition = playContext.getLastPosition();
			LeLog.d("lecplayer", "playedByUrl() before Prepared lastpostion:"
					+ lastPosition + ",status:" + getStatus());
			// Seeking before prepareAsync makes playback start at the saved position; 0 means
			// start from the beginning.
			if (lastPosition > 0) {
				corePlayer.seekTo(lastPosition);
			}

			PlayerParamsHelper.setDebugLevel(corePlayer, 1);
			corePlayer.prepareAsync();
		}

	}

	private void createStatusObserver() {
		// Built only once and only when the context allows seeking.
		if (statusObserver == null && playContext.canSeek()) {
			statusObserver = new WatermarkObserver(playContext);
			if (statusObserver instanceof Observer) {
				this.observable.addObserver(statusObserver);
			}
		}
	}

	/**
	 * 处理 playProxy 的事件
	 */
	private void handlePlayProxyEvent(Bundle data) {
		// getInt returns 0 when "state" is absent, which lands in the default branch and is
		// ignored.
		final int state = data.getInt("state");
		switch (state) {
		case 4000:
			notifyPlayState(state, data);
			// After forwarding, playback starts at the definition already held in the context.
			playByDefinationInternal(playContext.getCurrentDefinationType());

			break;
		case 4001:
			playContext.setActionInfo((ActionInfo) data.getSerializable("data"));
			notifyPlayState(4001, data);
			// When the context already names a live stream, playback switches to it right after
			// the action info is stored.
			if (!TextUtils.isEmpty(playContext.getLiveId())) {
				switchMultLive(playContext.getLiveId());
			}
			break;
		case 4002:
			currentUrl = data.getString("url");
			// An empty url is ignored; otherwise the same Bundle is rewritten to state 200 with
			// getUrlFlag set and goes to the observers only, not to the outside listener.
			if (currentUrl != null && !currentUrl.isEmpty()) {
				LeLog.i("lecplayer", "handlePlayProxyEvent4002");
				playContext.setLehaiurl(currentUrl);
				UseTimeResult.startByTag("CDN耗时");
				playByUrl(currentUrl);
				playContext.setStreamId(data.getString("sid"));
				data.putInt("state", 200);
				data.putBoolean("getUrlFlag", true);
				this.observable.notifyObserverPlus(data);
			}
			break;
		case 4003:
			LeLog.d("lecplayer", "handlePlayProxyEvent() 4003");
			// Tries the next live stream first; the 400 error with the stored code and message is
			// raised only when there is none.
			if (!retrySwitchMultLive()) {
				Bundle errorData = new Bundle();
				errorData.putInt("state", 400);
				// 携带错误信息
				errorData.putInt("errorCode", playContext.getErrorCode());
				errorData.putString("errorMsg", playContext.getErrorMsg());
				notifyPlayState(400, errorData);
			}
			break;
		case 4004:
			// The state key is rewritten to match the code passed on, as notifyPlayState requires
			// a "state" entry.
			data.putInt("state", 401);
			notifyPlayState(401, data);
			break;
		case 4005:
			notifyPlayState(state, data);
			break;
		case 4030:
			// Goes to the internal observers only.
			this.observable.notifyObserverState(state);
			break;
		case 4103:
			data.putInt("state", 252);
			notifyPlayState(252, data);

			break;
		default:
			break;
		}
	}

	private void registerSubPlayer() {
		// Built once and subscribed to the proxy's callbacks; later calls reset it and turn the
		// context's url check back on.
		if (subPlayer == null) {
			LeLog.d("lecplayer", "registerSubPlayer()");
			subPlayer = new SubPlayer(playContext, substanceListener);
			if (subPlayer instanceof Observer) {
				this.playProxy.addCallback((Observer) subPlayer);
			}
		} else {
			subPlayer.reset();
			playContext.setUrlCheck(true);
		}
	}

	private void registerProxyObserver() {
		if (proxyObserver == null) {
			// Needs playProxy to be a PlayProxy, which setupPlayProxy creates.
			proxyObserver = new JsTrackerProxy(this,
					(PlayProxy) playProxy);
			this.observable.addObserver(proxyObserver);
			playProxy.addCallback(proxyObserver);
		}
	}

	private void saveLastPositionInternal() {
		// Only acts with the proxy: on-demand content keeps its position, anything else is reset
		// to 0 so a restart does not seek; without the proxy the saved position is left as it was.
		if (playContext.isUsePlayerProxy()) {
			PlayProxyModel model = playProxy.getParameter();
			if (corePlayer != null && model.isVod()) {
				long lastPosition = getLastPosition();
				LeLog.d("lecplayer", "saveLastPositionInternal() lastposition:"
						+ lastPosition);
				playContext.setLastPosition(lastPosition);
			} else {
				playContext.setLastPosition(0);
			}
		}
	}

	private void stopInternal() {
		LeLog.i("lecplayer", "stopInternal() player state:" + getStatus());
		corePlayer.stop();
		LeLog.d("lecplayer", "stop exe");
		// The decoder mode is applied again after every stop, as init does after initializing the
		// core player.
		PlayerParamsHelper.setDecoder(this, playContext.getDecoderMode());

	}

	private long getLastPosition() {
		long lastPostion = corePlayer.getCurrentPosition();

		// At end of stream on the lecplayer core the position is reported as 0, so a clip stopped
		// at 60000 of 60000 ms replays from the start instead of from its end.
		if (corePlayer.getPlayerId().equals("lecplayer") && isComplete()) {
			lastPostion = 0;
		}
		LeLog.d("lecplayer", "getLastPosition() lastPostion:" + lastPostion);
		return lastPostion;
	}

	final boolean isPlayProxyReady() {
		// True only when the proxy is enabled, is a PlayProxy and already has a play worker.
		return playContext.isUsePlayerProxy() && playProxy instanceof PlayProxy
				&& ((PlayProxy) playProxy).getPlayWorker() != null;
	}

	final void resumeToPlayProxyCallback() {
		LeLog.d("lecplayer", "resumeToPlayProxyCallback()");
		if (playContext.isUsePlayerProxy() && playProxy != null) {
			// Re-subscribes this player after seekTo with a negative value has removed it from the
			// proxy callbacks.
			this.playProxy.addCallback(this);
		}
	}

	@Override
	public Object getAttribute() {
		return corePlayer == null ? null : corePlayer.getAttribute();
	}

	@Override
	public long getBufferPercentage() {
		return corePlayer == null ? 0 : corePlayer.getBufferPercentage() + getCurrentPosition();
	}

	@Override
	public long getCurrentPosition() {
		return corePlayer == null ? 0 : corePlayer.getCurrentPosition();
	}

	@Override
	public long getDuration() {
		return corePlayer == null ? 0 : corePlayer.getDuration();
	}

	@Override
	public Object getPlayContext() {
		return playContext;
	}

	@Override
	@Deprecated
	public PlayObservable getPlayObservable() {
		return this.observable;
	}

	@Override
	public String getPlayerId() {

		if (corePlayer != null
				&& corePlayer.getPlayerId().equals("lecplayer")) {
		}
		// Every path returns "core_1"; setParameter maps that id back to "lecplayer" before
		// passing it to the core player.
		return "core_1";
	}

	@Override
	public int getStatus() {
		// 0 is returned when there is no core player.
		return corePlayer != null ? corePlayer.getStatus() : 0;
	}

	@Override
	public int getVideoHeight() {
		return corePlayer == null ? 0 : corePlayer.getVideoHeight();
	}

	@Override
	public int getVideoWidth() {
		return corePlayer == null ? 0 : corePlayer.getVideoWidth();
	}

	@Override
	public void init() {
		LeLog.i("lecplayer", "init()");
		corePlayer.init();
		PlayerParamsHelper.setDecoder(this, playContext.getDecoderMode());
		// Observers hear 205 only after the core player is initialized and the decoder is set.
		this.observable.notifyObserverState(205);
	}

	@Override
	public boolean isComplete() {
		return corePlayer != null && corePlayer.getStatus() == LecPlayer.lec_player_status_eos;
	}

	@Override
	public boolean isPlaying() {
		return corePlayer != null ? corePlayer.isPlaying() : false;
	}

	@Override
	public void onGetTimeShirtError(int state, Bundle data) {
		LeLog.d("lecplayer", "onGetTimeShirtError()");
		this.notifyPlayState(state, data);
	}

	@Override
	public void onGetTimeShirtPosition(Date beginTime, Date serverTime,
			Date currentTimeShirt) {
		// The three Dates and the context's live time are packed into one state 4214 Bundle.
		Bundle data = new Bundle();
		data.putInt("state", 4214);
		data.putSerializable("currentTimeShirt", currentTimeShirt);
		data.putSerializable("beginTime", beginTime);
		data.putSerializable("serverTime", serverTime);
		data.putLong("endTime", playContext.getLiveTime());
		this.notifyPlayState(4214, data);
	}

	@Override
	public void onGetTimeShirtUrl(String url) {
		LeLog.d("lecplayer", "onGetTimeShirtUrl()");
		// Core player events now go to TimeShirtStateListener instead of innerStateListener until
		// setOnPlayStateListener is called again.
		corePlayer.setOnPlayStateListener(new TimeShirtStateListener(this));
		playByUrl(url);
	}

	@Override
	public void pause() {
		// The sub player is paused first, then the core player, and observers hear 203 only when a
		// core player exists.
		if (subPlayer != null) {
			subPlayer.pause();
		}
		if (corePlayer != null) {
			LeLog.i("lecplayer", "pause()");
			corePlayer.pause();
			this.observable.notifyObserverState(203);
		}
	}

	@Override
	public void playedByDefination(int definationType) {

		LeLog.d("lecplayer",
				"playedByDefination() type:" + definationType);
		// Announces 250 with the definition id and the type under key "250" before switching.
		Bundle data = new Bundle();
		data.putString("definationName",
				playContext.getDefinationIdByType(definationType));
		data.putInt("250", definationType);
		data.putInt("state", 250);
		this.notifyPlayState(250, data);
		playByDefinationInternal(definationType);
	}

	@Override
	public int prepareAsync() {
		LeLog.i("lecplayer", "prepareAsync()");
		// Resets the timing records so the start-to-first-frame measurement begins here.
		UseTimeResult.clear();
		UseTimeResult.startByTag("开始到第一帧总耗时");
		if (playContext.isUsePlayerProxy()) {
			// With the proxy no preparation happens here; it starts when the proxy answers through
			// update.
			playProxy.requestAsync();
		} else {
			Bundle data = new Bundle();
			data.putInt("state", 252);
			data.putBoolean("pano", playContext.isLocalFilePano());
			this.notifyPlayState(252, data);

			corePlayer.prepareAsync();

			this.observable.notifyObserverState(200);

		}
		// Always returns 0.
		return 0;
	}

	@Override
	public void regain() {

		if (corePlayer != null) {
			corePlayer.regain();
		}
	}

	@Override
	public void release() {
		LeLog.i("lecplayer", "release()");
		// The proxy is released and stopped here before releaseInternal releases the remaining
		// parts.
		if (playProxy != null) {
			playProxy.release();
		}
		if (playProxy != null) {
			playProxy.stop();
		}
		releaseInternal();
		LeLog.dPrint("lecplayer",
				"===================================================================================================:End");
	}

	@Override
	public void reset() {
		if (corePlayer != null) {
			corePlayer.reset();
		}
		if (playContext != null) {
			// -1 marks that no definition has been chosen yet.
			playContext.setCurrentDefinationType(-1); // 设置当前清晰度（初始化）
		}
	}

	@Override
	public void resetPlay(String url) {
		// Sent before the url is checked, so observers hear 268 even when the call then throws.
		this.observable.notifyObserverState(268);
		if (url == null || url.isEmpty()) {
			throw new RuntimeException("url is not valid !");
		}
		LeLog.i("lecplayer", "resetPlay()");
		// "replay" restarts the url last played.
		if (url.equals("replay")) {
			url = currentUrl; // 初始化拉去的url 为播放地址
		}
		if (playContext.isUsePlayerProxy()) {

			PlayProxyModel parameter = playProxy.getParameter();
			if (parameter.isActionChildLive()) {// 点播子直播设置为false
				parameter.setUseHls(false);
			}
			// With the proxy the stream comes from a new proxy request rather than from the url
			// passed in.
			prepareAsync();
		} else {
			currentUrl = url;
			stopInternal();
			LeLog.d("lecplayer", "[LEPlayer] resetPlay==no proxy");
			playByUrl(url);
		}
	}

	public boolean retrySwitchMultLive() {
		LeLog.d("lecplayer", "retrySwitchMultLive()");
		ActionInfo actionInfo = playContext.getActionInfo();
		// Moves to the live stream after the current one. With three streams and the current at
		// index 1, index 2 is played; at index 2 the check 3 > 3 fails, and a live id not in the
		// list gives -1; in both cases false is returned.
		if (actionInfo != null) {
			int liveIndex = actionInfo.IndexOfLiveInfo(playProxy
					.getParameter().getLiveId());
			if (liveIndex != -1) {// 如果存在的话
				if (actionInfo.getLiveNum() > liveIndex + 1) {// 如果后面还有
					liveIndex++;
					LiveInfo info = actionInfo.getLiveInfo(liveIndex);
					if (info != null) {
						switchMultLive(info.getLiveId());
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public void seekTo(long msec) {
		LeLog.d("lecplayer", "seekTo msec:" + msec);
		// A non-negative value is a normal seek: observers get 206 with the target and duration,
		// and the seeking flag stays set until handlePlayerState clears it.
		if (msec >= 0) {
			corePlayer.seekTo(msec);

			Bundle data = new Bundle();
			data.putInt("state", 206);
			data.putLong("seekTime", msec);
			data.putLong("duration", corePlayer != null ? corePlayer.getDuration()
					: 0);
			this.observable.notifyObserverPlus(data);
			playContext.setSeeking(true);

		} else if (msec < 0) {
			// A negative value detaches this player from the proxy callbacks, saves the position,
			// stops and raises 4215 carrying the value; resumeToPlayProxyCallback attaches it
			// again.
			playProxy.removeCallback(this);
			saveLastPositionInternal();
			stopInternal();

			Bundle data = new Bundle();
			data.putInt("state", 4215);
			data.putLong("4215", msec);
			this.notifyPlayState(4215, data);
		}
	}

	@Override
	public void setDataSource(String url) {
		if (url != null) {
			try {
				// Parsing as a URI only validates the string; bad syntax is printed and the url is
				// ignored.
				URI uri = new URI(url);
				// Acts only when a context is set and the proxy is not used, since the proxy
				// supplies its own url.
				if (playContext != null && !playContext.isUsePlayerProxy()) {
					corePlayer.setDataSource(uri.toString());
					currentUrl = url;
				}
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void setDisplay(Surface surface) {

		LeLog.i("lecplayer", "setDisplay()");

		if (corePlayer != null) {
			corePlayer.setDisplay(surface);
			// The surface is kept on the context as well.
			playContext.setSurface(surface);
		}
	}

	@Override
	public void setOnPlayStateListener(OnPlayStateListener onPlayStateListener) {
		this.playStateListener = onPlayStateListener;
		if (corePlayer != null) {
			// The core player gets innerStateListener, not the caller's listener, so events pass
			// through this class first.
			corePlayer.setOnPlayStateListener(this.innerStateListener);
		}
	}

	@Override
	public void setParameter(String playerId, Bundle params) {
		if (corePlayer != null) {
			if (playerId != null
					&& playerId.equals("core_1")) {
				playerId = "lecplayer";
			}
			// A "player_param" of 1 sends the Bundle straight to the core player; getInt gives 0
			// when the key is absent, which falls through to the proxy setup.
			if (params != null && params.getInt("player_param") == 1) {
				LeLog.i("lecplayer", "setParameter player params set");
				corePlayer.setParameter(playerId, params);
			} else if (playContext.isUsePlayerProxy()) {
				// The order matters: registerSubPlayer and registerProxyObserver both dereference
				// playProxy, which setupPlayProxy creates.
				this.createStatusObserver();
				this.setupPlayProxy(params);
				this.registerSubPlayer();
				this.registerProxyObserver();
			}
		}
	}

	@Override
	public void setPlayContext(Object context) {

		LeLog.i("lecplayer", "setPlayContext() " + context);
		// Any object that is not a PlayContext fails here with a ClassCastException.
		this.playContext = (PlayContext) context;
		this.playerObserver.setPlayContext(this.playContext);

	}

	@Override
	public void setVolume(float leftVolume, float rightVolume) {

		corePlayer.setVolume(leftVolume, rightVolume);
	}

	@Override
	public void start() {

		if (subPlayer != null) {
			subPlayer.start();
		}
		if (corePlayer != null) {
			LeLog.d("lecplayer", "开始播放-------");
			// Read before start so observers receive the status from before playback began in the
			// 202 Bundle.
			int oldStatus = getStatus();
			LeLog.i("lecplayer", "start()");
			corePlayer.start();

			Bundle data = new Bundle();
			data.putInt("state", 202);
			data.putInt("status", oldStatus);
			this.observable.notifyObserverPlus(data);
		}
	}

	@Override
	public void stop() {

		if (subPlayer != null) {
			subPlayer.stop();
		}

		if (corePlayer != null) {
			// The position is saved before stopping so a later restart can seek back to it.
			saveLastPositionInternal();
			stopInternal();
			this.observable.notifyObserverState(201);
		}

	}

	@Override
	public boolean suspend() {
		return (corePlayer != null ? corePlayer.suspend() : false);
	}

	public void switchMultLive(String liveId) {
		LeLog.d("lecplayer", "switchMultLive()");
		// The core player is stopped before the proxy is asked for the new stream, whose url
		// arrives later as event 4002.
		stopInternal();
		playContext.setLiveId(liveId);
		// 多直播切源
		((PlayProxy) playProxy).switchMultLive(liveId);
		Bundle data = new Bundle();
		data.putInt("state", 4209);
		data.putString("liveId", liveId);
		this.notifyPlayState(4209, data);

	}

	@Override
	public void update(Observable observable, Object data) {

		// Only PlayProxyObservable events are handled, and their data must be a Bundle; any other
		// observable is ignored.
		if (observable instanceof PlayProxyObservable) {
			this.handlePlayProxyEvent((Bundle) data);
		}

	}
}
