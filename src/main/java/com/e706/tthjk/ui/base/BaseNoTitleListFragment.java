/*
 * Fragment base for a paged, pull-to-refresh list on the common_base_no_title_list layout;
 * subclasses supply URL, parameters, parsing and adapter. onCreateView inflates that layout and
 * hands it to initViewData, which wires listeners, posts MSG_BACK_GET_LIST and then disables load
 * more. Background codes become getList calls, whose replies come back as MSG_UI codes.
 * handleUiMessage advances mCurPageIndex, parses through the subclass, rebinds with setAdapter and
 * settles the refresh header, footer and tips layout.
 */
package com.e706.tthjk.ui.base;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.widget.custom.TipsLayout;
import com.e706.tthjk.ui.widget.dialog.LoadingDialog;
import com.e706.tthjk.ui.widget.pulltorefresh.LoadMoreFtView;
import com.e706.tthjk.ui.widget.pulltorefresh.PullToRefreshBase;
import com.e706.tthjk.ui.widget.pulltorefresh.PullToRefreshListView;
import com.framework.base.BaseEnitity;
import com.framework.base.BaseWorkerFragment;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.StringUtil;

import java.util.Hashtable;
import java.util.List;

/**
 * 列表基类 (不包含新增操作的列表)
 */
public abstract class BaseNoTitleListFragment<T extends BaseEnitity> extends
		BaseWorkerFragment implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	/**
	 * Request codes, reused by getList as tags that pick parameters and reply codes.
	 */
	protected static final int MSG_BACK_GET_LIST = 0X101;
	protected static final int MSG_BACK_LOAD_MORE_LIST = 0X102;
	protected static final int MSG_BACK_REFERSH_LIST = 0X103;
	protected static final int MSG_UI_GET_LIST_FAILED = 0X104;
	protected static final int MSG_UI_GET_LIST_SUCCESS = 0X105;
	/**
	 * Only the first-load pair puts failure first; load-more and refresh pairs are success
	 * 0x106/0x108, failure 0x107/0x109.
	 */
	protected static final int MSG_UI_LOAD_MORE_LIST_FAILED = 0X107;
	protected static final int MSG_UI_LOAD_MORE_LIST_SUCCESS = 0X106;
	protected static final int MSG_UI_REFERSH_LIST_FAILED = 0X109;
	protected static final int MSG_UI_REFERSH_LIST_SUCCESS = 0X108;

	/**
	 * Starts at 1; every successful first load or load more adds one, while refresh only ever
	 * moves it from 1 to 2.
	 */
	protected int mCurPageIndex = 1;
	protected BaseAdapter mAdapter;
	protected TipsLayout mTlLoading;
	protected ListView mListView;
	protected LoadMoreFtView mFootview;
	protected PullToRefreshListView mPullRefreshListView;
	protected LoadingDialog mLoadingDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent; initViewData must run on this root before return since every
		// view is found through it.
		View v = inflater.inflate(R.layout.common_base_no_title_list, null);
		initViewData(v);
		return v;
	}

	protected void initViewData(View view) {
		mTlLoading = (TipsLayout) view.findViewById(R.id.tl_loading);

		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.rlv_common);
		mPullRefreshListView.mMyflag = true;
		mListView = mPullRefreshListView.getRefreshableView();
		mListView.setDivider(null);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		mListView.setSelector(R.drawable.common_transparent);

		// Created with the host activity as context, added hidden, and made visible in LOAD state
		// only when a load more starts.
		mFootview = new LoadMoreFtView(getActivity());
		mFootview.setText("");
		mFootview.setmLoadagain(new com.e706.tthjk.ui.widget.pulltorefresh.LoadMoreFtView.LoadAgain() {
					@Override
					public void loadDataAgain() {
						mFootview.setVisibility(View.VISIBLE);
						mFootview.setStatus(LoadMoreFtView.LOAD);
						sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
					}
				});
		mFootview.setVisibility(View.GONE);
		mListView.addFooterView(mFootview);

		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
							@Override
							public void onRefresh(
									PullToRefreshBase<ListView> refreshView) {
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
		// 设置加载loading点击监听
		mTlLoading.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {

					@Override
					public void onTipLayoutClick(int btnId) {
						// Only the load-failed layout triggers a retry: loading is shown again and
						// the first page is requested once more.
						switch (btnId) {
						case R.id.layout_load_faile:// 点击加载失败的布局
							mTlLoading.show(1);
							sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
							break;
						default:
							break;
						}
					}
				});
		// 初始时显示加载的loading
		mTlLoading.show(1);
		sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
		// Removes the footer and middle-visible trigger just set up, so load more stays off unless
		// a subclass restores them.
		setLoadMoreAble(false);
	}

	/**
	 * 获取列表数据的真实数据
	 */
	abstract protected List<T> getDataList();

	protected abstract void setAdapter();

	/**
	 * 设置是否支持下拉刷新
	 * 
	 * @param refreshable
	 */
	protected void setRefreshAble(boolean refreshable) {
		mPullRefreshListView.setPullToRefreshEnabled(refreshable);
	}

	/**
	 * 设置是否支持加载更多
	 * 
	 * @param loadMore
	 */
	protected void setLoadMoreAble(boolean loadMore) {
		// Only false acts, detaching the footer and the scroll trigger; true is a no-op.
		if (!loadMore) {
			mListView.removeFooterView(mFootview);
			mPullRefreshListView.setOnMiddleVisibleListener(null);
		}
	}
	
	/**
	 * Puts the tips layout in state 5 with the given text.
	 */
	protected void showEmptyView(String text){
		mTlLoading.show(5,text);
	}
	
	protected abstract String getRequestUrl();

	protected abstract Hashtable<String, Object> getRequestParam();

	/**
	 * 刷新列表的请求参数
	 */
	protected abstract Hashtable<String, Object> getRefreshRequestParam();

	protected abstract void parseRequestListResult(String data);

	protected abstract void parseRefreshRequestListResult(String data);

	/**
	 * Refresh sends getRefreshRequestParam; both first load and load more send getRequestParam.
	 */
	protected void getList(final int getListTag) {
		Hashtable<String, Object> requestParamHashtable = null;
		if (getListTag == MSG_BACK_REFERSH_LIST) {// 刷新操作时
			requestParamHashtable = getRefreshRequestParam();
		} else {
			requestParamHashtable = getRequestParam();
		}
		AsyncHttpTask.post(getRequestUrl(), requestParamHashtable,
				new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {
						Log.v("tag", "base:" + data);
						// Failure is checked on the raw reply; data StringUtil treats as empty is
						// then sent as "" so msg.obj.toString() in handleUiMessage has a value.
						boolean failed = HttpErrorHelper.isRequestError(data, error);
						if (StringUtil.isEmpty(data)) {
							data = "";
						}
						Message message = new Message();
						message.obj = data;
						// A tag outside the three MSG_BACK codes sends what 0, which falls to the
						// default case of handleUiMessage.
						if (getListTag == MSG_BACK_GET_LIST) {
							message.what = failed ? MSG_UI_GET_LIST_FAILED : MSG_UI_GET_LIST_SUCCESS;
						} else if (getListTag == MSG_BACK_LOAD_MORE_LIST) {
							message.what = failed ? MSG_UI_LOAD_MORE_LIST_FAILED : MSG_UI_LOAD_MORE_LIST_SUCCESS;
						} else if (getListTag == MSG_BACK_REFERSH_LIST) {
							message.what = failed ? MSG_UI_REFERSH_LIST_FAILED : MSG_UI_REFERSH_LIST_SUCCESS;
						}
						sendUiMessage(message);
					}
				}, false, false, true);
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		// Forwards each MSG_BACK code to getList unchanged; other codes are ignored.
		switch (msg.what) {
		case MSG_BACK_GET_LIST:
			getList(MSG_BACK_GET_LIST);
			break;
		case MSG_BACK_LOAD_MORE_LIST:
			getList(MSG_BACK_LOAD_MORE_LIST);
			break;
		case MSG_BACK_REFERSH_LIST:
			getList(MSG_BACK_REFERSH_LIST);
			break;
		default:
			break;
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		switch (msg.what) {
		case MSG_UI_GET_LIST_FAILED:// 获取列表失败
			// No counter change, so a retry from the tips layout fetches the same page.
			mTlLoading.show(2);
			break;
		case MSG_UI_GET_LIST_SUCCESS:// 获取列表成功
			// Raised before parsing so mCurPageIndex is already the next page in the parser; the
			// first success moves it from 1 to 2.
			mCurPageIndex++;// 请求数据成功后，当前页自增1

			parseRequestListResult(msg.obj.toString());
			mTlLoading.hide();
			setAdapter();
			break;
		case MSG_UI_LOAD_MORE_LIST_FAILED:// 加载更多列表失败
			mPullRefreshListView.onRefreshComplete();
			// In BAD state the footer's load-again callback can resend the request.
			mFootview.setStatus(LoadMoreFtView.BAD);
			break;
		case MSG_UI_LOAD_MORE_LIST_SUCCESS:// 加载更多列表成功
			mCurPageIndex++;// 请求数据成功后，当前页自增1

			parseRequestListResult(msg.obj.toString());
			mPullRefreshListView.onRefreshComplete();
			setAdapter();
			mFootview.setStatus(LoadMoreFtView.NUL);
			break;
		case MSG_UI_REFERSH_LIST_FAILED:// 刷新列表失败
			// 收起刷新前显示的加载中，保留原列表
			mTlLoading.hide();
			mPullRefreshListView.onRefreshComplete();
			showToast(R.string.common_text_refresh_failed);
			break;
		case MSG_UI_REFERSH_LIST_SUCCESS:// 刷新列表成功
			mPullRefreshListView.onRefreshComplete();
			mTlLoading.hide();

			parseRefreshRequestListResult(msg.obj.toString());
			// 更新当前页数
			if (getDataList().size() >= Config.DEFAULT_PAGE_SIZE && mCurPageIndex == 1) {
				mCurPageIndex++;
			}
			setAdapter();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only a dialog held in mLoadingDialog that is still showing gets dismissed and cleared.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
	}
}
