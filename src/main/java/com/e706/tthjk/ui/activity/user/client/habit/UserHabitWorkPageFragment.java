/*
 * Fragment page that shows one client's work conditions as read-only selections. It takes the
 * client id from its host UserHabitActivity and posts it to the work-habit endpoint. The reply
 * marks one of five environment tags as selected and checks one button in each of three radio
 * sets: overtime, work type and intensity. It also writes the remark. Every control is disabled
 * when the view is built, so the page only displays the answers.
 */
package com.e706.tthjk.ui.activity.user.client.habit;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.logic.business.HttpParseHelper;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.widget.dialog.LoadingDialog;
import com.framework.base.BaseWorkerFragment;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;

public class UserHabitWorkPageFragment extends BaseWorkerFragment {
    /**
     * Five environment tags. The reply marks at most one of them selected, and only when its value
     * matches one of the five names exactly.
     */
    private TextView tv_huaxue;
    private TextView tv_gaowen;
    private TextView tv_qiangguang;
    private TextView tv_dianci;
    private TextView tv_zaoyin;

    /**
     * Overtime choices, checked by matching 经常 or 偶尔, with rb_none as the fallback.
     */
    private RadioButton rb_often;
    private RadioButton rb_os;
    private RadioButton rb_none;

    /**
     * Work-type pair: rb_power for 体力, and rb_mind for every other value.
     */
    private RadioButton rb_power;
    private RadioButton rb_mind;

    /**
     * Intensity choices for 高 and 中, with rb_low as the fallback.
     */
    private RadioButton rb_high;
    private RadioButton rb_middle;
    private RadioButton rb_low;

    private TextView tv_mark;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_habit_work, null);

        // The views must be bound before initData, because the reply handler writes into them.
        initView(view);
        initData();

        return view;
    }

    private void initView(View view) {
        tv_huaxue = (TextView) view.findViewById(R.id.tv_huaxue);
        tv_gaowen = (TextView) view.findViewById(R.id.tv_gaowen);
        tv_qiangguang = (TextView) view.findViewById(R.id.tv_qiangguang);
        tv_dianci = (TextView) view.findViewById(R.id.tv_dianci);
        tv_zaoyin = (TextView) view.findViewById(R.id.tv_zaoyin);
        rb_often = (RadioButton) view.findViewById(R.id.rb_often);
        rb_os = (RadioButton) view.findViewById(R.id.rb_os);
        rb_none = (RadioButton) view.findViewById(R.id.rb_none);
        rb_power = (RadioButton) view.findViewById(R.id.rb_power);
        rb_mind = (RadioButton) view.findViewById(R.id.rb_mind);
        rb_high = (RadioButton) view.findViewById(R.id.rb_high);
        rb_middle = (RadioButton) view.findViewById(R.id.rb_middle);
        rb_low = (RadioButton) view.findViewById(R.id.rb_low);

        // Disabling both the tags and the radio buttons blocks user changes. The callback still
        // sets their selected and checked state from code.
        tv_huaxue.setEnabled(false);
        tv_gaowen.setEnabled(false);
        tv_qiangguang.setEnabled(false);
        tv_dianci.setEnabled(false);
        tv_zaoyin.setEnabled(false);
        rb_often.setEnabled(false);
        rb_os.setEnabled(false);
        rb_none.setEnabled(false);
        rb_power.setEnabled(false);
        rb_mind.setEnabled(false);
        rb_high.setEnabled(false);
        rb_middle.setEnabled(false);
        rb_low.setEnabled(false);

        tv_mark = (TextView) view.findViewById(R.id.tv_mark);


    }

    private void initData() {
        // The dialog is built on the host activity, since it needs an Activity context.
        mLoadingDialog = new LoadingDialog(getActivity());

        getHabit();
    }

    private void getHabit() {
        mLoadingDialog.setMessage("请稍等...");
        mLoadingDialog.show();
        // The host activity is cast to UserHabitActivity to read its mClientId. This fragment must
        // therefore be attached to that activity, or this line throws ClassCastException.
        AsyncHttpTask.post(Config.USER_HABIT_WORK, HttpParamHelper.getInstance().getUserIdRequestParm(((UserHabitActivity) getActivity()).mClientId),
                new HttpHandler<String>("", String.class) {

                    @Override
                    public void onFinish(String resopnse, HttpError error) {
                        // Closed before the error check, so it is dismissed whether or not the
                        // request failed.
                        mLoadingDialog.dismiss();
                        if (HttpErrorHelper.isRequestError(resopnse, error)) {
                            showToast(HttpErrorHelper.getRequestErrorReason(getActivity(), resopnse, error));
                        } else {
                            String enviroment = HttpParseHelper.getInstance().parserStringResponse(resopnse, "environment");
                            String overtime = HttpParseHelper.getInstance().parserStringResponse(resopnse, "overtime");
                            String type = HttpParseHelper.getInstance().parserStringResponse(resopnse, "type");
                            String strength = HttpParseHelper.getInstance().parserStringResponse(resopnse, "strength");
                            String mark = HttpParseHelper.getInstance().parserStringResponse(resopnse, "remarks");

                            // The remark is shown as parsed, with no substitute text when it is
                            // empty.
                            tv_mark.setText(mark);

                            // Only an exact match selects a tag, and any other value, including
                            // empty, leaves all five tags unselected. The groups below differ:
                            // each falls back to its last button.
                            if (enviroment.equals("化学")) {
                                tv_huaxue.setSelected(true);
                            } else if (enviroment.equals("高温")) {
                                tv_gaowen.setSelected(true);
                            } else if (enviroment.equals("强光")) {
                                tv_qiangguang.setSelected(true);
                            } else if (enviroment.equals("电磁")) {
                                tv_dianci.setSelected(true);
                            } else if (enviroment.equals("噪音")) {
                                tv_zaoyin.setSelected(true);
                            }

                            // For example, "偶尔" checks rb_os, while "" or any unknown value checks
                            // rb_none.
                            if (overtime.equals("经常")) {
                                rb_often.setChecked(true);
                            } else if (overtime.equals("偶尔")) {
                                rb_os.setChecked(true);
                            } else {
                                rb_none.setChecked(true);
                            }

                            // A two-way split: only 体力 checks rb_power, and everything else checks
                            // rb_mind.
                            if (type.equals("体力")) {
                                rb_power.setChecked(true);
                            } else {
                                rb_mind.setChecked(true);
                            }

                            // For example, "中" checks rb_middle, while an empty or unrecognised
                            // strength falls through to rb_low.
                            if (strength.equals("高")) {
                                rb_high.setChecked(true);
                            } else if (strength.equals("中")) {
                                rb_middle.setChecked(true);
                            } else {
                                rb_low.setChecked(true);
                            }


                        }
                    }
                }, false, false, true);
    }

}
