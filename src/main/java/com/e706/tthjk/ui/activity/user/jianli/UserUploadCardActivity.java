/*
 * Lets the user pick at most two photos, shows them as square thumbnails, then uploads and saves
 * them in two server stages. Picked file paths come back through onActivityResult, are decoded
 * into downsampled bitmaps held in mImageMap by path, and initPicView redraws the strip from
 * mImagePaths. Pressing upload resets mImageUrl and starts uploadImage, which posts one base64
 * bitmap at a time and moves to the next index only from the success callback. After the last
 * image, saveImage sends the accumulated string; on success it clears MainActivity.checkJianLi,
 * returns RESULT_OK and finishes.
 */
package com.e706.tthjk.ui.activity.user.jianli;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.logic.business.HttpParseHelper;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.main.MainActivity;
import com.e706.tthjk.ui.activity.main.SelectPhotoActivity;
import com.e706.tthjk.ui.widget.dialog.LoadingDialog;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.BitmapUtil;
import com.framework.util.DisplayImageOptionsFactory;
import com.framework.util.PhotoUtil;
import com.framework.util.ScreenUtil;
import com.framework.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 类描述：用户中心-上传身份证页面
 */
public class UserUploadCardActivity extends BaseWorkerFragmentActivity {
	/**
	 * Request code for the photo picker opened by onClickListener; onActivityResult only acts on
	 * results that carry it.
	 */
	private static final int REQUEST_CODE_SELECT_PIC = 1005;

	private ImageView iv_back;

	private TextView tv_title;

	private TextView tv_card_tip;

	private LinearLayout ll_pic;

	private Button btn_upload;

	/**
	 * Paths in picking order; this order drives both the thumbnail strip and the upload sequence,
	 * and each path is the key for its bitmap in mImageMap.
	 */
	private ArrayList<String> mImagePaths;
	private HashMap<String, Bitmap> mImageMap;

	/**
	 * Comma-terminated list of the values returned by each upload, e.g. two uploads answering "x"
	 * and "y" leave "x,y,"; saveImage sends it as is.
	 */
	private String mImageUrl = "";

	private ImageLoader mImageLoader;

	private DisplayImageOptions mOption;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_upload_card);
		setStatusBarTint(this);
		// initView must run first because initData adds the first tile into ll_pic, which initView
		// looks up.
		initView();
		initData();
	}

	/**
	 * 加载view
	 */
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back.setOnClickListener(this);
		tv_title.setText("上传身份证");

		tv_card_tip = (TextView) findViewById(R.id.tv_card_tip);

		ll_pic = (LinearLayout) findViewById(R.id.ll_pic);
		btn_upload = (Button) findViewById(R.id.btn_upload);
		btn_upload.setOnClickListener(this);

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		mImageLoader = ImageLoader.getInstance();
		mOption = DisplayImageOptionsFactory.getInstance();

		if (mImagePaths == null) {
			mImagePaths = new ArrayList<String>();
		}

		if (mImageMap == null) {
			mImageMap = new HashMap<String, Bitmap>(2);
		}

		// Tile edge is a third of the screen width after 60dp is set aside, e.g. 300px on a 1080px
		// screen where dip2px(60) gives 180; initPicView uses the same formula so redrawn tiles
		// keep this size.
		int size = (ScreenUtil.getScreenWidth() - ScreenUtil.dip2px(60)) / 3;
		LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams(size,
				size);
		imageLp.rightMargin = ScreenUtil.dip2px(10);

		// Starts with a single add tile so the picker can be opened before any photo exists.
		ImageView iv = new ImageView(UserUploadCardActivity.this);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv.setImageResource(R.drawable.ic_common_add);
		iv.setOnClickListener(onClickListener);
		ll_pic.addView(iv, imageLp);

		StringBuilder sb = new StringBuilder();
		sb.append("1、证件要求原件拍摄，照片不得涂改，需确保完整、水印、文字、图片、证件号码清晰\n");
		sb.append("2、IC版证件需要同时提交正反两面\n");
		sb.append("3、如是一代身份证，证件上需有有效盖章\n");
		sb.append("4、证件有效期在3个月内的不予受理\n");
		sb.append("5、户口本需要正确打开盖有两个章的那页，及本人信息的那页\n");
		sb.append("6、申请人真实姓名和证件号码与提交的证件信息一致\n");
		sb.append("7、证件都需要彩色原件的数码照片");
		tv_card_tip.setText(sb.toString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finishAnimationActivity();
			break;
		case R.id.btn_upload:
			if (mImagePaths.size() == 0) {
				showToast("请先选择图片");
			} else {
				// Cleared before each run so a retry after a failed upload does not carry values
				// from the earlier attempt.
				mImageUrl = "";
				uploadImage(0);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * @param requestCode
	 *            请求码
	 * @param resultCode
	 *            结果码
	 * @param data
	 *            传递的数据
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_SELECT_PIC:
			if (resultCode == Activity.RESULT_OK) {
				// New paths are appended to those already held, and the loop walks the whole list,
				// so earlier paths are decoded again and their map entries replaced.
				mImagePaths.addAll(data.getStringArrayListExtra("paths"));
				for (int i = 0; i < mImagePaths.size(); i++) {
					if (StringUtil.isEmpty(mImagePaths.get(i))) {
						// After remove, the next path shifts into slot i, so i is stepped back to
						// check it on the next pass.
						mImagePaths.remove(i);
						i--;
					} else {
						// Two-pass decode: the first pass reads only the image bounds, which
						// computeSampleSize uses to choose a reduction factor before the real
						// decode.
						BitmapFactory.Options opts = new BitmapFactory.Options();
						opts.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(mImagePaths.get(i), opts);
						opts.inSampleSize = BitmapUtil.computeSampleSize(opts,
								-1);
						opts.inJustDecodeBounds = false;
						try {
							Bitmap bitmap = BitmapFactory.decodeFile(
									mImagePaths.get(i), opts);
							mImageMap.put(mImagePaths.get(i), bitmap);
						} catch (OutOfMemoryError e) {
							// A path whose bitmap does not fit in memory is dropped, so it is
							// neither shown nor uploaded.
							mImagePaths.remove(i);
							i--;
						}
					}
				}
				initPicView();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化添加图片View
	 */
	private void initPicView() {
		// Rebuilds the strip from scratch: one thumbnail per path, then an add tile only while
		// exactly one photo is held, so two photos leave no add tile and an empty list leaves the
		// strip empty.
		ll_pic.removeAllViews();
		int size = (ScreenUtil.getScreenWidth() - ScreenUtil.dip2px(60)) / 3;
		LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams(size,
				size);
		imageLp.rightMargin = ScreenUtil.dip2px(10);

		for (int i = 0; i < mImagePaths.size(); i++) {
			ImageView iv = new ImageView(UserUploadCardActivity.this);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setImageBitmap(mImageMap.get(mImagePaths.get(i)));
			ll_pic.addView(iv, imageLp);
		}
		if (mImagePaths.size() == 1) {
			ImageView iv = new ImageView(UserUploadCardActivity.this);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setImageResource(R.drawable.ic_common_add);
			iv.setTag("add");
			iv.setOnClickListener(onClickListener);
			ll_pic.addView(iv, imageLp);
		}
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent it = new Intent(UserUploadCardActivity.this,
					SelectPhotoActivity.class);
			// Asks the picker only for the slots left out of two, e.g. one photo already held
			// gives 1.
			it.putExtra("number", 2 - mImagePaths.size());
			startActivityForResult(it, REQUEST_CODE_SELECT_PIC);
		}
	};

	/**
	 * 上传图片，采用递归上传图片
	 * 
	 * @param index
	 *            图片标识
	 */
	private void uploadImage(final int index) {
		// Base case of the chain: once index passes the last path (index 2 with two paths) the
		// dialog closes and saveImage sends the collected values.
		if (mImagePaths.size() == 0 || index > mImagePaths.size() - 1) {
			if (mLoadingDialog != null)
				mLoadingDialog.dismiss();
			saveImage();
			return;
		}
		Bitmap bitmap = mImageMap.get(mImagePaths.get(index));
		String picBase64 = PhotoUtil.bitmapToBase64(bitmap);
		// The dialog is created once and reused by every step of the chain and by saveImage.
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
		}
		mLoadingDialog.setMessage("请稍等...");
		mLoadingDialog.show();
		AsyncHttpTask.post(Config.USER_UPLOADPIC,
				HttpParamHelper.getInstance()
						.getUploadPicRequestParm(picBase64),
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						// A failed upload ends the chain here; nothing is saved and mImageUrl
						// keeps the earlier results until the next upload press resets it.
						if (HttpErrorHelper.isRequestError(data, error)) {
							if (mLoadingDialog != null)
								mLoadingDialog.dismiss();
							showToast(HttpErrorHelper.getRequestErrorReason(
									UserUploadCardActivity.this, data, error));
						} else {
							mImageUrl += HttpParseHelper.getInstance()
									.parserKeyResponse(data, "data") + ",";
							// Called from the success callback, so uploads run strictly one after
							// another in list order.
							uploadImage(index + 1);
						}
					}
				}, false, false, true);
	}

	/**
	 * 保存证件照片
	 */
	private void saveImage() {
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
		}
		mLoadingDialog.setMessage("请稍等...");
		mLoadingDialog.show();
		AsyncHttpTask.post(Config.SAVE_CARD, HttpParamHelper.getInstance()
				.getSaveCardRequestParm(mImageUrl), new HttpHandler<String>("",
				String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				// Closed in both outcomes because this request ends the flow.
				if (mLoadingDialog != null)
					mLoadingDialog.dismiss();
				if (HttpErrorHelper.isRequestError(data, error)) {
					showToast(HttpErrorHelper.getRequestErrorReason(
							UserUploadCardActivity.this, data, error));
				} else {
					// Success clears the static flag on MainActivity, then hands RESULT_OK back to
					// the caller before finishing.
					MainActivity.checkJianLi = false;
					showToast("保存成功");
					Intent it = new Intent();
					setResult(Activity.RESULT_OK, it);
					finishAnimationActivity();
				}
			}
		}, false, false, true);
	}
}
