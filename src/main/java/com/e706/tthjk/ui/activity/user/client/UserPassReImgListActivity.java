/*
 * Shows a list of record images in a swipeable full-screen pager with a row of indicator dots,
 * opening on the page the caller chose. The launching intent supplies the image list and the start
 * index through its "list" and "position" extras. initBroadcast builds one page and one dot per
 * entry, then loads only the starting page's image. Every load first looks in ImageCache under the
 * image URL and otherwise calls downloadImage, which fetches the file to the path from
 * getLocalFilePath, decodes it and caches it. onPageSelected moves the highlighted dot and repeats
 * that load for each newly selected page.
 */
package com.e706.tthjk.ui.activity.user.client;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.e706.tthjk.data.entity.UserPassImgEntity;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.chat.utils.ImageCache;
import com.e706.tthjk.ui.activity.chat.widget.photoview.PhotoView;
import com.e706.tthjk.ui.activity.chat.widget.photoview.PhotoViewAttacher;
import com.e706.tthjk.ui.adapter.main.ViewPageViewAdapter;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.util.EMLog;
import com.easemob.util.ImageUtils;
import com.easemob.util.PathUtil;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.util.ScreenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 既往检查、诊疗记录
 * */
public class UserPassReImgListActivity extends BaseWorkerFragmentActivity {
	private final static String TAG = "cjl";
    private ViewPager mVpBroadcast;
    /**
     * One page view per image, in the same order as mImgList; the adapter and both image loads
     * index it by the same position.
     */
    private List<View> mBroadViewList = new ArrayList<View>();
    private LinearLayout mLlBroadcastContainer;
    private RelativeLayout mRlBroadcast;
    /**
     * Index of the page on screen and of the highlighted dot; onPageSelected reads the old value
     * to clear that dot before overwriting it.
     */
    private int mCurPos;
    /**
     * Comes from the intent and must be present, since initBroadcast reads its size and entries
     * directly.
     */
    private List<UserPassImgEntity> mImgList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_passre_img_list);
        initView();
        // Must run after initView, because initBroadcast adds dots to the container and sets the
        // adapter on the pager that initView looks up.
        initData();
    }


    @Override
    public void onClick(View view) {

    }

    private void initView() {
        mVpBroadcast = (ViewPager) findViewById(R.id.vp_broadcast);
        mRlBroadcast = (RelativeLayout) findViewById(R.id.rl_broadcast);
        mLlBroadcastContainer = (LinearLayout) findViewById(R.id.ll_broadcast_container);
    }

    private void initData() {
        mImgList = (List<UserPassImgEntity>) getIntent().getSerializableExtra("list");
        // Defaults to 0 when the extra is absent and must be a valid index into mImgList; for
        // example, position 2 with four images opens the third page with the third dot lit.
        mCurPos = getIntent().getIntExtra("position",0);
        initBroadcast();
    }


    /**
     * 初始化广播区域
     * */
    private void initBroadcast() {
        // Each dot is a 6dp square with 3dp margins on both sides, so neighbouring dots sit 12dp
        // apart centre to centre.
        LinearLayout.LayoutParams dotLp = new LinearLayout.LayoutParams(ScreenUtil.dip2px(6), ScreenUtil.dip2px(6));
        dotLp.setMargins(ScreenUtil.dip2px(3), 0, ScreenUtil.dip2px(3), 0);
        for (int i = 0; i < mImgList.size(); i++) {
            final UserPassImgEntity data = mImgList.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.chat_activity_show_big_image, null);
            RelativeLayout rl_img = (RelativeLayout) view.findViewById(R.id.rl_img);
            final PhotoView image = (PhotoView) view.findViewById(R.id.image);
            // 设置OnPhotoTapListener，图片单击事件
            image.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    finish();
                }
            });

            // 设置OnViewTapListener，视图单击事件
            image.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    finish();
                }
            });
            // Each page has its own save button, bound through the captured entity to that page's
            // URL.
            TextView tv_save = (TextView) view.findViewById(R.id.tv_save);
            // 点击事件
            tv_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Success is judged only by whether ImageCache holds the bitmap, which
                    // downloadImage stores after a good decode; the path shown is the same one
                    // downloadImage wrote to.
                    if(ImageCache.getInstance().get(data.getImgUrl())!=null){
                        Toast.makeText(UserPassReImgListActivity.this,"保存成功，图片路径为："+getLocalFilePath(data.getImgUrl()),Toast.LENGTH_LONG).show();
                    }else{
                        showToast("图片下载失败，请稍候再试");
                    }
                }
            });

            // Only the rl_img child goes to the pager, so both image loads cast entries back to
            // RelativeLayout and look up R.id.image inside them.
            mBroadViewList.add(rl_img);

            ImageView dot = new ImageView(this);
            // Only the starting page's dot gets the current-dot drawable; onPageSelected swaps the
            // drawables later.
            if (i == mCurPos) {
                dot.setImageResource(R.drawable.ic_welcome_cur_dot);
            } else {
                dot.setImageResource(R.drawable.ic_welcome_dot);
            }

            dot.setScaleType(ImageView.ScaleType.FIT_XY);
            mLlBroadcastContainer.addView(dot, dotLp);
        }

        ViewPageViewAdapter adapter = new ViewPageViewAdapter(mBroadViewList);
        mVpBroadcast.setAdapter(adapter);
        // Moved to the starting page before the listener is set, so only the direct load below
        // fetches its image.
        mVpBroadcast.setCurrentItem(mCurPos);

        mVpBroadcast.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                ((ImageView) mLlBroadcastContainer.getChildAt(mCurPos)).setImageResource(R.drawable.ic_welcome_dot);
                ((ImageView) mLlBroadcastContainer.getChildAt(i)).setImageResource(R.drawable.ic_welcome_cur_dot);
                // Updated only after both dots are swapped, because the line above needs the old
                // index; moving from page 1 to page 2 clears dot 1 and lights dot 2.
                mCurPos = i;
                // Pages load lazily on selection, so a page whose earlier download succeeded comes
                // from the cache, while one whose download failed is tried again.
                Bitmap bitmap = ImageCache.getInstance().get(mImgList.get(i).getImgUrl());
                RelativeLayout rl_img= (RelativeLayout)mBroadViewList.get(mCurPos);
                PhotoView image = (PhotoView) rl_img.findViewById(R.id.image);
                if(bitmap!=null){
                    image.setImageBitmap(bitmap);
                }else{
                    downloadImage(image,mImgList.get(i).getImgUrl());
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // The starting page's image is loaded directly here; no page-change callback ran for it.
        Bitmap bitmap = ImageCache.getInstance().get(mImgList.get(mCurPos).getImgUrl());
        RelativeLayout rl_img= (RelativeLayout)mBroadViewList.get(mCurPos);
        PhotoView image = (PhotoView) rl_img.findViewById(R.id.image);
        if(bitmap!=null){
            image.setImageBitmap(bitmap);
        }else{
            downloadImage(image,mImgList.get(mCurPos).getImgUrl());
        }
    }

    /**
     * Downloads remoteFilePath through the chat SDK into the local path, showing a spinner dialog
     * whose text follows the progress. Every view and dialog change is posted with runOnUiThread,
     * so it runs on the UI thread whatever thread the callback arrives on.
     */
    private void downloadImage(final PhotoView image,final String remoteFilePath){
        String downloadMessage = getResources().getString(R.string.Download_the_pictures);
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Touches outside the dialog don't close it; the success or error callback dismisses it.
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage(downloadMessage);
        pd.show();
        final String localFilePath = getLocalFilePath(remoteFilePath);

        EMCallBack callback = new EMCallBack() {

            @Override
            public void onSuccess() {

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        DisplayMetrics metrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(
                                metrics);
                        int screenWidth = metrics.widthPixels;
                        int screenHeight = metrics.heightPixels;
                        // Decodes the downloaded file scaled against the screen's pixel width and
                        // height.
                        Bitmap bitmap = ImageUtils
                                .decodeScaleImage(localFilePath, screenWidth,
                                        screenHeight);
                        // If decoding fails, the placeholder is shown and nothing is cached, so
                        // selecting the page again downloads again.
                        if (bitmap == null) {
                             image.setImageResource(R.drawable.ic_default_loading);
                        } else {
                            image.setImageBitmap(bitmap);
                            // Cached under the remote URL, the same key the pager loads and the
                            // save button check.
                            ImageCache.getInstance().put(remoteFilePath, bitmap);
                        }
                        if (pd != null) {
                            pd.dismiss();
                        }

                    }
                });
            }

            @Override
            public void onError(int error, String msg) {
                EMLog.e(TAG, "offline file transfer error:" + msg);
                // Removes whatever part of the file was written, so no partial image stays at the
                // local path.
                File file = new File(localFilePath);
                if (file.exists() && file.isFile()) {
                    file.delete();
                }
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        pd.dismiss();
                         image.setImageResource(R.drawable.ic_default_loading);
                    }
                });
            }

            @Override
            public void onProgress(final int progress, String status) {
                EMLog.d(TAG, "Progress: " + progress);
                final String progressPrefix = getResources().getString(
                        R.string.Download_the_pictures_new);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // With progress 40, for example, the message becomes the prefix string
                        // followed by "40%".
                        pd.setMessage(progressPrefix + progress + "%");

                    }
                });
            }
        };
        // Sends an empty header map with the request.
        EMChatManager.getInstance().downloadFile(remoteFilePath, localFilePath, new  HashMap<String,String>(), callback);
    }

    /**
     * use the remote url to get the local path of the downloaded image
     */
    public String getLocalFilePath(String remoteUrl) {
        // Keeps only the text after the last slash, so "a/b/c.jpg" maps to "<image dir>/c.jpg"; a
        // value with no slash is used whole. Two URLs that end in the same name therefore share
        // one local file.
        String localPath;
        if (remoteUrl.contains("/")) {
            localPath = PathUtil.getInstance().getImagePath().getAbsolutePath()
                    + "/" + remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1);
        } else {
            localPath = PathUtil.getInstance().getImagePath().getAbsolutePath()
                    + "/" + remoteUrl;
        }
        return localPath;
    }
    
}
