/* Stand-in for ShareSDK's Platform (not available here). No third party is contacted. Each answer
 * goes to the listener that was set when the call was made, posted on the main looper:
 * - authorize(): onComplete(ACTION_AUTHORIZING) after filling getDb() with a new account whose user
 *   id is the platform name plus a counter ("Wechat_1", "QQ_2", ...), with a made-up token, code and
 *   expiry, so the app's own code then signs in with it against its backend;
 * - showUser(): onComplete(ACTION_USER_INFOR) with that account's id, nickname and icon (authorizing
 *   first if there is none);
 * - share(): onComplete(ACTION_SHARE) with the params; a share issued from inside a share's own
 *   onComplete is taken without a second answer, so a listener that re-shares cannot loop. */
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;
	public static final int SHARE_TEXT = 1;
	public static final int SHARE_IMAGE = 2;
	public static final int SHARE_WEBPAGE = 4;

	private static int accountCounter;

	private final String name;
	private final int id;
	private PlatformActionListener listener;
	private PlatformDb db = new PlatformDb();
	private boolean ssoEnabled = true;
	private boolean inShareAnswer;

	protected Platform(Context context, String name, int id) {
		this.name = name;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public int getId() {
		return id;
	}

	public PlatformDb getDb() {
		return db;
	}

	public boolean isValid() {
		return db.getUserId() != null;
	}

	public void removeAccount() {
		db = new PlatformDb();
	}

	public void removeAccount(boolean removeCookie) {
		removeAccount();
	}

	public void SSOSetting(boolean disable) {
		ssoEnabled = !disable;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void authorize() {
		newAccount();
		answer(ACTION_AUTHORIZING, new HashMap<String, Object>(), false);
	}

	public void showUser(String account) {
		if (!isValid()) {
			newAccount();
		}
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("id", db.getUserId());
		res.put("nickname", db.getUserName());
		res.put("icon", db.getUserIcon());
		answer(ACTION_USER_INFOR, res, false);
	}

	public void share(ShareParams params) {
		if (inShareAnswer) {
			return;
		}
		answer(ACTION_SHARE, new HashMap<String, Object>(params.values), true);
	}

	private void newAccount() {
		int n;
		synchronized (Platform.class) {
			n = ++accountCounter;
		}
		PlatformDb account = new PlatformDb();
		String userId = name + "_" + n;
		account.put(PlatformDb.USER_ID, userId);
		account.put(PlatformDb.USER_NAME, name + " user " + n);
		account.put(PlatformDb.USER_ICON, "");
		account.put(PlatformDb.TOKEN, "token-" + userId);
		account.put("code", "code-" + userId);
		account.put(PlatformDb.EXPIRES_TIME, String.valueOf(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
		db = account;
	}

	private void answer(final int action, final HashMap<String, Object> res, final boolean share) {
		final PlatformActionListener l = listener;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				inShareAnswer = share;
				try {
					l.onComplete(Platform.this, action, res);
				} finally {
					inShareAnswer = false;
				}
			}
		});
	}

	/** What a share sends; each platform has its own subclass, as the app names them. */
	public static class ShareParams {

		final HashMap<String, Object> values = new HashMap<String, Object>();

		public void setText(String text) {
			values.put("text", text);
		}

		public void setTitle(String title) {
			values.put("title", title);
		}

		public void setUrl(String url) {
			values.put("url", url);
		}

		public void setImageUrl(String imageUrl) {
			values.put("imageUrl", imageUrl);
		}

		public void setImagePath(String imagePath) {
			values.put("imagePath", imagePath);
		}

		public void setShareType(int shareType) {
			values.put("shareType", shareType);
		}

		public void setSite(String site) {
			values.put("site", site);
		}

		public void setSiteUrl(String siteUrl) {
			values.put("siteUrl", siteUrl);
		}

		public void setComment(String comment) {
			values.put("comment", comment);
		}
	}
}
