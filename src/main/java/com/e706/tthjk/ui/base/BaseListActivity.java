/*
 * Base activity for screens that show one paged list with pull-to-refresh, load-more and a
 * retryable loading state. The initial load, load-more and refresh each post a background message,
 * and the background handler passes its code to getList. getList posts to getRequestUrl and turns
 * the outcome into one of six UI messages. The UI handler then calls the subclass's parse method,
 * updates the loading, refresh and footer views, and calls setAdapter. Subclasses supply the URL,
 * parameters, parsing, data list, adapter and title. This class only increments mCurPageIndex and
 * leaves its use to subclasses.
 */
package com.e706.tthjk.ui.base;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.widget.custom.TipsLayout;
import com.e706.tthjk.ui.widget.dialog.LoadingDialog;
import com.e706.tthjk.ui.widget.pulltorefresh.LoadMoreFtView;
import com.e706.tthjk.ui.widget.pulltorefresh.PullToRefreshBase;
import com.e706.tthjk.ui.widget.pulltorefresh.PullToRefreshListView;
import com.framework.base.BaseEnitity;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.StringUtil;

import java.util.Hashtable;
import java.util.List;

public abstract class BaseListActivity<T extends BaseEnitity> extends BaseWorkerFragmentActivity
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    protected LoadMoreFtView mFootview;
    /**
     * The MSG_BACK codes go to the background handler and name the request kind; the MSG_UI codes
     * go to the UI handler and carry its result. All nine values are distinct.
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

    protected TextView mTvTitle;
    protected ImageView mIvBack;
    protected ListView mListView;
    protected PullToRefreshListView mPullRefreshListView;
    protected BaseAdapter mAdapter;
    protected LoadingDialog mLoadingDialog;
    protected TipsLayout mTlLoading;
    /**
     * Starts at 1 and is incremented after each successful initial load or load-more. A refresh
     * raises it only from 1 to 2.
     */
    protected int mCurPageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_base_list);
        setStatusBarTint(this);
        // Runs after setContentView because it looks up views in that layout, and it ends by
        // starting the first request.
        initViewData();
    }

    protected void initViewData() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTlLoading = (TipsLayout) findViewById(R.id.tl_loading);
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(this);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.rlv_common);
        mPullRefreshListView.mMyflag = true;

        mListView = mPullRefreshListView.getRefreshableView();
        mListView.setDivider(null);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        mListView.setSelector(R.drawable.common_transparent);

        // The footer is created hidden and is shown only when a load-more starts.
        mFootview = new LoadMoreFtView(this);
        mFootview.setText("");
        // Tapping the footer after a failed load-more shows the loading state again and resends
        // the same load-more request.
        mFootview.setmLoadagain(new LoadMoreFtView.LoadAgain() {

            @Override
            public void loadDataAgain() {
                mFootview.setVisibility(View.VISIBLE);
                mFootview.setStatus(LoadMoreFtView.LOAD);
                sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
            }
        });
        mFootview.setVisibility(View.GONE);
        // The footer is added to the ListView itself so it scrolls at the end of the rows.
        mListView.addFooterView(mFootview);

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                sendEmptyBackgroundMessage(MSG_BACK_REFERSH_LIST);
            }
        });
        // Reaching the middle of the list starts the next page automatically, using the same steps
        // as the footer retry.
        mPullRefreshListView.setOnMiddleVisibleListener(new PullToRefreshBase.OnMiddleItemVisibleListener() {

            @Override
            public void onMiddleVisible() {
                mFootview.setVisibility(View.VISIBLE);
                mFootview.setStatus(LoadMoreFtView.LOAD);
                sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
            }
        });

        mTvTitle.setText(getListTitle());
        mTlLoading.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {
            @Override
            public void onTipLayoutClick(int btnId) {
                switch (btnId) {
                    // Only the failure layout starts a retry: it returns to loading state 1 and
                    // resends the initial request.
                    case R.id.layout_load_faile:
                        mTlLoading.show(1);
                        sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
                        break;
                    default:
                        break;
                }
            }
        });
        // The first load starts at once, with the tips layout in its loading state until a result
        // arrives.
        mTlLoading.show(1);
        sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
    }

    protected void setRefreshAble(boolean able) {
        mPullRefreshListView.setPullToRefreshEnabled(able);
    }

    /**
     * 设置加载更多
     */
    protected void setLoadMoreAble(boolean able) {
        // The method can only turn load-more off, by removing the footer and the middle-visible
        // trigger; passing true changes nothing.
        if (!able) {
            mListView.removeFooterView(mFootview);
            mPullRefreshListView.setOnMiddleVisibleListener(null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                super.finishAnimationActivity();
                break;
            default:
                break;
        }
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        switch (msg.what) {
            // Each request kind passes its own code to getList, so the reply can be mapped to the
            // matching UI message.
            case MSG_BACK_GET_LIST: {
                getList(MSG_BACK_GET_LIST);
            }
            break;
            case MSG_BACK_LOAD_MORE_LIST: {
                getList(MSG_BACK_LOAD_MORE_LIST);
            }
            break;
            case MSG_BACK_REFERSH_LIST: {
                getList(MSG_BACK_REFERSH_LIST);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void handleUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_UI_GET_LIST_FAILED: {
                // State 2 of the tips layout is the one whose failure button triggers the retry in
                // initViewData.
                mTlLoading.show(2);
            }
            break;
            case MSG_UI_GET_LIST_SUCCESS: {
                // The page index advances before parsing, so it already names the next page to
                // request.
                mCurPageIndex++;
                parseRequestListResult(msg.obj.toString());
                mTlLoading.hide();
                setAdapter();
            }
            break;
            case MSG_UI_LOAD_MORE_LIST_FAILED: {
                // The pull-to-refresh indicator is completed here as well, and the footer shows
                // BAD so that tapping it retries.
                mPullRefreshListView.onRefreshComplete();
                mFootview.setStatus(LoadMoreFtView.BAD);
            }
            break;
            case MSG_UI_LOAD_MORE_LIST_SUCCESS: {
                mCurPageIndex++;
                parseRequestListResult(msg.obj.toString());
                mPullRefreshListView.onRefreshComplete();
                setAdapter();
                // After the adapter is updated, the footer is set to NUL.
                mFootview.setStatus(LoadMoreFtView.NUL);
            }
            break;
            case MSG_UI_REFERSH_LIST_FAILED: {
                // 收起刷新前显示的加载中，保留原列表
                mTlLoading.hide();
                mPullRefreshListView.onRefreshComplete();
                showToast(R.string.common_text_refresh_failed);
            }
            break;
            case MSG_UI_REFERSH_LIST_SUCCESS: {
                mTlLoading.hide();
                mPullRefreshListView.onRefreshComplete();
                // The body is parsed before getDataList() is read below, so the size check sees
                // the refreshed data.
                parseRefreshRequestListResult(msg.obj.toString());
                // Example: if Config.DEFAULT_PAGE_SIZE were 10, the refreshed list held 10 items
                // and no load had succeeded yet, mCurPageIndex would go from 1 to 2, so the next
                // load-more asks for page 2.
                if (getDataList().size() >= Config.DEFAULT_PAGE_SIZE && mCurPageIndex == 1)
                    mCurPageIndex++;
                setAdapter();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Called with one of the three MSG_BACK codes; any other code leaves msg.what unset.
     */
    protected void getList(final int type) {
        Hashtable<String, Object> request;
        //刷新操作与正常加载列表的请求参数不同
        if (type == MSG_BACK_REFERSH_LIST)
            request = getRefreshRequestParam();
        else
            request = getRequestParam();
        AsyncHttpTask.post(getRequestUrl(), request, new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String data, HttpError error) {
                Log.v("tag", "BaseListActivity:" + data);
                // The error check runs on the raw body, before it is normalized below.
                boolean failed = HttpErrorHelper.isRequestError(data, error);
                // A failed request sends the matching failure code. A null or empty body becomes
                // "", so msg.obj.toString() never sees null.
                data = StringUtil.isEmpty(data) ? "" : data;
                Message msg = new Message();
                msg.obj = data;
                if (type == MSG_BACK_GET_LIST)
                    msg.what = failed ? MSG_UI_GET_LIST_FAILED : MSG_UI_GET_LIST_SUCCESS;
                else if (type == MSG_BACK_LOAD_MORE_LIST)
                    msg.what = failed ? MSG_UI_LOAD_MORE_LIST_FAILED : MSG_UI_LOAD_MORE_LIST_SUCCESS;
                else if (type == MSG_BACK_REFERSH_LIST)
                    msg.what = failed ? MSG_UI_REFERSH_LIST_FAILED : MSG_UI_REFERSH_LIST_SUCCESS;
                // The result is handed to handleUiMessage on the UI handler, where all views are
                // updated.
                sendUiMessage(msg);
            }
        }, false, false, true);
    }

    /**
     * 解析刷新列表结果
     */
    protected abstract void parseRefreshRequestListResult(String obj);

    /**
     * 解析请求列表结果
     */
    protected abstract void parseRequestListResult(String obj);

    /**
     * After refresh parsing this must return a non-null list, because its size is read at once.
     */
    protected abstract List<T> getDataList();

    /**
     * 设置Adapter
     */
    protected abstract void setAdapter();

    /**
     * 获得请求URL
     */
    protected abstract String getRequestUrl();

    /**
     * 获得请求参数
     */
    protected abstract Hashtable<String, Object> getRequestParam();

    /**
     * 获得刷新请求参数
     */
    protected abstract Hashtable<String, Object> getRefreshRequestParam();

    /**
     * 获得列表标题
     */
    protected abstract String getListTitle();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A loading dialog that is still showing is dismissed when the activity is destroyed.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }
}
