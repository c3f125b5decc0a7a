/*
 * Lists the check-analysis feedback entries of one order, whose id arrives in the "id" Intent
 * extra. The base list screen drives loading. The request overrides post that order id to the
 * analysis endpoint, the parse overrides fill mDataList, and setAdapter shows the rows or an
 * empty-state message.
 */
package com.e706.tthjk.ui.activity.reback;

import android.view.View;
import android.widget.AdapterView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.entity.FeedBackEntity;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.logic.business.HttpParseHelper;
import com.e706.tthjk.ui.adapter.reback.UserReBackFenXiAdapter;
import com.e706.tthjk.ui.base.BaseListActivity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * @Description 检查分析列表
 */
public class UserRebackFenXiActivity extends BaseListActivity {
    private List<FeedBackEntity> mDataList;
    private UserReBackFenXiAdapter mAdapter;
    private String mOrderId;

    @Override
    protected void initViewData() {
        if (mDataList == null) {
            mDataList = new ArrayList<FeedBackEntity>();
        }
        // For service type 6, UserMyFeedbackActivity puts the order id under this key, not the
        // feedback id.
        mOrderId = getIntent().getStringExtra("id");
        // The list and the order id are set before the base setup, in case it calls the request or
        // list overrides.
        super.initViewData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    @Override
    protected String getListTitle() {
        return "检查分析";
    }

    @Override
    protected void setAdapter() {
        // Built once around mDataList, so the parse methods' in-place updates appear after
        // notifyDataSetChanged.
        if (mAdapter == null) {
            mAdapter = new UserReBackFenXiAdapter(this, mDataList, "true");
            mListView.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
        // An empty result shows the empty-state message in the loading layout.
        if (mDataList.size() == 0) {
            mTlLoading.show(5, "还没有检查分析");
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
    protected void parseRequestListResult(String data) {
        mDataList.addAll(HttpParseHelper.getInstance().parserFeedBackListResponse(data));
    }

    @Override
    protected void parseRefreshRequestListResult(String data) {
        // A refresh clears the list first, so reloaded rows replace the old ones instead of
        // duplicating them; the normal load appends instead.
        mDataList.clear();
        mDataList.addAll(HttpParseHelper.getInstance().parserFeedBackListResponse(data));
    }
}
