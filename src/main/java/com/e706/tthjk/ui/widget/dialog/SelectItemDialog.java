/*
 * Shows a list of strings as a full-screen selection sheet: setListItem supplies the strings and
 * builds the adapter, and an item tap sends the chosen string and its index to the
 * ISelectItemListener, then closes the dialog. A tap on the container or on the cancel text closes
 * it without a call. The title row stays hidden until setTitle runs, and until setListItem runs no
 * adapter is set, so the list shows nothing.
 */
package com.e706.tthjk.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.adapter.widget.SelectItemDialogAdapter;
import com.framework.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectItemDialog extends Dialog{

	private ListView mLvDialog;

	private List<String> mDataList;

	private SelectItemDialogAdapter mAdapter;

	private ISelectItemListener mISelectItemListener;

	private TextView mTvTitle, mTvCancel;

	private Context mContext;

	private LinearLayout mLlContainer, mLlTitle;

	public interface ISelectItemListener {
		void onSelectItem(String value, int position);
	}

	public SelectItemDialog(Context context, ISelectItemListener listener) {
		super(context, R.style.ActionSheetDialogStyle);

		mContext = context;
		mISelectItemListener = listener;
		init(context);
	}

	private void init(Context context) {
		// Taps outside the window do not cancel it; dismissal by touch goes through the container
		// listener set below.
		this.setCanceledOnTouchOutside(false);

		View view = View.inflate(context, R.layout.widget_dialog_select_item, null);
		setContentView(view);

		init(view);
	}

	private void init(View view) {

		mLlTitle = (LinearLayout) view.findViewById(R.id.ll_title);
		mLlContainer = (LinearLayout) view.findViewById(R.id.ll_container);

		mLlTitle.setVisibility(View.GONE);

		mLvDialog = (ListView) view.findViewById(R.id.lv_dialog);
		mTvTitle = (TextView) view.findViewById(R.id.tv_title);
		mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);

		mLlContainer.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Runs on the first event that reaches the container, so a press there dismisses
				// at once; returning true consumes the rest of the gesture.
				SelectItemDialog.this.dismiss();
				return true;
			}
		});

		mLvDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (mISelectItemListener != null) {
					mISelectItemListener.onSelectItem(mDataList.get(position), position);
				}

				// The dialog closes after an item tap even when no listener is set.
				SelectItemDialog.this.dismiss();
			}
		});


		mTvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SelectItemDialog.this.dismiss();
			}
		});

		Window window = this.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.alpha = 1f;
		// The window spans the full screen width and the screen height minus the status bar.
		params.height = ScreenUtil.getScreenHeight() - ScreenUtil.getStatusBarHeight(mContext);
		params.width = ScreenUtil.getScreenWidth();
		window.setAttributes(params);

		// Starting with an empty list keeps mDataList non-null, since setListItem ignores null.
		if (mDataList == null) {
			mDataList = new ArrayList<String>();
		}

	}

	private void setAdapter() {
		// Each list gets its own adapter, so the rows shown and the click index use the same list.
		mAdapter = new SelectItemDialogAdapter(mContext, mDataList);
		mLvDialog.setAdapter(mAdapter);
	}

	public void setTitle(String title) {

		mLlTitle.setVisibility(View.VISIBLE);
		mTvTitle.setText(title);
		mLvDialog.setBackgroundResource(R.drawable.btn_white_bottom_corner_normal);
	}

	public void setTitleColor(int color) {
		mTvTitle.setTextColor(color);
	}

	public void setListItem(List<String> data) {
		// A null list is ignored, leaving the previous list and adapter in place.
		if(data != null){
			mDataList = data;
			
			// Six or more items fix the list height at 300dp so it scrolls, while fewer keep the
			// layout's height; a later, shorter list keeps any 300dp height set earlier.
			if(mDataList != null && mDataList.size() >= 6){
				ViewGroup.LayoutParams lp = mLvDialog.getLayoutParams();
				lp.height = ScreenUtil.dip2px(300);
				mLvDialog.setLayoutParams(lp);
			}
			
			setAdapter();
		}
	}
}
