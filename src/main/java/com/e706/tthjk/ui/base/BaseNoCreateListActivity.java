/*
 * Base activity for a paged, pull-to-refresh list that subclasses fill by supplying the URL,
 * request parameters, result parsing and adapter. initViewData wires the title, back arrow, list,
 * hidden load-more footer and retry tips layout, then posts MSG_BACK_GET_LIST for the first page.
 * handleBackgroundMessage turns each MSG_BACK code into a getList call, whose reply comes back as
 * the matching MSG_UI success or failure code. handleUiMessage then advances mCurPageIndex, runs
 * the subclass parser and setAdapter, and settles the footer, refresh header and tips layout.
 */
package com.e706.tthjk.ui.base;

import android.os.Message;
import android.view.View;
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

/**
 * 列表基类 (不包含新增操作)
 */
public abstract class BaseNoCreateListActivity<T extends BaseEnitity> extends
		BaseWorkerFragmentActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	/**
	 * Request codes; getList reuses each as the tag that picks the parameters and the reply code.
	 */
	protected static final int MSG_BACK_GET_LIST = 0X101;
	protected static final int MSG_BACK_LOAD_MORE_LIST = 0X102;
	protected static final int MSG_BACK_REFERSH_LIST = 0X103;
	/**
	 * Reply pairs are not in one order: 0x104/0x105 is failure/success for the first load, but
	 * 0x106/0x107 and 0x108/0x109 are success/failure.
	 */
	protected static final int MSG_UI_GET_LIST_FAILED = 0X104;
	protected static final int MSG_UI_GET_LIST_SUCCESS = 0X105;
	protected static final int MSG_UI_LOAD_MORE_LIST_FAILED = 0X107;
	protected static final int MSG_UI_LOAD_MORE_LIST_SUCCESS = 0X106;
	protected static final int MSG_UI_REFERSH_LIST_FAILED = 0X109;
	protected static final int MSG_UI_REFERSH_LIST_SUCCESS = 0X108;

	protected TextView mTvTitle;
	protected ImageView mIvBack;
	/**
	 * Starts at 1 and grows by one on each successful first load or load more; refresh only moves
	 * it from 1 to 2.
	 */
	protected int mCurPageIndex = 1;
	protected BaseAdapter mAdapter;
	protected TipsLayout mTlLoading;
	protected ListView mListView;
	protected LoadMoreFtView mFootview;
	protected PullToRefreshListView mPullRefreshListView;
	protected LoadingDialog mLoadingDialog;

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

		// The footer is added hidden and only appears, in the LOAD state, when the middle-visible
		// listener or its own load-again callback starts a load more.
		mFootview = new LoadMoreFtView(this);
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
		mTvTitle.setText(getListTitle());
		// 设置加载loading点击监听
		mTlLoading.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {

					@Override
					public void onTipLayoutClick(int btnId) {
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
	}

	/**
	 * 获取列表数据的真实数据
	 */
	abstract protected List<T> getDataList();

	protected abstract void setAdapter();

	/**
	 * 设置页面的标题
	 */
	abstract protected String getListTitle();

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
		// True changes nothing; false removes the footer and the middle-visible trigger, leaving
		// no way to start a load more.
		if (!loadMore) {
			mListView.removeFooterView(mFootview);
			mPullRefreshListView.setOnMiddleVisibleListener(null);
		}
	}

	protected abstract String getRequestUrl();

	protected abstract Hashtable<String, Object> getRequestParam();

	/**
	 * 刷新列表的请求参数
	 */
	protected abstract Hashtable<String, Object> getRefreshRequestParam();

	protected abstract void parseRequestListResult(String data);

	protected abstract void parseRefreshRequestListResult(String data);

	@Override
	public void onClick(View v) {
		// Only the back arrow is handled, closing the screen with the base class's animated
		// finish.
		switch (v.getId()) {
		case R.id.iv_back:
			super.finishAnimationActivity();
			break;
		default:
			break;
		}
	}

	/**
	 * Refresh sends getRefreshRequestParam; the first load and load more both send
	 * getRequestParam, so the two differ only by whatever that method builds from current state.
	 */
	protected void getList(final int getListTag) {
		Hashtable<String, Object> requestParamHashtable = null;
		if (getListTag == MSG_BACK_REFERSH_LIST) {// 刷新操作时
			requestParamHashtable = getRefreshRequestParam();
		} else {
			requestParamHashtable = getRequestParam();
		}
		AsyncHttpTask.post(getRequestUrl(), requestParamHashtable, new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {
						// Failure is judged on the raw reply; anything StringUtil counts as empty
						// is then sent as "" so handleUiMessage can call toString on msg.obj.
						boolean failed = HttpErrorHelper.isRequestError(data, error);
						if (StringUtil.isEmpty(data)) {
							data = "";
						}
						Message message = new Message();
						message.obj = data;
						// Any other tag leaves what at 0, which handleUiMessage falls through to
						// its default and ignores.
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
			// The page counter is untouched, so a retry from the tips layout asks for the same
			// page.
			mTlLoading.show(2);
			break;
		case MSG_UI_GET_LIST_SUCCESS:// 获取列表成功
			// The counter moves before parsing, so mCurPageIndex already holds the next page when
			// the parser runs; the first successful load takes it from 1 to 2.
			mCurPageIndex++;// 请求数据成功后，当前页自增1

			parseRequestListResult(msg.obj.toString());
			mTlLoading.hide();
			setAdapter();
			break;
		case MSG_UI_LOAD_MORE_LIST_FAILED:// 加载更多列表失败
			mPullRefreshListView.onRefreshComplete();
			// In the BAD state the footer's load-again callback can resend the load-more request.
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
			mTlLoading.hide();
			mPullRefreshListView.onRefreshComplete();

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
		// Only a dialog held in mLoadingDialog and still showing is dismissed and cleared.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
	}
}
