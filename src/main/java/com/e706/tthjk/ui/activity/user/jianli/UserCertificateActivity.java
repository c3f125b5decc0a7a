/*
 * Shows the user's certificate images in a grid of three per row. getPic posts for the stored URL
 * string under certificateUrl, and initPic first builds the empty rows, then drops each image into
 * its row. Editing opens UserUploadCertificateActivity with the current string and is blocked
 * while OrderIngFragment.hasOrder is set. A RESULT_OK return with request code 1 reloads the
 * images.
 */
package com.e706.tthjk.ui.activity.user.jianli;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.logic.business.HttpParseHelper;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.order.OrderIngFragment;
import com.e706.tthjk.ui.widget.dialog.LoadingDialog;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.DisplayImageOptionsFactory;
import com.framework.util.ScreenUtil;
import com.framework.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Hashtable;

/**
 * 查看证书
 */

public class UserCertificateActivity extends BaseWorkerFragmentActivity {

    private ImageView iv_back;
    private TextView tv_title;
    private Button btn_send;
    private LinearLayout ll_pic;

    private ImageLoader mImageLoader;
    private DisplayImageOptions mOption;

    /**
     * Comma-separated certificate URLs from the last reply; it starts empty, which initPic treats
     * as no images.
     */
    private String mImageUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_cert);
        setStatusBarTint(this);
        initView();
        initData();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back.setOnClickListener(this);

        btn_send = (Button) findViewById(R.id.btn_send);
        btn_send.setVisibility(View.VISIBLE);
        btn_send.setText("编辑");
        btn_send.setOnClickListener(this);

        ll_pic = (LinearLayout) findViewById(R.id.ll_pic);
        ll_pic.setOnClickListener(this);
    }

    private void initData() {
        mImageLoader = ImageLoader.getInstance();
        mOption = DisplayImageOptionsFactory.getInstance();
        tv_title.setText("查看资格证");
        getPic();
    }

    private void initPic() {
        // Clearing first keeps ll_pic holding only the rows built below, which the index lookup in
        // the image loop relies on.
        ll_pic.removeAllViews();
        if (!StringUtil.isEmpty(mImageUrl)) {
            // Side of each square thumbnail so that three per row plus 60dp of margins fill the
            // screen. For example, a 1080px screen with dip2px(60) giving 180 yields (1080 - 180)
            // / 3 = 300px.
            int height = (ScreenUtil.getScreenWidth() - ScreenUtil.dip2px(60)) / 3;
            int childCount;
            // Each row spans the full width, is one thumbnail tall and keeps 10dp of space below
            // it.
            LinearLayout.LayoutParams llLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            llLp.bottomMargin = ScreenUtil.dip2px(10);

            LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams(height, height);
            imageLp.rightMargin = ScreenUtil.dip2px(10);

            String[] urls = mImageUrl.split(",");

            // one row per three images
            if (urls.length % 3 == 0) {
                // Row count is the ceiling of urls.length / 3. For example, 6 URLs give exactly 2
                // rows, while 7 URLs give 7 % 3 = 1, so 7 / 3 + 1 = 3 rows.
                childCount = urls.length / 3;
            } else {
                childCount = urls.length / 3 + 1;
            }

            // All rows must exist before the image loop, because that loop finds them by child
            // index.
            for (int i = 0; i < childCount; i++) {
                LinearLayout ll = new LinearLayout(this);
                ll.setOrientation(LinearLayout.HORIZONTAL);
                ll_pic.addView(ll, llLp);
            }

            for (int j = 0; j < urls.length; j++) {
                ImageView iv = new ImageView(this);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mImageLoader.displayImage(urls[j], iv, mOption);
                // Image j goes to row j / 3. With 7 URLs, images 0 to 2 fill row 0, 3 to 5 fill
                // row 1 and 6 sits alone in row 2.
                int child = j / 3;
                LinearLayout ll = (LinearLayout) ll_pic.getChildAt(child);
                ll.addView(iv, imageLp);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finishAnimationActivity();
                break;
            case R.id.btn_send:
                // While the static hasOrder flag is true, editing is refused with a toast and no
                // screen opens.
                if (!OrderIngFragment.hasOrder) {
                    Intent it = new Intent(this, UserUploadCertificateActivity.class);
                    it.putExtra("image", mImageUrl);
                    // Request code 1 is what onActivityResult checks before calling getPic again.
                    startAnimationActivityForResult(it, 1);
                } else {
                    showToast("还存在服务中订单，暂无法修改简历内容");
                }
                break;
        }
    }

    private void getPic() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.setMessage("请稍等...");
        mLoadingDialog.show();
        AsyncHttpTask.post(Config.GET_CERT, new Hashtable<String, Object>(1), new HttpHandler<String>("", String.class) {

            @Override
            public void onFinish(String data, HttpError error) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                if (HttpErrorHelper.isRequestError(data, error)) {
                    showToast(HttpErrorHelper.getRequestErrorReason(UserCertificateActivity.this, data, error));
                } else {
                    // The reply's certificateUrl field holds the comma-separated list that initPic
                    // lays out.
                    mImageUrl = HttpParseHelper.getInstance().parserStringResponse(data, "certificateUrl");
                    initPic();
                }
            }
        }, false, false, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                getPic();
            }
        }
    }
}
