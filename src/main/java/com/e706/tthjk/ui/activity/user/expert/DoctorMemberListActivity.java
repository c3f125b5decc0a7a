/*
 * Shows the doctor team member list and runs one of several team actions on it, chosen by the
 * "state" intent extra: adding, removing, assisting or plain viewing with an option to leave the
 * team. initView sets up the screen for that state and starts the first load: searchDoctor in add
 * mode, getMemberData in every other mode. Item clicks record the chosen members in the static
 * userId, and the bottom button then posts that value to the matching server call. Because userId
 * is static, every instance of this activity shares it, including the add and remove screens this
 * one opens for a result, and any instance's onDestroy resets it to empty.
 */
package com.e706.tthjk.ui.activity.user.expert;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.bean.DoctotMemberBean;
import com.e706.tthjk.data.cache.AppDataCache;
import com.e706.tthjk.logic.broadcast.BroadCastAction;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.order.OrderIngFragment;
import com.e706.tthjk.ui.adapter.user.DoctorMemberAdapter;
import com.e706.tthjk.ui.widget.custom.TipDialog;
import com.e706.tthjk.ui.widget.dialog.LoadingDialog;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorMemberListActivity extends BaseWorkerFragmentActivity {
	/**
	 * Built over the same list object as mMemberList, so every change to the list must be followed
	 * by notifyDataSetChanged.
	 */
	private DoctorMemberAdapter memberAdapter;
	/**
	 * Cleared and refilled from the server on each load; the adapter reads it directly.
	 */
	public List<DoctotMemberBean> mMemberList = new ArrayList<DoctotMemberBean>();
	private ImageView iv_back;
	/**
	 * Holds the chosen member ids: a comma-joined list in remove mode, one uid in assist mode, or
	 * the user's own id when leaving the team.
	 */
	public static String userId = "";
	private Button btn_remove, btn_add, btn_exit, btn_search;
	private LinearLayout ly_search, ly_add_dir;
	private TextView tv_title, tv_service_times, tv_service_score;
	private EditText query;
	/**
	 * Kept between presses, so once a valid commission has been entered, later presses of the
	 * button skip the fee popup.
	 */
	private String commission = "";
	/**
	 * Taken from the "teamid" extra when one is given, otherwise from the cached team id;
	 * getMemberData sends no request while it is empty.
	 */
	public String teamId = "";

	/**
	 * Filled by getUserInfo with the "hid" value from the chosen assistant's profile, and left
	 * unchanged when the server returns an empty one.
	 */
	public String hid = "";

	/**
	 * Every launch must carry a non-null "state" extra, because initView and the click handlers
	 * call equals on it directly.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_member_list);
		setStatusBarTint(this);
		initView();
	}

	/**
	 * Binds the views, then changes titles, labels and which panels are visible to match the
	 * state, and starts the first data load.
	 */
	private void initView() {
		mLoadingDialog = new LoadingDialog(this);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_service_times = (TextView) findViewById(R.id.tv_service_times);
		tv_service_score = (TextView) findViewById(R.id.tv_service_score);
		ly_search = (LinearLayout) findViewById(R.id.ly_search);
		ly_add_dir = (LinearLayout) findViewById(R.id.ly_add_dir);
		query = (EditText) findViewById(R.id.query);
		btn_remove = (Button) findViewById(R.id.btn_remove);
		btn_remove.setOnClickListener(this);
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_add.setOnClickListener(this);
		btn_exit = (Button) findViewById(R.id.btn_exit);
		btn_exit.setOnClickListener(this);
		btn_search = (Button) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.listView);
		memberAdapter = new DoctorMemberAdapter(this, mMemberList,
				getIntent().getStringExtra("state"));
		listView.setAdapter(memberAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// In show and add modes a tap only opens the member's profile and leaves userId
				// and the selection alone.
				if (getIntent().getStringExtra("state").equals("show")
						|| getIntent().getStringExtra("state").equals("add")) {
					Intent intent = new Intent(DoctorMemberListActivity.this,
							DoctorInfoActivity.class);
					// 个人ID
					intent.putExtra("uid", mMemberList.get(position).uid);
					startActivity(intent);
				} else if (getIntent().getStringExtra("state").equals("remove")) {
					// Rebuilds the id list from scratch after toggling the tapped row; for
					// example, with uid 5 already selected, tapping uid 9 gives "5,9", and tapping
					// 5 again gives "9".
					userId = "";
					mMemberList.get(position).select = !mMemberList
							.get(position).select;
					// 把所有选中成员的uid用逗号拼接
					for (DoctotMemberBean m : mMemberList) {
						if (m.select) {
							if (userId.equals("")) {
								userId = m.uid;
							} else {
								userId = userId + "," + m.uid;
							}
						}
					}
					Log.v("tag", "userid:" + userId);
				} else if (getIntent().getStringExtra("state").equals("assist")) {
					// Only members whose check_status is "2" can be picked, and picking one clears
					// all other selections, so at most one assistant is chosen.
					if (mMemberList.get(position).check_status.equals("2")) {
						for (DoctotMemberBean s : mMemberList) {
							s.select = false;
						}
						userId = mMemberList.get(position).uid;
						getUserInfo(mMemberList.get(position).uid);
						mMemberList.get(position).select = true;
					}
				}
				memberAdapter.notifyDataSetChanged();
			}
		});

		// A screen opened with an explicit team id hides the bottom button entirely.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("teamid"))) {
			btn_exit.setVisibility(View.GONE);
			teamId = getIntent().getStringExtra("teamid");
		} else {
			teamId = AppDataCache.getInstance().getTeamId();
		}
		if (getIntent().getStringExtra("state").equals("add")) {
			ly_add_dir.setVisibility(View.GONE);
			btn_exit.setText("邀请");
			tv_title.setText("添加成员");
			tv_service_times.setText("科室");
			tv_service_score.setText("擅长");
			// Empty name and phone run an unfiltered search, so the add screen opens with a full
			// list of candidates.
			searchDoctor("", "");
		} else if (getIntent().getStringExtra("state").equals("remove")) {
			getMemberData();
			ly_search.setVisibility(View.GONE);
			ly_add_dir.setVisibility(View.GONE);
			btn_exit.setText("移出");
			tv_title.setText("团队成员");
		} else if (getIntent().getStringExtra("state").equals("assist")) {
			ly_add_dir.setVisibility(View.GONE);
			ly_search.setVisibility(View.GONE);
			btn_exit.setText("协助邀请");
			tv_title.setText("协助");
			getMemberData();
		} else {
			getMemberData();
			tv_title.setText("团队成员");
			ly_search.setVisibility(View.GONE);
			// Someone other than the getExpert id only sees the leave button; the getExpert user
			// only sees the add and remove controls.
			if (!AppDataCache.getInstance().getUserId()
					.equals(AppDataCache.getInstance().getExpert())) {
				ly_add_dir.setVisibility(View.GONE);
			} else {
				btn_exit.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Does nothing for an empty uid; on a successful reply it reads data.hid and stores it in the
	 * hid field.
	 */
	private void getUserInfo(String uid) {
		if (!TextUtils.isEmpty(uid)) {
			AsyncHttpTask.post(Config.USER_INFO, HttpParamHelper.getInstance()
					.getUserInfoRequestParm(uid), new HttpHandler<String>("",
					String.class) {

				@Override
				public void onFinish(String data, HttpError error) {
					Log.v("tag", "user/info:" + data);
					if (!HttpErrorHelper.isRequestError(data, error)) {
						try {
							JSONObject datajSONObject = new JSONObject(data)
									.getJSONObject("data");
							if (!TextUtils.isEmpty(datajSONObject
									.getString("hid"))) {
								hid = datajSONObject.getString("hid");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}
			}, false, false, true);
		}
	}

	/**
	 * Opens a full-screen fee form and checks the typed commission against the "price" extra
	 * before sending the assist request.
	 */
	private void showFeePopWindows(View v) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_assist_fee, null);
		final PopupWindow popupWindow = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		final EditText et_fee = (EditText) view.findViewById(R.id.et_fee);
		TextView tv_all_price = (TextView) view.findViewById(R.id.tv_all_price);
		// Shows the total from the "price" extra, or ￥0 when it is missing.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("price"))) {
			tv_all_price.setText("￥" + getIntent().getStringExtra("price"));
		} else {
			tv_all_price.setText("￥0");
		}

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
				// Saved to the field before checking, so the value stays even when it fails the
				// checks below.
				commission = et_fee.getText().toString();
				if (TextUtils.isEmpty(commission)) {
					showToast("请填写协助佣金");
					popupWindow.dismiss();
				} else {
					if (!isNumber(commission)) {
						showToast("协助佣金不能包含非法字符");
						popupWindow.dismiss();
					} else {
						// When there is no price extra nothing is sent and the popup stays open;
						// for example, with price "100", "80" is sent and "120" shows the
						// over-limit toast.
						if (!TextUtils.isEmpty(getIntent()
								.getStringExtra("price"))) {
							if (Double.valueOf(commission) <= Double
									.valueOf((getIntent()
											.getStringExtra("price")))) {
								assit(userId, commission);
								popupWindow.dismiss();
							} else {
								// The popup stays open here so the commission can be corrected.
								showToast("输入的协助佣金不能大于服务总佣金");
							}
						}
					}
				}

			}
		});
		// A background drawable plus outside touch lets a tap outside the popup close it, and
		// focusable lets the fee field get the keyboard.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
	}

	/**
	 * Handles this activity's own buttons and also the dialog_btn_sure click, which confirms a
	 * removal or a departure.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finishAnimationActivity();
			break;
		case R.id.btn_remove:
			// Opens a second instance of this activity in remove mode; its RESULT_OK makes
			// onActivityResult reload the list.
			Intent intent = new Intent(DoctorMemberListActivity.this,
					DoctorMemberListActivity.class);
			intent.putExtra("state", "remove");
			startActivityForResult(intent, 1001);
			break;
		case R.id.btn_add:
			Intent addIntent = new Intent(DoctorMemberListActivity.this,
					DoctorMemberListActivity.class);
			addIntent.putExtra("state", "add");
			startActivityForResult(addIntent, 1001);
			break;
		case R.id.btn_exit:
			// A popup appears whenever the saved commission is empty, is not a number, or is above
			// the price. Only a valid saved value goes straight to assit.
			if (getIntent().getStringExtra("state").equals("assist")) {// 协助发起
				if (TextUtils.isEmpty(userId)) {
					showToast("请选择协助医生");
				} else {
					if (TextUtils.isEmpty(commission)) {
						showFeePopWindows(v);
					} else {
						if (!isNumber(commission)) {
							showFeePopWindows(v);
						} else {
							// 总佣金
							if (!TextUtils.isEmpty(getIntent().getStringExtra(
									"price"))) {
								if (Double.valueOf(commission) <= Double
										.valueOf((getIntent().getStringExtra(
												"price")))) {
									assit(userId, commission);
								} else {
									showFeePopWindows(v);
								}
							}
						}
					}
				}
			} else if (getIntent().getStringExtra("state").equals("add")) {
				// Sends the shared userId as it stands; the item-click handler sets it only in
				// remove and assist modes.
				addDoctor(userId);
			} else if (getIntent().getStringExtra("state").equals("remove")) {
				Log.v("tag", "userid:" + userId);
				Log.v("tag", "getUserId:" + AppDataCache.getInstance().getUserId());
				Log.v("tag", "getExpert:" + AppDataCache.getInstance().getExpert());
				// When the selection is exactly the getExpert id, no branch runs and the press
				// does nothing.
				if (AppDataCache.getInstance().getUserId().equals(userId)) {
					showToast("不可移出自己!");
				} else if (!AppDataCache.getInstance().getExpert().equals(userId)) {
						// The dialog receives this activity twice; the removal itself runs only in
						// the dialog_btn_sure case below.
						TipDialog mTipDialog = new TipDialog(
								DoctorMemberListActivity.this,
								DoctorMemberListActivity.this);
						mTipDialog.setTitle("温馨提示");
						mTipDialog.setMessage("是否确定移出该部分成员?");
						mTipDialog.show();
					}
				
			} else {
				// This reads the static hasOrder flag from the order screen, and leaving is
				// blocked while that flag is set.
				if (OrderIngFragment.hasOrder) {
					showToast("还有订单未结束，无法退出团队");
				} else {
					// Setting userId to the user's own id makes removeDoctor treat the confirmed
					// request as leaving the team, not as removing members.
					userId = AppDataCache.getInstance().getUserId();
					TipDialog mTipDialog = new TipDialog(
							DoctorMemberListActivity.this,
							DoctorMemberListActivity.this);
					mTipDialog.setTitle("温馨提示");
					mTipDialog.setMessage("确定退出团队?");
					mTipDialog.show();
				}
			}
			break;
		case R.id.btn_search:
			if (getIntent().getStringExtra("state").equals("add")) {
				if (!TextUtils.isEmpty(query.getText().toString())) {
					// Input that matches the phone pattern is searched as a phone number, and any
					// other input as a name; an empty field searches nothing.
					if (isChinaPhoneLegal(query.getText().toString())) {
						searchDoctor("", query.getText().toString());
					} else {
						searchDoctor(query.getText().toString(), "");
					}

				}
			}
			break;
		case R.id.dialog_btn_sure:
			// Used both for removing selected members and for leaving the team; the id list alone
			// tells the two cases apart.
			removeDoctor(userId);
			break;
		default:
			break;
		}

	}

	/**
	 * Posts the id list as a join invitation; on success it returns RESULT_OK so the screen that
	 * opened this one reloads its members.
	 */
	private void addDoctor(String useridListStr) {
		mLoadingDialog.setMessage("请稍等...");
		mLoadingDialog.show();
		AsyncHttpTask.post(Config.TEAM_ADD_MEMBER, HttpParamHelper
				.getInstance().getAddMemberRequestParm(useridListStr),
				new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {
						mLoadingDialog.dismiss();
						Log.v("tag", " team/addMembers :" + data);
						if (HttpErrorHelper.isRequestError(data, error)) {
							showToast(HttpErrorHelper.getRequestErrorReason(
									DoctorMemberListActivity.this, data, error));
						} else {
							showToast("你的加入邀请已发出，请等候回复！");
							setResult(RESULT_OK, new Intent());
							finishAnimationActivity();
						}
					}
				}, false, false, true);
	}

	/**
	 * Compares the id list with the user's own id to choose the messages and the follow-up action,
	 * for both the error and the success path.
	 */
	private void removeDoctor(String useridListStr) {
		mLoadingDialog.setMessage("请稍等...");
		mLoadingDialog.show();
		AsyncHttpTask.post(Config.TEAM_REMOVE_MEMBER, HttpParamHelper
				.getInstance().getAddMemberRequestParm(useridListStr),
				new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {
						mLoadingDialog.dismiss();
						Log.v("tag", " useridListStr:" + useridListStr);
						Log.v("tag", " team/delMembers:" + data);
						if (HttpErrorHelper.isRequestError(data, error)) {
							if (!AppDataCache.getInstance().getUserId()
									.equals(useridListStr)) {// 删除部分成员
								showToast("被选择成员中存在进行中订单，无法进行移除！");
							} else {// 退出团队
								showToast("还有订单未结束，无法退出团队！");
							}
						} else {
							if (!AppDataCache.getInstance().getUserId()
									.equals(useridListStr)) {// 删除部分成员
								setResult(RESULT_OK, new Intent());
								showToast("已成功移除部分成员！");
							} else {// 退出团队
								// Leaving the team clears the cached team id and sends
								// ACTION_CLOSE_TEAM, and it sets no result.
								AppDataCache.getInstance().setTeamId("");
								sendBroadcast(new Intent(
										BroadCastAction.ACTION_CLOSE_TEAM));
								showToast("成功移除该团队！");
							}
							finishAnimationActivity();

						}
					}
				}, false, false, true);
	}

	/**
	 * Fills the list with doctors matching a name or phone; members read their uid from "id" here,
	 * not from "uid" as getMemberData does.
	 */
	private void searchDoctor(String name, String phone) {
		mLoadingDialog.setMessage("请稍等...");
		mLoadingDialog.show();
		AsyncHttpTask.post(Config.SEARCH_DOCTOR, HttpParamHelper.getInstance()
				.getSearchDoctorRequestParm(name, phone),
				new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {
						mLoadingDialog.dismiss();
						Log.v("tag", "team/preSelect:" + data);
						// Cleared before the error check, so a failed or empty search leaves an
						// empty list on screen.
						mMemberList.clear();
						memberAdapter.notifyDataSetChanged();
						if (!HttpErrorHelper.isRequestError(data, error)) {
							try {
								JSONObject returnData = new JSONObject(data);

								JSONArray jsonArr = returnData
										.getJSONArray("data");
								if (jsonArr.length() > 0) {
									for (int i = 0; i < jsonArr.length(); i++) {
										JSONObject jsonI = jsonArr
												.getJSONObject(i);
										DoctotMemberBean doctotMemberBean = new DoctotMemberBean();
										if (!jsonI.isNull("name")) {
											doctotMemberBean.name = jsonI
													.getString("name");
										}
										if (!jsonI.isNull("phone")) {
											doctotMemberBean.phone = jsonI
													.getString("phone");
										}
										if (!jsonI.isNull("id")) {
											doctotMemberBean.uid = jsonI
													.getString("id");
										}
										if (!jsonI.isNull("service_times")) {
											doctotMemberBean.times = jsonI
													.getString("service_times");
										}
										if (!jsonI.isNull("department")) {
											doctotMemberBean.department = jsonI
													.getString("department");
										}
										if (!jsonI.isNull("skill")) {
											doctotMemberBean.skill = jsonI
													.getString("skill");
										}
										// An empty grade string is skipped, because getDouble
										// would throw on it.
										if (!jsonI.isNull("grade")) {
											if (!TextUtils.isEmpty(jsonI
													.getString("grade"))) {
												doctotMemberBean.grade = jsonI
														.getDouble("grade");
											}
										}
										if (!jsonI.isNull("check_status")) {
											if (!TextUtils.isEmpty(jsonI
													.getString("check_status"))) {
												doctotMemberBean.check_status = jsonI
														.getString("check_status");
											}
										}
										mMemberList.add(doctotMemberBean);

									}
								} else {
									// Returning here needs no further notify, because the list was
									// already cleared and shown empty above.
									showToast("无该城市医生数据");
									return;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Also runs after a JSONException, so rows parsed before the bad entry
							// still appear.
							memberAdapter.notifyDataSetChanged();
						}
					}
				}, false, false, true);
	}

	// 验证手机号码
	public boolean isChinaPhoneLegal(String str) throws PatternSyntaxException {
		// Requires an 11-digit number: a three-digit prefix from the listed groups, then exactly
		// eight digits. For example, "13812345678" matches, while "15412345678" fails because 15
		// may not be followed by 4.
		String regExp = "^((13[0-9])|(15[^4])|(166)|(17[0-8])|(18[0-9])|(19[8-9])|(147|145))\\d{8}$";
		Pattern p = Pattern.compile(regExp);
		Matcher m = p.matcher(str);
		return m.matches();
	}

	// 判断输入的是否为数字
	public boolean isNumber(String str) {
		// Accepts digits with an optional fractional part: "12" and "12.5" pass, while "", ".5",
		// "12." and "-3" fail, which keeps the later Double.valueOf calls from failing on this
		// value.
		String reg = "^[0-9]+(\\.[0-9]+)?$";
		return str.matches(reg);
	}

	/**
	 * Sends nothing unless an "orderId" extra is present; groupId falls back to an empty string
	 * when no extra gives it.
	 */
	private void assit(String userid, String commission) {
		if (!TextUtils.isEmpty(getIntent().getStringExtra("orderId"))) {
			mLoadingDialog.setMessage("请稍等...");
			mLoadingDialog.show();
			String groupId = "";
			if (!TextUtils.isEmpty(getIntent().getStringExtra("groupId"))) {
				groupId = getIntent().getStringExtra("groupId");
			}

			AsyncHttpTask.post(Config.ASSIST_ADD, HttpParamHelper.getInstance()
					.getOrderAssitRequestParm(
							getIntent().getStringExtra("orderId"), userid,
							commission, groupId), new HttpHandler<String>("",
					String.class) {

				@Override
				public void onFinish(String data, HttpError error) {
					mLoadingDialog.dismiss();
					Log.v("tag",
							"assist/add--id:"
									+ getIntent().getStringExtra("orderId"));
					Log.v("tag",
							"groupId:"
									+ getIntent().getStringExtra("groupId"));
					Log.v("tag", "assist/add:" + data);
					if (HttpErrorHelper.isRequestError(data, error)) {
						showToast(HttpErrorHelper.getRequestErrorReason(
								DoctorMemberListActivity.this, data, error));
					} else {
						showToast("您已经成功发起订单协助请求，请耐心等候对方回复!");
						// Two broadcasts go out, so that listeners for either action can refresh
						// their order data before this screen closes.
						sendBroadcast(new Intent(
								BroadCastAction.ACTION_UPDATE_ORDER));
						sendBroadcast(new Intent(
								BroadCastAction.ACTION_ORDER_CHANGE));
						finishAnimationActivity();
					}
				}
			}, false, false, true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The child screens always return a non-null empty Intent with RESULT_OK, so a successful
		// add or remove passes all three checks.
		if (data != null) {
			if (resultCode == RESULT_OK) {
				if (requestCode == 1001) {// 更新成员列表
					getMemberData();
				}
			}
		}
	}

	/**
	 * Loads the team's members without a loading dialog, and puts the getExpert member first or
	 * leaves out certain members depending on the state.
	 */
	private void getMemberData() {
		if (!TextUtils.isEmpty(teamId)) {
			AsyncHttpTask.post(Config.TEAM_MEMBER, HttpParamHelper
					.getInstance().getTeamMemberRequestParm(teamId),
					new HttpHandler<String>("", String.class) {

						@Override
						public void onFinish(String data, HttpError error) {
							Log.v("tag", "teammember--data:" + data);
							// Cleared before the reply is checked, so a failed request leaves the
							// list empty.
							mMemberList.clear();
							memberAdapter.notifyDataSetChanged();
							if (!HttpErrorHelper.isRequestError(data, error)) {
								try {
									JSONArray jSONArray = new JSONObject(data)
											.getJSONArray("data");
									for (int i = 0; i < jSONArray.length(); i++) {
										JSONObject jsonI = jSONArray
												.getJSONObject(i);
										DoctotMemberBean doctotMemberBean = new DoctotMemberBean();
										if (!jsonI.isNull("name")) {
											doctotMemberBean.name = jsonI
													.getString("name");
										}
										if (!jsonI.isNull("phone")) {
											doctotMemberBean.phone = jsonI
													.getString("phone");
										}
										if (!jsonI.isNull("uid")) {
											doctotMemberBean.uid = jsonI
													.getString("uid");
										}
										if (!jsonI.isNull("service_times")) {
											doctotMemberBean.times = jsonI
													.getString("service_times");
										}
										if (!jsonI.isNull("grade")) {
											if (!TextUtils.isEmpty(jsonI
													.getString("grade"))) {
												doctotMemberBean.grade = jsonI
														.getDouble("grade");
											}
										}
										if (!jsonI.isNull("check_status")) {
											if (!TextUtils.isEmpty(jsonI
													.getString("check_status"))) {
												doctotMemberBean.check_status = jsonI
														.getString("check_status");
											}
										}
										// In view and add modes the getExpert member goes to index
										// 0; for example, a reply of X, E, Y shows as E, X, Y. In
										// assist and remove modes that member is not listed at
										// all.
										if (!jsonI.isNull("uid")
												&& jsonI.getString("uid")
														.equals(AppDataCache
																.getInstance()
																.getExpert())) {
											if (!getIntent()
													.getStringExtra("state")
													.equals("assist")
													&& !getIntent()
															.getStringExtra(
																	"state")
															.equals("remove")) {
												mMemberList.add(0,
														doctotMemberBean);
											}
										} else {
											// In assist and remove modes the current user is also
											// left out, so nobody can pick themselves.
											if ((getIntent()
													.getStringExtra("state")
													.equals("assist") || getIntent()
													.getStringExtra("state")
													.equals("remove"))
													&& !jsonI.isNull("uid")
													&& jsonI.getString("uid")
															.equals(AppDataCache
																	.getInstance()
																	.getUserId())) {
												// 协助和移出时不列出自己
											} else {
												mMemberList.add(doctotMemberBean);
											}
										}
									}
									memberAdapter.notifyDataSetChanged();

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}, false, false, true);

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared selection so the next instance does not start with stale ids; this
		// also clears it for any instance still open.
		userId = "";
	}

}
