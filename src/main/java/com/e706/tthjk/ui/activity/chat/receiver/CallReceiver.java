/*
 * Broadcast receiver for incoming calls that ignores the broadcast unless TthjkHXSDKHelper reports
 * a login, then reads the "from" and "type" extras and writes a debug log line.
 */
package com.e706.tthjk.ui.activity.chat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.e706.tthjk.ui.activity.chat.TthjkHXSDKHelper;
import com.easemob.util.EMLog;

/**
 * 开发者可以添加任何自定义的逻辑
 * 
 */
public class CallReceiver extends BroadcastReceiver {
  
	@Override
	public void onReceive(Context context, Intent intent) {
		if(!TthjkHXSDKHelper.getInstance().isLogined())
			return;
		
		String from = intent.getStringExtra("from");
		String type = intent.getStringExtra("type");
  
		EMLog.d("CallReceiver", "app received a incoming call");
	}

}
