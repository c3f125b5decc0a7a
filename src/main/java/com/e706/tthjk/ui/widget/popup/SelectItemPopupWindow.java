/*
 * Shows a drop-down list of strings in a popup. Tapping an item reports its position and text to a
 * listener and closes the popup, while releasing a touch on the surrounding background closes it
 * without a choice. The constructor inflates the layout and then calls initView, which sizes the
 * list and configures the window, and then initData, which attaches the adapter. Both steps read
 * mMenuView and mPopList, so those must be set first.
 */
package com.e706.tthjk.ui.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.e706.tthjk.logic.listener.IPopChooseListener;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.adapter.widget.SelectItemPopupAdapter;
import com.framework.util.ScreenUtil;

import java.util.List;

/**
 * 排序的下拉框
 */
public class SelectItemPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {
	private View mMenuView;
	private View mParentView;
	private LinearLayout mLlBackground;
	private ListView mLvCommon;
	private List<String> mPopList; // 弹出框信息列表
	private Context mContext;
	private SelectItemPopupAdapter mPopAdapter;
	private IPopChooseListener mIPopChooseListener;

	public SelectItemPopupWindow(Activity context, IPopChooseListener popChooseLisener, List<String> sortList, View parentView) {
		super(context);
		this.mContext = context;
		this.mPopList = sortList;
		this.mIPopChooseListener = popChooseLisener;
		this.mParentView = parentView;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.widget_popwindow_shop, null);

		initView();
		initData();
	}

	private void initView() {
		mLvCommon = (ListView) mMenuView.findViewById(R.id.lv_common);
		mLlBackground = (LinearLayout) mMenuView
				.findViewById(R.id.ll_background);
		mLvCommon.setOnItemClickListener(this);

		ViewGroup.LayoutParams lp = mLvCommon.getLayoutParams();
		// The list height is 30dp per item converted to pixels, e.g. 4 items give 120dp.
		lp.height = mPopList.size() * ScreenUtil.dip2px(30);
		mLvCommon.setLayoutParams(lp);
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		if (mParentView == null) {
			// With no anchor view the popup spans the full width; otherwise it copies the anchor's
			// current width, which is 0 if the anchor has not been laid out yet.
			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		} else {
			this.setWidth(mParentView.getWidth());
		}
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// Uses the dropDown animation style for showing and dismissing.
		this.setAnimationStyle(R.style.dropDown);
		// Dismisses when the finger lifts, and returns true for every event so background touches
		// are consumed.
		mLlBackground.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					dismiss();
				}
				return true;
			}
		});
	}

	private void initData() {
		// The adapter is created only once and is built from the same mPopList used in
		// onItemClick.
		if (mPopAdapter == null) {
			mPopAdapter = new SelectItemPopupAdapter(mContext, mPopList);
		}
		mLvCommon.setAdapter(mPopAdapter);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mIPopChooseListener != null) {
			// The chosen text is read from mPopList at the clicked position.
			mIPopChooseListener.getPopChooseResult(position, mPopList.get(position));
		}
		// Dismisses whether or not a listener is set.
		dismiss();
	}

}
