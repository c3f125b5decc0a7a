/*
 * Lets a user edit their profile and submit it to the server. The profile arrives as the
 * serialized "user" extra and fills the views. Tapping a row opens a dialog, picker or sub-screen,
 * and the result comes back through onActivityResult, keyed by request code, into the text views
 * or the region fields. A new head photo goes through album pick or camera capture, then a square
 * crop, then a base64 upload whose returned URL replaces mHeadUrl. Saving rebuilds the
 * service-type strings, checks each required field in turn, posts everything, then caches the head
 * URL, broadcasts success and finishes with RESULT_OK.
 */
package com.e706.tthjk.ui.activity.user.info;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.app.SdcardConfig;
import com.e706.tthjk.data.cache.AppDataCache;
import com.e706.tthjk.data.entity.UserDetailEntity;
import com.e706.tthjk.logic.broadcast.BroadCastAction;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.logic.business.HttpParseHelper;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.main.MainSelectProvActivity;
import com.e706.tthjk.ui.activity.reback.RebackEditActivity;
import com.e706.tthjk.ui.widget.custom.RoundImageView;
import com.e706.tthjk.ui.widget.dialog.LoadingDialog;
import com.e706.tthjk.ui.widget.dialog.SelectItemDialog;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.DisplayImageOptionsFactory;
import com.framework.util.PhotoUtil;
import com.framework.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserInfoEditActivity extends BaseWorkerFragmentActivity {
	private TextView tv_title;
	private ImageView iv_back;// 返回按钮
	private RoundImageView iv_head;
	private RelativeLayout rl_head, rl_city, rl_keshi, rl_goodat, rl_name,
			rl_sex;
	private CheckBox rb_fenzhen, rb_peizhen, rb_zhenhou, rb_fangan, rb_xiezhu,
			rb_fenxi;
	private EditText et_linchuan, et_chengjiu;
	private Button btn_save;
	private TextView tv_city, tv_room, tv_area, tv_name, tv_sex;
	private UserDetailEntity mUserDetailEntity;
	/**
	 * Holds the file handed to the crop step, taken either from the album result or from
	 * mTempFilePath after a camera shot.
	 */
	private File mTempFile;
	/**
	 * Set by takePhoto before the camera starts, because the capture result does not carry the
	 * path back; the camera result branch reads it.
	 */
	private String mTempFilePath;
	/**
	 * These request codes are kept apart from codes 1 to 4, which onActivityResult uses for the
	 * department, skill, name and region screens.
	 */
	private static final int REQUEST_CODE_PIC = 1005;
	private static final int REQUEST_CODE_TAKE_PHOTO = 1006;
	private static final int REQUEST_CODE_TAKE_PHOTO_CROP = 1007;
	private static final int REQUEST_CODE_EDIT = 1008;
	private SelectItemDialog mSelectItemDialog;
	/**
	 * Base64 form of the cropped head bitmap; uploadPic sends it only when it is non-empty.
	 */
	private String picBase64;
	/**
	 * Comma-terminated list of checked service codes, such as "1,3,", rebuilt from the check boxes
	 * on every save.
	 */
	private String mServiceType = "";
	/**
	 * Region parts set first from the entity and then by the region picker; on save, pro and
	 * this.area are sent, while the city argument comes from tv_city's text.
	 */
	private String pro, city, area;
	/**
	 * Despite its name, this holds the matching Chinese labels for the checked services, in the
	 * same order as mServiceType.
	 */
	private String mServiceTypeCode = "";
	/**
	 * Starts as the entity's image URL and is replaced only by a successful upload, so a save
	 * without a new photo sends the old URL.
	 */
	private String mHeadUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info_edit);
		setStatusBarTint(this);
		initView();
		initData();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back.setOnClickListener(this);
		iv_head = (RoundImageView) findViewById(R.id.iv_head);
		rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		rl_city = (RelativeLayout) findViewById(R.id.rl_city);
		rl_keshi = (RelativeLayout) findViewById(R.id.rl_keshi);
		rl_goodat = (RelativeLayout) findViewById(R.id.rl_goodat);
		rl_name = (RelativeLayout) findViewById(R.id.rl_name);
		rl_sex = (RelativeLayout) findViewById(R.id.rl_sex);
		rl_head.setOnClickListener(this);
		rl_city.setOnClickListener(this);
		rl_keshi.setOnClickListener(this);
		rl_goodat.setOnClickListener(this);
		rl_name.setOnClickListener(this);
		rl_sex.setOnClickListener(this);
		rb_fenzhen = (CheckBox) findViewById(R.id.rb_fenzhen);
		rb_peizhen = (CheckBox) findViewById(R.id.rb_peizhen);
		rb_zhenhou = (CheckBox) findViewById(R.id.rb_zhenhou);
		rb_fangan = (CheckBox) findViewById(R.id.rb_fangan);
		rb_xiezhu = (CheckBox) findViewById(R.id.rb_xiezhu);
		rb_fenxi = (CheckBox) findViewById(R.id.rb_fenxi);
		et_linchuan = (EditText) findViewById(R.id.et_linchuan);
		et_chengjiu = (EditText) findViewById(R.id.et_chengjiu);
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);
		// The positions 1 and 2 travel to RebackEditActivity and come back in the "position"
		// extra, which tells onActivityResult which field to fill.
		setFalseEdit(et_linchuan, 1);
		setFalseEdit(et_chengjiu, 2);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_room = (TextView) findViewById(R.id.tv_room);
		tv_area = (TextView) findViewById(R.id.tv_area);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
	}

	/** 不让文件框可再次输入 */
	private void setEditFalse(EditText edt) {
		edt.setCursorVisible(false);
		edt.setFocusable(false);
		edt.setFocusableInTouchMode(false);
	}

	/**
	 * Makes the field read-only and routes taps to an external editor screen, so text changes only
	 * through the REQUEST_CODE_EDIT result.
	 */
	private void setFalseEdit(final EditText editText, final int position) {
		setEditFalse(editText);
		editText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserInfoEditActivity.this,
						RebackEditActivity.class);
				// Sent as a string because the result branch compares it with equals("1") and
				// equals("2").
				intent.putExtra("position", String.valueOf(position));
				intent.putExtra("content", editText.getText().toString());
				intent.putExtra("custId", "false");
				startActivityForResult(intent, REQUEST_CODE_EDIT);
			}
		});
	}

	private void initData() {
		tv_title.setText("编辑");
		mUserDetailEntity = (UserDetailEntity) getIntent().getSerializableExtra(
				"user");
		if (mUserDetailEntity != null) {
			ImageLoader.getInstance().displayImage(
					mUserDetailEntity.getImgUrl(),
					iv_head,
					DisplayImageOptionsFactory
							.getInstance(R.drawable.ic_user_common_head));
			tv_city.setText(mUserDetailEntity.getCity());
			tv_room.setText(mUserDetailEntity.getDepartment());
			tv_area.setText(mUserDetailEntity.getSkill());
			et_linchuan.setText(mUserDetailEntity.getExperience());
			et_chengjiu.setText(mUserDetailEntity.getAchievement());
			tv_name.setText(mUserDetailEntity.getTrueName());
			mHeadUrl = mUserDetailEntity.getImgUrl();
			// Each check is a substring test on the stored code string, so "1,3," checks the first
			// and third boxes and leaves the others unchanged.
			if (mUserDetailEntity.getServiceType().contains("1")) {
				rb_fenzhen.setChecked(true);
			}
			if (mUserDetailEntity.getServiceType().contains("2")) {
				rb_peizhen.setChecked(true);
			}
			if (mUserDetailEntity.getServiceType().contains("3")) {
				rb_zhenhou.setChecked(true);
			}
			if (mUserDetailEntity.getServiceType().contains("4")) {
				rb_fangan.setChecked(true);
			}
			if (mUserDetailEntity.getServiceType().contains("5")) {
				rb_xiezhu.setChecked(true);
			}
			if (mUserDetailEntity.getServiceType().contains("6")) {
				rb_fenxi.setChecked(true);
			}
			
			// Only "1" shows 男 and every other value shows 女; update maps 男 back to 1 and anything
			// else to 2.
			tv_sex.setText(mUserDetailEntity.getSex().equals("1") ? "男" : "女");
			pro = mUserDetailEntity.getProvince();
			city = mUserDetailEntity.getCity();
			area = mUserDetailEntity.getArea();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			update();
			break;
		case R.id.rl_head:
			mSelectItemDialog = new SelectItemDialog(this,
					new SelectItemDialog.ISelectItemListener() {
						@Override
						public void onSelectItem(String str, int position) {
							// Position 0 is the first list entry, 相册 (album); any other position
							// opens the camera.
							if (position == 0) {
								pickPhoto();
							} else {
								takePhoto();
							}
						}
					});
			List<String> list = new ArrayList<String>();
			list.add("相册");
			list.add("拍照");
			mSelectItemDialog.setListItem(list);
			mSelectItemDialog.show();
			break;
		case R.id.rl_sex:
			SelectItemDialog sexDialog = new SelectItemDialog(this,
					new SelectItemDialog.ISelectItemListener() {
						@Override
						public void onSelectItem(String value, int position) {
							// The choice only changes the text; update reads it back from tv_sex
							// when saving.
							if (position == 0) {
								tv_sex.setText("男");
							} else {
								tv_sex.setText("女");
							}
						}
					});
			List<String> sexList = new ArrayList<String>();
			sexList.add("男");
			sexList.add("女");
			sexDialog.setListItem(sexList);
			sexDialog.show();
			break;
		case R.id.rl_city:
			Intent in = new Intent(UserInfoEditActivity.this,
					MainSelectProvActivity.class);
			// Request code 4 reads provname, and cityname and areaname when they were picked.
			startActivityForResult(in, 4);
			break;
		case R.id.rl_keshi:
			Intent it = new Intent(UserInfoEditActivity.this,
					UserAddInfoActivity.class);
			it.putExtra("title", "科室");
			it.putExtra("content", mUserDetailEntity.getDepartment());
			// Request code 2 sends the result's "value" extra into tv_room; 1 fills tv_area and 3
			// fills tv_name.
			startActivityForResult(it, 2);
			break;
		case R.id.rl_goodat:
			Intent intent = new Intent(UserInfoEditActivity.this,
					UserAddInfoActivity.class);
			intent.putExtra("title", "擅长领域");
			intent.putExtra("content", mUserDetailEntity.getSkill());
			startActivityForResult(intent, 1);
			break;
		case R.id.rl_name:
			Intent nameIntent = new Intent(UserInfoEditActivity.this,
					UserAddInfoActivity.class);
			nameIntent.putExtra("title", "真实姓名");
			nameIntent.putExtra("content", mUserDetailEntity.getTrueName());
			startActivityForResult(nameIntent, 3);
			break;
		case R.id.iv_back:
			finishAnimationActivity();
			break;
		default:
			break;
		}
	}

	// 图库取照
	private void pickPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		// Asks for any image from external media storage; the chosen item's path is resolved in
		// the REQUEST_CODE_PIC branch.
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, REQUEST_CODE_PIC);
	}

	private void takePhoto() {
		Intent cameraintent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// Stored in a field before launching, since the camera writes to this path and the result
		// branch must find it again.
		mTempFilePath = SdcardConfig.PHOTO_FOLDER + getPhotoFileName();
		cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(mTempFilePath)));
		startActivityForResult(cameraintent, REQUEST_CODE_TAKE_PHOTO);
	}

	/**
	 * Produces IMG_ followed by the date and the time to the second, then .jpg, so each second
	 * gives a distinct name.
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * Requests a 1:1 crop scaled to 300 by 300; with return-data true the bitmap comes back in the
	 * "data" extra, which the crop branch reads.
	 */
	private void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO_CROP);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, such as a cancelled picker, fall through and leave every
		// field as it was.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_EDIT) {
				// An empty returned text leaves the field unchanged, so the editor cannot clear an
				// existing value.
				if (!TextUtils.isEmpty(data.getStringExtra("content"))) {
					if (data.getStringExtra("position").equals("1")) {
						et_linchuan.setText(data.getStringExtra("content"));
					} else if (data.getStringExtra("position").equals("2")) {
						et_chengjiu.setText(data.getStringExtra("content"));
					}
				}
			} else if (requestCode == 1) {
				tv_area.setText(data.getStringExtra("value"));
			} else if (requestCode == 2) {
				tv_room.setText(data.getStringExtra("value"));
			} else if (requestCode == 3) {
				tv_name.setText(data.getStringExtra("value"));
			} else if (requestCode == 4) {
				// 没有市、区的选择结果不带 cityname / areaname，按空处理
				pro = data.getStringExtra("provname");
				city = data.hasExtra("cityname") ? data.getStringExtra("cityname") : "";
				area = data.hasExtra("areaname") ? data.getStringExtra("areaname") : "";
				// The text reads "<prov> <city> <area>", separated by spaces.
				tv_city.setText((pro + " " + city + " " + area).trim());
				// Switches the colour once a real region has been chosen.
				tv_city.setTextColor(getResources().getColor(
						R.color.common_black));
			} else if (requestCode == REQUEST_CODE_PIC) {
				// The album result is resolved to a file path, then fed to the same crop step the
				// camera uses.
				String path = PhotoUtil.getAblumPicPath(this, data);
				mTempFile = new File(path);
				startPhotoZoom(Uri.fromFile(mTempFile));
			} else if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
				// 拍照期间页面被重建时路径已丢失，提示而不建文件
				mTempFile = mTempFilePath != null ? new File(mTempFilePath) : null;
				if (mTempFile != null)
					startPhotoZoom(Uri.fromFile(mTempFile));
				else
					showToast("当前运行内存不足");
			} else if (requestCode == REQUEST_CODE_TAKE_PHOTO_CROP) {
				if (data != null) {
					final Bundle bundle = data.getExtras();
					if (bundle != null) {
						// The crop screen returns its bitmap here because startPhotoZoom set
						// return-data; each null step on the way just skips the update.
						Bitmap bmp = bundle.getParcelable("data");
						if (bmp != null) {
							// The preview changes at once, even before the upload succeeds.
							iv_head.setImageBitmap(bmp);
							picBase64 = PhotoUtil.bitmapToBase64(bmp);
							if (!TextUtils.isEmpty(picBase64)) {
								uploadPic();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Shows the shared loading dialog, created on first use, and posts the encoded image; the
	 * dialog is dismissed whatever the outcome.
	 */
	private void uploadPic() {
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
		}
		mLoadingDialog.setMessage("请稍等...");
		mLoadingDialog.show();
		AsyncHttpTask.post(Config.USER_UPLOADPIC,
				HttpParamHelper.getInstance().getUploadPicRequestParm(picBase64),
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						mLoadingDialog.dismiss();
						if (HttpErrorHelper.isRequestError(data, error)) {
							UserInfoEditActivity.this.showToast(HttpErrorHelper
									.getRequestErrorReason(
											UserInfoEditActivity.this, data,
											error));
						} else {
							// The server's "data" value becomes the head URL sent by the next
							// save; on error mHeadUrl keeps its earlier value.
							mHeadUrl = HttpParseHelper.getInstance()
									.parserKeyResponse(data, "data");
						}
					}
				}, false, false, true);
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, so only one toast shows per
	 * attempt and nothing is posted.
	 */
	private void update() {
		// 每次保存都重新拼接服务意向
		mServiceType = "";
		mServiceTypeCode = "";
		if (rb_fenzhen.isChecked()) {
			// With the first and third boxes checked, mServiceType becomes "1,3," and
			// mServiceTypeCode becomes "分诊服务,诊后服务,", trailing comma included.
			mServiceType = mServiceType + "1,";
			mServiceTypeCode = mServiceTypeCode + "分诊服务,";
		}
		if (rb_peizhen.isChecked()) {
			mServiceType = mServiceType + "2,";
			mServiceTypeCode = mServiceTypeCode + "陪诊服务,";
		}
		if (rb_zhenhou.isChecked()) {
			mServiceType = mServiceType + "3,";
			mServiceTypeCode = mServiceTypeCode + "诊后服务,";
		}
		if (rb_fangan.isChecked()) {
			mServiceType = mServiceType + "4,";
			mServiceTypeCode = mServiceTypeCode + "检查方案,";
		}
		if (rb_xiezhu.isChecked()) {
			mServiceType = mServiceType + "5,";
			mServiceTypeCode = mServiceTypeCode + "检查协助,";
		}
		if (rb_fenxi.isChecked()) {
			mServiceType = mServiceType + "6,";
			mServiceTypeCode = mServiceTypeCode + "检查分析,";
		}
		// Still empty here means no box was checked.
		if (StringUtil.isEmpty(mServiceType)) {
			showToast("请先选择服务意向");
			return;
		}
		String background = et_linchuan.getText().toString();
		if (StringUtil.isEmpty(background)) {
			showToast("请先输入背景");
			return;
		}
		String archieve = et_chengjiu.getText().toString();
		if (StringUtil.isEmpty(archieve)) {
			showToast("请先输入成就");
			return;
		}
		// The locals city and area shadow the fields of the same name and hold text-view contents;
		// pro and this.area are the fields set by the region picker.
		String city = tv_city.getText().toString();
		if (StringUtil.isEmpty(city)) {
			showToast("请先选择城市");
			return;
		}
		String room = tv_room.getText().toString();
		if (StringUtil.isEmpty(room)) {
			showToast("请先输入科室");
			return;
		}
		String area = tv_area.getText().toString();
		if (StringUtil.isEmpty(area)) {
			showToast("请先输入擅长领域");
			return;
		}
		String name = tv_name.getText().toString();
		if (StringUtil.isEmpty(name)) {
			showToast("请先输入真实姓名");
			return;
		}
		// Sex is not checked for emptiness; it is mapped to 1 for 男 and 2 otherwise when the
		// request is built.
		String sex = tv_sex.getText().toString();
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
		}
		mLoadingDialog.setMessage("请稍等...");
		mLoadingDialog.show();
		// Argument order follows getUpdateUserInfoRequestParm's parameters: the text-view values
		// for city, room and area, then the region fields pro and this.area.
		AsyncHttpTask.post(Config.UPDATE_USER_INFO,
				HttpParamHelper.getInstance().getUpdateUserInfoRequestParm(
						mHeadUrl, city, room, area, mServiceType,
						mServiceTypeCode, background, archieve, name, pro,
						this.area, sex.equals("男") ? 1 : 2),
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						// Guarded because the dialog field is shared with uploadPic.
						if (mLoadingDialog != null)
							mLoadingDialog.dismiss();
						Log.v("tag","user/updateServ:"+data);
						if (HttpErrorHelper.isRequestError(data, error)) {
							showToast(HttpErrorHelper.getRequestErrorReason(
									UserInfoEditActivity.this, data, error));
						} else {
							// The head URL is cached only after the server accepts the save, so a
							// failed save leaves the cache untouched.
							AppDataCache.getInstance().setUserHead(mHeadUrl);
							showToast("保存成功");
							// The broadcast goes out before setResult and finish, so listeners
							// hear of the change even if the caller ignores the result.
							sendBroadcast(new Intent(
									BroadCastAction.ACTION_UPDATE_SUCCESS));
							Intent it = new Intent();
							setResult(RESULT_OK, it);
							finishAnimationActivity();
						}
					}
				}, false, false, true);
	}
}
