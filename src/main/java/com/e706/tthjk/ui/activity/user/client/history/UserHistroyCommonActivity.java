/*
 * One screen serves six kinds of client history, chosen by the "type" extra. initData reads the
 * id, type, title and item extras, maps type to one Config URL, and calls getHistroy, which posts
 * the client id there. A successful reply is parsed into UserHistroyCommonEntity objects held in
 * mDataList. initHistroyView then inflates one row per entry into ll_histroy, using type again to
 * pick which entity getters fill the value and time. After a failed request the view is still
 * rebuilt, so the empty-record toast follows the error toast.
 */
package com.e706.tthjk.ui.activity.user.client.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.entity.UserHistroyCommonEntity;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.logic.business.HttpParseHelper;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.widget.dialog.LoadingDialog;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户历史记录公共界面
 *  疾病史
    手术史
    *外伤史
    输血史
	*遗传病
	*残疾
 */
public class UserHistroyCommonActivity extends BaseWorkerFragmentActivity{
	
	private ImageView iv_back;
	private TextView tv_title;
	private LinearLayout ll_histroy;
	private String mClientId="";
	/**
	 * Defaults to 0 when the extra is missing.
	 */
	private int type;//0：疾病 1：手术 2：外伤 3：输血 4：遗传 5：残疾
	private String listUrl;
	private String title;
	/**
	 * Label put on every row; for type 0 a 1-based row number is appended to it.
	 */
	private String item;
	/**
	 * Created empty in initData so initHistroyView can read its size even after a failed request;
	 * only the success branch fills it.
	 */
	private List<UserHistroyCommonEntity> mDataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_histroy_common);
		setStatusBarTint(this);
		initView();
		initData();
	}

	private void initView() {
		iv_back = (ImageView)findViewById(R.id.iv_back);
		tv_title = (TextView)findViewById(R.id.tv_title);
		iv_back.setOnClickListener(this);
		ll_histroy=(LinearLayout) findViewById(R.id.ll_histroy);
	}

	private void initData() {
		mClientId=getIntent().getStringExtra("id");
		type=getIntent().getIntExtra("type", 0);
		title=getIntent().getStringExtra("title");
		item=getIntent().getStringExtra("item");
		mLoadingDialog=new LoadingDialog(this);
		tv_title.setText(title);
		// The same type value later decides which entity fields the rows show.
		switch(type){
		case 0:
			listUrl=Config.USER_DISEASE;
			break;
		case 1:
			listUrl=Config.USER_SHOUSHU;
			break;
		case 2:
			listUrl=Config.USER_WAISHANG;
			break;
		case 3:
			listUrl=Config.USER_SHUXUE;
			break;
		case 4:
			listUrl=Config.USER_YICHUAN;
			break;
		case 5:
			listUrl=Config.USER_CANJI;
			break;
		}
		mDataList=new ArrayList<UserHistroyCommonEntity>();
		getHistroy();
	}
	
	/**
	 * 获取历史记录
	 */
	private void getHistroy() {
		mLoadingDialog.setMessage("请稍等...");
		mLoadingDialog.show();
		AsyncHttpTask.post(listUrl,
				HttpParamHelper.getInstance().getUserIdRequestParm(
						mClientId), new HttpHandler<String>("",String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						mLoadingDialog.dismiss();
						if (HttpErrorHelper.isRequestError(data, error)) {
							showToast(HttpErrorHelper.getRequestErrorReason(
									UserHistroyCommonActivity.this, data,
									error));
							// mDataList is still empty here, because getHistroy runs once from
							// initData, so the rebuild ends with the empty-record toast.
							initHistroyView();
						} else {
							// addAll appends to the list; since the request runs once, the list
							// holds exactly this response's entries.
							mDataList.addAll(HttpParseHelper.getInstance()
									.parserHistroyCommonListResponse(data));
							initHistroyView();
						}

					}

				}, false, false, true);

	}
	
	/**
	 * 设置历史记录
	 */
	private void initHistroyView() {
		// Clearing first means a rebuild never stacks rows on top of old ones.
		ll_histroy.removeAllViews();
		if(mDataList.size()==0){
			// The toast text is built from the screen title, so each history type gets its own
			// message.
			showToast("暂无"+title+"记录");
		}
		for(int i=0;i<mDataList.size();i++){
			// Inflated with a null parent, so the row's root layout params come from addView's
			// defaults, not from the XML.
			View view=LayoutInflater.from(this).inflate(R.layout.layout_user_histroy_common, null);
			TextView tv_item=(TextView)view.findViewById(R.id.tv_item);
			TextView tv_item_value=(TextView)view.findViewById(R.id.tv_item_value);
			LinearLayout ll_time=(LinearLayout) view.findViewById(R.id.ll_time);
			TextView tv_time=(TextView)view.findViewById(R.id.tv_time);
			
			UserHistroyCommonEntity entity=mDataList.get(i);
			// Default label for every type; only type 0 replaces it below.
			tv_item.setText(item);
			if(type==0){
				// With three entries and item set to a label L, the rows read L1, L2 and L3.
				tv_item.setText(item+(i+1));
				tv_item_value.setText(entity.getTitle());
				tv_time.setText(entity.getDiagnoseDate());
			}else if(type==1){
				tv_item_value.setText(entity.getTitle());
				tv_time.setText(entity.getOperationDate());
			}else if(type==2){
				tv_item_value.setText(entity.getWoundMatters());
				tv_time.setText(entity.getWoundDate());
			}else if(type==3){
				tv_item_value.setText(entity.getTransfusionAmount());
				tv_time.setText(entity.getTransfusionDate());
			}else if(type==4){
				tv_item_value.setText(entity.getTitle());
				tv_time.setText(entity.getDiagnoseDate());
			}else if(type==5){
				// Type 5 rows have no date to show, so the time row is hidden instead of filled.
				tv_item_value.setText(entity.getDeformityType());
				ll_time.setVisibility(View.GONE);
			}
			ll_histroy.addView(view);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_back:
			finishAnimationActivity();
			break;
		}
	}

}
