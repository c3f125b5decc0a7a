/*
 * Lets the user pick items for an order from a two-pane list and hands the picks to
 * Reback1TiJianAddActivity. The left list (mDataList1) holds parent groups from
 * Reback1TiJianHelper. The right list (mDataList2) shows the child items of the selected group,
 * and each group's children are loaded into that group's own bean only the first time it is
 * opened. Unless the "hadCheck" extra is true, startup first posts a lookup for the order; if a
 * record parses, it jumps straight to the add page with that record and closes. A non-null "state"
 * extra turns the page read-only.
 */
package com.e706.tthjk.ui.activity.reback;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.bean.SelectBean;
import com.e706.tthjk.data.entity.OrderPeiZhenEntity;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.logic.business.HttpParseHelper;
import com.e706.tthjk.logic.business.Reback1TiJianHelper;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.adapter.reback.Reback1TiJianChildAdapter;
import com.e706.tthjk.ui.adapter.reback.Reback1TiJianParentAdapter;
import com.e706.tthjk.ui.widget.dialog.LoadingDialog;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;

import java.util.ArrayList;
import java.util.List;

public class Reback1TiJianActivity extends BaseWorkerFragmentActivity{
    private ListView lv_1;
    private ListView lv_2;
	private ImageView iv_back;
	private TextView tv_title;
	private Button btn_bottom;
	
	/**
	 * Index in mDataList1 of the selected group; it starts at 0, which initData relies on when it
	 * fills the right pane from group 0.
	 */
	private int mSelectPosition;
	
	private Reback1TiJianChildAdapter mChildAdapter;
	private Reback1TiJianParentAdapter mParentAdapter;
	private List<SelectBean> mDataList1;
	/**
	 * Backs the right-hand adapter and is refilled from the selected group's getList(); the bottom
	 * button reads selections back through each group's getList(), so toggles made here must land
	 * on those same bean objects.
	 */
	private List<SelectBean> mDataList2;
	
	private OrderPeiZhenEntity mEntity;
	
	private String mOrderId="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reback1_tijian);
		setStatusBarTint(this);
		initView();
		initData();
	}
	
	/**
	 * 初始化
	 */
	private void initView(){
		iv_back=(ImageView) findViewById(R.id.iv_back);
		tv_title=(TextView) findViewById(R.id.tv_title);
		iv_back.setOnClickListener(this);
		btn_bottom=(Button) findViewById(R.id.btn_bottom);
		btn_bottom.setOnClickListener(this);
		
		lv_1=(ListView) findViewById(R.id.lv_1);
		lv_2=(ListView) findViewById(R.id.lv_2);
		lv_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SelectBean bean=mDataList1.get(position);
				// Clicking the group that is already selected does nothing, so the right pane and
				// its ticks stay as they are.
				if (bean.isSelect()) {
					return;
				}
				
				// Single selection on the left: any selected group is cleared and only the clicked
				// one is set, e.g. clicking 2 while 0 is selected leaves only 2 selected.
				for (int i = 0; i < mDataList1.size(); i++) {
					SelectBean entity=mDataList1.get(i);
					if (entity.isSelect()) {
						entity.setSelect(false);
						mDataList1.set(i, entity);
					}
					if (i==position) {
						entity.setSelect(true);
						mDataList1.set(i, entity);
					}
				}
				
				mSelectPosition=position;
				
				setParentAdapter();
				
				// Cleared before refilling so the right pane shows only the newly chosen group's
				// items.
				mDataList2.clear();
				// Case n loads getChildList(n+1) only while that group's list is empty, so ticks
				// made earlier survive switching away and back; any position above 6 leaves the
				// right pane empty.
				switch (position) {
				case 0:
					if (mDataList1.get(mSelectPosition).getList().size()==0) {
						mDataList1.get(mSelectPosition).setList(Reback1TiJianHelper.getInstance().getChildList1());
					}
					mDataList2.addAll(mDataList1.get(mSelectPosition).getList());
					break;
				case 1:
					if (mDataList1.get(mSelectPosition).getList().size()==0) {
						mDataList1.get(mSelectPosition).setList(Reback1TiJianHelper.getInstance().getChildList2());
					}				
					mDataList2.addAll(mDataList1.get(mSelectPosition).getList());
					break;
				case 2:
					if (mDataList1.get(mSelectPosition).getList().size()==0) {
						mDataList1.get(mSelectPosition).setList(Reback1TiJianHelper.getInstance().getChildList3());
					}				
					mDataList2.addAll(mDataList1.get(mSelectPosition).getList());
					break;
				case 3:
					if (mDataList1.get(mSelectPosition).getList().size()==0) {
						mDataList1.get(mSelectPosition).setList(Reback1TiJianHelper.getInstance().getChildList4());
					}				
					mDataList2.addAll(mDataList1.get(mSelectPosition).getList());
					break;
				case 4:
					if (mDataList1.get(mSelectPosition).getList().size()==0) {
						mDataList1.get(mSelectPosition).setList(Reback1TiJianHelper.getInstance().getChildList5());
					}				
					mDataList2.addAll(mDataList1.get(mSelectPosition).getList());
					break;
				case 5:
					if (mDataList1.get(mSelectPosition).getList().size()==0) {
						mDataList1.get(mSelectPosition).setList(Reback1TiJianHelper.getInstance().getChildList6());
					}				
					mDataList2.addAll(mDataList1.get(mSelectPosition).getList());
					break;
				case 6:
					if (mDataList1.get(mSelectPosition).getList().size()==0) {
						mDataList1.get(mSelectPosition).setList(Reback1TiJianHelper.getInstance().getChildList7());
					}				
					mDataList2.addAll(mDataList1.get(mSelectPosition).getList());
					break;

				default:
					break;
				}
				setChildAdapter();
			}
		});
		
		lv_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SelectBean bean=mDataList2.get(position);
				// Children are multi-select: each tap flips one item and leaves the others alone.
				bean.setSelect(!bean.isSelect());
				mDataList2.set(position, bean);
				setChildAdapter();
			}
		});
		
		mLoadingDialog = new LoadingDialog(this);
		
		// Any non-null "state", even an empty one, hides the button and disables both lists.
		if (getIntent().getStringExtra("state")!=null) {
			btn_bottom.setVisibility(View.GONE);
			lv_1.setEnabled(false);
			lv_2.setEnabled(false);
		}
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		tv_title.setText("体检方案");
		// Forwarded as "id" to the add page; it stays null if the extra is absent.
		mOrderId=getIntent().getStringExtra("id");
		
		if (mDataList1==null) {
			mDataList1=new ArrayList<SelectBean>();
		}
		
		if (mDataList2==null) {
			mDataList2=new ArrayList<SelectBean>();
		}
		
		mDataList1.addAll(Reback1TiJianHelper.getInstance().getParentList());
		
		// Only the first group is filled eagerly, matching the initial mSelectPosition of 0 so the
		// right pane is populated on entry.
		mDataList1.get(0).setList(Reback1TiJianHelper.getInstance().getChildList1());
		
		mDataList2.addAll(mDataList1.get(mSelectPosition).getList());
		
		setParentAdapter();
		
		setChildAdapter();
		
		// The add page sets this when sending the user back to reselect, which skips the lookup
		// that would otherwise forward straight back to it.
		if (getIntent().getBooleanExtra("hadCheck", false)) {
			return;
		}
		
		getReBack();
	}
	
	/**
	 * 查询已有的体检方案，存在时直接进入编辑页
	 */
	private void getReBack() {
		if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.setMessage("请稍等...");
        mLoadingDialog.show();
        // Looks up an existing record for mOrderId; the dialog is dismissed in onFinish whatever
        // the outcome.
        AsyncHttpTask.post(Config.USER_REBACK_FANGAN, HttpParamHelper.getInstance().getOrderFeedBackRequestParm(mOrderId), new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String data, HttpError error) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                if (HttpErrorHelper.isRequestError(data, error)) {
                    showToast(HttpErrorHelper.getRequestErrorReason(
                            Reback1TiJianActivity.this, data, error));
                } else {
                	mEntity = HttpParseHelper.getInstance()
							.parserResponse(data,OrderPeiZhenEntity.class);
					// When parsing yields null the page stays open for a fresh selection.
					if (null != mEntity) {
						Intent intent = new Intent(
								Reback1TiJianActivity.this,
								Reback1TiJianAddActivity.class);
						if (getIntent().getStringExtra("state")!=null) {
							intent.putExtra("state", getIntent().getStringExtra("state"));
						}
						intent.putExtra("custId", getIntent().getStringExtra("custId"));
						intent.putExtra("data", mEntity);
						// This page finishes right away, so the flag lets the add page's result
						// reach the activity that opened this one.
						intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
						startAnimationActivity(intent);
						finish();
			
					}
                }
            }
        }, false, false, true);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_back:
			finishAnimationActivity();
			break;
		case R.id.btn_bottom:
			// Walks every group's children, not just the visible group, so picks made in other
			// groups are included.
			StringBuilder sb=new StringBuilder();
			ArrayList<SelectBean> beans=new ArrayList<SelectBean>();
			for (int i = 0; i < mDataList1.size(); i++) {
				List<SelectBean> list=mDataList1.get(i).getList();
				for (int j = 0; j < list.size(); j++) {
					if (list.get(j).isSelect()) {
						beans.add(list.get(j));
						// Each name gets a leading comma, and the first comma is removed below,
						// e.g. A and B give ",A,B" and then "A,B".
						sb.append(","+list.get(j).getName());
					}
				}
			}
			if (beans.size()==0) {
				showToast("请先选择体检方案");
				return;
			}
			
			// The "data" extra is the record passed back from the add page when reselecting; when
			// present, its programme is overwritten with the new names.
			OrderPeiZhenEntity entity = (OrderPeiZhenEntity) getIntent()
					.getSerializableExtra("data");
			if (entity!=null) {
				entity.setProgramme(sb.toString().replaceFirst(",", ""));
				
			}
			
			intent = new Intent(Reback1TiJianActivity.this,
					Reback1TiJianAddActivity.class);
			intent.putExtra("select", beans);
			intent.putExtra("id", mOrderId);
			intent.putExtra("custId", getIntent().getStringExtra("custId"));
			intent.putExtra("data", entity);
			// Unlike the checks in initView, an empty "state" is not forwarded here.
			if (!TextUtils.isEmpty(getIntent().getStringExtra("state"))) {
				intent.putExtra("state", getIntent().getStringExtra("state"));
			}
			// 保存结果由编辑页返回给打开本页的页面
			intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			startActivity(intent);
			finishAnimationActivity();
			break;
		}
	}
	
	/**
	 * Creates the adapter and attaches it on first call; later calls only refresh it against the
	 * same list.
	 */
	private void setParentAdapter(){
		if (mParentAdapter==null) {
			mParentAdapter=new Reback1TiJianParentAdapter(this, mDataList1);
			lv_1.setAdapter(mParentAdapter);
		}
		mParentAdapter.notifyDataSetChanged();
	}
	
	private void setChildAdapter(){
		if (mChildAdapter==null) {
			mChildAdapter=new Reback1TiJianChildAdapter(this, mDataList2);
			lv_2.setAdapter(mChildAdapter);
		}
		mChildAdapter.notifyDataSetChanged();
	}
}
