/*
 * Decides whether an HTTP reply counts as failed and builds a message for it. Each check treats a
 * non-null HttpError, an empty body, or a body that fails to parse as failure; otherwise the
 * result depends on JSON fields whose names and expected values differ between the overloads. The
 * Activity overload can toast a reason read from the "msg" or "message" field.
 */
package com.e706.tthjk.logic.business;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.e706.tthjk.app.TthjkApplication;
import com.e706.tthjk.server.R;
import com.framework.network.HttpError;
import com.framework.util.StringUtil;

import org.json.JSONObject;

public class HttpErrorHelper {

    /**
     * 请求失败
     */
    public static boolean isRequestError(String json, HttpError error) {
        // Starts as failure and is cleared only when there is no error and the body is not empty;
        // {"status":"2000000"} gives false, {"status":"4000"} gives true, and a body without
        // "status" makes getString throw, which also gives true.
        boolean result = true;
        if (error == null && !StringUtil.isEmpty(json)) {
            result = false;
            try {
                JSONObject obj = new JSONObject(json);
                if (obj != null) {
                    if (!(obj.getString("status").equals("2000000"))) {
                        result = true;
                    }
                }
            } catch (Exception e) {
                result = true;
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 请求失败
     */
    public static boolean isRequestError(Activity activity, String json, HttpError error, boolean needToast) {
        // Success needs status "2000000", and result.code "0" when a "result" object is present.
        boolean result = true;
        if (error != null) {
            result = true;
        } else if (StringUtil.isEmpty(json)) {
            result = true;
        } else {
            result = false;
            try {
                JSONObject obj = new JSONObject(json);
                // optJSONObject returns null when "result" is absent or not an object; in that
                // case only the status check applies.
                JSONObject resultObj = obj.optJSONObject("result");
                if (obj != null) {
                    if (!(obj.getString("status").equals("2000000"))) {
                        result = true;
                        if (needToast) {
                            // Here the reason is read from the whole reply, but the second toast
                            // reads it from the result object; when both checks fail, two toasts
                            // are shown.
                            Toast.makeText(activity, HttpErrorHelper.getRequestErrorReason(activity, json, error),
                                    Toast.LENGTH_LONG).show();
                        }
                    }

                    if (resultObj != null && !(resultObj.getString("code").equals("0"))) {
                        result = true;
                        if (needToast) {
                            Toast.makeText(activity, HttpErrorHelper.getRequestErrorReason(activity, resultObj.toString(),
                                    error), Toast.LENGTH_LONG).show();
                        }
                    }
                }

            } catch (Exception e) {
                // A parse error, or a missing "status" or result "code" key, lands here and shows
                // the fixed fallback text instead of a reason.
                result = true;
                if (needToast) {
                    Toast.makeText(activity, "网络不给力", Toast.LENGTH_LONG).show();
                }
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 请求失败
     */
    public static boolean isRequestError(Context context, String json, HttpError error, boolean needToast) {
        // This variant checks the top-level "code" field, not "status", and shows no toast
        // whatever needToast says. A missing "result" object is not checked.
        boolean result = true;
        // A call whose argument has the static type Activity goes to the Activity overload
        // instead, because that overload is more specific.
        if (error != null) {
            result = true;
        } else if (StringUtil.isEmpty(json)) {
            result = true;
        } else {
            result = false;
            try {
                JSONObject obj = new JSONObject(json);
                JSONObject resultObj = obj.optJSONObject("result");
                if (obj != null) {
                    if (!(obj.getString("code").equals("0"))) {
                        result = true;
                    }

                    if (resultObj != null && !(resultObj.getString("code").equals("0"))) {
                        result = true;
                    }
                }

            } catch (Exception e) {
                result = true;
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 获取请求失败原因
     */
    public static String getRequestErrorReason(Activity activity, String json, HttpError error) {
        // The default network-error string is kept only when there is an HttpError, no body, or a
        // parse failure.
        String reason = TthjkApplication.getInstance().getString(R.string.common_text_error_net);
        if (error == null && !StringUtil.isEmpty(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                if (obj != null) {
                    reason = obj.optString("msg");
                    if (TextUtils.isEmpty(reason)) {
                        // optString returns an empty string for a missing key, so a reply with
                        // neither "msg" nor "message" yields an empty reason, not the default.
                        reason = obj.optString("message");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return reason;
    }
}
