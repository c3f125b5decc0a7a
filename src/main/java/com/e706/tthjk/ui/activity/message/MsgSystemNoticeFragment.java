/*
 * Shows the system-notice tab of the message center as a list backed by mDataList. The request
 * hooks point the list fragment at Config.MSG_SYSTEM with message type 1, and both parse hooks
 * replace mDataList with the parsed response. Tapping an unread row marks it read, a long press
 * deletes it after confirmation, and the adapter's agree and refuse buttons reach adapterClick,
 * which picks one of several POST actions by the message title. Each action shows mLoadingDialog,
 * posts with AsyncHttpTask, dismisses the dialog in onFinish and, on success, sends
 * MSG_BACK_REFERSH_LIST, so the list is reloaded from the server rather than edited locally.
 */
package com.e706.tthjk.ui.activity.message;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.cache.AppDataCache;
import com.e706.tthjk.data.entity.MessageEntity;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.logic.business.HttpParseHelper;
import com.e706.tthjk.logic.listener.IAdapterClickListener;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.adapter.message.MsgSystemNoticeAdapter;
import com.e706.tthjk.ui.base.BaseNoTitleListFragment;
import com.e706.tthjk.ui.widget.custom.TipDialog;
import com.e706.tthjk.ui.widget.dialog.LoadingDialog;
import com.easemob.chat.EMGroupManager;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 消息中心：系统提醒
 */

public class MsgSystemNoticeFragment extends BaseNoTitleListFragment implements IAdapterClickListener {

    /**
     * Built once by setAdapter and bound to mListView. Later calls only notify it that mDataList
     * changed.
     */
    private MsgSystemNoticeAdapter mAdapter;
    /**
     * The list backing the adapter. It is filled only by the two parse hooks and read by position
     * in the click handlers, so it stays the same object the adapter was given.
     */
    private List<MessageEntity> mDataList;

    public MsgSystemNoticeFragment() {
    }

    /**
     * The public entry point for clearing this tab. Nothing is sent until the dialog reports
     * R.id.dialog_btn_sure; any other button id does nothing here. Unlike the rebate tab, it asks
     * even when the list is empty.
     */
    public void clear() {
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

    @Override
    public void initViewData(View view) {
        // Created before the super call and only when null, so repeated calls keep the same list
        // object that the adapter holds.
        if (mDataList == null) {
            mDataList = new ArrayList<MessageEntity>();
        }
        super.initViewData(view);
        // Paging is off, so each load fetches the whole list in one request and the two parse
        // hooks behave the same.
        setLoadMoreAble(false);
        // Kept if it already exists, so repeated calls reuse one dialog for every action below.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity());
        }
    }

    /**
     * A resId of R.id.btn_yes means agree (accept code 1); any other id means refuse (code 2). The
     * title text chooses the action, and any title other than the three named ones is handled as a
     * friend request. Here position is used as given, with no header offset, unlike onItemClick.
     */
    @Override
    public void adapterClick(int resId, int position) {
        if (resId == R.id.btn_yes) {
            //同意
            if (mDataList.get(position).getTitle().equals("协助订单请求")) {
                // The content must hold at least two comma fields, and the second is passed on.
                // For example, content "123,abc" splits into ["123","abc"], so "abc" becomes the
                // group id. Empty content or content with no comma is skipped silently, with no
                // request and no message.
                if (!TextUtils.isEmpty(mDataList.get(position).getContent()) && mDataList.get(position).getContent().split(",").length >= 2) {
                    acceptAssis(mDataList.get(position).getId(), 1, mDataList.get(position).getContent().split(",")[1]);
                }
            } else if (mDataList.get(position).getTitle().equals("入团请求")) {
                if (!TextUtils.isEmpty(mDataList.get(position).getContent()) && mDataList.get(position).getContent().split(",").length >= 2) {
                    // The second comma field is sent as the team id for a join request.
                    acceptJoinTeam(mDataList.get(position).getId(), mDataList.get(position).getContent().split(",")[1], 1);
                }
            } else if (mDataList.get(position).getTitle().equals("团队邀请")) {
                if (!TextUtils.isEmpty(mDataList.get(position).getContent()) && mDataList.get(position).getContent().split(",").length >= 2) {
                    acceptTeamInvite(mDataList.get(position).getId(), mDataList.get(position).getContent().split(",")[1], 1);
                }
            } else {
                // The fallback for every other title: accepts the friend request by message id
                // alone, without looking at the content.
                addFriend(mDataList.get(position).getId());
            }
        } else {
            //拒绝
            if (mDataList.get(position).getTitle().equals("协助订单请求")) {
                if (!TextUtils.isEmpty(mDataList.get(position).getContent()) && mDataList.get(position).getContent().split(",").length >= 2) {
                    // On refusal the group id is passed empty, so the worker thread in acceptAssis
                    // never joins a group. The content check above still has to pass, even though
                    // its value is not used.
                    acceptAssis(mDataList.get(position).getId(), 2, "");
                }

            } else if (mDataList.get(position).getTitle().equals("入团请求")) {
                if (!TextUtils.isEmpty(mDataList.get(position).getContent()) && mDataList.get(position).getContent().split(",").length >= 2) {
                    // A refusal still sends the team id, with accept code 2.
                    acceptJoinTeam(mDataList.get(position).getId(), mDataList.get(position).getContent().split(",")[1], 2);
                }
            } else if (mDataList.get(position).getTitle().equals("团队邀请")) {
                if (!TextUtils.isEmpty(mDataList.get(position).getContent()) && mDataList.get(position).getContent().split(",").length >= 2) {
                    acceptTeamInvite(mDataList.get(position).getId(), mDataList.get(position).getContent().split(",")[1], 2);
                }
            } else {
                // The refusal counterpart of addFriend, likewise keyed only by message id.
                refuseFriend(mDataList.get(position).getId());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count header rows, so the header count is subtracted. With one
        // header, row position 3 maps to mDataList index 2.
        MessageEntity msg = mDataList.get(position - mListView.getHeaderViewsCount());
        // Only unread items (isRead 0) send a request; tapping an item that is already read does
        // nothing.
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
                        // Maps the row to a list index the same way onItemClick does, using the
                        // position captured when the long press happened.
                        deleteMsg(mDataList.get(position - mListView.getHeaderViewsCount()).getId());
                        // Redraws at once with the current list. The delete response arrives
                        // later, and on success it triggers a full reload.
                        setAdapter();
                        break;
                    default:
                        break;
                }
            }
        });
        mTipDialog.setMessage("确定删除该消息吗？");
        mTipDialog.show();
        // Returning true marks the long press as consumed, so a normal item click is not also
        // delivered.
        return true;
    }

    @Override
    protected void setAdapter() {
        // The adapter is created lazily on the first call and attached to mListView only then.
        if (mAdapter == null) {
            mAdapter = new MsgSystemNoticeAdapter(getActivity(), mDataList, this);
            mListView.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
        // An empty list shows the placeholder through mTlLoading in mode 5 with the "no notice
        // messages" text.
        if (mDataList.size() == 0) {
            mTlLoading.show(5, "暂时没有提醒消息");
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
        // Type 1 selects this tab's messages. The refresh hook sends the same parameters, because
        // there is no page number.
        return HttpParamHelper.getInstance().getMessageListRequestParm(1);
    }

    @Override
    protected Hashtable getRefreshRequestParam() {
        return HttpParamHelper.getInstance().getMessageListRequestParm(1);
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
        // A refresh also replaces the whole list instead of appending to it.
        mDataList.clear();
        mDataList.addAll(HttpParseHelper.getInstance().parserEventListResponse(result));
    }

    // 处理协助订单请求
    private void acceptAssis(String id, final int accept, final String groupId) {
        // An empty id sends nothing and shows no dialog.
        if (!TextUtils.isEmpty(id)) {
            mLoadingDialog.setMessage("请稍等...");
            mLoadingDialog.show();
            // The accept code goes to the server with the message id. The group id is used only
            // locally, after a successful reply.
            AsyncHttpTask.post(Config.MSG_SYSTEM_ACCEPT_ASSIST, HttpParamHelper.getInstance().getAssistIdRequestParm(id, accept),
                    new HttpHandler<String>("", String.class) {
                        @Override
                        public void onFinish(String result, HttpError error) {
                            mLoadingDialog.dismiss();
                            Log.v("tag", "assist/accept:" + result);
                            Log.v("tag", "群id:" + groupId);
                            // On failure only the error reason is shown. The list is not reloaded
                            // and no group is joined.
                            if (HttpErrorHelper.isRequestError(result, error)) {
                                showToast(HttpErrorHelper.getRequestErrorReason(getActivity(), result, error));
                            } else {
                                //同意后加入环信群

                                new Thread(new Runnable() {
                                    // The chat-group join runs on its own thread, not on the
                                    // thread that delivered onFinish. It joins only when the
                                    // request was accepted and the group id is non-empty.
                                    public void run() {
                                        if (!TextUtils.isEmpty(groupId)) {
                                            if (accept == 1) {
                                                try {
                                                    // Any exception from the join is caught here. The
                                                    // server-side acceptance has already succeeded by
                                                    // this point and is not undone.
                                                    EMGroupManager.getInstance().joinGroup(groupId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    showToast("加入订单群聊失败");
                                                }
                                            }
                                        }
                                    }
                                }).start();

                                // Sent without waiting for the join thread, so the list reload and
                                // the group join run independently.
                                sendEmptyBackgroundMessage(MSG_BACK_REFERSH_LIST);
                            }
                        }
                    }, false, false, true);
        }
    }

    // 同意加入团队
    private void acceptJoinTeam(String id, final String teamid, final int accept) {
        if (!TextUtils.isEmpty(id)) {
            mLoadingDialog.setMessage("请稍等...");
            mLoadingDialog.show();
            // Uses the same parameter builder as acceptTeamInvite but a different endpoint.
            AsyncHttpTask.post(Config.MSG_SYSTEM_JOIN_TEAM_ACCEPT, HttpParamHelper.getInstance().getJoinTeamAcceptRequestParm(id, teamid, accept),
                    new HttpHandler<String>("", String.class) {
                        @Override
                        public void onFinish(String result, HttpError error) {
                            mLoadingDialog.dismiss();
                            Log.v("tag", "teamid:" + teamid);
                            Log.v("tag", "team/joinAccep:" + result);
                            if (HttpErrorHelper.isRequestError(result, error)) {
                                showToast(HttpErrorHelper.getRequestErrorReason(getActivity(), result, error));
                            } else {
                                // A success toast appears only on acceptance; a refusal just
                                // reloads the list.
                                if (accept == 1) {
                                    showToast("添加成功");
                                }
                                sendEmptyBackgroundMessage(MSG_BACK_REFERSH_LIST);
                            }
                        }
                    }, false, false, true);
        }
    }

    // 处理团队邀请
    private void acceptTeamInvite(String id, final String teamid, final int accept) {
        if (!TextUtils.isEmpty(id)) {
            mLoadingDialog.setMessage("请稍等...");
            mLoadingDialog.show();
            // Answers a team invitation that the current user received. Message id, team id and
            // accept code are sent just as for join requests.
            AsyncHttpTask.post(Config.MSG_SYSTEM_TEAM_ADDMENBER, HttpParamHelper.getInstance().getJoinTeamAcceptRequestParm(id, teamid, accept),
                    new HttpHandler<String>("", String.class) {
                        @Override
                        public void onFinish(String result, HttpError error) {
                            mLoadingDialog.dismiss();
                            Log.v("tag", "team/addMember:" + result);
                            if (HttpErrorHelper.isRequestError(result, error)) {
                                showToast(HttpErrorHelper.getRequestErrorReason(getActivity(), result, error));
                            } else {
                                if (accept == 1) {
                                    showToast("加入成功");
                                    // After an accepted invitation, the team id taken from the
                                    // message content is stored in AppDataCache.
                                    AppDataCache.getInstance().setTeamId(teamid);
                                }
                                sendEmptyBackgroundMessage(MSG_BACK_REFERSH_LIST);
                            }
                        }
                    }, false, false, true);
        }
    }

    // 同意请求
    private void addFriend(String id) {
        // An empty id sends nothing.
        if (!TextUtils.isEmpty(id)) {
            mLoadingDialog.setMessage("请稍等...");
            mLoadingDialog.show();
            AsyncHttpTask.post(Config.MSG_SYSTEM_AGREE, HttpParamHelper.getInstance().getIdRequestParm(id),
                    new HttpHandler<String>("", String.class) {
                        @Override
                        public void onFinish(String result, HttpError error) {
                            mLoadingDialog.dismiss();
                            if (HttpErrorHelper.isRequestError(result, error)) {
                                showToast(HttpErrorHelper.getRequestErrorReason(getActivity(), result, error));
                            } else {
                                // On success the toast is shown and the list is reloaded, so the
                                // handled request's new state comes from the server.
                                showToast("添加成功");
                                sendEmptyBackgroundMessage(MSG_BACK_REFERSH_LIST);
                            }
                        }
                    }, false, false, true);
        }
    }

    // 拒绝请求
    private void refuseFriend(String id) {
        // An empty id sends nothing.
        if (!TextUtils.isEmpty(id)) {
            mLoadingDialog.setMessage("请稍等...");
            mLoadingDialog.show();
            AsyncHttpTask.post(Config.MSG_SYSTEM_NOAGREE, HttpParamHelper.getInstance().getIdRequestParm(id),
                    new HttpHandler<String>("", String.class) {
                        @Override
                        public void onFinish(String result, HttpError error) {
                            mLoadingDialog.dismiss();
                            if (HttpErrorHelper.isRequestError(result, error)) {
                                showToast(HttpErrorHelper.getRequestErrorReason(getActivity(), result, error));
                            } else {
                                showToast("您已拒绝此好友添加申请");
                                sendEmptyBackgroundMessage(MSG_BACK_REFERSH_LIST);
                            }
                        }
                    }, false, false, true);
        }
    }

    /**
     * Deletes one message by id on the server. The row disappears only after the reload that
     * success triggers.
     */
    private void deleteMsg(String id) {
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

    /**
     * Marks one message as read on the server. Success shows no toast, only a reload, so the read
     * state comes from the fresh list.
     */
    private void readMsg(String id) {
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
        // There is no id or empty-list check here, so the clear request is always sent once
        // confirmed.
        mLoadingDialog.setMessage("请稍等...");
        mLoadingDialog.show();
        // Type 1 names this tab, so the rebate messages are kept.
        AsyncHttpTask.post(Config.MSG_SYSTEM_CLEAR, HttpParamHelper.getInstance().getMessageListRequestParm(1),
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
     * Public so the host can force a reload. It shows mTlLoading's mode 1 state and queues the
     * same refresh message that the actions send.
     */
    public void refresh() {
        mTlLoading.show(1);
        sendEmptyBackgroundMessage(MSG_BACK_REFERSH_LIST);
    }

}
