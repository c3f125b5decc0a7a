/*
 * Shows and saves an accompanied-visit appointment for one order, identified by the "id" extra.
 * onCreate runs initView, which wires listeners and picks editable or read-only mode, then
 * initData, which posts the order id and, on success, fills the hospital, date, time and address
 * fields from the parsed OrderPeiZhenEntity. The address is edited in RebackEditActivity and
 * copied back in onActivityResult, while date and time come from picker dialogs that write mDate
 * and mTime. add validates the fields, sends hospital, address and "mDate mTime", and on success
 * returns RESULT_OK, broadcasts an order update and closes the screen.
 */
package com.e706.tthjk.ui.activity.reback;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.entity.OrderPeiZhenEntity;
import com.e706.tthjk.logic.broadcast.BroadCastAction;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.logic.business.HttpParseHelper;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.widget.dialog.LoadingDialog;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.StringUtil;

import java.util.Calendar;

/**
 * 回访
 * 预约陪诊
 */
public class Reback2HelpActivity extends BaseWorkerFragmentActivity {

    private ImageView iv_back;
    private TextView tv_title;
    private EditText et_hospital, et_address;
    private TextView tv_date, tv_time, tv_update;
    private Button btn_bottom;
    /**
     * Captured once in initData, so both pickers open at that moment's date and time, not at
     * values already chosen or loaded.
     */
    private Calendar mCalendar;
    /**
     * mDate and mTime start empty so add refuses to submit until the server response or a picker
     * sets them; mDate has the form yyyy-MM-dd and mTime HH:mm:ss.
     */
    private String mOrderId = "", mDate = "", mTime = "";
    private OrderPeiZhenEntity mEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reback2_help);
        setStatusBarTint(this);
        initView();
        initData();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back.setOnClickListener(this);

        et_hospital = (EditText) findViewById(R.id.et_hospital);
        et_address = (EditText) findViewById(R.id.et_address);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_update = (TextView) findViewById(R.id.tv_update);
        btn_bottom = (Button) findViewById(R.id.btn_bottom);
        btn_bottom.setOnClickListener(this);
        mLoadingDialog = new LoadingDialog(this);
        // A null "state" extra means editable mode: date and time open pickers and the save button
        // stays visible. With any state value the button is hidden and date and time get no click
        // listener, but the address still opens the editor, which then also receives the state
        // extra.
        if (getIntent().getStringExtra("state") == null) {
            setFalseEdit(et_address, 1);
            tv_date.setOnClickListener(this);
            tv_time.setOnClickListener(this);
            // The hospital field is locked in both branches; its text only comes from ser_addr or
            // the server response.
            setEditFalse(et_hospital);
        } else {
            btn_bottom.setVisibility(View.GONE);
            setFalseEdit(et_address, 1);
            setEditFalse(et_hospital);
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("ser_addr"))){
            // Splits on runs of whitespace and keeps the last token, e.g. "X   Y Z" gives "Z".
            // This text is shown until the server response arrives and initDataView overwrites it.
            String[] arr = getIntent().getStringExtra("ser_addr").split("\\s+");
            et_hospital.setText(arr[arr.length-1]);
        }
    }

    private void setEditFalse(EditText editText) {
        editText.setCursorVisible(false);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
    }

    /**
     * Locks the field against typing and turns a tap into a request to RebackEditActivity, passing
     * the current text, the custId extra and the position tag that onActivityResult uses to route
     * the edited text back.
     */
    private void setFalseEdit(final EditText editText, final int position) {
        setEditFalse(editText);
        editText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Reback2HelpActivity.this, RebackEditActivity.class);
                intent.putExtra("position", position + "");
                intent.putExtra("content", editText.getText().toString());
                intent.putExtra("custId", getIntent().getStringExtra("custId"));
                if (!TextUtils.isEmpty(getIntent().getStringExtra("state")))
                    intent.putExtra("state", getIntent().getStringExtra("state"));
                startActivityForResult(intent, 1007);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result with non-empty content changes the field, so a cancel or an empty edit
        // keeps the old address; position "1" is the only tag this screen sends.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1007 && !TextUtils.isEmpty(data.getStringExtra("content"))) {
                if (data.getStringExtra("position").equals("1"))
                    et_address.setText(data.getStringExtra("content"));
            }
        }
    }

    private void initData() {
        tv_title.setText("新建");
        mOrderId = getIntent().getStringExtra("id");
        mCalendar = Calendar.getInstance();
        getReBack();
    }

    /**
     * Loads the saved record for mOrderId. The dialog is dismissed before the error check so it
     * closes on both paths; on error only a toast is shown and the fields keep their initial text.
     */
    private void getReBack() {
        if (mLoadingDialog == null)
            mLoadingDialog = new LoadingDialog(Reback2HelpActivity.this);
        mLoadingDialog.setMessage("请稍等...");
        mLoadingDialog.show();
        AsyncHttpTask.post(Config.USER_REBACK_XIEZHU,
                HttpParamHelper.getInstance().getOrderFeedBackRequestParm(mOrderId),
                new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String data, HttpError error) {
                if (mLoadingDialog != null)
                    mLoadingDialog.dismiss();
                if (HttpErrorHelper.isRequestError(data, error))
                    showToast(HttpErrorHelper.getRequestErrorReason(Reback2HelpActivity.this,
                            data, error));
                else {
                    mEntity = HttpParseHelper.getInstance().parserResponse(data,
                            OrderPeiZhenEntity.class);
                    initDataView();
                }
            }
        }, false, false, true);
    }

    private void initDataView() {
        // A null entity leaves every field as it was.
        if (mEntity != null) {
            tv_update.setText("（修改时间：" + mEntity.getUpdateDate() + "    修改次数："
                    + mEntity.getUpdateCount() + "次）");
            et_hospital.setText(mEntity.getHospital());
            et_hospital.setSelection(et_hospital.getText().length());
            try {
                // inspectDate is expected as a date part and a time part separated by one space.
                // If the split has no second part, the exception is caught after tv_date is set
                // but before mDate and mTime change, so add still treats both as unset; the
                // address below is filled either way.
                String times[] = mEntity.getInspectDate().split(" ");
                tv_date.setText(times[0]);
                tv_time.setText(times[1]);
                mDate = times[0];
                mTime = times[1];
            } catch (Exception e) {
                e.printStackTrace();
            }
            et_address.setText(mEntity.getAddress());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_bottom:
                add();
                break;
            case R.id.tv_date:
                int year = mCalendar.get(Calendar.YEAR);
                int month = mCalendar.get(Calendar.MONTH);
                int day = mCalendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog date = new DatePickerDialog(Reback2HelpActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                    int dayOfMonth) {
                                String sMonth, sDay;
                                // monthOfYear is zero-based, so it is incremented before
                                // zero-padding; e.g. monthOfYear 2 and dayOfMonth 5 give "-03-05"
                                // after the year.
                                if (monthOfYear + 1 < 10)
                                    sMonth = "0" + (monthOfYear + 1);
                                else
                                    sMonth = (monthOfYear + 1) + "";
                                if (dayOfMonth < 10)
                                    sDay = "0" + dayOfMonth;
                                else
                                    sDay = "" + dayOfMonth;
                                mDate = year + "-" + sMonth + "-" + sDay;
                                tv_date.setText(mDate);
                            }
                        }, year, month, day);
                date.show();
                break;
            case R.id.tv_time:
                int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
                int minute = mCalendar.get(Calendar.MINUTE);
                TimePickerDialog time = new TimePickerDialog(Reback2HelpActivity.this,
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                String shour, smin;
                                if (hourOfDay < 10)
                                    shour = "0" + hourOfDay;
                                else
                                    shour = hourOfDay + "";
                                if (minute < 10)
                                    smin = "0" + minute;
                                else
                                    smin = minute + "";
                                // Seconds are fixed at 00; e.g. hourOfDay 9 and minute 7 give
                                // "09:07:00", the same shape as the time part split from
                                // inspectDate.
                                mTime = shour + ":" + smin + ":00";
                                tv_time.setText(mTime);
                            }
                        }, hour, minute, true);
                time.show();
                break;
            case R.id.iv_back:
                finishAnimationActivity();
                break;
        }
    }

    /**
     * Checks hospital, address, date and time in that order and stops with a toast at the first
     * empty one; only then is the combined "date time" string posted with the order id.
     */
    private void add() {
        String hospital = et_hospital.getText().toString();
        if (StringUtil.isEmpty(hospital)) {
            showToast("请先输入医院");
            return;
        }
        String address = et_address.getText().toString();
        if (StringUtil.isEmpty(address)) {
            showToast("请先输入服务地点");
            return;
        }
        if (StringUtil.isEmpty(mDate)) {
            showToast("请先选择日期");
            return;
        }
        if (StringUtil.isEmpty(mTime)) {
            showToast("请先选择时间");
            return;
        }
        String time = mDate + " " + mTime;
        if (mLoadingDialog == null)
            mLoadingDialog = new LoadingDialog(Reback2HelpActivity.this);
        mLoadingDialog.setMessage("请稍等...");
        mLoadingDialog.show();
        AsyncHttpTask.post(Config.ADD_ASSIST,
                HttpParamHelper.getInstance().getAddAssistRequestParm(mOrderId, hospital, time, address),
                new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String data, HttpError error) {
                if (mLoadingDialog != null)
                    mLoadingDialog.dismiss();
                Log.v("tag", "inspectAssist/save:" + data);
                if (HttpErrorHelper.isRequestError(data, error))
                    showToast(HttpErrorHelper.getRequestErrorReason(Reback2HelpActivity.this, data,
                            error));
                else {
                    showToast("保存成功");
                    // The result is set before finishing so the calling screen receives RESULT_OK,
                    // and the broadcast lets any receiver of ACTION_UPDATE_ORDER refresh.
                    setResult(RESULT_OK, new Intent());
                    sendBroadcast(new Intent(BroadCastAction.ACTION_UPDATE_ORDER));
                    finishAnimationActivity();
                }
            }
        }, false, false, true);
    }

}
