/*
 * Turns JSON response text into entity objects, lists of entities, or plain strings, using
 * org.json to find the payload and Gson to bind it to a class. Each parser method takes the raw
 * response string and returns a default when the text is empty or any step throws: null for object
 * parsers, an empty or partly filled list for list parsers, and "" for string parsers. The stack
 * trace is printed in that case. Most list parsers read a top-level "data" array and bind each
 * element to one class, while parserTakeOrderPoolResponse reads the array at data.list. No state
 * is kept between calls apart from the single shared instance, and each call builds its own Gson.
 */
package com.e706.tthjk.logic.business;

import com.e706.tthjk.data.bean.AreaBean;
import com.e706.tthjk.data.bean.OrderBean;
import com.e706.tthjk.data.entity.AgreementEntity;
import com.e706.tthjk.data.entity.BroadcastData;
import com.e706.tthjk.data.entity.CommentEntity;
import com.e706.tthjk.data.entity.CpsEntity;
import com.e706.tthjk.data.entity.FeedBackEntity;
import com.e706.tthjk.data.entity.MessageEntity;
import com.e706.tthjk.data.entity.OrderEntity;
import com.e706.tthjk.data.entity.OrderFenXiEntity;
import com.e706.tthjk.data.entity.OrderPeiZhenEntity;
import com.e706.tthjk.data.entity.TakeOrderEntity;
import com.e706.tthjk.data.entity.UserEntity;
import com.e706.tthjk.data.entity.UserExperEntity;
import com.e706.tthjk.data.entity.UserHistroyCommonEntity;
import com.e706.tthjk.data.entity.UserInviteEntity;
import com.e706.tthjk.data.entity.UserPassRecordEntity;
import com.e706.tthjk.data.entity.UserSuiFangEntity;
import com.framework.util.StringUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stateless parser reached through getInstance, so any caller can share the one object across
 * threads.
 */
public class HttpParseHelper {
    /**
     * Created lazily on the first getInstance call and kept for the life of the class.
     */
    private static HttpParseHelper sHttpParseHelper;

    /**
     * Synchronized on the class so two threads that both see null cannot each create and store an
     * instance.
     */
    public synchronized static HttpParseHelper getInstance() {
        if (sHttpParseHelper == null) {
            sHttpParseHelper = new HttpParseHelper();
        }
        return sHttpParseHelper;
    }

    /**
     * Binds the object under the top-level "data" key to cla. For example, {"data":{"id":1}}
     * yields a bean whose id field is 1, while {"data":[1,2]} or a missing "data" yields null,
     * because optJSONObject returns null and the toString call below throws a
     * NullPointerException, which the catch absorbs.
     */
    public <T> T parserResponse(String result, Class<T> cla) {
        T bean = null;
        if (!StringUtil.isEmpty(result)) {
            try {
                // Throws JSONException for text that is not a JSON object, such as a bare array or
                // an HTML error page; the catch turns that into a null result.
                JSONObject json = new JSONObject(result);
                JSONObject set = json.optJSONObject("data");
                Gson gson = new Gson();
                // Gson parses the object's text again and fills fields whose names match the JSON
                // keys; by Gson's defaults, keys with no matching field are ignored and fields
                // with no key keep their default values.
                bean = gson.fromJson(set.toString(), cla);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Null means empty input, a missing or non-object "data", or a binding failure, so callers
        // must null-check before use.
        return bean;
    }

    /**
     * Binds each element of the top-level "data" array to CommentEntity. The list is created
     * before the try, so a failure partway through returns the elements already added: for [{...},
     * "x", {...}] only the first entity comes back, because optJSONObject(1) gives null and
     * toString throws.
     */
    public List<CommentEntity> parserCommentListResponse(String result) {
        List<CommentEntity> resultList = new ArrayList<CommentEntity>();
        if (!StringUtil.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                JSONArray arr = json.optJSONArray("data");
                // The null test covers a missing "data" and a "data" that is an object or string
                // rather than an array; both give an empty list, not an error.
                if (arr != null && arr.length() != 0) {
                    Gson gson = new Gson();
                    for (int i = 0; i < arr.length(); i++) {
                        resultList.add(gson.fromJson(arr.optJSONObject(i).toString(), CommentEntity.class));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return resultList;
    }


    /**
     * Reads two levels deep, data then key. With key "user" and {"data":{"user":{"name":"a"}}} it
     * binds {"name":"a"} to cla. A missing "data" or key, or a key holding a non-object, ends in a
     * caught NullPointerException and null.
     */
    public <T> T parserResultResponse(String result, String key, Class<T> cla) {
        T bean = null;
        if (!StringUtil.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                JSONObject data = json.optJSONObject("data");
                JSONObject set = data.optJSONObject(key);
                Gson gson = new Gson();
                bean = gson.fromJson(set.toString(), cla);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return bean;
    }

    /**
     * Collects the "data" array elements as text, without Gson. optString turns non-string
     * elements into their JSON text, so [1,"b"] becomes "1" and "b".
     */
    public List<String> parserArrayListResponse(String result) {
        List<String> resultList = new ArrayList<String>();
        if (!StringUtil.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                JSONArray arr = json.optJSONArray("data");
                if (arr != null && arr.length() != 0) {
                    for (int i = 0; i < arr.length(); i++) {
                        resultList.add(arr.optString(i));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return resultList;
    }

    /**
     * Reads key from the top level of the response, not from inside "data". For
     * {"code":"0","data":{}} with key "code" it returns "0"; a missing key gives "" through
     * optString.
     */
    public String parserKeyResponse(String result, String key) {
        String data = "";
        if (!StringUtil.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                // optString also turns numbers and booleans into text, so {"ok":true} with key
                // "ok" returns "true".
                data = json.optString(key);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Like parserKeyResponse, but looks up keyString inside the "data" object. It returns "" for
     * empty input, a non-object "data" or a missing key.
     */
    public String parserStringResponse(String result, String keyString) {
        String data = "";
        if (!StringUtil.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                JSONObject retSet = json.optJSONObject("data");
                // When "data" is absent, retSet is null and this call throws; the catch leaves
                // data at its initial "" value.
                data = retSet.optString(keyString);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Same array walk as parserCommentListResponse, binding each "data" element to AreaBean; an
     * empty array gives an empty list.
     */
    public List<AreaBean> parserAreaListResponse(String result) {
        List<AreaBean> resultList = new ArrayList<AreaBean>();
        if (!StringUtil.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                JSONArray arr = json.optJSONArray("data");
                if (arr != null && arr.length() != 0) {
                    Gson gson = new Gson();
                    for (int i = 0; i < arr.length(); i++) {
                        // A JSON null or non-object element stops the loop here, keeping only the
                        // AreaBean objects added before it.
                        resultList.add(gson.fromJson(arr.optJSONObject(i).toString(), AreaBean.class));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return resultList;
    }

    /**
     * Binds each top-level "data" array element to AgreementEntity; failures keep the elements
     * parsed so far.
     */
    public List<AgreementEntity> parserAgreeListResponse(String result) {
        List<AgreementEntity> resultList = new ArrayList<AgreementEntity>();
        if (!StringUtil.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                JSONArray arr = json.optJSONArray("data");
                if (arr != null && arr.length() != 0) {
                    Gson gson = new Gson();
                    for (int i = 0; i < arr.length(); i++) {
                        resultList.add(gson.fromJson(arr.optJSONObject(i).toString(), AgreementEntity.class));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return resultList;
    }

    /**
     * Binds each top-level "data" array element to UserInviteEntity; a missing array yields an
     * empty list rather than null.
     */
    public List<UserInviteEntity> parserUserInviteListResponse(String result) {
        List<UserInviteEntity> resultList = new ArrayList<UserInviteEntity>();
        if (!StringUtil.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                JSONArray arr = json.optJSONArray("data");
                if (arr != null && arr.length() != 0) {
                    Gson gson = new Gson();
                    for (int i = 0; i < arr.length(); i++) {
                        resultList.add(gson.fromJson(arr.optJSONObject(i).toString(), UserInviteEntity.class));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return resultList;
    }

    /**
     * Binds each top-level "data" array element to CpsEntity. For {"data":[{...},{...}]} the list
     * holds two entries, in array order.
     */
    public List<CpsEntity> parserMoneyDetailListResponse(String result) {
        List<CpsEntity> resultList = new ArrayList<CpsEntity>();
        if (!StringUtil.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                JSONArray arr = json.optJSONArray("data");
                if (arr != null && arr.length() != 0) {
                    Gson gson = new Gson();
                    for (int i = 0; i < arr.length(); i++) {
                        resultList.add(gson.fromJson(arr.optJSONObject(i).toString(), CpsEntity.class));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return resultList;
    }

    /**
     * Binds each top-level "data" array element to BroadcastData, keeping the server's order.
     */
    public List<BroadcastData> parserAdListResponse(String result) {
        List<BroadcastData> resultList = new ArrayList<BroadcastData>();
        if (!StringUtil.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                JSONArray arr = json.optJSONArray("data");
                if (arr != null && arr.length() != 0) {
                    Gson gson = new Gson();
                    for (int i = 0; i < arr.length(); i++) {
                        resultList.add(gson.fromJson(arr.optJSONObject(i).toString(), BroadcastData.class));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return resultList;
    }

    /**
     * Binds each top-level "data" array element to UserExperEntity; empty input returns an empty
     * list.
     */
    public List<UserExperEntity> parserExperListResponse(String result) {
        List<UserExperEntity> resultList = new ArrayList<UserExperEntity>();
        if (!StringUtil.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                JSONArray arr = json.optJSONArray("data");
                if (arr != null && arr.length() != 0) {
                    Gson gson = new Gson();
                    for (int i = 0; i < arr.length(); i++) {
                        resultList.add(gson.fromJson(arr.optJSONObject(i).toString(), UserExperEntity.class));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return resultList;
    }


    /**
     * Reads a top-level "data" array. parserTakeOrderPoolResponse reads the same element type
     * from data.list instead.
     */
    public List<TakeOrderEntity> parserTakeOrderListResponse(String result) {
        // Empty list is returned for empty input, a missing or non-array "data", or a failure on
        // the first element.
        List<TakeOrderEntity> resultList = new ArrayList<TakeOrderEntity>();
        if (!StringUtil.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                JSONArray arr = json.optJSONArray("data");
                if (arr != null && arr.length() != 0) {
                    Gson gson = new Gson();
                    for (int i = 0; i < arr.length(); i++) {
                        resultList.add(gson.fromJson(arr.optJSONObject(i).toString(), TakeOrderEntity.class));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return resultList;
    }

    /**
     * Binds each top-level "data" array element to OrderBean, unlike parserOrderListResponse,
     * which binds the same array shape to OrderEntity.
     */
    public List<OrderBean> parserTeamOrderListResponse(String result) {
        List<OrderBean> resultList = new ArrayList<OrderBean>();
        if (!StringUtil.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                JSONArray arr = json.optJSONArray("data");
                if (arr != null && arr.length() != 0) {
                    Gson gson = new Gson();
                    for (int i = 0; i < arr.length(); i++) {
                        resultList.add(gson.fromJson(arr.optJSONObject(i).toString(), OrderBean.class));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return resultList;
    }

    /**
     * Reads the array at data.list. For {"data":{"list":[{...},{...}]}} it returns two
     * TakeOrderEntity objects; for {"data":{"total":0}} it returns an empty list.
     */
    public List<TakeOrderEntity> parserTakeOrderPoolResponse(String result) {
        List<TakeOrderEntity> resultList = new ArrayList<TakeOrderEntity>();
        if (!StringUtil.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                // getJSONObject throws JSONException when "data" is missing or not an object,
                // where the other parsers use optJSONObject; either way the catch leaves an empty
                // list.
                JSONObject set = json.getJSONObject("data");
                // A missing or non-array "list" gives null here, and the check below turns that
                // into an empty result.
                JSONArray arr = set.optJSONArray("list");
                if (arr != null && arr.length() != 0) {
                    Gson gson = new Gson();
                    for (int i = 0; i < arr.length(); i++) {
                        resultList.add(gson.fromJson(arr.optJSONObject(i).toString(), TakeOrderEntity.class));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return resultList;
    }

    /**
     * Binds each top-level "data" array element to OrderEntity; elements before any failing one
     * are kept.
     */
    public List<OrderEntity> parserOrderListResponse(String result) {
        List<OrderEntity> resultList = new ArrayList<OrderEntity>();
        if (!StringUtil.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                JSONArray arr = json.optJSONArray("data");
                if (arr != null && arr.length() != 0) {
                    Gson gson = new Gson();
                    for (int i = 0; i < arr.length(); i++) {
                        resultList.add(gson.fromJson(arr.optJSONObject(i).toString(),
                                OrderEntity.class));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return resultList;
    }


    /**
     * Binds each top-level "data" array element to UserEntity; parserUserRecordResponse does the
     * same, so both return equal results for the same input.
     */
    public List<UserEntity> parserUserEntityListResponse(String result) {
        List<UserEntity> resultList = new ArrayList<UserEntity>();
        if (!StringUtil.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                JSONArray arr = json.optJSONArray("data");
                if (arr != null && arr.length() != 0) {
                    Gson gson = new Gson();
                    for (int i = 0; i < arr.length(); i++) {
                        resultList.add(gson.fromJson(arr.optJSONObject(i).toString(),
                                UserEntity.class));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return resultList;
    }

    /**
     * Binds each top-level "data" array element to UserHistroyCommonEntity.
     */
    public List<UserHistroyCommonEntity> parserHistroyCommonListResponse(String result) {
        List<UserHistroyCommonEntity> resultList = new ArrayList<UserHistroyCommonEntity>();
        if (!StringUtil.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                JSONArray arr = json.optJSONArray("data");
                if (arr != null && arr.length() != 0) {
                    Gson gson = new Gson();
                    for (int i = 0; i < arr.length(); i++) {
                        // Each element is turned back into text and bound separately, so one
                        // malformed element ends the loop and drops it and every element after it.
                        resultList.add(gson.fromJson(arr.optJSONObject(i).toString(),
                                UserHistroyCommonEntity.class));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return resultList;
    }


    /**
     * Binds each top-level "data" array element to MessageEntity; non-array "data" yields an empty
     * list.
     */
    public List<MessageEntity> parserEventListResponse(String result) {
        List<MessageEntity> resultList = new ArrayList<MessageEntity>();
        if (!StringUtil.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                JSONArray arr = json.optJSONArray("data");
                if (arr != null && arr.length() != 0) {
                    Gson gson = new Gson();
                    for (int i = 0; i < arr.length(); i++) {
                        resultList.add(gson.fromJson(arr.optJSONObject(i).toString(),
                                MessageEntity.class));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return resultList;
    }


    /**
     * Binds each top-level "data" array element to UserPassRecordEntity.
     */
    public List<UserPassRecordEntity> parserPassRecordResponse(String result) {
        List<UserPassRecordEntity> resultList = new ArrayList<UserPassRecordEntity>();
        if (!StringUtil.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                JSONArray arr = json.optJSONArray("data");
                if (arr != null && arr.length() != 0) {
                    Gson gson = new Gson();
                    for (int i = 0; i < arr.length(); i++) {
                        resultList.add(gson.fromJson(arr.optJSONObject(i).toString(),
                                UserPassRecordEntity.class));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return resultList;
    }

    /**
     * Binds each top-level "data" array element to UserEntity, the same steps and type as
     * parserUserEntityListResponse.
     */
    public List<UserEntity> parserUserRecordResponse(String result) {
        List<UserEntity> resultList = new ArrayList<UserEntity>();
        if (!StringUtil.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                JSONArray arr = json.optJSONArray("data");
                if (arr != null && arr.length() != 0) {
                    Gson gson = new Gson();
                    for (int i = 0; i < arr.length(); i++) {
                        resultList.add(gson.fromJson(arr.optJSONObject(i).toString(),
                                UserEntity.class));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return resultList;
    }

    /**
     * Binds each top-level "data" array element to FeedBackEntity; unparsable input text yields an
     * empty list after the stack trace is printed.
     */
    public List<FeedBackEntity> parserFeedBackListResponse(String result) {
        List<FeedBackEntity> resultList = new ArrayList<FeedBackEntity>();
        if (!StringUtil.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                JSONArray arr = json.optJSONArray("data");
                if (arr != null && arr.length() != 0) {
                    Gson gson = new Gson();
                    for (int i = 0; i < arr.length(); i++) {
                        resultList.add(gson.fromJson(arr.optJSONObject(i).toString(),
                                FeedBackEntity.class));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return resultList;
    }


    /**
     * Binds each top-level "data" array element to OrderFenXiEntity, in array order.
     */
    public List<OrderFenXiEntity> parserOrderFenXiResponse(String result) {
        List<OrderFenXiEntity> resultList = new ArrayList<OrderFenXiEntity>();
        if (!StringUtil.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                JSONArray arr = json.optJSONArray("data");
                if (arr != null && arr.length() != 0) {
                    Gson gson = new Gson();
                    for (int i = 0; i < arr.length(); i++) {
                        resultList.add(gson.fromJson(arr.optJSONObject(i).toString(),
                                OrderFenXiEntity.class));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return resultList;
    }

    /**
     * Binds each top-level "data" array element to UserSuiFangEntity.
     */
    public List<UserSuiFangEntity> parserSuiFangResponse(String result) {
        List<UserSuiFangEntity> resultList = new ArrayList<UserSuiFangEntity>();
        if (!StringUtil.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                JSONArray arr = json.optJSONArray("data");
                if (arr != null && arr.length() != 0) {
                    Gson gson = new Gson();
                    for (int i = 0; i < arr.length(); i++) {
                        resultList.add(gson.fromJson(arr.optJSONObject(i).toString(),
                                UserSuiFangEntity.class));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return resultList;
    }


    /**
     * Binds each top-level "data" array element to OrderPeiZhenEntity; like the other list parsers
     * it never returns null.
     */
    public List<OrderPeiZhenEntity> parserHospitalResponse(String result) {
        List<OrderPeiZhenEntity> resultList = new ArrayList<OrderPeiZhenEntity>();
        if (!StringUtil.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                JSONArray arr = json.optJSONArray("data");
                if (arr != null && arr.length() != 0) {
                    Gson gson = new Gson();
                    for (int i = 0; i < arr.length(); i++) {
                        resultList.add(gson.fromJson(arr.optJSONObject(i).toString(),
                                OrderPeiZhenEntity.class));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Callers can iterate the result directly, since it is never null.
        return resultList;
    }

}
