/*
 * Shows the images of one treatment-record folder in a grid and, for some folders, a list of its
 * subfolders. The caller passes the folder as the serializable extra "data", the user id as "id"
 * and a "parent" flag. Only when parent equals "0" does the screen show a 目录 toggle button and, in
 * onCreate, request the subfolder list for "parentid". Choosing a subfolder reopens this same
 * activity with parent "1", so nested screens show images only and make no request. The calls in
 * onCreate must stay in order, because getOwnerDir uses the loading dialog from initView and the
 * list and adapter from initData.
 */
package com.e706.tthjk.ui.activity.user.client;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.entity.UserPassImgEntity;
import com.e706.tthjk.data.entity.UserPassRecordEntity;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.logic.business.HttpParseHelper;
import com.e706.tthjk.logic.listener.IAdapterClickListener;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.adapter.user.UserPassRecordAdapter;
import com.e706.tthjk.ui.adapter.user.UserPassRecordImgAdapter;
import com.e706.tthjk.ui.widget.dialog.LoadingDialog;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This activity is the grid's item-click listener, and it is handed to the image adapter as that
 * adapter's IAdapterClickListener.
 */
public class UserPassReImgActivity extends BaseWorkerFragmentActivity implements IAdapterClickListener, AdapterView.OnItemClickListener {

	/** 顶部返回 */
	private ImageView iv_back;
	/** 顶部标题 */
	private TextView tv_title;
	/** 编辑/目录 */
	private Button btn_send;
	/** 图片列表 */
	private GridView gv_list;
	/** 查看记录 */
	private ListView lv_list;
	/** 保存 */
	private Button btn_save;
	/** 图片适配器 */
	private UserPassRecordImgAdapter mAdapter;
	/**
	 * These are the images of the current folder, taken from the record entity. When the list is
	 * null or empty, initData shows a no-records toast.
	 */
	private List<UserPassImgEntity> mDataList;
	private String userId;
	private UserPassRecordEntity mUserPassRecordEntity;
	private UserPassRecordAdapter mUserPassRecordAdapter;
	private List<UserPassRecordEntity> mUserPassRecordList;
	/**
	 * This flag records whether the subfolder list is shown. It starts false, so the first press
	 * of the button makes lv_list visible.
	 */
	private boolean listState = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_user_passrecord_img);
		setStatusBarTint(this);
		initView();
		initData();
		// Subfolders are fetched only when parent is "0". TextUtils.isEmpty returns true for a
		// missing extra, so equals is never called on null.
		if(!TextUtils.isEmpty(getIntent().getStringExtra("parent")) && getIntent().getStringExtra("parent").equals("0")){
			getOwnerDir();
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back.setOnClickListener(this);

		btn_send = (Button) findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);
		// By default the header button reads 编辑 and is hidden. It becomes the visible 目录 toggle
		// only when parent is "0".
		btn_send.setText("编辑");
		btn_send.setVisibility(View.GONE);
		
		if(!TextUtils.isEmpty(getIntent().getStringExtra("parent"))
				&& getIntent().getStringExtra("parent").equals("0")){
			btn_send.setOnClickListener(this);
			btn_send.setText("目录");
			btn_send.setVisibility(View.VISIBLE);
		}
		
		lv_list = (ListView) findViewById(R.id.lv_list);
		gv_list = (GridView) findViewById(R.id.gv_list);
		gv_list.setOnItemClickListener(this);

		btn_save = (Button) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);
		btn_save.setVisibility(View.GONE);

		// The loading dialog is created here because getOwnerDir, called later from onCreate,
		// shows it.
		mLoadingDialog = new LoadingDialog(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		userId = getIntent().getStringExtra("id");
		mUserPassRecordEntity = (UserPassRecordEntity) getIntent().getSerializableExtra("data");
		
		// The "data" extra is required, because its folder name and image list are read without a
		// null check.
		tv_title.setText(mUserPassRecordEntity.getFolderName());
		mDataList = mUserPassRecordEntity.getBaseTreatRecordImgList();
		// A folder with three images, for example, goes through setAdapter. A folder with none
		// shows the 暂无记录 toast but still gets an adapter further down.
		if (mDataList != null && mDataList.size() != 0) {
			setAdapter();
		} else {
			showToast("暂无记录");
		}
		
		// The subfolder list and its adapter start empty here, and only getOwnerDir's successful
		// response fills them.
		if (mUserPassRecordList == null) {
			mUserPassRecordList = new ArrayList<UserPassRecordEntity>();
		}
		
		if (mUserPassRecordAdapter == null) {
			mUserPassRecordAdapter = new UserPassRecordAdapter(this, mUserPassRecordList, "1");
			lv_list.setAdapter(mUserPassRecordAdapter);
		}
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.v("tag", "position:" + position);
				
				Intent intent = new Intent(UserPassReImgActivity.this, UserPassReImgActivity.class);
				// The clicked record becomes the child screen's folder, and its id becomes the
				// child's parentid. Passing parent "1" keeps the child from showing the toggle or
				// fetching subfolders.
				intent.putExtra("data", mUserPassRecordList.get(position));
				intent.putExtra("id", userId);
				intent.putExtra("parentid", mUserPassRecordList.get(position).getId());
				intent.putExtra("parent", "1");
				startAnimationActivity(intent);
			}
		});
		
		// If setAdapter already ran, mAdapter exists and is only reattached here. Otherwise it is
		// created around mDataList, which may be empty or null.
		if (mAdapter == null) {
			mAdapter = new UserPassRecordImgAdapter(this, mDataList, this);
		}
		gv_list.setAdapter(mAdapter);
	}

	/**
	 * 设置adapter
	 */
	private void setAdapter() {
		if (mAdapter == null) {
			mAdapter = new UserPassRecordImgAdapter(this, mDataList, this);
			gv_list.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, UserPassReImgListActivity.class);
		// The viewer receives the whole image list plus the tapped index. The cast holds only if
		// the concrete List is serializable, as ArrayList is.
		intent.putExtra("list", (Serializable) mDataList);
		intent.putExtra("position", position);
		startAnimationActivity(intent);
	}

	@Override
	public void adapterClick(int id, int position) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// 退出
			finishAnimationActivity();
			break;
		case R.id.btn_send:
			// The list view is shown or hidden according to the current value of the flag.
			if(listState){
				lv_list.setVisibility(View.GONE);
			}else{
				lv_list.setVisibility(View.VISIBLE);
			}
			// The flag is flipped after the visibility change, so the next press does the
			// opposite.
			listState = listState ? false : true;
			break;
		default:
			break;
		}
	}
	private void getOwnerDir() {
		// Without a parentid no request is made, and the subfolder list stays empty.
		if(!TextUtils.isEmpty(getIntent().getStringExtra("parentid"))){
			mLoadingDialog.setMessage("请稍等...");
			mLoadingDialog.show();
			AsyncHttpTask.post(Config.USER_PASS_RECORD, HttpParamHelper.getInstance().getTreatRecordRequestParm(userId, getIntent().getStringExtra("parentid")),
					new HttpHandler<String>("", String.class) {
				
				@Override
				public void onFinish(String data, HttpError error) {
					// The dialog is dismissed before the result is checked, so it closes on
					// success and on failure alike.
					mLoadingDialog.dismiss();
					Log.v("tag", "myTreatRecord:" + data);
					if (HttpErrorHelper.isRequestError(data, error)) {
						showToast(HttpErrorHelper.getRequestErrorReason(UserPassReImgActivity.this, data, error));
					} else {
						// The list is cleared and refilled in place rather than replaced, so the
						// same object that was given to mUserPassRecordAdapter in initData holds
						// the new records when notifyDataSetChanged runs.
						mUserPassRecordList.clear();
						mUserPassRecordList.addAll(HttpParseHelper.getInstance().parserPassRecordResponse(data));
						mUserPassRecordAdapter.notifyDataSetChanged();
					}
				}
			}, false, false, true);
		}
	}
	
}
