/*
 * Shows one client's past treatment records as a single, unpaged list of UserEntity rows, loaded
 * for the client id in the launching intent. The overridden hooks give BaseListActivity the
 * TREAT_RECORD URL, the id parameter, parsing into mDataList and adapter binding; tapping or
 * long-pressing a row does nothing.
 */
package com.e706.tthjk.ui.activity.user.client;

import android.view.View;
import android.widget.AdapterView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.entity.UserEntity;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.logic.business.HttpParseHelper;
import com.e706.tthjk.ui.adapter.user.UserPassTreatAdapter;
import com.e706.tthjk.ui.base.BaseListActivity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 既往诊疗
 */
public class UserPassTreatListActivity extends BaseListActivity {
    private List<UserEntity> mDataList;

    private UserPassTreatAdapter mAdapter;

    /**
     * Replaced by the intent's "id" extra, which is null when that extra is missing.
     */
    private String mClientId = "";

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        return false;
    }

    @Override
    protected String getListTitle() {
        return "既往诊疗记录";
    }

    @Override
    protected void setAdapter() {

        // The adapter is built once around mDataList, so later loads only need
        // notifyDataSetChanged.
        if (mAdapter == null) {
            mAdapter = new UserPassTreatAdapter(this, mDataList);
            mListView.setAdapter(mAdapter);
        }

        mAdapter.notifyDataSetChanged();

        if (mDataList.size() == 0) {
            mTlLoading.show(5, "暂无既往诊疗记录");
        }
    }

    @Override
    protected List getDataList() {
        return mDataList;
    }

    @Override
    protected String getRequestUrl() {
        return Config.TREAT_RECORD;
    }

    @Override
    protected Hashtable getRequestParam() {
        return HttpParamHelper.getInstance().getUserIdRequestParm(mClientId);
    }

    @Override
    protected Hashtable getRefreshRequestParam() {
        return HttpParamHelper.getInstance().getUserIdRequestParm(mClientId);
    }

    @Override
    protected void parseRequestListResult(String result) {

        // Appends the parsed rows; the refresh path below clears the list first, so a reload
        // replaces the rows.
        mDataList.addAll(HttpParseHelper.getInstance().parserUserEntityListResponse(result));

    }

    @Override
    protected void parseRefreshRequestListResult(String result) {
        mDataList.clear();
        mDataList.addAll(HttpParseHelper.getInstance().parserUserEntityListResponse(result));
    }

    @Override
    protected void initViewData() {
        // The list is created only when null, keeping the object the adapter holds.
        if (mDataList == null) {
            mDataList = new ArrayList<UserEntity>();
        }
        // The client id is read before super.initViewData(), which sends the first request.
        mClientId = getIntent().getStringExtra("id");
        super.initViewData();
        // Load-more is turned off because the request returns every record at once.
        setLoadMoreAble(false);
    }
}
