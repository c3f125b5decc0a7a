// Stand-in for a ShareSDK platform (see ShareSDK.java). showUser signs in and share reports
// success, each from a worker thread as the real service does.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	private final String mName;
	private final PlatformDb mDb;
	private PlatformActionListener mListener;
	private boolean mAuthValid;

	Platform(String name) {
		mName = name;
		mDb = new PlatformDb(name);
	}

	public String getName() {
		return mName;
	}

	public PlatformDb getDb() {
		return mDb;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		mListener = listener;
	}

	public boolean isAuthValid() {
		return mAuthValid;
	}

	public void removeAccount(boolean removeCookie) {
		mAuthValid = false;
	}

	/**
	 * The flag is ignored here; in ShareSDK, SSOSetting(true) turns off sign-in through the
	 * platform's own app.
	 */
	public void SSOSetting(boolean disable) {
	}

	public void showUser(String account) {
		mAuthValid = true;
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("openid", mDb.getUserId());
		res.put("icon", mDb.getUserIcon());
		complete(ACTION_USER_INFOR, res);
	}

	/**
	 * params are ignored and success is always reported, whereas ShareSDK sends the content and
	 * can report onError or onCancel.
	 */
	public void share(ShareParams params) {
		complete(ACTION_SHARE, new HashMap<String, Object>());
	}

	private void complete(final int action, final HashMap<String, Object> res) {
		final PlatformActionListener listener = mListener;
		if (listener == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(Platform.this, action, res);
			}
		}).start();
	}

	public static class ShareParams {
		private final HashMap<String, Object> mParams = new HashMap<String, Object>();

		public void setShareType(int type) {
			mParams.put("shareType", type);
		}

		public void setTitle(String title) {
			mParams.put("title", title);
		}

		public void setText(String text) {
			mParams.put("text", text);
		}

		public void setImageUrl(String url) {
			mParams.put("imageUrl", url);
		}

		public void setUrl(String url) {
			mParams.put("url", url);
		}

		public void setTitleUrl(String url) {
			mParams.put("titleUrl", url);
		}

		public void setSite(String site) {
			mParams.put("site", site);
		}
	}
}
