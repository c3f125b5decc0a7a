/*
 * Shows the user's finished orders from Config.ORDER_HISTORY in a list that does not page.
 * getRequestUrl and the two empty parameter tables describe the request. The response text arrives
 * in parseRequestListResult or parseRefreshRequestListResult, which fill mDataList and rewrite
 * each commission as a two-decimal string; setAdapter binds that same list to the adapter. Tapping
 * a row opens the order details screen in the "end" state. The row buttons open either a view-only
 * screen chosen by the order's service type or the order check screen, and refresh forces a
 * reload.
 */
package com.e706.tthjk.ui.activity.order;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.entity.OrderEntity;
import com.e706.tthjk.logic.business.HttpParseHelper;
import com.e706.tthjk.logic.listener.IAdapterClickListener;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.reback.Reback1TiJianActivity;
import com.e706.tthjk.ui.activity.reback.Reback2HelpActivity;
import com.e706.tthjk.ui.activity.reback.Reback4FenZhenActivity;
import com.e706.tthjk.ui.activity.reback.Reback5PeiZhenActivity;
import com.e706.tthjk.ui.activity.reback.Reback6ServiceActivity;
import com.e706.tthjk.ui.adapter.order.OrderEndAdapter;
import com.e706.tthjk.ui.base.BaseNoTitleListFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class OrderEndFragment extends BaseNoTitleListFragment implements IAdapterClickListener {
    /**
     * The one list shared by the adapter, the click handlers and the parse methods; every click
     * handler indexes straight into it, so it must stay in the same order as the rows shown.
     */
    private List<OrderEntity> mDataList;
    private OrderEndAdapter mAdapter;

    @Override
    protected void initViewData(View view) {
        // Created only once, so a second setup keeps the orders already loaded instead of
        // replacing the list the adapter holds.
        if (mDataList == null) {
            mDataList = new ArrayList();
        }
        super.initViewData(view);
        // Called after the base setup, so this setting is the one left in place for the history
        // list.
        setLoadMoreAble(false);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        Intent it = new Intent(getActivity(), OrderIngDetailsActivity.class);
        // The ListView position counts header rows, so the header count is subtracted to get the
        // list index; with one header, a tap at position 3 reads mDataList entry 2.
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
        // Marks the details screen as opened from the finished list; the in-progress list sends
        // "assit" or no state at all.
        it.putExtra("state", "end");
        startActivity(it);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        return false;
    }

    @Override
    protected void setAdapter() {
        // The adapter is built and attached only on the first call; later calls just notify it
        // that mDataList changed.
        if (mAdapter == null) {
            mAdapter = new OrderEndAdapter(getActivity(), mDataList, this);
            mListView.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();

        // With no orders, the loading layout shows the empty-list message instead of a blank list.
        if (mDataList.size() == 0) {
            mTlLoading.show(5, "暂时没有订单");
        }
    }

    @Override
    public void adapterClick(int id, int posistion) {
        // The adapter's position is used as an mDataList index directly, with no header offset,
        // unlike onItemClick.
        OrderEntity entity = mDataList.get(posistion);
        if (id == R.id.tv_left) {
            // Service types 1 to 6 each open one screen with "state" set to "see"; any other type
            // makes this button do nothing.
            if (entity.getServiceType() == 1) {
                Intent it = new Intent(getActivity(), Reback4FenZhenActivity.class);
                it.putExtra("id", mDataList.get(posistion).getId());
                it.putExtra("state", "see");
                startActivity(it);
            } else if (entity.getServiceType() == 2) {
                Intent it = new Intent(getActivity(), Reback5PeiZhenActivity.class);
                it.putExtra("id", mDataList.get(posistion).getId());
                it.putExtra("ser_addr", mDataList.get(posistion).getSerAddr());
                it.putExtra("state", "see");
                startActivity(it);
            } else if (entity.getServiceType() == 3) {
                // Type 3 is the only case that also passes the order number, customer name and
                // customer id.
                Intent it = new Intent(getActivity(), Reback6ServiceActivity.class);
                it.putExtra("id", mDataList.get(posistion).getId());
                it.putExtra("orderNo", mDataList.get(posistion).getOrderNo());
                it.putExtra("name", mDataList.get(posistion).getTrueName());
                it.putExtra("custId", mDataList.get(posistion).getCustId());
                it.putExtra("state", "see");
                startActivity(it);
            } else if (entity.getServiceType() == 4) {
                Intent it = new Intent(getActivity(), Reback1TiJianActivity.class);
                it.putExtra("id", mDataList.get(posistion).getId());
                it.putExtra("state", "see");
                startActivity(it);
            } else if (entity.getServiceType() == 5) {
                Intent it = new Intent(getActivity(), Reback2HelpActivity.class);
                it.putExtra("id", mDataList.get(posistion).getId());
                it.putExtra("state", "see");
                startActivity(it);
            } else if (entity.getServiceType() == 6) {
                Intent it = new Intent(getActivity(), UserRebackFenXiListActivity.class);
                it.putExtra("id", mDataList.get(posistion).getId());
                it.putExtra("state", "see");
                startActivity(it);
            }
        } else if (id == R.id.tv_right) {
            Log.v("tag", "getSerId:" + entity.getSerId());
            Log.v("tag", "id:" + entity.getId());
            Intent intent = new Intent(getActivity(), UserOrderCheckSecondActivity.class);
            intent.putExtra("id", entity.getId());
            intent.putExtra("serid", entity.getSerId());
            intent.putExtra("state", "1");
            // Only orderFrom 4 sets isAssit to true; every other value sends false, so the extra
            // is always present.
            if (entity.getOrderFrom() == 4) {
                intent.putExtra("isAssit", true);
            } else {
                intent.putExtra("isAssit", false);
            }
            getActivity().startActivity(intent);
        }
    }

    @Override
    protected List getDataList() {
        // Turns each commission string into a two-decimal string: "3" becomes "3.00", and an empty
        // or null value becomes "0.00". Formatting an already formatted value gives the same
        // string back, so running this again after a parse changes nothing.
        for (OrderEntity entity : mDataList) {
            double commission = 0;
            if (!TextUtils.isEmpty(entity.getCommission())) {
                commission = Double.valueOf(entity.getCommission());
            }
            // The pattern keeps at least one integer digit, exactly two decimals and no grouping
            // separators; DecimalFormat rounds half-even by default.
            DecimalFormat df = new DecimalFormat("######0.00");
            String format = df.format(commission);
            entity.setCommission(format);

        }
        return mDataList;
    }

    @Override
    protected String getRequestUrl() {
        return Config.ORDER_HISTORY;
    }

    @Override
    protected Hashtable getRequestParam() {
        // No extra parameters are added to the history request, for first load or refresh.
        return new Hashtable();
    }

    @Override
    protected Hashtable getRefreshRequestParam() {
        return new Hashtable();
    }

    @Override
    protected void parseRequestListResult(String result) {
        // Appends the parsed orders, so entries from earlier loads stay in front.
        mDataList.addAll(HttpParseHelper.getInstance().parserOrderListResponse(result));

        for (OrderEntity entity : mDataList) {
            double commission = 0;
            if (!TextUtils.isEmpty(entity.getCommission())) {
                commission = Double.valueOf(entity.getCommission());
            }
            DecimalFormat df = new DecimalFormat("######0.00");
            String format = df.format(commission);
            entity.setCommission(format);
        }
    }

    @Override
    protected void parseRefreshRequestListResult(String result) {
        // Clears first, so a refresh replaces the list rather than adding to it; the adapter keeps
        // the same list object.
        mDataList.clear();
        mDataList.addAll(HttpParseHelper.getInstance().parserOrderListResponse(result));

        for (OrderEntity entity : mDataList) {
            double commission = 0;
            if (!TextUtils.isEmpty(entity.getCommission())) {
                commission = Double.valueOf(entity.getCommission());
            }
            DecimalFormat df = new DecimalFormat("######0.00");
            String format = df.format(commission);
            entity.setCommission(format);
        }
    }

    /**
     * 刷新界面
     */
    public void refresh() {
        // Shows the loading layout, then asks the background handler to reload the list with the
        // refresh parameters.
        mTlLoading.show(1);
        sendEmptyBackgroundMessage(MSG_BACK_REFERSH_LIST);
    }
}
