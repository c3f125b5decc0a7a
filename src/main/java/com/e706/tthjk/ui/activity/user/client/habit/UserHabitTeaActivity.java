/*
 * Shows one client's tea-drinking answers as twelve disabled radio buttons plus a remark. The
 * buttons form six weak/deep pairs: before, during and after meals, and morning, noon and night.
 * onCreate binds and disables the buttons, reads the client id from the Intent's "id" extra and
 * posts it to the tea-habit endpoint. When the reply arrives, each slot's string decides which
 * button of its pair is checked. A request error shows a toast instead and leaves every button
 * unchecked.
 */
package com.e706.tthjk.ui.activity.user.client.habit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.logic.business.HttpParseHelper;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.widget.dialog.LoadingDialog;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;

public class UserHabitTeaActivity extends BaseWorkerFragmentActivity {
    private ImageView iv_back;
    private TextView tv_title;
    /**
     * Each slot has one weak and one deep button; the callback checks exactly one of each pair.
     */
    private RadioButton rb_before_weak;
    private RadioButton rb_before_deep;
    private RadioButton rb_ing_weak;
    private RadioButton rb_ing_deep;
    private RadioButton rb_after_weak;
    private RadioButton rb_after_deep;
    private RadioButton rb_morning_weak;
    private RadioButton rb_morning_deep;
    private RadioButton rb_noon_weak;
    private RadioButton rb_noon_deep;
    private RadioButton rb_night_weak;
    private RadioButton rb_night_deep;

    private TextView tv_remark;

    /**
     * Empty until initData copies the Intent's "id" extra into it before the request is sent.
     */
    private String mClientId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_habit_tea);
        setStatusBarTint(this);

        // Must run before initData, because the reply handler writes to the buttons and tv_remark
        // bound here.
        initView();
        initData();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back.setOnClickListener(this);

        rb_before_weak = (RadioButton) findViewById(R.id.rb_before_weak);
        rb_before_deep = (RadioButton) findViewById(R.id.rb_before_deep);
        rb_ing_weak = (RadioButton) findViewById(R.id.rb_ing_weak);
        rb_ing_deep = (RadioButton) findViewById(R.id.rb_ing_deep);
        rb_after_weak = (RadioButton) findViewById(R.id.rb_after_weak);
        rb_after_deep = (RadioButton) findViewById(R.id.rb_after_deep);
        rb_morning_weak = (RadioButton) findViewById(R.id.rb_morning_weak);
        rb_morning_deep = (RadioButton) findViewById(R.id.rb_morning_deep);
        rb_noon_weak = (RadioButton) findViewById(R.id.rb_noon_weak);
        rb_noon_deep = (RadioButton) findViewById(R.id.rb_noon_deep);
        rb_night_weak = (RadioButton) findViewById(R.id.rb_night_weak);
        rb_night_deep = (RadioButton) findViewById(R.id.rb_night_deep);

        // All twelve buttons are disabled, so they only display the stored answers and a tap
        // cannot change them. The callback can still check them from code.
        rb_before_weak.setEnabled(false);
        rb_before_deep.setEnabled(false);
        rb_ing_weak.setEnabled(false);
        rb_ing_deep.setEnabled(false);
        rb_after_weak.setEnabled(false);
        rb_after_deep.setEnabled(false);
        rb_morning_weak.setEnabled(false);
        rb_morning_deep.setEnabled(false);
        rb_noon_weak.setEnabled(false);
        rb_noon_deep.setEnabled(false);
        rb_night_weak.setEnabled(false);
        rb_night_deep.setEnabled(false);


        tv_remark = (TextView) findViewById(R.id.tv_remark);


    }

    private void initData() {
        tv_title.setText("饮茶");
        mClientId = getIntent().getStringExtra("id");

        // Assigned before getHabit, which shows this dialog at once.
        mLoadingDialog = new LoadingDialog(this);

        getHabit();
    }

    private void getHabit() {
        mLoadingDialog.setMessage("请稍等...");
        mLoadingDialog.show();
        AsyncHttpTask.post(Config.USER_HABIT_TEA, HttpParamHelper.getInstance().getUserIdRequestParm(mClientId),
                new HttpHandler<String>("", String.class) {

                    @Override
                    public void onFinish(String resopnse, HttpError error) {
                        // Dismissed first, so the dialog closes on both branches.
                        mLoadingDialog.dismiss();
                        if (HttpErrorHelper.isRequestError(resopnse, error)) {
                            showToast(HttpErrorHelper.getRequestErrorReason(UserHabitTeaActivity.this, resopnse, error));
                        } else {
                            // Six slot strings are read from response keys covering before, during
                            // and after meals, plus morning, noon and night. The remark is read
                            // separately below.
                            String before = HttpParseHelper.getInstance().parserStringResponse(resopnse, "beforeMeals");
                            String ing = HttpParseHelper.getInstance().parserStringResponse(resopnse, "centerMeals");
                            String after = HttpParseHelper.getInstance().parserStringResponse(resopnse, "afterMeals");
                            String morning = HttpParseHelper.getInstance().parserStringResponse(resopnse, "morning");
                            String noon = HttpParseHelper.getInstance().parserStringResponse(resopnse, "noon");
                            String night = HttpParseHelper.getInstance().parserStringResponse(resopnse, "night");
                            String remark = HttpParseHelper.getInstance().parserStringResponse(resopnse, "remarks");
                            // An empty or null remark shows "无".
                            tv_remark.setText(TextUtils.isEmpty(remark) ? "无" : remark);

                            // Each slot is a two-way choice. Only the exact string "淡茶" checks the
                            // weak button, and every other value, including an empty string,
                            // checks the deep one. For example, before = "淡茶" checks
                            // rb_before_weak, while before = "" checks rb_before_deep.
                            if (before.equals("淡茶")) {
                                rb_before_weak.setChecked(true);
                            } else {
                                rb_before_deep.setChecked(true);
                            }
                            if (ing.equals("淡茶")) {
                                rb_ing_weak.setChecked(true);
                            } else {
                                rb_ing_deep.setChecked(true);
                            }
                            if (after.equals("淡茶")) {
                                rb_after_weak.setChecked(true);
                            } else {
                                rb_after_deep.setChecked(true);
                            }
                            if (morning.equals("淡茶")) {
                                rb_morning_weak.setChecked(true);
                            } else {
                                rb_morning_deep.setChecked(true);
                            }
                            if (noon.equals("淡茶")) {
                                rb_noon_weak.setChecked(true);
                            } else {
                                rb_noon_deep.setChecked(true);
                            }
                            if (night.equals("淡茶")) {
                                rb_night_weak.setChecked(true);
                            } else {
                                rb_night_deep.setChecked(true);
                            }

                        }
                    }
                }, false, false, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Within this class only the back arrow is given this listener.
                finishAnimationActivity();
                break;
        }
    }
}
