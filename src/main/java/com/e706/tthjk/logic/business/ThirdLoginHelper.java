/*
 * Runs a third-party login through ShareSDK and delivers the result to an OnLoginListener on the
 * main thread. The caller sets the platform name and listener, then calls login, which clears any
 * existing session, attaches a callback and requests user info. SDK callbacks for the user-info
 * action are turned into handler messages, and handleMessage shows a toast on cancel or error or
 * passes the result to onLogin. onGetId is posted separately on every completed action.
 */
package com.e706.tthjk.logic.business;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

/**
 * Acts as its own Handler.Callback, so SDK results are handled on the main thread in
 * handleMessage.
 */
public class ThirdLoginHelper  implements Handler.Callback {

	/**
	 * onLogin's return value is ignored by handleMessage; both methods run on the main thread.
	 */
	public interface OnLoginListener {
		boolean onLogin(String platform, HashMap<String, Object> res);
		void onGetId(String platId,String iconUrl);
	}
	
	private OnLoginListener loginListener;
	/**
	 * Must be set before login; with a null value login does nothing and no callback ever fires.
	 */
	private String platform;

	private Handler handler;
	private Context context;
	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setOnLoginListener(OnLoginListener login) {
		this.loginListener = login;
	}
	
	/**
	 * Message codes sent from the SDK callbacks and handled in handleMessage.
	 */
	private static final int MSG_AUTH_CANCEL = 1;
	private static final int MSG_AUTH_ERROR = 2;
	private static final int MSG_AUTH_COMPLETE = 3;

	public ThirdLoginHelper(){
		// Bound to the main looper so that toasts and listener calls run on the UI thread,
		// whichever thread creates this helper.
		handler = new Handler(Looper.getMainLooper(), this);
	}
	
	public void login(Context context) {
		// Application context is kept so that the toasts do not depend on the calling component's
		// lifetime.
		this.context = context.getApplicationContext();
		if (platform!=null) {
			ShareSDK.initSDK(context);
			Platform plat = ShareSDK.getPlatform(platform);
			if(plat!=null) {
				// An already valid session is cleared first, then login goes on to authorize.
				if(plat.isAuthValid()){
					plat.removeAccount(true);
				}
				    plat.SSOSetting(false);
				    plat.setPlatformActionListener (new PlatformActionListener ()
					{
						@Override
						public void onError (Platform plat, int action, Throwable t)
						{
							Log.e("loginhelper", "onError");
							// Only user-info errors reach the handler and a toast; errors from
							// other actions are only printed.
							if (action == Platform.ACTION_USER_INFOR)
							{
								Message msg = new Message();
								msg.what = MSG_AUTH_ERROR;
								msg.arg2 = action;
								msg.obj = t;
								handler.sendMessage(msg);
							}
							t.printStackTrace();
						
						}

						public void onComplete(Platform plat, int action,HashMap<String, Object> res)
						{
							Log.e("loginhelper", "onComplete "+plat.getDb().getUserId());
							// Runs for every completed action, before the user-info filter below; the
							// SDK calls back on its own thread, so it is posted to the UI thread.
							handler.post(new Runnable() {
								@Override
								public void run() {
									// No null check here, unlike handleMessage, so a listener must
									// be set before login.
									loginListener.onGetId(plat.getDb().getUserId(),plat.getDb().getUserIcon());
								}
							});
							
							 if (action == Platform.ACTION_USER_INFOR)
							{
								Message msg = new Message ();
								msg.what = MSG_AUTH_COMPLETE;
								msg.arg2 = action;
								// Packs the platform name and the result map; handleMessage
								// unpacks them by index 0 and 1.
								msg.obj = new Object[] {plat.getName(),  (res)};
								handler.sendMessage(msg);
							}
							
						}

						@Override
						public void onCancel(Platform plat, int action)
						{
							Log.e("loginhelper", "onCancel");
							if (action == Platform.ACTION_USER_INFOR)
							{
								Message msg = new Message();
								msg.what = MSG_AUTH_CANCEL;
								msg.arg2 = action;
								msg.obj = plat;
								handler.sendMessage(msg);
							}
							
						}
					});
					// Requesting the user's own info starts the action that the three callbacks
					// above filter on.
					plat.showUser (null);
			}
		}
	}

	@SuppressWarnings("unchecked")
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_AUTH_CANCEL: {
			Toast.makeText(context, "canceled", Toast.LENGTH_SHORT).show();
		}
			break;
		case MSG_AUTH_ERROR: {
			Throwable t = (Throwable)msg.obj;
			String text = "caught error: " + t.getMessage();
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			t.printStackTrace();
		}
			break;
		case MSG_AUTH_COMPLETE: {
			@SuppressWarnings("rawtypes")
			Object[] objs = (Object[]) msg.obj;
			// Local variable that hides the platform field; it holds the name reported by the SDK.
			String platform = (String) objs[0];
			HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
			if(loginListener!=null){
				loginListener.onLogin(platform, res);
			}

		}
			break;
		}
		// Returning false lets Handler fall through to its own handleMessage, which this handler
		// does not override.
		return false;
	}

}
