/*
 * Shows the user's "me" page: the avatar and a set of rows that each open another screen, plus a
 * team-orders row that appears only for a team leader. onCreateView wires the views, loads the
 * avatar from the cached login data, registers an update broadcast receiver and starts an async
 * fetch of the user detail into mUserDetailEntity. Clicks on the team row depend on that fetch
 * having finished, and the update broadcast triggers a refetch and an avatar reload. The receiver
 * is registered here and unregistered in onDestroy, so both must stay paired on the host activity.
 */
package com.e706.tthjk.ui.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.cache.AppDataCache;
import com.e706.tthjk.data.entity.UserDetailEntity;
import com.e706.tthjk.data.entity.UserEntity;
import com.e706.tthjk.logic.broadcast.BroadCastAction;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.logic.business.HttpParseHelper;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.user.client.UserCustomListActivity;
import com.e706.tthjk.ui.activity.user.cps.UserMyCpsActivity;
import com.e706.tthjk.ui.activity.user.expert.SearchExpertTeamActivity;
import com.e706.tthjk.ui.activity.user.expert.TeamDetailActivity;
import com.e706.tthjk.ui.activity.user.expert.TeamOrderActivity;
import com.e706.tthjk.ui.activity.user.info.UserInfoEditActivity;
import com.e706.tthjk.ui.activity.user.info.UserMyInfoActivity;
import com.e706.tthjk.ui.activity.user.invite.UserMyInviteActivity;
import com.e706.tthjk.ui.activity.user.jianli.UseJianLiActivity;
import com.e706.tthjk.ui.activity.user.modle.ModelListActivity;
import com.e706.tthjk.ui.activity.user.setting.UserSettingActivity;
import com.e706.tthjk.ui.widget.custom.RoundImageView;
import com.e706.tthjk.ui.widget.custom.TipDialog;
import com.framework.base.BaseWorkerFragment;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.DisplayImageOptionsFactory;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MainUserFragment  extends BaseWorkerFragment implements View.OnClickListener{
	private RelativeLayout rl_head,rl_jianli,rl_team,rl_team_order,rl_modle;
	private RelativeLayout rl_custom_list,rl_cps,rl_invite,rl_setting;
	private RoundImageView iv_head;

	private UserInfoReceiver mReceiver;
	
	private UserEntity mUserEntity;
	/**用户个人信息详情实体实例*/
	private UserDetailEntity mUserDetailEntity;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The views must exist before initData and showTeamOrder touch iv_head and rl_team_order,
		// so initView runs first.
		View view = inflater.inflate(R.layout.fragment_main_user, null);
		initView(view);
		initData();
		registerBroadcast();
		// The fetch is asynchronous, so mUserDetailEntity stays null until the response is parsed;
		// a tap on the team row before then shows the tip dialog.
		getUserInfo();
		return view;
	}
	/**注册广播*/
	private void registerBroadcast(){
		// The receiver is an inner class, so it can refetch data and update iv_head on this
		// fragment.
		mReceiver = new UserInfoReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadCastAction.ACTION_UPDATE_SUCCESS);
		getActivity().registerReceiver(mReceiver, filter);
	}
	
	private void initView(View view){
		rl_head = (RelativeLayout)view.findViewById(R.id.rl_head);
		iv_head = (RoundImageView)view.findViewById(R.id.iv_head);
		rl_jianli = (RelativeLayout)view.findViewById(R.id.rl_jianli);
		rl_team = (RelativeLayout)view.findViewById(R.id.rl_team);
		rl_team_order = (RelativeLayout)view.findViewById(R.id.rl_team_order);
		rl_modle = (RelativeLayout)view.findViewById(R.id.rl_modle);
		

		rl_custom_list = (RelativeLayout)view.findViewById(R.id.rl_custom_list);
		rl_cps = (RelativeLayout)view.findViewById(R.id.rl_cps);
		rl_invite = (RelativeLayout)view.findViewById(R.id.rl_invite);
		rl_setting = (RelativeLayout)view.findViewById(R.id.rl_setting);
		
		rl_head.setOnClickListener(this);
		rl_jianli.setOnClickListener(this);
		rl_custom_list.setOnClickListener(this);
		rl_cps.setOnClickListener(this);
		rl_invite.setOnClickListener(this);
		rl_setting.setOnClickListener(this);
		rl_team.setOnClickListener(this);
		rl_team_order.setOnClickListener(this);
		rl_modle.setOnClickListener(this);
		// This only ever sets the row to VISIBLE; it never hides it again.
		showTeamOrder();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// 团队缓存在抢单列表回复后才写入，每次显示本页时再判断一次
		if (isVisibleToUser && rl_team_order != null) {
			showTeamOrder();
		}
	}

	private void showTeamOrder(){
		//判断是不是团长
		if(!TextUtils.isEmpty(AppDataCache.getInstance().getTeamId()) && !TextUtils.isEmpty(AppDataCache.getInstance().getExpert())){
			if(AppDataCache.getInstance().getExpert().equals(AppDataCache.getInstance().getUserId())){
				rl_team_order.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void initData(){
		mUserEntity = AppDataCache.getInstance().getLoginData();
		Log.e("cjlcjl", "head="+mUserEntity.getImgUrl());
		// The avatar URL comes from the cached login data, with ic_default_type as the placeholder
		// image.
		ImageLoader.getInstance().displayImage(mUserEntity.getImgUrl(), iv_head, DisplayImageOptionsFactory.getInstance(R.drawable.ic_default_type));
	}
	

	@Override
	public void onClick(View v) {
		Intent it =null;
		switch (v.getId()) {
		case R.id.rl_head:
			startActivity(new Intent(getActivity(), UserMyInfoActivity.class));
			break;
		// The TipDialog below is built with this fragment as its listener, so its confirm button
		// id lands in this switch; it opens the edit screen with the fetched detail entity.
		case R.id.dialog_btn_sure:
			it = new Intent(getActivity(), UserInfoEditActivity.class);
			it.putExtra("user", mUserDetailEntity);
			startActivity(it);
			break;
		case R.id.rl_jianli:
			startActivity(new Intent(getActivity(), UseJianLiActivity.class));
			break;
		case R.id.rl_team:
			//判断是否是完善信息
			if(mUserDetailEntity== null || TextUtils.isEmpty(mUserDetailEntity.getCity())){
				TipDialog mTipDialog = new TipDialog(getActivity(), this);
				mTipDialog.setTitle("温馨提示");
				mTipDialog.setMessage("请先完善个人信息内容！");
				mTipDialog.show();
			}else{
				if(TextUtils.isEmpty(AppDataCache.getInstance().getTeamId())){
					//团队id为空，去搜索
					startActivity(new Intent(getActivity(), SearchExpertTeamActivity.class));
				}else{
					//团队id不为空,获取团队信息
					startActivity(new Intent(getActivity(), TeamDetailActivity.class));
				}
			}
			break;
		case R.id.rl_team_order:
			startActivity(new Intent(getActivity(), TeamOrderActivity.class));
			break;
		case R.id.rl_modle:
			startActivity(new Intent(getActivity(), ModelListActivity.class));
			break;
		case R.id.rl_custom_list:
			startActivity(new Intent(getActivity(), UserCustomListActivity.class));
			break;
		case R.id.rl_cps:
			startActivity(new Intent(getActivity(), UserMyCpsActivity.class));
			break;
		case R.id.rl_invite:
			startActivity(new Intent(getActivity(), UserMyInviteActivity.class));
			break;
		case R.id.rl_setting:
			startActivity(new Intent(getActivity(), UserSettingActivity.class));
			break;
		}
	}
	
	/**获取用户信息*/
	private void getUserInfo(){
		String userId = AppDataCache.getInstance().getUserId();
		// On success, the response is parsed into mUserDetailEntity, replacing any earlier value;
		// on a request error the old value is kept.
		AsyncHttpTask.post(Config.USER_INFO, HttpParamHelper.getInstance().getUserInfoRequestParm(userId), new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				Log.v("tag", "user/info:"+data);
				if(HttpErrorHelper.isRequestError(data, error)){
				}else{
					mUserDetailEntity = HttpParseHelper.getInstance().parserResponse(data, UserDetailEntity.class);
				}
			}
		}, false, false,true);
	}
	
	
	
	public class UserInfoReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// After a successful update, the detail is fetched again and the avatar is reloaded
			// from the cached head URL rather than from the login data.
			if(intent.getAction().equals(BroadCastAction.ACTION_UPDATE_SUCCESS)){
				getUserInfo();
				String img = AppDataCache.getInstance().getUserHead();
				ImageLoader.getInstance().displayImage(img, iv_head,  DisplayImageOptionsFactory.getInstance(R.drawable.ic_default_type));
			}
		}
	}
	
	@Override
	public void onDestroy() {
		// The receiver was registered on getActivity() in onCreateView, so it is unregistered on
		// that same activity.
		if(mReceiver != null)
			getActivity().unregisterReceiver(mReceiver);
		super.onDestroy();
	}
}
