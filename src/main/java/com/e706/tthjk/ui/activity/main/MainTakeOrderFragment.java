/*
 * Shows a pull-to-refresh list of orders that can be grabbed, accepted or refused, and runs each
 * of those actions as a server call. List loads pass through the worker's message queues: a
 * background message makes getList post the request, and the reply comes back as a UI message.
 * That UI message appends to or replaces mDataList, re-sorts it by distance from the cached
 * position and rebinds the adapter. Each list parse also stores the team id and chains team and
 * expert lookups into AppDataCache. Button clicks from the adapter wait on the review state from
 * getState, and a successful grab starts a chain that may create a chat group and save its id with
 * the order.
 */
package com.e706.tthjk.ui.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.cache.AppDataCache;
import com.e706.tthjk.data.entity.TakeOrderEntity;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.logic.business.HttpParseHelper;
import com.e706.tthjk.logic.listener.IAdapterClickListener;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.user.client.UserHealthFileActivity;
import com.e706.tthjk.ui.adapter.order.OrderTakeAdapter;
import com.e706.tthjk.ui.widget.custom.TipsLayout;
import com.e706.tthjk.ui.widget.dialog.LoadingDialog;
import com.e706.tthjk.ui.widget.pulltorefresh.LoadMoreFtView;
import com.e706.tthjk.ui.widget.pulltorefresh.PullToRefreshBase;
import com.e706.tthjk.ui.widget.pulltorefresh.PullToRefreshListView;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.framework.base.BaseWorkerFragment;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for row taps, long presses and the adapter's button clicks, and keeps
 * the list, the review state and the team id as shared fields.
 */
public class MainTakeOrderFragment extends BaseWorkerFragment implements IAdapterClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * BACK codes go through sendEmptyBackgroundMessage to handleBackgroundMessage, which starts a
     * request of that kind. Each reply returns through sendUiMessage to handleUiMessage as the
     * matching UI success or failed code.
     */
    protected static final int MSG_BACK_GET_LIST = 0x101;
    protected static final int MSG_BACK_LOAD_MORE_LIST = 0x102;
    protected static final int MSG_BACK_REFERSH_LIST = 0x103;
    protected static final int MSG_UI_GET_LIST_FAILED = 0x104;
    protected static final int MSG_UI_GET_LIST_SUCCESS = 0x105;
    protected static final int MSG_UI_LOAD_MORE_LIST_SUCCESS = 0x106;
    protected static final int MSG_UI_LOAD_MORE_LIST_FAILED = 0x107;
    protected static final int MSG_UI_REFERSH_LIST_SUCCESS = 0x108;
    protected static final int MSG_UI_REFERSH_LIST_FAILED = 0x109;
    /**
     * Starts at 1 and grows by one after each successful first load or load-more. A refresh raises
     * it only from 1, and only when a full page came back.
     */
    protected int mCurPageIndex = 1;
    private OrderTakeAdapter mAdapter;
    /**
     * Shared by the adapter and every parse step. Loads append to it, refreshes clear and refill
     * it, and sortList reorders it in place, so clickButton reads the entry at the adapter's
     * position from it.
     */
    private List<TakeOrderEntity> mDataList;
    protected TipsLayout mTlLoading;
    protected PullToRefreshListView mPullRefreshListView;
    protected ListView mListView;
    protected LoadMoreFtView mFootview;
    protected LoadingDialog mLoadingDialog;
    private TextView tv_notice;
    /**
     * Last team id read from a list reply. getTeamInfo makes no request while it is empty.
     */
    private String teamId = "";
    /**
     * Review state from getState. Empty means it has not been fetched yet, and only "2" lets
     * adapterClick act on a button at once.
     */
    private String mCheckState = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_take_order, null);
        initViewData(view);
        // The reply to getData writes into tv_notice, so this call has to come after initViewData
        // has inflated the header.
        getData();
        // Fetches the review state up front, with -1 marking that no button click is waiting on
        // it.
        getState(-1,-1);
        return view;
    }

    protected void initView(View view) {
        mTlLoading = (TipsLayout) view.findViewById(R.id.tl_loading);
        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.rlv_common);
        mPullRefreshListView.mMyflag = true;
        mListView = mPullRefreshListView.getRefreshableView();
        mListView.setDivider(null);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        mListView.setSelector(R.drawable.common_transparent);
        mFootview = new LoadMoreFtView(getActivity());
        mFootview.setText("");
        // Retry hook on the footer: it shows the footer in its LOAD status and asks for the next
        // page again.
        mFootview.setmLoadagain(new LoadMoreFtView.LoadAgain() {

            @Override
            public void loadDataAgain() {
                mFootview.setVisibility(View.VISIBLE);
                mFootview.setStatus(LoadMoreFtView.LOAD);
                sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
            }
        });
        // The footer stays hidden until a load-more starts.
        mFootview.setVisibility(View.GONE);
        mListView.addFooterView(mFootview);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                sendEmptyBackgroundMessage(MSG_BACK_REFERSH_LIST);
            }
        });
        mPullRefreshListView.setOnMiddleVisibleListener(new PullToRefreshBase.OnMiddleItemVisibleListener() {

            @Override
            public void onMiddleVisible() {
                mFootview.setVisibility(View.VISIBLE);
                mFootview.setStatus(LoadMoreFtView.LOAD);
                sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
            }
        });
        mTlLoading.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {

            @Override
            public void onTipLayoutClick(int btnId) {
                // Only the load-failed view retries. It shows the loading state and asks for the
                // first page again.
                switch (btnId) {
                    case R.id.layout_load_faile:
                        mTlLoading.show(1);
                        sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
                        break;
                }
            }
        });
        // Starts the first load as soon as the views exist.
        mTlLoading.show(1);
        sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
        // Turns paging off by removing the footer just added and clearing the middle-visible
        // listener. After this, only the first load, its retry and refreshes fetch the list.
        setLoadMoreAble(false);
    }

    protected void initViewData(View view) {
        // The list object is kept if it already exists. A recreated view empties it, since the
        // first load below appends the whole list again.
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        } else {
            mDataList.clear();
        }
        initView(view);
        // The header holds the daily count line that getData fills. It is added before setAdapter
        // ever runs.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_take_order_header, null);
        tv_notice = (TextView) headView.findViewById(R.id.tv_noitce);
        mListView.addHeaderView(headView);
        mLoadingDialog = new LoadingDialog(getActivity());
    }

    /**
     * Posts an empty request for the review state and stores the reply's checkStatus field in
     * mCheckState. When id is not -1, the click that waited on the state then runs through
     * clickButton with the same id and position. On an error only a toast shows and mCheckState
     * keeps its old value.
     */
    private void getState(final int id, final int position) {
        mLoadingDialog.setMessage("请稍等...");
        mLoadingDialog.show();
        AsyncHttpTask.post(Config.GET_STATE, new Hashtable<String, Object>(1), new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String data, HttpError error) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                Log.v("tag", "resume/getCheckStatus:" + data);
                if (HttpErrorHelper.isRequestError(data, error)) {
                    showToast(HttpErrorHelper.getRequestErrorReason(getActivity(), data, error));
                } else {
                    mCheckState = HttpParseHelper.getInstance().parserStringResponse(data, "checkStatus");
                    if (id != -1) {
                        clickButton(id, position);
                    }
                }
            }

        }, false, false, true);
    }

    /**
     * Fills the header with today's counts, building one spanned string with both numbers enlarged
     * and coloured. On a failed request a toast shows and the header is left as it was.
     */
    private void getData() {
        AsyncHttpTask.post(Config.TAKE_ORDER_COUNT, new Hashtable<String, Object>(), new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String data, HttpError error) {
                if (HttpErrorHelper.isRequestError(data, error)) {
                    showToast(HttpErrorHelper.getRequestErrorReason(getActivity(), data, error));
                } else {
                    String orderNum = HttpParseHelper.getInstance().parserStringResponse(data, "orderNum");
                    String peopleNum = HttpParseHelper.getInstance().parserStringResponse(data, "peopleNum");
                    SpannableString card = new SpannableString("今天共有" + peopleNum + "人，共抢单" + orderNum + "次");
                    // The people count starts right after the four-character prefix. For example,
                    // peopleNum "12" is spanned from index 4 to 6.
                    card.setSpan(new AbsoluteSizeSpan(18, true), 4, peopleNum.length() + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    // The order count sits just before the one-character suffix. With peopleNum
                    // "12" and orderNum "30" the text has 14 characters, so this span covers 11 to
                    // 13.
                    card.setSpan(new AbsoluteSizeSpan(18, true), card.length() - orderNum.length() - 1, card.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    // 用视图取资源：回复到达前离开页面时 getActivity() 为空
                    card.setSpan(new ForegroundColorSpan(tv_notice.getResources().getColor(R.color.common_main)), 4, peopleNum.length() + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    card.setSpan(new ForegroundColorSpan(tv_notice.getResources().getColor(R.color.common_main)), card.length() - orderNum.length() - 1, card.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    tv_notice.setText(card);
                }

            }
        }, false, false, true);
    }

    /**
     * Grabs the order. On success it starts the chat-group chain with the customer's id and name,
     * and it reloads the list through a refresh so the entry's new state shows. On an error only
     * the toast appears and the list stays as it is.
     */
    private void takeOrder(final String id, final String uid, final String custName) {
        mLoadingDialog.setMessage("请稍等...");
        mLoadingDialog.show();
        AsyncHttpTask.post(Config.TAKE_ORDER, HttpParamHelper.getInstance().getIdRequestParm(id), new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String data, HttpError error) {
                mLoadingDialog.dismiss();
                Log.v("tag", "order/grabOrder:" + data);
                if (HttpErrorHelper.isRequestError(data, error)) {
                    showToast(HttpErrorHelper.getRequestErrorReason(getActivity(), data, error));
                } else {
                    showToast("抢单成功");
                    getGroupId(uid, id, custName);
                    mTlLoading.show(1);
                    sendEmptyBackgroundMessage(MSG_BACK_REFERSH_LIST);
                }
            }

        }, false, false, true);
    }

    /**
     * Asks for the group tied to this user, the customer uid and the cached team. Only an empty
     * data string goes on to getUserHid. A non-empty value, a failed request or a reply without a
     * data field ends the chain with no message.
     */
    private void getGroupId(final String uid, final String orderId, final String custName) {
        AsyncHttpTask.post(Config.ORDER_GETGROUP, HttpParamHelper.getInstance().getGroupIdRequestParm(AppDataCache.getInstance().getUserId(), uid, AppDataCache.getInstance().getTeamId()), new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String data, HttpError error) {
                Log.v("tag", "myid:" + AppDataCache.getInstance().getUserId());
                Log.v("tag", "userid:" + uid);
                Log.v("tag", "order/getGroup:" + data);
                if (!HttpErrorHelper.isRequestError(data, error)) {
                    try {
                        if (TextUtils.isEmpty(new JSONObject(data).getString("data"))) {
                            getUserHid(uid, orderId, custName);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }, false, false, true);
    }

    /**
     * Looks up the customer by uid and passes its hid to newGroup. An empty hid, a missing field
     * or a failed request ends the chain silently.
     */
    private void getUserHid(final String uid, final String orderId, final String custName) {
        AsyncHttpTask.post(Config.USER_INFO, HttpParamHelper.getInstance().getUserInfoRequestParm(uid), new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String data, HttpError error) {
                Log.v("tag", "user/info:" + data);
                if (!HttpErrorHelper.isRequestError(data, error)) {
                    try {
                        JSONObject custObject = new JSONObject(data).getJSONObject("data");
                        if (!TextUtils.isEmpty(custObject.getString("hid"))) {
                            newGroup(orderId, custObject.getString("hid"), uid, custName);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }, false, false, true);
    }

    /**
     * The members are this user's id from the cache, the expert hid that getExpertHid caches after
     * a list load, and the customer's hid. The group name is the customer name and the team name
     * joined by a comma.
     */
    private void newGroup(final String orderId, String custHid, final String custId, String custName) {
        final String[] arr = {AppDataCache.getInstance().getHxId(), AppDataCache.getInstance().getExpertHid(), custHid};
        final String groupName = custName + "," + AppDataCache.getInstance().getTeamName();
        // 建群会阻塞，在子线程中进行，建好后回到主线程保存群号
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final EMGroup group = EMGroupManager.getInstance().createPublicGroup(groupName, "患者和医生群", arr, false);
                    Log.v("tag", "group_id:" + group.getId());
                    // 已离开页面时 getActivity() 为空，不再保存
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                saveGroupId(orderId, group.getId(), custId);
                            }
                        });
                    }
                } catch (EaseMobException e) {
                    // A failure from the group service is only printed, so no group id is saved
                    // for the order.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Stores the new group id against the order, together with this user, the customer and the
     * team. Only a failure is reported, by a toast.
     */
    private void saveGroupId(String orderId, String groupId, String custId) {
        mLoadingDialog.setMessage("请稍等...");
        mLoadingDialog.show();
        AsyncHttpTask.post(Config.SAVE_GROUPID_ORDER, HttpParamHelper.getInstance().saveGroupIdRequestParm(orderId, groupId, AppDataCache.getInstance().getUserId(), custId, AppDataCache.getInstance().getTeamId()), new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String data, HttpError error) {
                mLoadingDialog.dismiss();
                Log.v("tag", "order/saveGroup:" + data);
                if (HttpErrorHelper.isRequestError(data, error)) {
                    showToast(HttpErrorHelper.getRequestErrorReason(getActivity(), data, error));
                }
            }

        }, false, false, true);
    }

    /**
     * Accepts the order by id. On success it toasts and reloads the list through a refresh, and on
     * error it toasts the reason.
     */
    private void acceptOrder(String id) {
        mLoadingDialog.setMessage("请稍等...");
        mLoadingDialog.show();
        AsyncHttpTask.post(Config.TAKE_ACCEPT_ORDER, HttpParamHelper.getInstance().getIdRequestParm(id), new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String data, HttpError error) {
                mLoadingDialog.dismiss();
                Log.v("tag", "order/acceptOrder:" + data);
                if (HttpErrorHelper.isRequestError(data, error)) {
                    showToast(HttpErrorHelper.getRequestErrorReason(getActivity(), data, error));
                } else {
                    showToast("您已接受该订单");
                    mTlLoading.show(1);
                    sendEmptyBackgroundMessage(MSG_BACK_REFERSH_LIST);
                }
            }

        }, false, false, true);
    }

    /**
     * Refuses the order by id, with the same dialog, toast and refresh flow as acceptOrder.
     */
    private void refuseOrder(String id) {
        mLoadingDialog.setMessage("请稍等...");
        mLoadingDialog.show();
        AsyncHttpTask.post(Config.TAKE_REFUSE_ORDER, HttpParamHelper.getInstance().getIdRequestParm(id), new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String data, HttpError error) {
                mLoadingDialog.dismiss();
                if (HttpErrorHelper.isRequestError(data, error)) {
                    showToast(HttpErrorHelper.getRequestErrorReason(getActivity(), data, error));
                } else {
                    showToast("您已拒绝该订单");
                    mTlLoading.show(1);
                    sendEmptyBackgroundMessage(MSG_BACK_REFERSH_LIST);
                }
            }

        }, false, false, true);
    }

    /**
     * Row taps do nothing, because actions come only through adapterClick.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false leaves the long press unconsumed.
        return false;
    }

    protected void setAdapter() {
        // The adapter is bound to mDataList and created again for a recreated list view, which
        // has none yet. Later calls only notify it of changes.
        if (mAdapter == null || mListView.getAdapter() == null) {
            // 列表的 context：回复到达前离开页面时 getActivity() 为空
            mAdapter = new OrderTakeAdapter(mListView.getContext(), mDataList, this);
            mListView.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
        if (mDataList.size() == 0) {
            mTlLoading.show(5, "暂时没有订单");
        }

    }

    protected List getDataList() {
        return mDataList;
    }

    protected String getRequestUrl() {
        return Config.TAKE_ORDER_LIST;
    }

    /**
     * Both the first load and a refresh send no parameters, so they ask for the same data.
     */
    protected Hashtable getRequestParam() {
        return new Hashtable();
    }

    protected Hashtable getRefreshRequestParam() {
        return new Hashtable();
    }

    /**
     * Appends the parsed entries, records the team id (which also starts the team lookups) and
     * then re-sorts the whole list, so new entries mix with earlier ones by distance.
     */
    protected void parseRequestListResult(String result) {
        mDataList.addAll(HttpParseHelper.getInstance().parserTakeOrderPoolResponse(result));
        parserTakeOrderTeamId(result);
        sortList();
    }

    /**
     * Replaces the list with the refreshed entries, then records the team id and sorts the list as
     * a first load does.
     */
    protected void parseRefreshRequestListResult(String result) {
        mDataList.clear();
        mDataList.addAll(HttpParseHelper.getInstance().parserTakeOrderPoolResponse(result));
        parserTakeOrderTeamId(result);
        sortList();
    }

    /**
     * Reads data.teamid from the list reply into teamId and the cache, then starts getTeamInfo. A
     * blank result skips all of this. A reply without the field leaves teamId unchanged and makes
     * no team request.
     */
    public List<TakeOrderEntity> parserTakeOrderTeamId(String result) {
        List<TakeOrderEntity> resultList = new ArrayList<TakeOrderEntity>();
        if (!StringUtil.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                teamId = jsonObject.getJSONObject("data").getString("teamid");
                AppDataCache.getInstance().setTeamId(teamId);
                getTeamInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return resultList;
    }

    /**
     * Fetches the team and caches its expert id and team name where they are non-empty, then moves
     * on to getExpertHid. That method reads the expert id from the cache, so it may use a value
     * cached earlier.
     */
    private void getTeamInfo() {
        if (!TextUtils.isEmpty(teamId)) {
            AsyncHttpTask.post(Config.USER_GET_TEAM, HttpParamHelper.getInstance().getIdRequestParm(teamId), new HttpHandler<String>("", String.class) {
                @Override
                public void onFinish(String data, HttpError error) {
                    Log.v("tag", "team/get:" + data);
                    if (!HttpErrorHelper.isRequestError(data, error)) {
                        try {
                            JSONObject teamjSONObject = new JSONObject(data).getJSONObject("data");
                            if (!TextUtils.isEmpty(teamjSONObject.getString("expert"))) {
                                AppDataCache.getInstance().setExpert(teamjSONObject.getString("expert"));
                            }
                            if (!TextUtils.isEmpty(teamjSONObject.getString("teamName"))) {
                                AppDataCache.getInstance().setTeamName(teamjSONObject.getString("teamName"));
                            }
                            getExpertHid();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }, false, false, true);
        }
    }

    /**
     * Looks up the cached expert's user record and caches its hid, which newGroup later adds as a
     * member of each new group.
     */
    private void getExpertHid() {
        String userId = AppDataCache.getInstance().getExpert();
        AsyncHttpTask.post(Config.USER_INFO, HttpParamHelper.getInstance().getUserInfoRequestParm(userId), new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String data, HttpError error) {
                Log.v("tag", "expert/info:" + data);
                if (!HttpErrorHelper.isRequestError(data, error)) {
                    try {
                        JSONObject expertObject = new JSONObject(data).getJSONObject("data");
                        if (!TextUtils.isEmpty(expertObject.getString("hid"))) {
                            AppDataCache.getInstance().setExpertHid(expertObject.getString("hid"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }, false, false, true);
    }

    // 按与当前位置的距离由近到远排序
    private void sortList() {
        // Entries are ordered nearest first by their distance in meters from the cached current
        // position. A longitude or latitude that is missing or not a number is taken as 0 for
        // that entry alone, so it sorts by its distance from that point.
        Collections.sort(mDataList, new Comparator<TakeOrderEntity>() {
            @Override
            public int compare(TakeOrderEntity entity1, TakeOrderEntity entity2) {
                double lon = 0;
                double lat = 0;
                double lon1 = 0;
                double lat1 = 0;
                try {
                    // The stored value has the form "longitude|latitude". The pipe is escaped
                    // because split takes a regular expression.
                    String[] location = entity1.getLongitudeAndlatitude().split("\\|");
                    lon = Double.parseDouble(location[0]);
                    lat = Double.parseDouble(location[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 各自解析，一条坏的位置不影响另一条
                try {
                    String[] location1 = entity2.getLongitudeAndlatitude().split("\\|");
                    lon1 = Double.parseDouble(location1[0]);
                    lat1 = Double.parseDouble(location1[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both distances are whole meters, so the difference is already an integer and
                // fits an int for any two points on Earth. For example, 850 and 1200 give -350,
                // which places entity1 first.
                double dis = getDistance(lon, lat) - getDistance(lon1, lat1);

                return (int) dis;
            }
        });
    }

    /**
     * Haversine great-circle distance in meters from the given point to the cached current
     * position, using an Earth radius of 6378137 m.
     */
    public double getDistance(double longitude1, double latitude1) {

        double longitude2 = AppDataCache.getInstance().getLon();
        double latitude2 = AppDataCache.getInstance().getLat();

        double Lat1 = rad(latitude1);
        double Lat2 = rad(latitude2);
        //相减：纬度差
        double a = Lat1 - Lat2;
        //经度差
        double b = rad(longitude1) - rad(longitude2);
        //计算两点间距离（米）
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(Lat1) * Math.cos(Lat2) * Math.pow(Math.sin(b / 2), 2))) * 6378137;
        //距离取整
        double distancenum = (long) (Math.round(s * 10000)) / 10000;
        // Math.round yields a long and the division by 10000 is integer division, so the result is
        // cut down to whole meters. For example, s = 1234.56789 rounds to 12345679 and divides to
        // 1234.
        return distancenum;
    }

    private double rad(double d) {
        return d * Math.PI / 180.0;
    }

    /**
     * Routes a button click from the adapter. When the state is not known yet, getState fetches it
     * and then runs clickButton for the same button. When the state is known, only "2" runs the
     * action, and any other value shows the not-approved toast.
     */
    @Override
    public void adapterClick(int id, int position) {
        if(TextUtils.isEmpty(mCheckState)) {
            getState(id, position);
        }else {
            if(mCheckState.equals("2")){
                clickButton(id, position);
            }else {
                showToast("您的简历还没通过审核，暂时不能接单。");
            }
        }
    }

    /**
     * Maps the button id to an action on the entry at position in mDataList, so position must be a
     * valid index there. Any other id is ignored. The health-file link passes the customer id and
     * the state "take".
     */
    private void clickButton(int id,int position){
        TakeOrderEntity entity = mDataList.get(position);
        if (id == R.id.btn_take) {
            takeOrder(entity.getId(), entity.getCustId(), entity.getTrueName());
        } else if (id == R.id.btn_yes) {
            acceptOrder(entity.getId());
        } else if (id == R.id.btn_no) {
            refuseOrder(entity.getId());
        } else if (id == R.id.tv_toHealInfo) {
            Intent it = new Intent(getActivity(), UserHealthFileActivity.class);
            it.putExtra("id", entity.getCustId());
            it.putExtra("state", "take");
            startActivity(it);
        }
    }

    /**
     * Public entry that does what a pull-down does, and also shows the loading state first.
     */
    public void refresh() {
        mTlLoading.show(1);
        sendEmptyBackgroundMessage(MSG_BACK_REFERSH_LIST);
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        switch (msg.what) {
            case MSG_BACK_GET_LIST: {
                getList(MSG_BACK_GET_LIST);
                break;
            }
            case MSG_BACK_LOAD_MORE_LIST: {
                getList(MSG_BACK_LOAD_MORE_LIST);
                break;
            }
            case MSG_BACK_REFERSH_LIST: {
                getList(MSG_BACK_REFERSH_LIST);
                break;
            }
        }
    }

    /**
     * Chooses the parameter source by type, with refresh using its own, and posts to the list URL.
     * The reply is tagged with the UI code of the same kind, either success or failed.
     */
    protected void getList(final int type) {
        String url = getRequestUrl();
        Hashtable<String, Object> request = null;
        if (type == MSG_BACK_REFERSH_LIST) {
            request = getRefreshRequestParam();

        } else {
            request = getRequestParam();
        }
        AsyncHttpTask.post(url, request, new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String data, HttpError error) {
                Log.v("tag", "base:" + data);
                // An empty reply is replaced by "", so msg.obj is never null and the UI handlers
                // can call toString on it.
                String s = StringUtil.isEmpty(data) ? "" : data;
                // 网络或服务器错误交给失败分支
                boolean failed = HttpErrorHelper.isRequestError(data, error);
                Message msg = new Message();
                msg.obj = s;
                if (type == MSG_BACK_GET_LIST) {
                    msg.what = failed ? MSG_UI_GET_LIST_FAILED : MSG_UI_GET_LIST_SUCCESS;
                } else if (type == MSG_BACK_LOAD_MORE_LIST) {
                    msg.what = failed ? MSG_UI_LOAD_MORE_LIST_FAILED : MSG_UI_LOAD_MORE_LIST_SUCCESS;
                } else if (type == MSG_BACK_REFERSH_LIST) {
                    msg.what = failed ? MSG_UI_REFERSH_LIST_FAILED : MSG_UI_REFERSH_LIST_SUCCESS;
                }
                sendUiMessage(msg);
            }
        }, false, false, true);
    }

    @Override
    public void handleUiMessage(Message msg) {

        switch (msg.what) {
            case MSG_UI_GET_LIST_FAILED: {
                mTlLoading.show(2);
                break;
            }
            case MSG_UI_GET_LIST_SUCCESS: {
                mCurPageIndex++;
                parseRequestListResult(msg.obj.toString());
                // The tips layout is hidden before setAdapter runs, so an empty-list tip shown by
                // setAdapter is the one left on screen.
                mTlLoading.hide();
                setAdapter();
                break;
            }
            case MSG_UI_LOAD_MORE_LIST_FAILED: {
                mPullRefreshListView.onRefreshComplete();
                // Sets the footer to its BAD status, from which loadDataAgain can retry.
                mFootview.setStatus(LoadMoreFtView.BAD);
                break;
            }
            case MSG_UI_LOAD_MORE_LIST_SUCCESS: {
                mCurPageIndex++;
                parseRequestListResult(msg.obj.toString());
                mPullRefreshListView.onRefreshComplete();

                setAdapter();
                mFootview.setStatus(LoadMoreFtView.NUL);
                break;
            }
            case MSG_UI_REFERSH_LIST_FAILED: {
                // 收起刷新前显示的加载中，保留原列表
                mTlLoading.hide();
                mPullRefreshListView.onRefreshComplete();
                showToast(R.string.common_text_refresh_failed);
                break;
            }
            case MSG_UI_REFERSH_LIST_SUCCESS: {
                // As with a first load, hiding comes before setAdapter so that its empty-list tip
                // can still show.
                mTlLoading.hide();
                mPullRefreshListView.onRefreshComplete();
                parseRefreshRequestListResult(msg.obj.toString());

                // A full first page on a refresh moves the index from 1 to 2, and at any other
                // index it is left as it is.
                if (getDataList().size() >= Config.DEFAULT_PAGE_SIZE && mCurPageIndex == 1) {
                    mCurPageIndex++;
                }
                setAdapter();
                break;
            }
        }

    }


    protected void setRefreshAble(boolean able) {
        mPullRefreshListView.setPullToRefreshEnabled(able);
    }

    /**
     * Only false has an effect. Passing true leaves the footer and the listener as they are.
     */
    protected void setLoadMoreAble(boolean able) {
        if (!able) {
            mListView.removeFooterView(mFootview);
            mPullRefreshListView.setOnMiddleVisibleListener(null);
        }
    }

    protected void showEmptyView(String tips) {
        mTlLoading.show(5, tips);
    }
}
