/*
 * Shows the rebate-message tab of the message center, the read-only counterpart of the
 * system-notice tab. It uses the same list URL, read, delete and clear endpoints, but with message
 * type 2. Both parse hooks replace mDataList with the parsed response, and each action shows
 * mLoadingDialog, posts, dismisses the dialog and, on success, sends MSG_BACK_REFERSH_LIST so the
 * list reloads from the server. Adapter button clicks are ignored. A long-press delete does not
 * redraw until that reload arrives.
 */
package com.e706.tthjk.ui.activity.message;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.entity.MessageEntity;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.logic.business.HttpParseHelper;
import com.e706.tthjk.logic.listener.IAdapterClickListener;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.adapter.message.MsgSystemReturnAdapter;
import com.e706.tthjk.ui.base.BaseNoTitleListFragment;
import com.e706.tthjk.ui.widget.custom.TipDialog;
import com.e706.tthjk.ui.widget.dialog.LoadingDialog;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 消息中心：返利消息
 */

public class MsgSystemReturnFragment extends BaseNoTitleListFragment implements IAdapterClickListener {

    /**
     * Built once by setAdapter over mDataList; later calls only notify it of changes.
     */
    private MsgSystemReturnAdapter mAdapter;
    /**
     * The list backing the adapter, replaced in place by the parse hooks and read by index in the
     * click handlers.
     */
    private List<MessageEntity> mDataList;

    public MsgSystemReturnFragment() {
    }

    public void clear() {
        // The confirmation is shown only when the list has items, so clearing an empty tab does
        // nothing at all.
        if (mDataList.size() != 0) {
            TipDialog mTipDialog = new TipDialog(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.dialog_btn_sure:
                            clearMsg();
                            break;
                        default:
                            break;
                    }
                }
            });
            mTipDialog.setMessage("确定清空系统消息吗？");
            mTipDialog.show();
        }

    }

    @Override
    public void initViewData(View view) {
        // Created only when null, so repeated calls keep the object the adapter already holds.
        if (mDataList == null) {
            mDataList = new ArrayList<MessageEntity>();
        }
        super.initViewData(view);
        // Paging is off, so each load returns the full list of rebate messages.
        setLoadMoreAble(false);
        // A new loading dialog is made on every call, unlike the notice tab, which reuses an
        // existing one.
        mLoadingDialog = new LoadingDialog(getActivity());
    }

    /**
     * Rebate rows have no agree or refuse actions, so adapter callbacks are ignored.
     */
    @Override
    public void adapterClick(int resId, int position) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows are subtracted from the ListView position. With one header, position 2 maps
        // to index 1.
        MessageEntity msg = mDataList.get(position - mListView.getHeaderViewsCount());
        // Only unread messages send a read request.
        if (msg.getIsRead() == 0) {
            readMsg(msg.getId());
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        TipDialog mTipDialog = new TipDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_btn_sure:
                        // Unlike the notice tab, there is no setAdapter call here; the row stays
                        // visible until the reload that a successful delete triggers.
                        deleteMsg(mDataList.get(position - mListView.getHeaderViewsCount()).getId());
                        break;
                    default:
                        break;
                }
            }
        });
        mTipDialog.setMessage("确定删除该消息吗？");
        mTipDialog.show();
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    @Override
    protected void setAdapter() {
        if (mAdapter == null) {
            mAdapter = new MsgSystemReturnAdapter(getActivity(), mDataList, this);
            mListView.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
        // An empty list shows mTlLoading's mode 5 placeholder with the "no rebate messages" text.
        if (mDataList.size() == 0) {
            mTlLoading.show(5, "暂时没有返利消息");
        }
    }

    @Override
    protected List getDataList() {
        return mDataList;
    }

    @Override
    protected String getRequestUrl() {
        return Config.MSG_SYSTEM;
    }

    @Override
    protected Hashtable getRequestParam() {
        // Type 2 selects rebate messages. The refresh hook below sends the same parameters.
        return HttpParamHelper.getInstance().getMessageListRequestParm(2);
    }

    @Override
    protected Hashtable getRefreshRequestParam() {
        return HttpParamHelper.getInstance().getMessageListRequestParm(2);
    }

    @Override
    protected void parseRequestListResult(String result) {
        // Paging is off, so the first load is the whole list as well: it replaces the items, in
        // case a refresh (the Messages tab sends one when picked) answered first.
        mDataList.clear();
        mDataList.addAll(HttpParseHelper.getInstance().parserEventListResponse(result));
    }

    @Override
    protected void parseRefreshRequestListResult(String result) {
        // A refresh replaces the list contents rather than appending to them.
        mDataList.clear();
        mDataList.addAll(HttpParseHelper.getInstance().parserEventListResponse(result));
    }

    private void deleteMsg(String id) {
        // An empty id sends nothing.
        if (!TextUtils.isEmpty(id)) {
            mLoadingDialog.setMessage("请稍等...");
            mLoadingDialog.show();
            AsyncHttpTask.post(Config.MSG_SYSTEM_DELETE, HttpParamHelper.getInstance().getIdRequestParm(id),
                    new HttpHandler<String>("", String.class) {
                        @Override
                        public void onFinish(String result, HttpError error) {
                            mLoadingDialog.dismiss();
                            if (HttpErrorHelper.isRequestError(result, error)) {
                                showToast(HttpErrorHelper.getRequestErrorReason(getActivity(), result, error));
                            } else {
                                showToast("删除成功");
                                sendEmptyBackgroundMessage(MSG_BACK_REFERSH_LIST);
                            }
                        }
                    }, false, false, true);
        }
    }

    private void readMsg(String id) {
        // An empty id sends nothing. Success only triggers a reload, with no toast.
        if (!TextUtils.isEmpty(id)) {
            mLoadingDialog.setMessage("请稍等...");
            mLoadingDialog.show();
            AsyncHttpTask.post(Config.MSG_SYSTEM_READ, HttpParamHelper.getInstance().getIdRequestParm(id),
                    new HttpHandler<String>("", String.class) {
                        @Override
                        public void onFinish(String result, HttpError error) {
                            mLoadingDialog.dismiss();
                            if (HttpErrorHelper.isRequestError(result, error)) {
                                showToast(HttpErrorHelper.getRequestErrorReason(getActivity(), result, error));
                            } else {
                                sendEmptyBackgroundMessage(MSG_BACK_REFERSH_LIST);
                            }
                        }
                    }, false, false, true);
        }
    }

    // 清空消息
    private void clearMsg() {
        // Sent as soon as the user confirms. The clear() guard has already checked that the list
        // was not empty.
        mLoadingDialog.setMessage("请稍等...");
        mLoadingDialog.show();
        // Same clear URL as the notice tab; type 2 clears only the rebate messages.
        AsyncHttpTask.post(Config.MSG_SYSTEM_CLEAR, HttpParamHelper.getInstance().getMessageListRequestParm(2),
                new HttpHandler<String>("", String.class) {
                    @Override
                    public void onFinish(String result, HttpError error) {
                        mLoadingDialog.dismiss();
                        if (HttpErrorHelper.isRequestError(result, error)) {
                            showToast(HttpErrorHelper.getRequestErrorReason(getActivity(), result, error));
                        } else {
                            showToast("清空成功");
                            sendEmptyBackgroundMessage(MSG_BACK_REFERSH_LIST);
                        }
                    }
                }, false, false, true);
    }

    /**
     * Public so the host can force a reload, first showing mTlLoading's mode 1 state.
     */
    public void refresh() {
        mTlLoading.show(1);
        sendEmptyBackgroundMessage(MSG_BACK_REFERSH_LIST);
    }


}
