/*
 * Shows a user's service feedback list and opens the right detail screen for a tapped entry.
 * initViewData settles the user id and the list before the base list setup runs. The request
 * overrides post that id to the history feedback endpoint, the parse overrides fill mDataList, and
 * setAdapter shows that same list. A tap picks one of six detail activities by service type and
 * passes ids through Intent extras.
 */
package com.e706.tthjk.ui.activity.reback;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.cache.AppDataCache;
import com.e706.tthjk.data.entity.FeedBackEntity;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.logic.business.HttpParseHelper;
import com.e706.tthjk.ui.adapter.reback.UserFeedBackAdapter;
import com.e706.tthjk.ui.base.BaseListActivity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * @Description 我的服务反馈
 */
public class UserMyFeedbackActivity extends BaseListActivity {
    /**
     * One backing list shared by the adapter and both parse methods; it is only changed in place,
     * never replaced.
     */
    private List<FeedBackEntity> mDataList;
    private UserFeedBackAdapter mAdapter;
    private String mUserId;

    @Override
    protected void initViewData() {
        if (mDataList == null) {
            mDataList = new ArrayList<FeedBackEntity>();
        }
        // The "id" extra chooses whose feedback to show; when it is missing or empty, the cached
        // signed-in user id is used instead.
        mUserId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(mUserId)) {
            mUserId = AppDataCache.getInstance().getUserId();
        }
        // Both fields are ready before the base setup, in case it calls getDataList or
        // getRequestParam.
        super.initViewData();
        setLoadMoreAble(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // List positions include header views, so they are subtracted: with one header, position 1
        // maps to mDataList index 0.
        FeedBackEntity feedBackEntity = mDataList.get(position - mListView.getHeaderViewsCount());
        intent.putExtra("id", feedBackEntity.getId());
        //服务类别  1：分诊 2：陪诊 3：诊后支持 4:方案制定 5：检查协助 6：检查分析
        if (feedBackEntity.getServiceType() == 1) {
            intent.setClass(this, UserRebackFenZhenActivity.class);
        } else if (feedBackEntity.getServiceType() == 2) {
            intent.setClass(this, UserRebackPeiZhenActivity.class);
        } else if (feedBackEntity.getServiceType() == 3) {
            intent.setClass(this, UserRebackZhenHouActivity.class);
            // Post-diagnosis feedback also needs the order number and the customer id that this
            // list was loaded for.
            intent.putExtra("orderNo", feedBackEntity.getOrderNo());
            intent.putExtra("custId", mUserId);
        } else if (feedBackEntity.getServiceType() == 4) {
            intent.setClass(this, UserRebackFangAnActivity.class);
        } else if (feedBackEntity.getServiceType() == 5) {
            intent.setClass(this, UserRebackXieZhuActivity.class);
        } else if (feedBackEntity.getServiceType() == 6) {
            intent.setClass(this, UserRebackFenXiActivity.class);
            // Overwrites the feedback id set above with the order id, which
            // UserRebackFenXiActivity reads from the same "id" key.
            intent.putExtra("id", feedBackEntity.getOrderId());
        } else {
            // Unknown service types open nothing.
            return;
        }
        startAnimationActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    @Override
    protected String getListTitle() {
        return "服务反馈列表";
    }

    @Override
    protected void setAdapter() {
        // The adapter is built once around mDataList, so later calls only notify it of the parse
        // methods' in-place changes.
        if (mAdapter == null) {
            mAdapter = new UserFeedBackAdapter(this,mDataList);
            mListView.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
        if (mDataList.size() == 0) {
            mTlLoading.show(5, "您还没有服务反馈");
        }
    }

    @Override
    protected List getDataList() {
        return mDataList;
    }

    @Override
    protected String getRequestUrl() {
        return Config.HISTORY_REBACK_LIST;
    }

    @Override
    protected Hashtable getRequestParam() {
        return HttpParamHelper.getInstance().getHistoryRebackListRequestParm(mUserId);
    }

    @Override
    protected Hashtable getRefreshRequestParam() {
        return HttpParamHelper.getInstance().getHistoryRebackListRequestParm(mUserId);
    }

    @Override
    protected void parseRequestListResult(String data) {
        // Appends the parsed rows to those already held.
        mDataList.addAll(HttpParseHelper.getInstance().parserFeedBackListResponse(data));
    }

    @Override
    protected void parseRefreshRequestListResult(String data) {
        // A refresh replaces the rows rather than appending them, so entries are not duplicated.
        mDataList.clear();
        mDataList.addAll(HttpParseHelper.getInstance().parserFeedBackListResponse(data));
    }
}
