/*
 * Lets the user pick up to MAX_IMAGE_SIZE photos, lays them out in rows of three thumbnails, then
 * uploads and saves them in two server stages. Picked paths arrive through onActivityResult, are
 * decoded into downsampled bitmaps kept in mImageMap by path, and initPicView rebuilds the grid
 * from mImagePaths. Pressing upload resets mImageUrl and calls uploadImage, which posts one base64
 * bitmap at a time and advances only from the success callback. After the last image, saveImage
 * sends the accumulated string; success clears MainActivity.checkJianLi, returns RESULT_OK and
 * finishes.
 */
package com.e706.tthjk.ui.activity.user.jianli;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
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
 * 类描述：用户中心-上传资格证页面
 */
public class UserUploadCertificateActivity extends BaseWorkerFragmentActivity {
	/**
	 * Request code for the picker opened by onClickListener; onActivityResult acts only on results
	 * carrying it.
	 */
	private static final int REQUEST_CODE_SELECT_PIC = 1005;

	/**
	 * Upper bound on picked photos, applied through the count passed to the picker; also the
	 * initial capacity of mImageMap.
	 */
	private static final int MAX_IMAGE_SIZE = 30;

	private ImageView iv_back;

	private TextView tv_title;

	private LinearLayout ll_pic;

	private Button btn_upload;

	/**
	 * Picking order; it sets grid position (index j goes to row j/3) and upload order, and each
	 * path keys its bitmap in mImageMap.
	 */
	private ArrayList<String> mImagePaths;
	private HashMap<String, Bitmap> mImageMap;

	/**
	 * Comma-terminated upload results, e.g. "x,y," after two uploads answering "x" and "y";
	 * saveImage sends it as is.
	 */
	private String mImageUrl = "";

	private ImageLoader mImageLoader;

	private DisplayImageOptions mOption;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_upload_cert);
		setStatusBarTint(this);
		initView();
		// initView must run first because initData adds the first row into ll_pic.
		initData();
	}

	/**
	 * 加载view
	 */
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back.setOnClickListener(this);
		tv_title.setText("上传资格证");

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
			mImageMap = new HashMap<String, Bitmap>(MAX_IMAGE_SIZE);
		}

		// Tile edge is a third of the width left after 60dp, e.g. 300px on a 1080px screen where
		// dip2px(60) gives 180; each row is one tile tall with a dip2px(10) gap below.
		int size = (ScreenUtil.getScreenWidth() - ScreenUtil.dip2px(60)) / 3;
		LinearLayout.LayoutParams llLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, size);
		llLp.bottomMargin = ScreenUtil.dip2px(10);
		LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams(size,
				size);
		imageLp.rightMargin = ScreenUtil.dip2px(10);

		// Starts with one row holding only the add tile, so the picker can be opened before any
		// photo exists.
		LinearLayout ll = new LinearLayout(UserUploadCertificateActivity.this);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll_pic.addView(ll, llLp);

		ImageView iv = new ImageView(UserUploadCertificateActivity.this);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv.setImageResource(R.drawable.ic_common_add);
		iv.setOnClickListener(onClickListener);
		ll.addView(iv, imageLp);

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
				// Reset so a retry after a failed upload starts from an empty result list.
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
				// New paths are appended, and the loop walks the whole list, so earlier paths are
				// decoded again and their bitmaps replaced.
				mImagePaths.addAll(data.getStringArrayListExtra("paths"));
				for (int i = 0; i < mImagePaths.size(); i++) {
					if (StringUtil.isEmpty(mImagePaths.get(i))) {
						// After remove, the next path shifts into slot i, so i is stepped back to
						// check it.
						mImagePaths.remove(i);
						i--;
					} else {
						// Bounds-only decode first; computeSampleSize uses those bounds to pick a
						// reduction factor before the full decode.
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
							// A path that runs out of memory when decoded is dropped, so it is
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
		// Every call rebuilds the whole grid; an empty list leaves it with no rows and no add
		// tile.
		ll_pic.removeAllViews();

		Log.e("cjlcjl", "size=" + mImagePaths.size());
		int size = (ScreenUtil.getScreenWidth() - ScreenUtil.dip2px(60)) / 3;
		LinearLayout.LayoutParams llLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, size);
		llLp.bottomMargin = ScreenUtil.dip2px(10);
		LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams(size,
				size);
		imageLp.rightMargin = ScreenUtil.dip2px(10);

		// Rounds up to whole rows, e.g. 7 paths give 7/3+1 = 3 rows while 6 paths give 2.
		int rowSize = mImagePaths.size() % 3 == 0 ? mImagePaths.size() / 3
				: mImagePaths.size() / 3 + 1;
		// All rows are added before any tile, so getChildAt(row) below finds row j/3 at child
		// index j/3.
		for (int i = 0; i < rowSize; i++) {
			LinearLayout ll = new LinearLayout(UserUploadCertificateActivity.this);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			ll_pic.addView(ll, llLp);
		}
		for (int j = 0; j < mImagePaths.size(); j++) {
			ImageView iv = new ImageView(UserUploadCertificateActivity.this);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setImageBitmap(mImageMap.get(mImagePaths.get(j)));
			int row = j / 3;
			((LinearLayout) (ll_pic.getChildAt(row))).addView(iv, imageLp);
			// The add tile follows the last thumbnail; when the count is a multiple of three the
			// last row is full, so a new row is opened, e.g. 3 paths put it alone on row two while
			// 4 paths put it beside the fourth photo.
			if (j == mImagePaths.size() - 1) {
				ImageView iv_add = new ImageView(UserUploadCertificateActivity.this);
				iv_add.setScaleType(ImageView.ScaleType.CENTER_CROP);
				iv_add.setImageResource(R.drawable.ic_common_add);
				iv_add.setTag("add");
				iv_add.setOnClickListener(onClickListener);
				if (mImagePaths.size() % 3 == 0) {
					LinearLayout ll = new LinearLayout(UserUploadCertificateActivity.this);
					ll.setOrientation(LinearLayout.HORIZONTAL);
					ll_pic.addView(ll, llLp);
					ll.addView(iv_add, imageLp);
				} else {
					((LinearLayout) (ll_pic.getChildAt(row)))
							.addView(iv_add, imageLp);
				}

			}
		}
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent it = new Intent(UserUploadCertificateActivity.this,
					SelectPhotoActivity.class);
			// Asks the picker only for the remaining slots, e.g. 30 - 4 = 26.
			it.putExtra("number", MAX_IMAGE_SIZE - mImagePaths.size());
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
		// Base case: once index passes the last path, the dialog closes and saveImage sends the
		// collected values.
		if (mImagePaths.size() == 0 || index > mImagePaths.size() - 1) {
			if (mLoadingDialog != null)
				mLoadingDialog.dismiss();
			saveImage();
			return;
		}
		Bitmap bitmap = mImageMap.get(mImagePaths.get(index));
		String picBase64 = PhotoUtil.bitmapToBase64(bitmap);
		// One dialog is created lazily and reused by every step of the chain and by saveImage.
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
						// A failed upload ends the chain; nothing is saved and mImageUrl holds
						// only earlier results until the next upload press.
						if (HttpErrorHelper.isRequestError(data, error)) {
							if (mLoadingDialog != null)
								mLoadingDialog.dismiss();
							showToast(HttpErrorHelper.getRequestErrorReason(
									UserUploadCertificateActivity.this, data, error));
						} else {
							mImageUrl += HttpParseHelper.getInstance()
									.parserKeyResponse(data, "data") + ",";
							// Called from the success callback, so uploads run one after another
							// in list order.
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
		AsyncHttpTask.post(Config.SAVE_CERT, HttpParamHelper.getInstance()
				.getSaveCertRequestParm(mImageUrl), new HttpHandler<String>("",
				String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				// Closed in both outcomes because this request ends the flow.
				if (mLoadingDialog != null)
					mLoadingDialog.dismiss();
				if (HttpErrorHelper.isRequestError(data, error)) {
					showToast(HttpErrorHelper.getRequestErrorReason(
							UserUploadCertificateActivity.this, data, error));
				} else {
					// Success clears the static flag on MainActivity and hands RESULT_OK back to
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
