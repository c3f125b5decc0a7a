/*
 * Shows the user's templates in a list loaded from the server, and opens a creation screen from
 * the header button. onCreate sets up the views before requesting the list, because the request
 * callback writes into mDataList and notifies mAdapter, and initView creates both. The adapter is
 * built over the same mDataList instance, so the list is refilled in place rather than replaced.
 * When the creation screen, started with request code 1001, finishes with RESULT_OK and a non-null
 * result Intent, the list is fetched again.
 */
package com.e706.tthjk.ui.activity.user.modle;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.bean.ModleBean;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.adapter.user.ModleAdapter;
import com.e706.tthjk.ui.widget.dialog.LoadingDialog;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelListActivity extends BaseWorkerFragmentActivity
{

    private ModleAdapter mAdapter;
    /**
     * Shared with mAdapter from initView onward, so it must be changed in place (clear/add) and
     * never reassigned, or the adapter would keep showing the old list.
     */
    private List<ModleBean> mDataList = new ArrayList<ModleBean>();

    private Button btn_send;
    private ImageView iv_back;
    private ListView listView;
    private TextView tv_title;

    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_model_list);
    	setStatusBarTint(this);
        // initView must run first because it creates mLoadingDialog and mAdapter, which
        // getModleList uses at once.
        initView();
        getModleList();
    }
    
    private void initView()
    {
        this.iv_back = ((ImageView)findViewById(R.id.iv_back));
        this.tv_title = ((TextView)findViewById(R.id.tv_title));
        this.tv_title.setText("我的模板");
        this.iv_back.setOnClickListener(this);
        this.btn_send = ((Button)findViewById(R.id.btn_send));
        this.btn_send.setText("新增");
        btn_send.setVisibility(View.VISIBLE);
        this.btn_send.setOnClickListener(this);
        // mLoadingDialog comes from the base class and is created here, so any call that shows it
        // must come after initView.
        this.mLoadingDialog = new LoadingDialog(this);
        this.listView = ((ListView)findViewById(R.id.listView));
        this.mAdapter = new ModleAdapter(this, this.mDataList);
        this.listView.setAdapter(this.mAdapter);
    }


    public void onClick(View v)
    {
        switch (v.getId())
        {
            default:
              break;
            case R.id.iv_back:
            	finishAnimationActivity();
            break;
            case R.id.btn_send:
          		Intent intent = new Intent(ModelListActivity.this, ModleDetailActivity.class);
          		// The detail screen compares this extra with "false"; any other value, such as
          		// "true" here, puts it in create mode.
          		intent.putExtra("create", "true");
          		// 1001 must match the request code checked in onActivityResult, or the
          		// list is not reloaded.
          		startActivityForResult(intent, 1001);
        }
    }

    private void getModleList()
    {
    	mLoadingDialog.setMessage("请稍等...");
    	mLoadingDialog.show();
    	// Both filter arguments to the parameter helper are empty strings; the three trailing
    	// booleans are passed through to AsyncHttpTask as given.
    	AsyncHttpTask.post(Config.MODEL_LIST, HttpParamHelper.getInstance().getModelListRequestParm("", ""),
				  new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish( String data,
							HttpError error) {
						mLoadingDialog.dismiss();
						Log.v("tag", "template/list:" + data);
						// The list is emptied before the error check, so a failed request leaves
						// an empty list on screen rather than the previous entries.
						mDataList.clear();
						mAdapter.notifyDataSetChanged();
						if (!HttpErrorHelper.isRequestError(data,  error))
						{
							try
					          {
								  // Expects a body like
								  // {"data":[{"title":..,"content":..,"id":..}]}; each array
								  // element becomes one ModleBean, kept in server order.
								  JSONObject jsonobject = new JSONObject(data);	
								  JSONArray jsonArray = jsonobject.getJSONArray("data");	
								  for (int i = 0; i < jsonArray.length(); i++)
								  {
									  ModleBean bean = new ModleBean();
									  bean.title = jsonArray.getJSONObject(i).getString("title");
									  bean.content = jsonArray.getJSONObject(i).getString("content");
									  bean.id = jsonArray.getJSONObject(i).getString("id");
									  mDataList.add(bean);
								  }
					  	      }
					  	      catch (JSONException e)
					  	      {
					  	        e.printStackTrace();
					  	      }
					  	      mAdapter.notifyDataSetChanged();
						}
					}
				  }, false, false, true);
    	
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// reload the list after a template was created, saved or removed
    	if ((data != null) && (resultCode == RESULT_OK) && (requestCode == 1001))
    		getModleList();
    }
    
    
}
