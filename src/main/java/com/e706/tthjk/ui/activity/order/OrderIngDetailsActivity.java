/*
 * Shows one order to a service doctor and lets them call the people involved, open chats, file or
 * view feedback, ask for assistance or request a transfer. onCreate binds the views and reads
 * intent extras in initView. It then starts separate requests: the order detail (which fills most
 * fields through initDataView and chains a store lookup), the customer avatar, and the order's
 * assist list. A successful assist list is parsed in handleUiMessage, which chains the chat group
 * lookup. Those responses fill the shared fields mDetailEntity, groupId, isAssit and isTransfer,
 * which the click handlers read, so clicks other than back do nothing until the detail has
 * arrived. An order-change broadcast re-runs the assist list request while the activity lives.
 */
package com.e706.tthjk.ui.activity.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.cache.AppDataCache;
import com.e706.tthjk.data.entity.OrderDetailEntity;
import com.e706.tthjk.data.entity.UserPassImgEntity;
import com.e706.tthjk.logic.broadcast.BroadCastAction;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.logic.business.HttpParseHelper;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.chat.activity.ChatActivity;
import com.e706.tthjk.ui.activity.reback.Reback1TiJianActivity;
import com.e706.tthjk.ui.activity.reback.Reback2HelpActivity;
import com.e706.tthjk.ui.activity.reback.Reback4FenZhenActivity;
import com.e706.tthjk.ui.activity.reback.Reback5PeiZhenActivity;
import com.e706.tthjk.ui.activity.reback.Reback6ServiceActivity;
import com.e706.tthjk.ui.activity.user.client.UserHealthFileActivity;
import com.e706.tthjk.ui.activity.user.expert.DoctorMemberListActivity;
import com.e706.tthjk.ui.widget.custom.RoundImageView;
import com.e706.tthjk.ui.widget.dialog.LoadingDialog;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.DisplayImageOptionsFactory;
import com.framework.util.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every order value not in the detail response comes from intent extras: id is the order id,
 * custId the customer, and state, transfer, servieFee, ser_time, serEndTime, ser_addr, city,
 * tt_name, userId, district and order shape labels, visibility and outgoing intents.
 */
public class OrderIngDetailsActivity extends BaseWorkerFragmentActivity
		implements OnClickListener {
	private ImageView iv_back;
	private TextView tv_title;
	private LinearLayout ll_call;
	private LinearLayout ly_service_team, ly_assitant_doctor,
			ly_expert_doctor, ly_service_doctor;
	private Button btn_feed_back, btn_service, btn_call, btn_health_info,
			btn_more;
	private ImageView iv_vip;
	private ImageView iv_head, iv_pic;
	private ImageView iv_call_assitant, iv_call_service;
	private TextView tv_dr_name, tv_dr_phone;
	private TextView tv_orderid, tv_type, tv_name, tv_pay_money, tv_time,
			tv_start_time;
	private TextView tv_info, tv_address;
	private TextView tv_contact_name, tv_contact_phone;
	private TextView tv_phone, tv_service_person;
	private TextView tv_assitant_doctor, tv_assitant_money, tv_expert_doctor;
	private TextView tv_place, tv_state;
	private TextView tv_arrive_hospital, tv_arrive_hospital_time;
	private TextView tv_feedback;

	private Button btn_call_contact_phone, btn_leader_phone;
	private TextView tv_leader_phone, tv_leader_name;

	private RelativeLayout rl_feedback;

	private TextView tv_service_doctor, tv_service_money;
	private RoundImageView iv_team_head;

	private LinearLayout ly_head;
	private ImageView iv1, iv2, iv3, iv4;

	/**
	 * Created and registered in registerBroadcast from onCreate, and unregistered in onDestroy;
	 * the two calls must stay paired.
	 */
	private RefreshBroadCastReceiver mReceiver;

	/**
	 * Stays null until the order detail response parses; onClick returns early for every view
	 * except back while it is null.
	 */
	private OrderDetailEntity mDetailEntity;

	/**
	 * Filled by getTiantianInfo from the store's "images" field; initTianTianImage shows at most
	 * the first four.
	 */
	private List<UserPassImgEntity> mServicePlaceImgList = new ArrayList<UserPassImgEntity>();
	/**
	 * isAssit turns true once the assist list holds at least one helper; it blocks a second assist
	 * request and is passed on to the evaluation screen. isTransfer blocks a second transfer
	 * request.
	 */
	private boolean isAssit = false, isTransfer = false;
	/**
	 * Set from "origin.userid" in the assist list response and sent as a parameter by getGroupId,
	 * so it must be assigned before that request starts.
	 */
	private String origDoctorId = "";
	/**
	 * Filled only by a successful order/getGroup response; btn_service refuses to open the group
	 * chat while it is empty.
	 */
	private String groupId = "";

	/**
	 * Listens only for ACTION_ORDER_CHANGE; the ACTION_UPDATE_ORDER broadcast that transform sends
	 * is not in this filter.
	 */
	private void registerBroadcast() {
		mReceiver = new RefreshBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadCastAction.ACTION_ORDER_CHANGE);
		registerReceiver(mReceiver, filter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_order_ing);
		setStatusBarTint(this);
		// initView must run before getDetail because it creates mLoadingDialog, which getDetail
		// shows at once.
		initView();
		getDetail();
		getInfo();

		getServiceDoctor();

		registerBroadcast();

	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back.setOnClickListener(this);
		tv_title.setText("订单详情");
		ll_call = (LinearLayout) findViewById(R.id.ll_call);
		ll_call.setOnClickListener(this);
		ly_service_team = (LinearLayout) findViewById(R.id.ly_service_team);
		ly_assitant_doctor = (LinearLayout) findViewById(R.id.ly_assitant_doctor);
		ly_expert_doctor = (LinearLayout) findViewById(R.id.ly_expert_doctor);
		ly_service_doctor = (LinearLayout) findViewById(R.id.ly_service_doctor);
		btn_feed_back = (Button) findViewById(R.id.btn_feed_back);
		btn_feed_back.setOnClickListener(this);
		btn_service = (Button) findViewById(R.id.btn_service);
		btn_service.setOnClickListener(this);
		btn_call = (Button) findViewById(R.id.btn_call);
		btn_call.setOnClickListener(this);
		btn_health_info = (Button) findViewById(R.id.btn_health_info);
		btn_health_info.setOnClickListener(this);
		btn_more = (Button) findViewById(R.id.btn_more);

		iv_vip = (ImageView) findViewById(R.id.iv_vip);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		iv_call_assitant = (ImageView) findViewById(R.id.iv_call_assitant);
		iv_expert_assitant = (ImageView) findViewById(R.id.iv_expert_assitant);

		iv_call_service = (ImageView) findViewById(R.id.iv_call_service);
		tv_dr_name = (TextView) findViewById(R.id.tv_dr_name);
		tv_dr_phone = (TextView) findViewById(R.id.tv_dr_phone);

		iv_pic = (ImageView) findViewById(R.id.iv_pic);
		tv_orderid = (TextView) findViewById(R.id.tv_orderid);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_info = (TextView) findViewById(R.id.tv_info);
		tv_address = (TextView) findViewById(R.id.tv_address);

		tv_contact_name = (TextView) findViewById(R.id.tv_contact_name);
		tv_contact_phone = (TextView) findViewById(R.id.tv_contact_phone);

		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_service_person = (TextView) findViewById(R.id.tv_service_person);

		tv_assitant_doctor = (TextView) findViewById(R.id.tv_assitant_doctor);
		tv_assitant_money = (TextView) findViewById(R.id.tv_assitant_money);
		tv_expert_doctor = (TextView) findViewById(R.id.tv_expert_doctor);

		tv_place = (TextView) findViewById(R.id.tv_place);
		tv_state = (TextView) findViewById(R.id.tv_state);

		tv_arrive_hospital = (TextView) findViewById(R.id.tv_arrive_hospital);
		tv_arrive_hospital_time = (TextView) findViewById(R.id.tv_arrive_hospital_time);

		tv_feedback = (TextView) findViewById(R.id.tv_feedback);

		rl_feedback = (RelativeLayout) findViewById(R.id.rl_feedback);
		rl_feedback.setOnClickListener(this);

		btn_call_contact_phone = (Button) findViewById(R.id.btn_call_contact_phone);
		btn_leader_phone = (Button) findViewById(R.id.btn_leader_phone);
		btn_leader_phone.setOnClickListener(this);
		btn_call_contact_phone.setOnClickListener(this);

		tv_leader_phone = (TextView) findViewById(R.id.tv_leader_phone);
		tv_leader_name = (TextView) findViewById(R.id.tv_leader_name);

		tv_service_doctor = (TextView) findViewById(R.id.tv_service_doctor);// 服务医生的名字
		tv_service_money = (TextView) findViewById(R.id.tv_service_money);// 服务费

		iv_team_head = (RoundImageView) findViewById(R.id.iv_team_head);

		// setCompoundDrawables draws with the drawable's own bounds, so the icon is given a 15dp
		// square here before it is attached.
		Drawable dr = getResources().getDrawable(R.drawable.ic_user_doctor);
		dr.setBounds(0, 0, ScreenUtil.dip2px(15), ScreenUtil.dip2px(15));
		tv_dr_name.setCompoundDrawables(dr, null, null, null);

		Drawable phone = getResources().getDrawable(R.drawable.ic_login_phone);
		phone.setBounds(0, 0, ScreenUtil.dip2px(15), ScreenUtil.dip2px(15));
		tv_dr_phone.setCompoundDrawables(phone, null, null, null);

		mLoadingDialog = new LoadingDialog(this);

		ly_head = (LinearLayout) findViewById(R.id.ly_head);
		iv1 = (ImageView) findViewById(R.id.iv1);
		iv2 = (ImageView) findViewById(R.id.iv2);
		iv3 = (ImageView) findViewById(R.id.iv3);
		iv4 = (ImageView) findViewById(R.id.iv4);

		// A "state" of "ing" or "assit" hides the more button. A state of "end" relabels the
		// feedback, evaluation and service buttons for a finished order. Any other non-null state
		// leaves the button visible but without a listener.
		if (getIntent().getStringExtra("state") != null) {
			if (getIntent().getStringExtra("state").equals("ing")
					|| getIntent().getStringExtra("state").equals("assit")) {
				btn_more.setVisibility(View.GONE);
			} else if (getIntent().getStringExtra("state").equals("end")) {
				btn_feed_back.setText("查看反馈");
				btn_health_info.setText("查看评价");
				btn_service.setText("联系客服");
				tv_state.setText("已完成");
				btn_more.setVisibility(View.GONE);
			}
		} else {
			// The more button gets a click listener only when no state extra is given, so the
			// assist and transfer popup can be reached only from that entry.
			btn_more.setOnClickListener(this);
		}

		// A transfer extra of "1" or "2" marks the order as already being transferred, so the
		// popup refuses a new transfer request.
		if (getIntent().getStringExtra("transfer") != null) {
			if (getIntent().getStringExtra("transfer").equals("1")
					|| getIntent().getStringExtra("transfer").equals("2")) {
				isTransfer = true;
			}
		}

	}

	/**
	 * Loads the customer's profile by the custId extra and shows its imgUrl in the team head view.
	 * When the request fails or the URL is empty, the layout's default image stays.
	 */
	private void getInfo() {
		String id = getIntent().getStringExtra("custId");

		AsyncHttpTask.post(
				Config.USER_INFO,
				HttpParamHelper.getInstance().getUserIdRequestParm(id),
				new HttpHandler<String>("", String.class) {
					public void onFinish(String data, HttpError error) {
						Log.v("tag", "user--data:" + data);

						if (!HttpErrorHelper.isRequestError(data, error)) {
							try {
								JSONObject jsonData = new JSONObject(data)
										.getJSONObject("data");
								if (!TextUtils.isEmpty(jsonData
										.getString("imgUrl"))) {
									ImageLoader
											.getInstance()
											.displayImage(
													jsonData.getString("imgUrl"),
													iv_team_head,
													DisplayImageOptionsFactory
															.getInstance(R.drawable.ic_default_loading));
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}
				}, false, false, true);

	}

	/**
	 * Requests the order's service team (origin doctor, expert and assistants). Nothing is sent
	 * when the id extra is empty. On success the raw JSON goes to handleUiMessage under what 233.
	 * On failure the labels fall back to the cached user as service doctor, "none" for the
	 * assistant, and the expert looked up by the cached expert id.
	 */
	private void getServiceDoctor() {
		if (!TextUtils.isEmpty(getIntent().getStringExtra("id"))) {
			String id = getIntent().getStringExtra("id");
			AsyncHttpTask.post(Config.ASSIST_LIST, HttpParamHelper
					.getInstance().getOrderAssitListRequestParm(id),
					new HttpHandler<String>("", String.class) {
						public void onFinish(String data, HttpError error) {
							Log.v("tag", "assist/list:" + data);

							if (HttpErrorHelper
									.isRequestError(data, error)) {
								// The service fee is written into tv_service_money only on this
								// failure path.
								tv_service_money.setText("￥"
										+ (getIntent()
												.getStringExtra("servieFee")));
								tv_service_doctor.setText("服务医生："
										+ AppDataCache.getInstance()
												.getUserName());
								tv_assitant_doctor.setText("协助医生：暂无");

								getDoctorInfo(AppDataCache.getInstance()
										.getExpert());
							} else {
								// 将请求到的东西发给消息处理队列
								Message msg = new Message();
								msg.obj = data;
								msg.what = 233;
								sendUiMessage(msg);
							}

						}
					}, false, false, true);
		}
	}

	@Override
	protected void handleUiMessage(Message msg) {
		switch (msg.what) {
		case 233:
			try {
				String data = (String) msg.obj;
				if (data != null) {
					JSONObject jsonData = new JSONObject(data)
							.getJSONObject("data");
					JSONObject jsonDoctor = jsonData.getJSONObject("origin");
					tv_service_doctor.setText("服务医生："
							+ jsonDoctor.getString("name"));
					// getGroupId reads origDoctorId, so this assignment has to come before the
					// call on the next line.
					origDoctorId = jsonDoctor.getString("userid");
					getGroupId();

					final String servicePhone = jsonDoctor.getString("phone");
					ly_service_doctor.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (!TextUtils.isEmpty(servicePhone)) {
								call(servicePhone);
							}
						}
					});

					JSONObject jsonExpert = jsonData.getJSONObject("expert");
					tv_expert_doctor.setText("专家医生："
							+ jsonExpert.getString("trueName"));

					final String expertPhone = jsonExpert.getString("phone");

					ly_expert_doctor.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (!TextUtils.isEmpty(expertPhone)) {
								call(expertPhone);
							}
						}
					});

					// When "assist" is absent or JSON null, the assistant label keeps whatever it
					// already showed. Only an empty array writes "none".
					if (!jsonData.isNull("assist")) {

						JSONArray jsonArr = jsonData.getJSONArray("assist");
						if (jsonArr != null && jsonArr.length() >= 1) {
							isAssit = true;
							tv_assitant_doctor.setText("协助医生："
									+ jsonArr.getJSONObject(0).getString(
											"name"));

							// The commission is shown only when the "order" extra is empty and the
							// origin doctor is the logged-in user.
							if (TextUtils.isEmpty(getIntent()
									.getStringExtra("order"))) {
								if (jsonDoctor.getString("userid").equals(
										AppDataCache.getInstance().getUserId())) {
									// 判断当前服务医生是否是自己，是的话，显示协助提成
									if (jsonArr.getJSONObject(0)
											.getString("commission").length() <= 4) {
										tv_assitant_money.setText("￥"
												+ jsonArr
														.getJSONObject(0)
														.getString("commission"));
									} else {
										tv_assitant_money
												.setText(jsonArr
														.getJSONObject(0)
														.getString("commission")
														.substring(0,
																4)
														+ "（服务医生）");
									}

								}
							}

							// Only the first assistant in the array is named and callable; any
							// further entries are ignored.
							final String assitPhone = jsonArr.getJSONObject(0)
									.getString("phone");
							// 以下是打电话
							ly_assitant_doctor
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											if (!TextUtils.isEmpty(assitPhone)) {
												call(assitPhone);
											}
										}
									});
						} else {
							tv_assitant_doctor.setText("协助医生：暂无");
						}
					}

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		}
	}

	/**
	 * Fetches a user's profile and treats it as the expert, setting the expert name and a
	 * tap-to-call handler from "trueName" and "phone". It is used only on the assist list failure
	 * path. It also dismisses the loading dialog, which may still be showing from getDetail.
	 */
	private void getDoctorInfo(String userId) {
		if (!TextUtils.isEmpty(userId)) {
			AsyncHttpTask.post(
					Config.USER_INFO,
					HttpParamHelper.getInstance()
							.getUserInfoRequestParm(userId),
					new HttpHandler<String>("", String.class) {
						public void onFinish(String data, HttpError error) {
							if (mLoadingDialog != null) {
								mLoadingDialog.dismiss();
							}
							Log.v("tag", "user/info:" + data);

							if (!HttpErrorHelper.isRequestError(data, error)) {
								try {
									JSONObject expertjSONObject = new JSONObject(
											data).getJSONObject("data");

									tv_expert_doctor.setText("专家医生："
											+ expertjSONObject
													.getString("trueName"));
									final String expertPhone = expertjSONObject
											.getString("phone");

									ly_expert_doctor
											.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(View v) {
													if (!TextUtils
															.isEmpty(expertPhone)) {
														call(expertPhone);
													}
												}
											});
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						}
					}, false, false, true);
		}
	}

	/**
	 * Fetches the order detail by the id extra behind the loading dialog; with an empty id nothing
	 * is requested, and mDetailEntity stays null.
	 */
	private void getDetail() {
		if (!TextUtils.isEmpty(getIntent().getStringExtra("id"))) {
			String id = getIntent().getStringExtra("id");
			mLoadingDialog.setMessage("请稍等...");
			mLoadingDialog.show();

			AsyncHttpTask.post(
					Config.USER_MYORDERS_DETAIL,
					HttpParamHelper.getInstance().getIdRequestParm(id),
					new HttpHandler<String>("", String.class) {
						public void onFinish(String data, HttpError error) {
							mLoadingDialog.dismiss();
							Log.v("tag", "ing/orderDetail:" + data);

							if (HttpErrorHelper
									.isRequestError(data, error)) {
								// On failure only a toast is shown, and mDetailEntity stays null,
								// so the screen's buttons stay inert apart from back.
								showToast(HttpErrorHelper.getRequestErrorReason(
										OrderIngDetailsActivity.this, data,
										error));
							} else {
								// initDataView runs only after mDetailEntity is assigned, because
								// every view it fills reads from that entity.
								mDetailEntity = HttpParseHelper.getInstance()
										.parserResponse(data,
												OrderDetailEntity.class);
								initDataView();
							}
						}
					}, false, false, true);
		}
	}

	/**
	 * Fills the order header, type labels, hospital fields, contact rows and the store lookup from
	 * mDetailEntity plus intent extras.
	 */
	private void initDataView() {
		if (mDetailEntity != null) {
			iv_pic.setImageResource(R.drawable.ic_default_type);

			// Order numbers of 22 or more characters are shown cut to their first 16. For example,
			// a 24-character number shows only its first 16 characters. Shorter ones are shown
			// whole.
			if (!TextUtils.isEmpty(mDetailEntity.getOrderNo())
					&& mDetailEntity.getOrderNo().length() >= 22) {
				tv_orderid.setText("订单编号" + mDetailEntity.getOrderNo().substring(0, 16));
			} else {
				tv_orderid.setText("订单编号" + mDetailEntity.getOrderNo());
			}
			if (mDetailEntity.getIsUrgent() == 1) {
				iv_vip.setVisibility(View.VISIBLE);
			} else {
				iv_vip.setVisibility(View.GONE);
			}
			if (mDetailEntity.getFeedback() == true) {
				tv_feedback.setText("已反馈");
			} else {
				tv_feedback.setText("未反馈");
			}

			// The store lookup starts only after the detail names a store, so the store fields and
			// images always arrive later than the rest of the header.
			if (!TextUtils.isEmpty(mDetailEntity.getStoreid())) {
				getTiantianInfo(mDetailEntity.getStoreid());
			}

			// Types 1 to 3 share one label. Type 7 gets its own label and also hides the urgent
			// badge that was just set. Every other type, including unknown ones, gets the checkup
			// label.
			if (mDetailEntity.getServiceType() == 1
					|| mDetailEntity.getServiceType() == 2
					|| mDetailEntity.getServiceType() == 3) {
				tv_type.setText("协助医疗");
			} else {
				if (mDetailEntity.getServiceType() == 7) {
					tv_type.setText("帮填健康档案");
					iv_vip.setVisibility(View.GONE);
				} else {
					tv_type.setText("健康体检");
				}

			}

			if (mDetailEntity.getServiceType() == 2) {
				if (!TextUtils.isEmpty(getIntent().getStringExtra("ser_time"))
						&& !TextUtils.isEmpty(getIntent().getStringExtra(
								"serEndTime"))) {
					// Only the first whitespace-separated token of each time extra is kept, so
					// values holding a date and a time show just the date part, joined by "~".
					tv_arrive_hospital_time.setText("指定就诊时间："
							+ getIntent().getStringExtra("ser_time").split(
									"\\s+")[0]
							+ "~"
							+ getIntent().getStringExtra("serEndTime").split(
									"\\s+")[0]);
				}
				if (!TextUtils.isEmpty(getIntent().getStringExtra("ser_addr"))) {
					// 按空格截取，最后一个为医院地址
					String[] arr = getIntent().getStringExtra("ser_addr")
							.split("\\s+");
					// For example, an address of "A B C" shows only "C".
					tv_arrive_hospital.setText("指定就诊医院："
							+ arr[arr.length - 1]);
				}
			} else if (mDetailEntity.getServiceType() == 5) {
				if (!TextUtils.isEmpty(getIntent().getStringExtra("ser_time"))
						&& !TextUtils.isEmpty(getIntent().getStringExtra(
								"serEndTime"))) {
					tv_arrive_hospital_time.setText("指定就检时间："
							+ getIntent().getStringExtra("ser_time").split(
									"\\s+")[0]
							+ "~"
							+ getIntent().getStringExtra("serEndTime").split(
									"\\s+")[0]);
				}
				if (!TextUtils.isEmpty(getIntent().getStringExtra("ser_addr"))) {
					String[] arr = getIntent().getStringExtra("ser_addr")
							.split("\\s+");
					tv_arrive_hospital.setText("指定就检医院："
							+ arr[arr.length - 1]);
				}

			}

			// The city, when given, is wrapped in full-width parentheses and appended to every
			// service name in the switch below.
			String place = "";
			if (!TextUtils.isEmpty(getIntent().getStringExtra("city"))) {
				place += "（" + getIntent().getStringExtra("city") + "）";
			}
			switch (mDetailEntity.getServiceType()) {
			case 1:

				tv_name.setText("分诊服务" + place);
				break;
			case 2:
				tv_name.setText("陪诊服务" + place);
				// Only types 2 and 5 reveal the hospital and time rows filled above; for other
				// types the rows keep their layout visibility.
				tv_arrive_hospital.setVisibility(View.VISIBLE);
				tv_arrive_hospital_time.setVisibility(View.VISIBLE);
				break;

			case 3:
				tv_name.setText("诊后服务" + place);
				break;

			case 4:
				tv_name.setText("检查方案" + place);
				break;
			case 5:
				tv_name.setText("检查协助" + place);
				tv_arrive_hospital.setVisibility(View.VISIBLE);
				tv_arrive_hospital_time.setVisibility(View.VISIBLE);
				break;

			case 6:
				tv_name.setText("检查分析" + place);
				break;
			case 7:
				tv_name.setText("帮填健康档案" + place);
				// Type 7 has no feedback row; its feedback button is relabelled, and onClick opens
				// the health file for this type.
				rl_feedback.setVisibility(View.GONE);
				btn_feed_back.setText("健康档案");
				break;

			default:
				break;
			}

			tv_pay_money.setText("服务佣金￥"
					+ getIntent().getStringExtra("servieFee"));

			tv_time.setText("下单时间 ：" + mDetailEntity.getBeginDate());
			tv_dr_name.setText(mDetailEntity.getTrueName());
			tv_dr_phone.setText(mDetailEntity.getSerPhone());
			tv_start_time.setText("开始服务时间：" + mDetailEntity.getBeginServiceDate());
			// btn_leader_phone later dials whatever text this view holds, so this customer phone
			// is what that button calls.
			tv_leader_phone.setText(mDetailEntity.getCustPhone());
			if (!TextUtils.isEmpty(getIntent().getStringExtra("tt_name"))) {
				tv_leader_name.setText(getIntent().getStringExtra("tt_name"));
			}
			tv_contact_name.setText("紧急联系人姓名：" + mDetailEntity.getName());
			tv_contact_phone.setText("紧急联系人电话：" + mDetailEntity.getPhone());
			tv_address.setText("联系地址：" + mDetailEntity.getAddress());
			// The address text is set but the row is hidden, so it is never visible here.
			tv_address.setVisibility(View.GONE);

		}
	}

	/**
	 * Shows up to four store images in iv1 to iv4 and hides the slots beyond the list size. For
	 * example, two images fill iv1 and iv2 and hide iv3 and iv4, and an empty list hides the whole
	 * row. Slots hidden here are not made visible again by this method.
	 */
	private void initTianTianImage() {
		if (mServicePlaceImgList.size() == 0) {
			ly_head.setVisibility(View.GONE);
		} else {
			ly_head.setVisibility(View.VISIBLE);

			if (mServicePlaceImgList.size() >= 1) {
				ImageLoader.getInstance().displayImage(
						mServicePlaceImgList.get(0).getImgUrl(), iv1,
						DisplayImageOptionsFactory
								.getInstance(R.drawable.ic_default_loading));

			}
			if (mServicePlaceImgList.size() >= 2) {
				ImageLoader.getInstance().displayImage(
						mServicePlaceImgList.get(1).getImgUrl(), iv2,
						DisplayImageOptionsFactory
								.getInstance(R.drawable.ic_default_loading));
			} else {
				iv2.setVisibility(View.GONE);
			}
			if (mServicePlaceImgList.size() >= 3) {
				ImageLoader.getInstance().displayImage(
						mServicePlaceImgList.get(2).getImgUrl(), iv3,
						DisplayImageOptionsFactory
								.getInstance(R.drawable.ic_default_loading));

			} else {
				iv3.setVisibility(View.GONE);
			}
			if (mServicePlaceImgList.size() >= 4) {
				ImageLoader.getInstance().displayImage(
						mServicePlaceImgList.get(3).getImgUrl(), iv4,
						DisplayImageOptionsFactory
								.getInstance(R.drawable.ic_default_loading));
			} else {
				iv4.setVisibility(View.GONE);
			}
		}
	}

	private ImageView iv_expert_assitant;

	/**
	 * Builds the more popup with customer service, assist and transfer buttons. It dims the window
	 * while the popup shows and places it centred above the tapped view.
	 */
	private void showMorePopWindows(View v) {

		View view = LayoutInflater.from(this).inflate(
				R.layout.popwindows_ing_order, null);
		final PopupWindow popupWindow = new PopupWindow(view,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// Measuring with unspecified specs gives the content's natural size before it is shown,
		// which the placement at the end of this method needs.
		view.measure(0, 0);
		int popupWidth = view.getMeasuredWidth(); // 获取弹窗宽度
		int popupHeight = view.getMeasuredHeight(); // 获取弹窗高度
		int[] location = new int[2];

		Button btn_customer_service = (Button) view
				.findViewById(R.id.btn_customer_service);
		btn_customer_service.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(OrderIngDetailsActivity.this,
						ChatActivity.class);
				it.putExtra("chatType", 1);
				it.putExtra("userId", "tthjkkefu");
				startActivity(it);
				popupWindow.dismiss();
			}
		});

		Button btn_assist = (Button) view.findViewById(R.id.btn_assist);
		btn_assist.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!isAssit) {
					Intent intent = new Intent(OrderIngDetailsActivity.this,
							DoctorMemberListActivity.class);

					intent.putExtra("state", "assist");

					// The assist list screen gets the order's fee, id and chat group, so the
					// request can be tied to this order.
					intent.putExtra("price",
							getIntent().getStringExtra("servieFee"));
					// groupId stays "" until order/getGroup returns; opening this early passes it
					// along empty.
					intent.putExtra("orderId", mDetailEntity.getId());
					intent.putExtra("groupId", groupId);

					startActivity(intent);
				} else {
					showToast("已申请订单协助，不可重复申请！");
				}

				popupWindow.dismiss();
			}
		});

		Button btn_transfer = (Button) view.findViewById(R.id.btn_transfer);
		btn_transfer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// isTransfer is true when the intent's "transfer" extra is "1" or "2", or after a
				// successful transfer request. Either way a repeat request is refused.
				if (!isTransfer) {
					transform();
				} else {
					showToast("已申请订单转移，不可重复申请！");
				}

				popupWindow.dismiss();
			}
		});

		// The window is dimmed to half alpha while the popup shows; the dismiss listener below
		// puts alpha back to 1.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.5f;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setAttributes(lp);

		// A background together with outside touch and focus lets a tap outside or the back key
		// dismiss the popup, which also runs the dismiss listener.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		v.getLocationOnScreen(location);

		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1;
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				getWindow().setAttributes(lp);
			}
		});

		// x centres the popup on the view and y puts its bottom at the view's top. For example, a
		// view at x 600 and 200 wide, with a popup 300 wide, gives 600 + 100 - 150 = 550. A view
		// top of 1800 with a popup 400 high gives 1400.
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0]
				+ v.getWidth() / 2 - popupWidth / 2, location[1] - popupHeight);
	}

	/**
	 * Looks up the chat group for the origin doctor, the customer and the cached team, and stores
	 * "groupid". It needs the custId extra and is started only from the assist list success path,
	 * so groupId stays empty when that list fails.
	 */
	private void getGroupId() {
		if (!TextUtils.isEmpty(getIntent().getStringExtra("custId"))) {

			AsyncHttpTask.post(Config.ORDER_GETGROUP, HttpParamHelper
					.getInstance().getGroupIdRequestParm(origDoctorId,
							getIntent().getStringExtra("custId"),
							AppDataCache.getInstance().getTeamId()),
					new HttpHandler<String>("", String.class) {
						public void onFinish(String data, HttpError error) {

							if (mLoadingDialog != null) {
								mLoadingDialog.dismiss();
							}
							Log.v("tag", "order/getGroup:" + data);

							if (!HttpErrorHelper.isRequestError(data,
									error)) {
								try {
									JSONObject datajSONObject = new JSONObject(
											data).getJSONObject("data");
									groupId = datajSONObject
											.getString("groupid");

								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						}
					}, false, false, true);

		}
	}

	/**
	 * Dispatches every click on the screen. The state extra decides whether buttons act on a
	 * finished order (view screens, customer service) or an active one (edit screens, group chat).
	 */
	@Override
	public void onClick(View v) {
		// 详情未到之前只能返回
		if (mDetailEntity == null && v.getId() != R.id.iv_back) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_more:
			showMorePopWindows(v);

			break;
		// A finished order opens the evaluation screen with the order and service ids; otherwise
		// the customer's health file opens in "ing" mode.
		case R.id.btn_health_info:
			// 进入客户档案
			if (getIntent().getStringExtra("state") != null
					&& getIntent().getStringExtra("state").equals("end")) {
				Intent intent = new Intent(this,
						UserOrderCheckSecondActivity.class);
				intent.putExtra("id", mDetailEntity.getId());
				intent.putExtra("serid", mDetailEntity.getSerId());
				intent.putExtra("state", "1");// 判断是否是哪儿的评价
				intent.putExtra("isAssit", isAssit);
				startActivity(intent);
			} else {
				Intent it = new Intent(this, UserHealthFileActivity.class);
				it.putExtra("id", getIntent().getStringExtra("custId"));
				it.putExtra("state", "ing");
				startActivity(it);
			}
			break;
		case R.id.btn_service:
			if (getIntent().getStringExtra("state") != null
					&& getIntent().getStringExtra("state").equals("end")) {
				// 联系客服
				Intent it = new Intent(this, ChatActivity.class);
				it.putExtra("chatType", 1);
				it.putExtra("userId", "tthjkkefu");
				startActivity(it);
			} else {
				// The group chat needs the groupId from getGroupId. When that lookup has failed or
				// not finished yet, a toast is shown instead.
				if (!TextUtils.isEmpty(groupId)) {
					// 打开聊天室
					Intent it = new Intent(this, ChatActivity.class);
					it.putExtra("chatType", 2);
					it.putExtra("groupId", groupId);
					it.putExtra("userId",
							getIntent().getStringExtra("userId"));
					it.putExtra("id", getIntent().getStringExtra("custId"));
					it.putExtra("right", "健康档案");
					it.putExtra("type", "message");
					it.putExtra("tt_name",
							getIntent().getStringExtra("tt_name"));
					startActivity(it);
				} else {
					showToast("获取不到群id");
				}
			}
			break;

		case R.id.rl_feedback:
		case R.id.btn_feed_back: // 查看反馈
			// Each service type 1–6 opens its own feedback screen under request code 1001. Type 7
			// opens the health file; any other type opens nothing.
			if (mDetailEntity.getServiceType() == 1) {
				// 分诊服务
				Intent it = new Intent(this, Reback4FenZhenActivity.class);
				it.putExtra("id", getIntent().getStringExtra("id"));

				if (getIntent().getStringExtra("state") != null) {
					if (getIntent().getStringExtra("state").equals("end")) {
						// For finished orders the feedback screen gets state "see". The same rule
						// is repeated in each branch below.
						it.putExtra("state", "see");
					}
				}
				it.putExtra("district", getIntent().getStringExtra("district"));
				it.putExtra("custId", getIntent().getStringExtra("custId"));
				startActivityForResult(it, 1001);
				
			} else if (mDetailEntity.getServiceType() == 2) {
				// 陪诊服务
				Intent it = new Intent(this, Reback5PeiZhenActivity.class);
				it.putExtra("id", getIntent().getStringExtra("id"));

				if (getIntent().getStringExtra("state") != null) {
					if (getIntent().getStringExtra("state").equals("end")) {
						it.putExtra("state", "see");
					}
				}
				it.putExtra("district", getIntent().getStringExtra("district"));
				it.putExtra("ser_addr", getIntent().getStringExtra("ser_addr"));
				it.putExtra("custId", getIntent().getStringExtra("custId"));
				startActivityForResult(it, 1001);

			} else if (mDetailEntity.getServiceType() == 3) {
				// 诊后服务
				Intent it = new Intent(this, Reback6ServiceActivity.class);
				// Type 3 also passes the order number and the customer's name from the detail,
				// which the other feedback screens do not get.
				it.putExtra("orderNo", mDetailEntity.getOrderNo());
				it.putExtra("name", mDetailEntity.getTrueName());
				it.putExtra("custId", getIntent().getStringExtra("custId"));
				it.putExtra("id", getIntent().getStringExtra("id"));

				if (getIntent().getStringExtra("state") != null) {
					if (getIntent().getStringExtra("state").equals("end")) {
						it.putExtra("state", "see");
					}
				}
				startActivityForResult(it, 1001);

			} else if (mDetailEntity.getServiceType() == 4) {
				// 检查方案
				Intent it = new Intent(this, Reback1TiJianActivity.class);
				it.putExtra("id", getIntent().getStringExtra("id"));

				if (getIntent().getStringExtra("state") != null) {
					if (getIntent().getStringExtra("state").equals("end")) {
						it.putExtra("state", "see");
					}
				}

				it.putExtra("custId", getIntent().getStringExtra("custId"));
				startActivityForResult(it, 1001);

			} else if (mDetailEntity.getServiceType() == 5) {
				// 检查辅助
				Intent it = new Intent(this, Reback2HelpActivity.class);
				it.putExtra("id", getIntent().getStringExtra("id"));
				if (getIntent().getStringExtra("state") != null) {
					if (getIntent().getStringExtra("state").equals("end")) {
						it.putExtra("state", "see");
					}
				}
				it.putExtra("ser_addr", getIntent().getStringExtra("ser_addr"));
				it.putExtra("custId", getIntent().getStringExtra("custId"));
				startActivityForResult(it, 1001);
				

			} else if (mDetailEntity.getServiceType() == 6) {
				// 检查分析
				Intent it = new Intent(this, UserRebackFenXiListActivity.class);
				it.putExtra("id", getIntent().getStringExtra("id"));
				if (getIntent().getStringExtra("state") != null) {
					if (getIntent().getStringExtra("state").equals("end")) {
						it.putExtra("state", "see");
					}
				}
				it.putExtra("custId", getIntent().getStringExtra("custId"));
				startActivityForResult(it, 1001);
				
			} else if (mDetailEntity.getServiceType() == 7) {
				// 帮填健康档案：按钮为“健康档案”
				Intent it = new Intent(this, UserHealthFileActivity.class);
				it.putExtra("id", getIntent().getStringExtra("custId"));
				it.putExtra("state", "ing");
				startActivity(it);
			}

			break;

		case R.id.btn_call_contact_phone:
			// Dials the emergency contact phone from the order detail; an empty value does
			// nothing.
			if (!TextUtils.isEmpty(mDetailEntity.getPhone())) {
				call(mDetailEntity.getPhone());
			}
			break;

		case R.id.btn_call:
			// tv_phone is filled from the store's "lxdh" field by getTiantianInfo, so before that
			// response arrives this dials whatever the layout holds.
			if (!TextUtils.isEmpty(tv_phone.getText().toString())) {
				call(tv_phone.getText().toString());
			}
			break;

		case R.id.btn_leader_phone:
			if (!TextUtils.isEmpty(tv_leader_phone.getText().toString())) {
				call(tv_leader_phone.getText().toString());
			}
			break;

		case R.id.iv_back:
			finishAnimationActivity();
			break;

		default:
			break;
		}

	}

	/**
	 * Asks the server to transfer this order. On success it sets isTransfer, broadcasts
	 * ACTION_UPDATE_ORDER for other screens and shows a toast. On failure nothing is shown and the
	 * user may try again.
	 */
	private void transform() {

		AsyncHttpTask.post(
				Config.ORDER_TRANFORM,
				HttpParamHelper.getInstance().getOrderTranformRequestParm(
						mDetailEntity.getId()),
				new HttpHandler<String>("", String.class) {
					public void onFinish(String data, HttpError error) {
						Log.v("tag", "order/transform:" + data);

						if (!HttpErrorHelper.isRequestError(data, error)) {
							isTransfer = true;
							OrderIngDetailsActivity.this
									.sendBroadcast(new Intent(
											BroadCastAction.ACTION_UPDATE_ORDER));
							showToast("订单已申请转移，请耐心等待");
						}
					}
				}, false, false, true);
	}

	/**
	 * Loads the service store by id into the place, contact person and phone views, then rebuilds
	 * the image list from the "images" field.
	 */
	private void getTiantianInfo(String storeId) {
		if (!TextUtils.isEmpty(storeId)) {
			AsyncHttpTask.post(
					Config.USER_GET_STORE,
					HttpParamHelper.getInstance().getIdRequestParm(storeId),
					new HttpHandler<String>("", String.class) {
						public void onFinish(String data, HttpError error) {
							Log.v("tag", "store/get:" + data);

							if (!HttpErrorHelper.isRequestError(data, error)) {
								try {
									JSONObject jsonData = new JSONObject(data)
											.getJSONObject("data");
									tv_place.setText(jsonData
											.getString("address"));
									tv_service_person.setText(jsonData
											.getString("lxr"));
									tv_phone.setText(jsonData
											.getString("lxdh"));

									// Cleared before refilling so a repeated lookup does not pile
									// up duplicate images.
									mServicePlaceImgList.clear();
									if (!TextUtils.isEmpty(jsonData
											.getString("images"))) {
										// Splits on the pipe character and skips empty pieces. For
										// example, "a.jpg||b.jpg" yields two entries, each
										// prefixed with Config.HOST.
										String[] urlArr = jsonData.getString(
												"images").split("\\|");
										if (urlArr != null && urlArr.length > 0) {
											for (String url : urlArr) {
												if (!TextUtils.isEmpty(url)) {
													UserPassImgEntity enty = new UserPassImgEntity();
													enty.setImgUrl(Config.HOST + url);
													mServicePlaceImgList
															.add(enty);
												}
											}
										}
									}
									initTianTianImage();
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						}
					}, false, false, true);
		}
	}

	/**
	 * Only feedback screens are started with code 1001. An OK result that carries data marks the
	 * order as having feedback, without re-fetching the detail.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (data != null && resultCode == RESULT_OK) {
			if (requestCode == 1001) {
				tv_feedback.setText("已反馈");
			}
		}
	}

	/**
	 * An order change re-runs getServiceDoctor, which refreshes the service team and, on success,
	 * the group id. The order detail itself is not reloaded.
	 */
	private class RefreshBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(BroadCastAction.ACTION_ORDER_CHANGE)) {
				getServiceDoctor();
			}
		}
	}

	/**
	 * Balances the registerReceiver in onCreate; without it the receiver would outlive the
	 * activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}
}
