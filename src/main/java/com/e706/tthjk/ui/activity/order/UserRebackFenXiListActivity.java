/*
 * Lists the abnormal-item feedback entries of one order and opens each in Reback3AnalyseActivity.
 * BaseListActivity drives loading through the overridden hooks: the URL and two identical param
 * methods send the order id, one parse method appends results to mDataList and the other replaces
 * them, and setAdapter renders that shared list. A "state" extra switches the page to read-only:
 * no create button, a "true" adapter flag, and "see" passed to each opened item.
 */
package com.e706.tthjk.ui.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.entity.FeedBackEntity;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.logic.business.HttpParseHelper;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.reback.Reback3AnalyseActivity;
import com.e706.tthjk.ui.adapter.reback.UserReBackFenXiAdapter;
import com.e706.tthjk.ui.base.BaseListActivity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 用户异常项目列表(新建反馈分析 回退3)
 */
public class UserRebackFenXiListActivity extends BaseListActivity {


    private UserReBackFenXiAdapter mAdapter;
    private List<FeedBackEntity> mDataList;

    private String mOrderId;
    private Button btn_send;

    @Override
    protected void initViewData() {
        // Created once; every method below reads or fills this same list instance.
        if (mDataList == null) {
            mDataList = new ArrayList<FeedBackEntity>();
        }
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("新建异常项目");
        mOrderId = getIntent().getStringExtra("id");

        btn_send = (Button) findViewById(R.id.btn_send);

        // Editable mode only: creating starts Reback3AnalyseActivity with the order and customer
        // ids and request code 100, but, unlike an item click, no "data" extra.
        if (getIntent().getStringExtra("state")==null) {
            btn_send.setVisibility(View.VISIBLE);
            btn_send.setText("新建异常项目");
            btn_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(UserRebackFenXiListActivity.this, Reback3AnalyseActivity.class);
                    intent.putExtra("id", getIntent().getStringExtra("id"));
                    intent.putExtra("custId", getIntent().getStringExtra("custId"));
                    startActivityForResult(intent, 100);
                }
            });
        }

        super.initViewData();

    }


    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        Intent intent = new Intent();
        // List positions count header views, so the header count is subtracted; with one header,
        // position 1 maps to mDataList index 0.
        FeedBackEntity entity = mDataList.get(position - mListView.getHeaderViewsCount());
        intent.setClass(this, Reback3AnalyseActivity.class);
        intent.putExtra("id", entity.getId());
        intent.putExtra("custId", getIntent().getStringExtra("custId"));
        intent.putExtra("data", entity);

        if (getIntent().getStringExtra("state")!=null) {
            // 只读查看
            intent.putExtra("state", "see");
        }

        startAnimationActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked; any child returning RESULT_OK queues a background list
        // refresh.
        if (resultCode == Activity.RESULT_OK) {
            sendEmptyBackgroundMessage(MSG_BACK_REFERSH_LIST);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
                                   long arg3) {
        return false;
    }

    /**
     * 列表标题
     */
    @Override
    protected String getListTitle() {
        return "检查分析";
    }

    @Override
    protected void setAdapter() {
        // Built once around mDataList itself, so later calls only notify it; the read-only flag is
        // the string "true" when "state" is present.
        if (mAdapter == null) {
            if (getIntent().getStringExtra("state") != null){
                mAdapter = new UserReBackFenXiAdapter(this, mDataList, "true");
            }else {
                mAdapter = new UserReBackFenXiAdapter(this, mDataList, "false");
            }

            mListView.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
        // An empty result shows the loading layout's empty-state message in place of the list.
        if (mDataList.size() == 0) {
            mTlLoading.show(5, "无异常项目数据，请点击右上角新建异常项目！");
        } else {
            mTlLoading.hide();
        }
    }

    @Override
    protected List getDataList() {
        return mDataList;
    }

    @Override
    protected String getRequestUrl() {
        return Config.USER_MYORDERS_REBACK_FENXI;
    }

    @Override
    protected Hashtable getRequestParam() {
        return HttpParamHelper.getInstance().getOrderFeedBackRequestParm(mOrderId);
    }

    @Override
    protected Hashtable getRefreshRequestParam() {
        return HttpParamHelper.getInstance().getOrderFeedBackRequestParm(mOrderId);
    }

    @Override
    protected void parseRequestListResult(String result) {
        // Appends, so results accumulate; a refresh uses the method below, which clears first.
        mDataList.addAll(HttpParseHelper.getInstance().parserFeedBackListResponse(result));
    }

    @Override
    protected void parseRefreshRequestListResult(String result) {
        mDataList.clear();
        mDataList.addAll(HttpParseHelper.getInstance().parserFeedBackListResponse(result));
    }
}
