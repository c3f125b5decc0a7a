/*
 * Lists a user's past examination and treatment record folders, loaded in one request for the user
 * id in the launching intent, and opens a tapped folder in UserPassReImgActivity. The overridden
 * hooks give BaseListActivity the URL, the user-id parameters, parsing and adapter binding, and
 * they all share mDataList. Both parse paths move the folder named "基本资料" to the front of the
 * list.
 */
package com.e706.tthjk.ui.activity.user.client;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.entity.UserPassRecordEntity;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.logic.business.HttpParseHelper;
import com.e706.tthjk.ui.adapter.user.UserPassRecordAdapter;
import com.e706.tthjk.ui.base.BaseListActivity;
import com.e706.tthjk.ui.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * 既往检查、诊疗记录
 * */
public class UserPassRecordActivity extends BaseListActivity {
    private List<UserPassRecordEntity> mDataList;
    private UserPassRecordAdapter mAdapter;
    /**
     * Taken from the intent's "id" extra; it is used both as the request parameter and as an extra
     * for the folder screen.
     */
    private String userId;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        Intent intent = new Intent(this, UserPassReImgActivity.class);
        // List positions include header views, so the header count is subtracted; with one header,
        // tapping position 3 opens mDataList entry 2.
        UserPassRecordEntity entity = mDataList.get(i - mListView.getHeaderViewsCount());
        intent.putExtra("data", entity);
        intent.putExtra("id", userId);
        intent.putExtra("parentid", entity.getId());
        intent.putExtra("parent", "0");
        startAnimationActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        return false;
    }

    @Override
    protected String getListTitle() {
        return "既往检查、诊疗记录";
    }

    @Override
    protected void setAdapter() {
        // The adapter is created once, bound to this same list object, so later parses only need
        // notifyDataSetChanged.
        if (mAdapter == null) {
            mAdapter = new UserPassRecordAdapter(this,mDataList,"0");
            mListView.setAdapter(mAdapter);
        }

        mAdapter.notifyDataSetChanged();

        if(mDataList.size() == 0){
            mTlLoading.show(5, "暂无记录");
        }
    }

    @Override
    protected List getDataList() {
        return mDataList;
    }

    @Override
    protected String getRequestUrl() {

        return Config.USER_PASS_RECORD;
    }

    @Override
    protected Hashtable getRequestParam() {

        return HttpParamHelper.getInstance().getUserIdRequestParm(userId);
    }

    @Override
    protected Hashtable getRefreshRequestParam() {

        return HttpParamHelper.getInstance().getUserIdRequestParm(userId);
    }

    @Override
    protected void parseRequestListResult(String result) {
        // Appends the parsed folders, then moves the first one named exactly "基本资料" to index 0;
        // [A, B, 基本资料, C] becomes [基本资料, A, B, C]. The list is unchanged when no folder has that
        // name.
        mDataList.addAll(HttpParseHelper.getInstance().parserPassRecordResponse(result));

        boolean isHead = false;
        UserPassRecordEntity tempEntity = null;
        Iterator<UserPassRecordEntity> it = mDataList.iterator();
        while(it.hasNext()){
            UserPassRecordEntity entity = it.next();
            tempEntity = entity;
            if(!TextUtils.isEmpty(entity.getFolderName()) && entity.getFolderName().equals("基本资料")){
                it.remove();
                isHead = true;
                break;
            }
        }

        if(isHead && tempEntity != null){
            mDataList.add(0, tempEntity);
        }
    }

    @Override
    protected void parseRefreshRequestListResult(String result) {
        // A refresh replaces the list contents instead of appending, then applies the same move to
        // the front.
        mDataList.clear();
        mDataList.addAll(HttpParseHelper.getInstance().parserPassRecordResponse(result));
        boolean isHead = false;
        UserPassRecordEntity tempEntity = null;
        Iterator<UserPassRecordEntity> it = mDataList.iterator();
        while(it.hasNext()){
            UserPassRecordEntity entity = it.next();
            tempEntity = entity;
            if(!TextUtils.isEmpty(entity.getFolderName()) && entity.getFolderName().equals("基本资料")){
                it.remove();
                isHead = true;
                break;
            }
        }

        if(isHead && tempEntity != null){
            mDataList.add(0, tempEntity);
        }
    }

    @Override
    protected void initViewData() {
        // The list is created only when null, so the adapter keeps holding the same object.
        if (mDataList == null) {
            mDataList = new ArrayList<UserPassRecordEntity>();
        }
        // Set before super.initViewData(), so getRequestParam sees the id if the first request
        // starts there.
        userId = getIntent().getStringExtra("id");
        super.initViewData();
        // 一次返回全部目录，不分页
        setLoadMoreAble(false);

        mLoadingDialog = new LoadingDialog(this);

    }
}
