/*
 * Shows the user's in-progress orders, merging regular orders from Config.ORDER_ING with assist
 * orders from Config.USER_ASSIT_ORDER. Each parse step fills mDataList and then calls
 * getAssitOrder. Its callback puts the assist orders at the front, formats every commission to two
 * decimals, updates the static hasOrder flag and notifies the adapter. Row taps open order
 * details. The row buttons open a screen chosen by service type, the customer's health file, or a
 * group chat found through two chained requests, getServiceDoctor then getGroupId. A receiver
 * registered on the host activity reloads the list on ACTION_UPDATE_ORDER and is unregistered in
 * onDestroy.
 */
package com.e706.tthjk.ui.activity.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.cache.AppDataCache;
import com.e706.tthjk.data.entity.TakeOrderEntity;
import com.e706.tthjk.logic.broadcast.BroadCastAction;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.logic.business.HttpParseHelper;
import com.e706.tthjk.logic.listener.IAdapterClickListener;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.chat.activity.ChatActivity;
import com.e706.tthjk.ui.activity.reback.Reback1TiJianActivity;
import com.e706.tthjk.ui.activity.reback.Reback2HelpActivity;
import com.e706.tthjk.ui.activity.reback.Reback4FenZhenActivity;
import com.e706.tthjk.ui.activity.reback.Reback5PeiZhenActivity;
import com.e706.tthjk.ui.activity.reback.Reback6ServiceActivity;
import com.e706.tthjk.ui.activity.user.client.UserHealthFileActivity;
import com.e706.tthjk.ui.adapter.order.OrderIngAdapter;
import com.e706.tthjk.ui.base.BaseNoTitleListFragment;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.LogUtil;
import com.framework.util.StringUtil;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderIngFragment extends BaseNoTitleListFragment implements IAdapterClickListener {
    /**
     * Holds both regular and assist orders in one list; assist entries are told apart only by the
     * isAssit flag set in getAssitOrder.
     */
    private List<TakeOrderEntity> mDataList;
    private OrderIngAdapter mAdapter;
    /**
     * Static, so every instance shares one value and other classes can read it without a
     * reference; it is true when the merged list had entries after the last assist fetch.
     */
    public static boolean hasOrder = false;

    @Override
    protected void initViewData(View view) {
        if (mDataList == null) {
            mDataList = new ArrayList();
        }
        // Registered before the base setup; mReceiver is already built, because field initializers
        // run when the fragment is constructed.
        registerBroadcast();

        super.initViewData(view);
    }

    @Override
    public void adapterClick(int id, int posistion) {
        // The adapter's position is used as an mDataList index directly, with no header offset.
        TakeOrderEntity entity = mDataList.get(posistion);
        if (id == R.id.tv_right) {
            // Service types 1 to 6 each open one screen, with no "state" extra, unlike the
            // finished list; any other type makes the button do nothing.
            if (entity.getServiceType() == 1) {
                Intent it = new Intent(getActivity(), Reback4FenZhenActivity.class);
                it.putExtra("id", mDataList.get(posistion).getId());
                it.putExtra("district", mDataList.get(posistion).getDistrict());
                it.putExtra("custId", entity.getCustId());
                startActivity(it);
            } else if (entity.getServiceType() == 2) {
                Intent it = new Intent(getActivity(), Reback5PeiZhenActivity.class);
                it.putExtra("id", mDataList.get(posistion).getId());
                it.putExtra("district", mDataList.get(posistion).getDistrict());
                it.putExtra("ser_addr", mDataList.get(posistion).getSerAddr());
                it.putExtra("custId", entity.getCustId());
                startActivity(it);
            } else if (entity.getServiceType() == 3) {
                Intent it = new Intent(getActivity(), Reback6ServiceActivity.class);
                it.putExtra("id", mDataList.get(posistion).getId());
                it.putExtra("orderNo", mDataList.get(posistion).getOrderNo());
                it.putExtra("name", mDataList.get(posistion).getTrueName());
                it.putExtra("custId", mDataList.get(posistion).getCustId());
                startActivity(it);
            } else if (entity.getServiceType() == 4) {
                Intent it = new Intent(getActivity(), Reback1TiJianActivity.class);
                it.putExtra("id", mDataList.get(posistion).getId());
                it.putExtra("custId", entity.getCustId());
                startActivity(it);
            } else if (entity.getServiceType() == 5) {
                Intent it = new Intent(getActivity(), Reback2HelpActivity.class);
                it.putExtra("id", mDataList.get(posistion).getId());
                it.putExtra("ser_addr", mDataList.get(posistion).getSerAddr());
                it.putExtra("custId", entity.getCustId());
                startActivity(it);
            } else if (entity.getServiceType() == 6) {
                Intent it = new Intent(getActivity(), UserRebackFenXiListActivity.class);
                it.putExtra("id", mDataList.get(posistion).getId());
                it.putExtra("custId", entity.getCustId());
                startActivity(it);
            }
        } else if (id == R.id.tv_left) {
            // Opens the customer's health file, passing the customer id under the key "id".
            Intent it = new Intent(getActivity(), UserHealthFileActivity.class);
            it.putExtra("id", entity.getCustId());
            it.putExtra("state", "ing");
            startActivity(it);
        } else {
            // Any other view id starts the chat lookup. The index is posistion + 1 minus the
            // header count, so with one header it equals posistion and with no headers it is
            // posistion + 1.
            int position = posistion + 1;
            LogUtil.d("position:" + position);
            getServiceDoctor(position - mListView.getHeaderViewsCount());
        }
    }

    private void getServiceDoctor(final int position) {
        // An order without an id sends no request, so no chat opens.
        if (!TextUtils.isEmpty(mDataList.get(position).getId())) {
            String id = mDataList.get(position).getId();
            AsyncHttpTask.post(Config.ASSIST_LIST, HttpParamHelper.getInstance().getOrderAssitListRequestParm(id),
                    new HttpHandler<String>("", String.class) {
                        @Override
                        public void onFinish(String data, HttpError error) {
                            Log.v("tag", "assist/list:" + data);
                            if (!HttpErrorHelper.isRequestError(data, error)) {
                                JSONObject jsonDoctor;
                                try {
                                    // Reads data.origin.userid; a missing key throws
                                    // JSONException, which is caught below, so getGroupId is never
                                    // reached.
                                    jsonDoctor = new JSONObject(data).getJSONObject("data").getJSONObject("origin");
                                    getGroupId(position, jsonDoctor.getString("userid"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, false, false, true);
        }
    }

    /**
     * Second step of the chat lookup: asks for the group that joins the user found in
     * getServiceDoctor, the order's customer and the cached team id.
     */
    private void getGroupId(int position, String uid) {
        // An empty uid sends nothing, and the loading dialog dismissed in the callback is left as
        // it was.
        if(!TextUtils.isEmpty(uid)){
            AsyncHttpTask.post(Config.ORDER_GETGROUP,
                    HttpParamHelper.getInstance().getGroupIdRequestParm(uid, mDataList.get(position).getCustId(),
                            AppDataCache.getInstance().getTeamId()), new HttpHandler<String>("", String.class) {
                        @Override
                        public void onFinish(String data, HttpError error) {
                            // The dialog is dismissed before the error check, so it closes on
                            // failure too.
                            if (mLoadingDialog != null) {
                                mLoadingDialog.dismiss();
                            }
                            Log.v("tag", "order/getGroup:" + data);
                            if (!HttpErrorHelper.isRequestError(data, error)) {
                                try {
                                    JSONObject datajSONObject = new JSONObject(data).getJSONObject("data");
                                    // The chat opens only when a non-empty groupid comes back, as
                                    // a chatType 2 chat on that group.
                                    if (!TextUtils.isEmpty(datajSONObject.getString("groupid"))) {
                                        Intent it = new Intent(getActivity(), ChatActivity.class);
                                        it.putExtra("chatType", 2);
                                        it.putExtra("groupId", datajSONObject.getString("groupid"));
                                        // The position is read again when the response arrives, so
                                        // it gives whatever entry holds that index by then.
                                        it.putExtra("userId", mDataList.get(position).getHid());
                                        it.putExtra("id", mDataList.get(position).getCustId());// 客户id
                                        it.putExtra("right", "健康档案");
                                        it.putExtra("type", "message");
                                        it.putExtra("tt_name", mDataList.get(position).getTrueName());
                                        startActivity(it);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                    }, false, false, true);
        }


    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        Intent it = new Intent(getActivity(), OrderIngDetailsActivity.class);
        // Subtracts the header rows from the ListView position; with one header, a tap at position
        // 3 reads mDataList entry 2.
        it.putExtra("userId", mDataList.get(position - mListView.getHeaderViewsCount()).getHid());
        it.putExtra("tt_name", mDataList.get(position - mListView.getHeaderViewsCount()).getTrueName());
        it.putExtra("id", mDataList.get(position - mListView.getHeaderViewsCount()).getId());
        it.putExtra("phone", mDataList.get(position - mListView.getHeaderViewsCount()).getPhone());
        it.putExtra("data", mDataList.get(position - mListView.getHeaderViewsCount()));
        it.putExtra("custId", mDataList.get(position - mListView.getHeaderViewsCount()).getCustId());
        it.putExtra("servieFee", mDataList.get(position - mListView.getHeaderViewsCount()).getCommission());
        it.putExtra("serEndTime", mDataList.get(position - mListView.getHeaderViewsCount()).getSerEndTime());
        it.putExtra("ser_time", mDataList.get(position - mListView.getHeaderViewsCount()).getSerTime());
        it.putExtra("ser_addr", mDataList.get(position - mListView.getHeaderViewsCount()).getSerAddr());
        it.putExtra("transfer", mDataList.get(position - mListView.getHeaderViewsCount()).getTransfer());
        // Only assist entries get "state" set to "assit"; regular orders send no state extra at
        // all.
        if (mDataList.get(position - mListView.getHeaderViewsCount()).getIsAssit()) {
            it.putExtra("state", "assit");
        }
        it.putExtra("district", mDataList.get(position - mListView.getHeaderViewsCount()).getDistrict());
        startActivity(it);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        return false;
    }

    @Override
    protected void setAdapter() {
        if (mAdapter == null) {
            // The click listener is attached once, when the adapter is first built, so button taps
            // reach adapterClick.
            mAdapter = new OrderIngAdapter(getActivity(), mDataList);
            mListView.setAdapter(mAdapter);
            mAdapter.setIAdapterClickListener(this);
        }
        mAdapter.notifyDataSetChanged();
        // With no orders, the loading layout shows the empty-list message; getAssitOrder hides it
        // again if assist orders arrive.
        if (mDataList.size() == 0) {
            mTlLoading.show(5, "暂时没有订单");
        }
    }

    @Override
    protected List getDataList() {
        // No formatting happens here; commissions are formatted in getAssitOrder's callback after
        // each parse.
        return mDataList;
    }

    /**
     * 获取互助订单
     */
    private void getAssitOrder() {
        // Set from the regular orders before the request, so an error or an empty reply leaves the
        // flag matching them, since those paths return before the later update.
        if (mDataList.size() > 0) {
            hasOrder = true;
        } else {
            hasOrder = false;
        }

        AsyncHttpTask.post(Config.USER_ASSIT_ORDER, HttpParamHelper.getInstance().getOrderAssitRequestParm(),
                new HttpHandler<String>("", String.class) {

                    @Override
                    public void onFinish(String data, HttpError error) {
                        Log.v("tag", "order/assistOrderList:" + data);
                        // Even when the request fails, the regular orders get two-decimal
                        // commissions and the adapter is notified before returning.
                        if (HttpErrorHelper.isRequestError(data, error)) {
                            for (TakeOrderEntity entity : mDataList) {
                                double commission = 0;
                                if (!TextUtils.isEmpty(entity.getCommission())) {
                                    commission = Double.valueOf(entity.getCommission());
                                }
                                DecimalFormat df = new DecimalFormat("######0.00");
                                String format = df.format(commission);
                                entity.setCommission(format);
                            }

                            mAdapter.notifyDataSetChanged();
                            return;
                        }
                        // An empty reply is handled like a failed one: commissions are formatted
                        // and the list is shown without assist orders.
                        if (StringUtil.isEmpty(data)) {
                            for (TakeOrderEntity entity : mDataList) {
                                double commission = 0;
                                if (!TextUtils.isEmpty(entity.getCommission())) {
                                    commission = Double.valueOf(entity.getCommission());
                                }
                                DecimalFormat df = new DecimalFormat("######0.00");
                                String format = df.format(commission);
                                entity.setCommission(format);
                            }

                            mAdapter.notifyDataSetChanged();
                            return;
                        }

                        try {
                            // A reply without a "data" array throws JSONException; the catch below
                            // only logs it, and the flow goes on to format and notify.
                            JSONArray jsonData = new JSONObject(data).getJSONArray("data");
                            if (jsonData == null || jsonData.length() == 0) {
                                for (TakeOrderEntity entity : mDataList) {
                                    double commission = 0;
                                    if (!TextUtils.isEmpty(entity.getCommission())) {
                                        commission = Double.valueOf(entity.getCommission());
                                    }
                                    DecimalFormat df = new DecimalFormat("######0.00");
                                    String format = df.format(commission);
                                    entity.setCommission(format);
                                }

                                mAdapter.notifyDataSetChanged();
                                return;
                            }
                            // Each assist order is inserted at index 0, so they end up in reverse
                            // reply order ahead of the regular ones: reply [A, B] with list [X]
                            // gives [B, A, X].
                            for (int i = 0; i < jsonData.length(); i++) {
                                Gson gson = new Gson();
                                TakeOrderEntity entity = gson.fromJson(jsonData.getJSONObject(i).toString(),
                                        TakeOrderEntity.class);
                                entity.setIsAssit(true);
                                // The three times arrive as millisecond timestamps and are turned
                                // into readable strings. A value that is not a number throws,
                                // which stops the loop, but entries already inserted stay.
                                entity.setBeginServiceDate(stampToDate(entity.getBeginServiceDate()));
                                entity.setSerTime(stampToDate(entity.getSerTime()));
                                entity.setSerEndTime(stampToDate(entity.getSerEndTime()));
                                if (mDataList.size() == 0) {
                                    mDataList.add(entity);
                                } else {
                                    mDataList.add(0, entity);
                                }

                            }
                            // Hides the loading layout once the merged list has entries, which
                            // covers the case of only assist orders.
                            if (mDataList.size() > 0) {
                                mTlLoading.hide();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Formats every commission, old entries included; "3" becomes "3.00", and
                        // a value already formatted stays the same. A commission Double.valueOf
                        // cannot parse throws out of this loop, since it is outside the try.
                        for (TakeOrderEntity entity : mDataList) {
                            double commission = 0;
                            if (!TextUtils.isEmpty(entity.getCommission())) {
                                commission = Double.valueOf(entity.getCommission());
                            }
                            DecimalFormat df = new DecimalFormat("######0.00");
                            String format = df.format(commission);
                            entity.setCommission(format);
                        }
                        // Updated after the merge, so it counts assist orders as well.
                        if (mDataList.size() > 0) {
                            hasOrder = true;
                        } else {
                            hasOrder = false;
                        }

                        // Notified here rather than in the parse methods, because the merge
                        // finishes only when this request returns.
                        mAdapter.notifyDataSetChanged();

                    }

                }, false, false, true);
    }

    // 时间戳转化时间
    public String stampToDate(String s) {
        // Reads s as milliseconds since the epoch and formats it as "yyyy-MM-dd HH:mm:ss" in the
        // device's default time zone; null or empty gives "", and non-numeric text throws
        // NumberFormatException.
        String res = "";
        if (!TextUtils.isEmpty(s)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long lt = new Long(s);
            Date date = new Date(lt);
            res = simpleDateFormat.format(date);
        }
        return res;
    }

    @Override
    protected String getRequestUrl() {
        // Same endpoint for first load and refresh; only the parse method differs.
        return Config.ORDER_ING;
    }

    @Override
    protected Hashtable getRequestParam() {
        // No extra parameters are sent for the in-progress list.
        return new Hashtable();
    }

    @Override
    protected Hashtable getRefreshRequestParam() {
        return new Hashtable();
    }

    @Override
    protected void parseRequestListResult(String result) {
        // Appends the regular orders, then starts the assist request, which finishes the merge and
        // the adapter update asynchronously.
        mDataList.addAll(HttpParseHelper.getInstance().parserTakeOrderListResponse(result));
        getAssitOrder();

    }

    @Override
    protected void parseRefreshRequestListResult(String result) {
        // Clearing also drops the earlier assist entries, which getAssitOrder adds back from its
        // fresh reply.
        mDataList.clear();
        mDataList.addAll(HttpParseHelper.getInstance().parserTakeOrderListResponse(result));
        getAssitOrder();
    }

    /**
     * 刷新界面
     */
    public void refresh() {
        // Shows the loading layout, then asks the background handler to reload with the refresh
        // parameters; the broadcast receiver also calls this.
        mTlLoading.show(1);
        sendEmptyBackgroundMessage(MSG_BACK_REFERSH_LIST);
    }

    private void registerBroadcast() {
        // Listens for ACTION_UPDATE_ORDER only, and registers on the host activity, not on the
        // fragment.
        IntentFilter pFilter = new IntentFilter(BroadCastAction.ACTION_UPDATE_ORDER);
        getActivity().registerReceiver(mReceiver, pFilter);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The action is compared case-insensitively, and the only response is a full refresh.
            if (intent.getAction().equalsIgnoreCase(BroadCastAction.ACTION_UPDATE_ORDER)) {
                refresh();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering, for example when the receiver was never registered, is
        // ignored so the fragment can still be destroyed.
        try {
            getActivity().unregisterReceiver(mReceiver);
        } catch (Exception e) {
        }
    }

}
