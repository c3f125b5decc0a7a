/*
 * Lists doctor teams from a search and lets the user open a team or apply to join it. Each row
 * shows counts, team details, a star rating and a team image loaded through ImageLoader. Tapping a
 * row starts TeamDetailActivity with the team's fields as extras. Tapping the join button opens a
 * confirmation popup when MainActivity.checkJianLi is set, and confirming calls join. join posts
 * the request, shows the shared LoadingDialog until the reply arrives, and finishes the hosting
 * activity on success.
 */
package com.e706.tthjk.ui.adapter.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.bean.DoctorTeamBean;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.main.MainActivity;
import com.e706.tthjk.ui.activity.user.expert.TeamDetailActivity;
import com.e706.tthjk.ui.widget.custom.Star;
import com.e706.tthjk.ui.widget.dialog.LoadingDialog;
import com.e706.tthjk.ui.widget.toast.ToastBlack;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.DisplayImageOptionsFactory;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DoctorTeamAdapter extends BaseAdapter {

	private List<DoctorTeamBean> list;
	private LayoutInflater inflater;
	private Context context;
	private LoadingDialog mLoadingDialog;
	/**
	 * Button from the hosting screen, used only as the anchor view for the popup; the popup is
	 * centered in the window whichever row was tapped.
	 */
	private Button btn;

	public DoctorTeamAdapter(Context context, List<DoctorTeamBean> list,
			LoadingDialog mLoadingDialog, Button btn) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
		this.mLoadingDialog = mLoadingDialog;
		this.btn = btn;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is never asked for a position in that case.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.item_search_doctor_team, null);
			viewHolder.team_name_tv = (TextView) convertView
					.findViewById(R.id.team_name_tv);
			viewHolder.menber_num_tv = (TextView) convertView
					.findViewById(R.id.menber_num_tv);
			viewHolder.order_num_tv = (TextView) convertView
					.findViewById(R.id.order_num_tv);
			viewHolder.hospital_tv = (TextView) convertView
					.findViewById(R.id.hospital_tv);
			viewHolder.department_tv = (TextView) convertView
					.findViewById(R.id.department_tv);
			viewHolder.job_tv = (TextView) convertView
					.findViewById(R.id.job_tv);
			viewHolder.team_iv = (ImageView) convertView
					.findViewById(R.id.team_iv);
			viewHolder.star = (Star) convertView.findViewById(R.id.star);
			viewHolder.btn_join = (Button) convertView
					.findViewById(R.id.btn_join);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Empty or null counts fall back to a text ending in 0, so a recycled row never keeps
		// another team's count.
		if (!TextUtils.isEmpty(list.get(position).team_num)) {
			viewHolder.menber_num_tv.setText("团队成员：" + list.get(position).team_num);
		} else {
			viewHolder.menber_num_tv.setText("团队成员：0");
		}
		if (!TextUtils.isEmpty(list.get(position).service_num)) {
			viewHolder.order_num_tv
					.setText("服务订单：" + list.get(position).service_num);
		} else {
			viewHolder.order_num_tv.setText("服务订单：0");
		}
		viewHolder.team_name_tv.setText(list.get(position).team_name);
		viewHolder.hospital_tv.setText(list.get(position).hospital);
		viewHolder.department_tv.setText(list.get(position).department);
		viewHolder.job_tv.setText(list.get(position).job);
		viewHolder.star.setStar(list.get(position).star);
		ImageLoader.getInstance().displayImage(list.get(position).team_img,
				viewHolder.team_iv,
				DisplayImageOptionsFactory
						.getInstance(R.drawable.ic_default_type));

		// New listeners are set on every bind, so a recycled row's button and body act on the
		// position now shown rather than the one they held before.
		viewHolder.btn_join.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The static checkJianLi flag gates joining. When it is false, only a toast
				// appears and no popup or request is made.
				if (MainActivity.checkJianLi) {
					showPopWindows(btn, list.get(position).id,
							list.get(position).team_name);
				} else {
					ToastBlack.showText(context, "简历未完善，请先完善简历!", false);
				}
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, TeamDetailActivity.class);
				intent.putExtra("team_info", list.get(position).team_info);
				intent.putExtra("expert_info", list.get(position).expert_info);
				intent.putExtra("teamid", list.get(position).id);
				intent.putExtra("expert", list.get(position).expert);
				intent.putExtra("teamName", list.get(position).team_name);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	public static class ViewHolder {
		public TextView team_name_tv;
		public TextView menber_num_tv;
		public TextView order_num_tv;
		public TextView hospital_tv;
		public TextView department_tv;
		public TextView job_tv;
		public Star star;
		public ImageView team_iv;
		public Button btn_join;

	}

	/**
	 * Reuses the dialog_assist_fee layout as a join confirmation: it hides the fee input and hint,
	 * replaces the title and shows the team name in the price field. Each call builds a new
	 * PopupWindow that fills the window.
	 */
	private void showPopWindows(View v, final String teamid, String teamName) {
		final View view = inflater.inflate(R.layout.dialog_assist_fee, null);
		final PopupWindow popupWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		EditText et_fee = (EditText) view.findViewById(R.id.et_fee);
		et_fee.setVisibility(View.GONE);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("是否确定申请加入");
		TextView tv_all_price = (TextView) view.findViewById(R.id.tv_all_price);
		tv_all_price.setText(teamName);
		TextView tv_hint = (TextView) view.findViewById(R.id.tv_hint);
		tv_hint.setVisibility(View.GONE);
		Button dialog_btn_cancel = (Button) view
				.findViewById(R.id.dialog_btn_cancel);
		dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		Button dialog_btn_sure = (Button) view
				.findViewById(R.id.dialog_btn_sure);
		dialog_btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				join(teamid);
				popupWindow.dismiss();
			}
		});
		// A background drawable, together with outside-touchable and focusable, lets a tap outside
		// the content or the back key dismiss the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
	}

	private void join(String teamid) {
		// An empty or null team id sends nothing and shows no dialog.
		if (!TextUtils.isEmpty(teamid)) {
			mLoadingDialog.setMessage("请稍等...");
			mLoadingDialog.show();
			String url = Config.JOIN_DOCTOR_TEAM;
			AsyncHttpTask.post(url,
					HttpParamHelper.getInstance().getTeamJoinRequestParm(teamid),
					new HttpHandler<String>("", String.class) {
						@Override
						public void onFinish(String data, HttpError error) {
							// The dialog is dismissed before the result is checked, so it closes
							// after a failure as well as after a success.
							mLoadingDialog.dismiss();
							Log.v("tag", "team/join:" + data);
							// The hosting activity is closed only when HttpErrorHelper reports no
							// error. The cast requires the adapter's context to be a
							// FragmentActivity.
							if (!HttpErrorHelper.isRequestError(data, error)) {
								((FragmentActivity) context).finish();
							}
						}
					}, false, false, true);
		}
	}
}
