/*
 * Shows the user's identity card images. getPic posts for the stored image string and keeps it in
 * mImageUrl, then initPic renders one square thumbnail per comma-separated URL. The edit button
 * hands the current string to UserUploadCardActivity unless OrderIngFragment.hasOrder is set, and
 * a RESULT_OK return with request code 1 fetches and redraws the images.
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
 * 查看身份证
 */

public class UserCardActivity extends BaseWorkerFragmentActivity {

    private ImageView iv_back;
    private TextView tv_title;
    private Button btn_send;
    private LinearLayout ll_pic;

    private ImageLoader mImageLoader;
    private DisplayImageOptions mOption;

    /**
     * Comma-separated image URLs from the last reply; it starts empty, which initPic treats as no
     * images.
     */
    private String mImageUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_card);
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
        tv_title.setText("查看身份证");
        getPic();
    }

    private void initPic() {
        // Old thumbnails are removed first so that a reload after editing replaces them instead of
        // adding more.
        ll_pic.removeAllViews();
        if (!StringUtil.isEmpty(mImageUrl)) {
            // Side of each square thumbnail: three images plus 60dp of margins span the screen
            // width. For example, a 1080px screen with dip2px(60) giving 180 yields (1080 - 180) /
            // 3 = 300px.
            int height = (ScreenUtil.getScreenWidth() - ScreenUtil.dip2px(60)) / 3;

            LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams(height, height);
            imageLp.rightMargin = ScreenUtil.dip2px(10);

            // Every thumbnail goes straight into ll_pic and shares one layout params object with a
            // 10dp right margin.
            String[] urls = mImageUrl.split(",");
            for (int j = 0; j < urls.length; j++) {
                ImageView iv = new ImageView(this);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mImageLoader.displayImage(urls[j], iv, mOption);
                ll_pic.addView(iv, imageLp);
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
                    Intent it = new Intent(this, UserUploadCardActivity.class);
                    it.putExtra("image", mImageUrl);
                    // Request code 1 matches the check in onActivityResult that fetches the images
                    // again.
                    startActivityForResult(it, 1);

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
        AsyncHttpTask.post(Config.GET_CARD, new Hashtable<String, Object>(1), new HttpHandler<String>("", String.class) {

            @Override
            public void onFinish(String data, HttpError error) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                if (HttpErrorHelper.isRequestError(data, error)) {
                    showToast(HttpErrorHelper.getRequestErrorReason(UserCardActivity.this, data, error));
                } else {
                    // The reply's idUrl field holds the URL string that initPic splits on commas.
                    mImageUrl = HttpParseHelper.getInstance().parserStringResponse(data, "idUrl");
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
