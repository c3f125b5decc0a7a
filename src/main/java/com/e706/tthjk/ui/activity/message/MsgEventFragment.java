/*
 * Lists event messages through a shared list-fragment base that fetches from Config.MSG_EVENT with
 * empty parameters. The base feeds replies into the two parse methods: paging appends, refresh
 * replaces. mDataList is the single list the adapter, the base's getDataList and both parse
 * methods all share. A tap opens the detail screen with the tapped entity, and a confirmed long
 * press removes an item from the local list only.
 */
package com.e706.tthjk.ui.activity.message;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.entity.MessageEntity;
import com.e706.tthjk.logic.business.HttpParseHelper;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.adapter.message.MsgEventAdapter;
import com.e706.tthjk.ui.base.BaseNoTitleListFragment;
import com.e706.tthjk.ui.widget.custom.TipDialog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class MsgEventFragment extends BaseNoTitleListFragment {
    private List<MessageEntity> mDataList;
    private MsgEventAdapter mAdapter;

    @Override
    protected void initViewData(View view) {
        // Created before the base setup runs, since the base reaches the list through getDataList.
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        super.initViewData(view);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count header views, so with one header a tap at position 3 maps to entry
        // 2; a tap on the header itself gives a negative index and is ignored.
        int pos = position - mListView.getHeaderViewsCount();
        if (pos >= 0) {
            Intent it = new Intent(getActivity(), MsgEventDetailActivity.class);
            it.putExtra("data", mDataList.get(pos));
            startActivity(it);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        TipDialog tip = new TipDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_btn_sure:
                        // Removes only the in-memory copy and redraws; nothing is sent to the
                        // server.
                        mDataList.remove(position - mListView.getHeaderViewsCount());
                        setAdapter();
                        break;
                    default:
                        break;
                }
            }
        });

        tip.setMessage("确定删除该活动吗？");
        tip.show();
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    @Override
    protected void setAdapter() {
        if (mAdapter == null) {
            // Built once around the shared list, so later changes only need a notify.
            mAdapter = new MsgEventAdapter(getActivity(), mDataList);
            mListView.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
        if (mDataList.size() == 0) {
            mTlLoading.show(5, "暂时没有活动");
        }
    }

    @Override
    protected List getDataList() {
        return mDataList;
    }

    @Override
    protected String getRequestUrl() {
        return Config.MSG_EVENT;
    }

    @Override
    protected Hashtable getRequestParam() {
        return new Hashtable();
    }

    @Override
    protected Hashtable getRefreshRequestParam() {
        return new Hashtable();
    }

    @Override
    protected void parseRequestListResult(String result) {
        // Paging appends the next batch to what is already shown.
        mDataList.addAll(HttpParseHelper.getInstance().parserEventListResponse(result));
    }

    @Override
    protected void parseRefreshRequestListResult(String result) {
        // A refresh replaces the whole list rather than appending to it.
        mDataList.clear();
        mDataList.addAll(HttpParseHelper.getInstance().parserEventListResponse(result));
    }

    public void refresh() {
        mTlLoading.show(1);
        // background message that reloads the list
        sendEmptyBackgroundMessage(MSG_BACK_REFERSH_LIST);
    }
}
