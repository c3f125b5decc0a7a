/*
 * Builds the parameter maps for the app's HTTP requests. Each public method takes form values,
 * puts them into a new Hashtable under the key names the server expects, and returns that map for
 * the caller to send. getInstance hands out one lazily created shared instance, and the methods
 * keep no state between calls, so they can be called in any order. Some methods also read the
 * current session id from AppDataCache at build time and add it as "sessionid". Hashtable rejects
 * null keys and null values, so every value put here must be non-null unless the method
 * substitutes a default.
 */
package com.e706.tthjk.logic.business;

import android.text.TextUtils;

import com.e706.tthjk.data.cache.AppDataCache;
import com.e706.tthjk.data.entity.UserResumeEntity;

import java.util.Hashtable;

/*
 *请求参数辅助类
 */
public class HttpParamHelper {

    /**
     * The one shared instance. It is created on the first getInstance call and kept afterwards;
     * the class holds no other state.
     */
    private static HttpParamHelper sHttpParamHelper;

    /*
       *单例
       */
    public static synchronized HttpParamHelper getInstance() {
        // The method is synchronized, so two threads calling it at once cannot both see null and
        // build separate instances.
        if (sHttpParamHelper == null)
            sHttpParamHelper = new HttpParamHelper();

        // Every caller gets this same object. No method keeps data between calls, so callers do
        // not affect each other through it.
        return sHttpParamHelper;
    }
    /*
     *添加理疗订单
     */
    public Hashtable<String, Object> getAddPhysicalRequestParm(String orderId,String name,String meaning) {
        // The capacity argument, here and in every method below, is only a starting size.
        // Hashtable rehashes once the entry count passes three quarters of the capacity, so any
        // capacity works for any number of keys. Each value goes straight to Hashtable.put, which
        // throws NullPointerException on null.
        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(3);
        mapRequestParams.put("orderId", orderId);
        mapRequestParams.put("programme", name);
        mapRequestParams.put("meaning", meaning);
        return mapRequestParams;
    }

    /**
     * Wraps one group id under the lowercase key "groupid". A null groupid makes put throw
     * NullPointerException.
     */
    public Hashtable<String, Object> getByGroupRequestParm(String groupid) {
        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        mapRequestParams.put("groupid", groupid);
        return mapRequestParams;
    }
   //我的团队信息
    public Hashtable<String, Object> getTeamMemberRequestParm(String id) {
        // The id is sent as lowercase "teamid", while some other builders here use camel case such
        // as "custId". Each key must match its endpoint's spelling exactly.
        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        mapRequestParams.put("teamid", id);
        return mapRequestParams;
    }
    //查询接手医生
    public Hashtable<String, Object> getDrIdRequestParm(String id,String orderId) {
        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        // A null id is replaced by an empty string because Hashtable.put rejects null. orderId has
        // no such guard, so it must be non-null. Example: id null and orderId "A1" give {serId="",
        // orderId="A1"}.
        if(id!=null)
            mapRequestParams.put("serId", id);
        else
            mapRequestParams.put("serId", "");
        mapRequestParams.put("orderId",orderId);
        return mapRequestParams;
    }
    //绑定团队医生
    public Hashtable<String, Object> getSerIdRequestParm(String id) {
        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        // This uses lowercase "serid", unlike the camel-case "serId" in getDrIdRequestParm. To the
        // server these are two different keys.
        mapRequestParams.put("serid", id);
        return mapRequestParams;
    }
    //团队分成比例
    public Hashtable<String, Object> getTeamCommRequestParm(String teamid) {
        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        // Builds the same one-key map as getTeamMemberRequestParm, with "teamid" as the only key.
        mapRequestParams.put("teamid", teamid);
        return mapRequestParams;
    }
    //目前公开团队
    public Hashtable<String, Object> getDorctorTeamListParm(String teamName,String city,String sort) {
        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        // All three filters are always put. To leave a filter unset, the caller must pass an empty
        // string, not null.
        mapRequestParams.put("teamName", teamName);
        mapRequestParams.put("city", city);
        mapRequestParams.put("sort", sort);
        return mapRequestParams;
    }
    /*
     *添加分析建议记录
     */
    public Hashtable<String, Object> getAddAnalyseRequestParm(String orderId,String inspectProject,
                                                              String abnormalResultAnalysis, String diseaseConcern, String proposedCheckTime,
                                                              String doctorAdvice) {

        // Six keys go into a table sized 4, so it rehashes while filling; the returned map is the
        // same either way.
        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(4);
        mapRequestParams.put("orderId", orderId);
        mapRequestParams.put("inspectProject", inspectProject);
        mapRequestParams.put("abnormalResultAnalysis", abnormalResultAnalysis);
        mapRequestParams.put("diseaseConcern", diseaseConcern);
        mapRequestParams.put("proposedCheckTime", proposedCheckTime);
        mapRequestParams.put("doctorAdvice", doctorAdvice);
        return mapRequestParams;
    }

    /*
     *修改分析建议记录
     */
    public Hashtable<String, Object> getEditAnalyseRequestParm(String orderId,String inspectProject,
                                                              String abnormalResultAnalysis, String diseaseConcern, String proposedCheckTime,
                                                              String doctorAdvice) {

        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(4);
        // The parameter named orderId is sent under "id" here, while getAddAnalyseRequestParm
        // sends it as "orderId". Whatever the caller passes in this slot reaches the server as
        // "id".
        mapRequestParams.put("id", orderId);
        mapRequestParams.put("inspectProject", inspectProject);
        mapRequestParams.put("abnormalResultAnalysis", abnormalResultAnalysis);
        mapRequestParams.put("diseaseConcern", diseaseConcern);
        mapRequestParams.put("proposedCheckTime", proposedCheckTime);
        mapRequestParams.put("doctorAdvice", doctorAdvice);
        return mapRequestParams;
    }

    /*
     *帮检
     */
    public Hashtable<String, Object> getAddAssistRequestParm(String orderId,String hospital,
                                                               String inspectDate, String address) {

        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(4);
        // hospital, inspectDate and address pass through exactly as given; no date format is
        // checked here.
        mapRequestParams.put("orderId", orderId);
        mapRequestParams.put("hospital", hospital);
        mapRequestParams.put("inspectDate", inspectDate);
        mapRequestParams.put("address", address);
        return mapRequestParams;
    }

    /*
    *消息列表
    */
    public Hashtable<String, Object> getMessageListRequestParm(int type) {
        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(1);
        // The int is autoboxed to Integer, so the map holds a number rather than a string. For
        // example, type 1 is stored as Integer 1.
        mapRequestParams.put("type", type);
        return mapRequestParams;
    }

    /*
   *服务人员个人信息
   */
    public Hashtable<String, Object> getUserInfoRequestParm(String userid) {
        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(1);
        mapRequestParams.put("userid", userid);
        return mapRequestParams;
    }

    /*
    *问卷调查
    */
    public Hashtable<String, Object> getHidsRequestParm(String id) {
        // The single id is sent under the plural key "hids". Nothing here splits or joins several
        // ids.
        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        mapRequestParams.put("hids", id);
        return mapRequestParams;
    }
    /*
     *添加就医记录
     */
    public Hashtable<String, Object> getAddTriageRequestParm(String orderId,String custTell,String custBodyDetail,
                                                             String content,String advise,String address,
                                                             String hospital ,String department,String doctor) {

        // The nine values map one to one onto nine keys, in parameter order; none may be null.
        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(9);
        mapRequestParams.put("orderId", orderId);
        mapRequestParams.put("custTell", custTell);
        mapRequestParams.put("custBodyDetail", custBodyDetail);
        mapRequestParams.put("content", content);
        mapRequestParams.put("advise", advise);
        mapRequestParams.put("address", address);
        mapRequestParams.put("hospital", hospital);
        mapRequestParams.put("department", department);
        mapRequestParams.put("doctor", doctor);
        return mapRequestParams;
    }
    /*
    *添加就诊记录
    */
    public Hashtable<String, Object> getAddDiagRequestParm(String orderId,String visitHospital,
                                                             String visitDate, String address, String stateIllness, String recordAdvice) {

        // Six keys, each taken from the parameter in the same position. visitDate stays as the
        // caller's string.
        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(6);
        mapRequestParams.put("orderId", orderId);
        mapRequestParams.put("visitHospital", visitHospital);
        mapRequestParams.put("visitDate", visitDate);
        mapRequestParams.put("address", address);
        mapRequestParams.put("stateIllness", stateIllness);
        mapRequestParams.put("recordAdvice", recordAdvice);
        return mapRequestParams;
    }

    /*
    *添加治疗随访记录
    */
    public Hashtable<String, Object> getAddTreatRequestParm(String orderId,String followDate,
                                                           String treatmentEffect, String recoverySituation, String againVisitAdvise, String carefulMatter) {

        // followDate and the four text fields pass through unchanged; no value is trimmed or
        // validated.
        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(6);
        mapRequestParams.put("orderId", orderId);
        mapRequestParams.put("followDate", followDate);
        mapRequestParams.put("treatmentEffect", treatmentEffect);
        mapRequestParams.put("recoverySituation", recoverySituation);
        mapRequestParams.put("againVisitAdvise", againVisitAdvise);
        mapRequestParams.put("carefulMatter", carefulMatter);
        return mapRequestParams;
    }

    /*
     *历史随访、报到记录
     */
    public Hashtable<String, Object> getHistoryRebackListRequestParm(String custId) {

        // The table is sized 2, but it holds only the one custId key.
        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(2);
        mapRequestParams.put("custId", custId);

        return mapRequestParams;
    }

    /*
   *发送验证码
   */
    public Hashtable<String, Object> getSendCodeRequestParm(String phone) {
        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        // The phone string is sent as entered; no format check is done before sending.
        mapRequestParams.put("phone", phone);
        return mapRequestParams;
    }

    /*
  *注册
  */
    public Hashtable<String, Object> getRegisterRequestParm(String phone, String psw, String code,
                                                            String invitationCode,String serviceType,String serviceTypeCode) {
        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        // Seven keys are built, so the table grows past its starting size of 5.
        mapRequestParams.put("password", psw);
        mapRequestParams.put("phone", phone);
        mapRequestParams.put("code", code);
        // userType is always the constant 2, not a parameter, so every registration built here
        // carries the same value. getthirdLoginRequestParm and getThirdRegisterRequestParm send
        // the same constant.
        mapRequestParams.put("userType", 2);
        mapRequestParams.put("invitationCode", invitationCode);
        mapRequestParams.put("serviceType", serviceType);
        mapRequestParams.put("serviceTypeCode",serviceTypeCode);
        return mapRequestParams;
    }

    /*
  *第三方登录
  */
    public Hashtable<String, Object> getthirdLoginRequestParm(int type, String authcode) {
        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        // The int login type is boxed. The auth code is sent under "loginInfo", the same key
        // getThirdRegisterRequestParm uses for the third-party id.
        mapRequestParams.put("loginType",type);
        mapRequestParams.put("loginInfo",authcode);
        mapRequestParams.put("userType", 2);
        return mapRequestParams;
    }


    /*
 *第三方登录注册
 */
    public Hashtable<String, Object> getThirdRegisterRequestParm(String phone, String password, String identify,
                                                             String invitationCode,String classify,String subClassify,
                                                                 int loginType,String id,String path) {
        // Combines the registration keys of getRegisterRequestParm and the login keys of
        // getthirdLoginRequestParm, plus "imgUrl" taken from path. Arguments are renamed on the
        // way: identify becomes "code", classify becomes "serviceType" and subClassify becomes
        // "serviceTypeCode". All ten keys are always put, so no String argument may be null.
        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        mapRequestParams.put("password", password);
        mapRequestParams.put("phone", phone);
        mapRequestParams.put("code", identify);
        mapRequestParams.put("userType", 2);
        mapRequestParams.put("invitationCode", invitationCode);
        mapRequestParams.put("serviceType", classify);
        mapRequestParams.put("serviceTypeCode", subClassify);
        mapRequestParams.put("loginType", loginType);
        mapRequestParams.put("loginInfo", id);
        mapRequestParams.put("imgUrl", path);
        return mapRequestParams;
    }

    /*
    *修改密码
    */
    public Hashtable<String, Object> getUpdatePswRequestParm(String phone, String psw,String identify) {
        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(3);
        // identify is sent under "code", the same key that registration uses for the verification
        // code.
        mapRequestParams.put("phone", phone);
        mapRequestParams.put("password", psw);
        mapRequestParams.put("code", identify);
        return mapRequestParams;
    }
    /*
  *获得科室或服务类型
  */
    public Hashtable<String, Object> getServiceInfoRequestParm(int type) {
        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        // The boxed int goes under "type". Several other builders here also use a "type" key, each
        // for its own request.
        mapRequestParams.put("type", type);
        return mapRequestParams;
    }
    /*
       *完善信息
       */
    public Hashtable<String, Object> getUpdateUserInfoRequestParm(String url,String cityName,String subDepartment,String skills,String classify,String subClassify,
                                                                  String experience,String awards,String realName,String provinceName,String areaName,int genderIndex) {
        // Twelve keys, and several differ from their parameter names. subDepartment goes to
        // "department", skills to "skill", awards to "achievement" and realName to "trueName".
        // genderIndex goes to "sex" as a boxed Integer.
        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(9);
        mapRequestParams.put("imgUrl", url);
        mapRequestParams.put("city", cityName);
        mapRequestParams.put("department", subDepartment);
        mapRequestParams.put("skill", skills);
        mapRequestParams.put("serviceType", classify);
        mapRequestParams.put("serviceTypeCode", subClassify);
        mapRequestParams.put("experience", experience);
        mapRequestParams.put("achievement", awards);
        mapRequestParams.put("trueName", realName);
        mapRequestParams.put("province",provinceName);
        mapRequestParams.put("area",areaName);
        mapRequestParams.put("sex",genderIndex);
        return mapRequestParams;
    }

    /*
     *参加活动
     */
    public Hashtable<String, Object> getEventJoinRequestParm(String promId,String userId) {
        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        // Both ids are sent as given; no session id is added here.
        mapRequestParams.put("promId", promId);
        mapRequestParams.put("userId", userId);
        return mapRequestParams;
    }
    /*
     *订单
     */
    public Hashtable<String, Object> getOrderRequestParm(String service,String address,String jfdk,String phone,String customName) {
        // customName is sent under "name", and jfdk passes through unchanged under its own key.
        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        mapRequestParams.put("service", service);
        mapRequestParams.put("address", address);
        mapRequestParams.put("jfdk", jfdk);
        mapRequestParams.put("phone", phone);
        mapRequestParams.put("name", customName);
        return mapRequestParams;
    }
    /*
     *订单列表
     */
    public Hashtable<String, Object> getOrderListRequestParm(int type) {
        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        // A type of -1 means no filter, and payStatus becomes the empty string; any other value is
        // sent as the boxed int. Example: type 2 sends Integer 2, and type -1 sends "". Other
        // negative values are still sent as numbers.
        if(type==-1)
        mapRequestParams.put("payStatus", "");
        else
        mapRequestParams.put("payStatus",type);
        return mapRequestParams;
    }

    /*
    *上传图片
    */
    public Hashtable<String, Object> getUploadPicRequestParm(String url) {
        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(1);
        // The argument is sent under "image" exactly as passed.
        mapRequestParams.put("image", url);
        return mapRequestParams;
    }
    /*
    *保存身份证
    */
    public Hashtable<String, Object> getSaveCardRequestParm(String url) {
        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(1);
        // Same single-key shape as getUploadPicRequestParm, but the key is "idUrl".
        mapRequestParams.put("idUrl", url);
        return mapRequestParams;
    }
    /*
    保存证书
    */
    public Hashtable<String, Object> getSaveCertRequestParm(String url) {
        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(1);
        // Same single-key shape as getSaveCardRequestParm, but the key is "certificateUrl".
        mapRequestParams.put("certificateUrl", url);
        return mapRequestParams;
    }
    /*
  *保存简历
  */
    public Hashtable<String, Object> getSaveResumeRequestParm(UserResumeEntity info) {
        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(6);
        // The session id is read at build time from the shared AppDataCache. A null session id
        // would make put throw NullPointerException.
        mapRequestParams.put("sessionid", AppDataCache.getInstance().getSessionId());
        // sscNo is always sent as an empty string; info is not read for it.
        mapRequestParams.put("sscNo", "");
        mapRequestParams.put("name", info.getName());
        // Each remaining value comes from a getter on info. info must be non-null, and no getter
        // may return null, or put throws.
        mapRequestParams.put("sex", info.getSex());
        mapRequestParams.put("city", info.getCity());
        mapRequestParams.put("idNo", info.getIdNo());
        mapRequestParams.put("phone", info.getPhone());
        mapRequestParams.put("languageCompetence", info.getLanguageCompetence());
        return mapRequestParams;
    }

    /*
    *保存教育经历
    */
    public Hashtable<String, Object> getSaveEducationRequestParm(String time,String college,
                                                                 String major,String skills) {
        // Every experience save sends the same sixteen keys: "type" plus fifteen field keys. The
        // type value chooses which group is filled, and the other groups are sent as empty
        // strings. Here type 1 fills the four edu* keys.
        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(15);
        mapRequestParams.put("type", 1);
        mapRequestParams.put("eduTime", time);
        mapRequestParams.put("college", college);
        mapRequestParams.put("major", major);
        mapRequestParams.put("eduSkill", skills);
        mapRequestParams.put("intTime", "");
        mapRequestParams.put("intUnit", "");
        mapRequestParams.put("intDeptm","");
        mapRequestParams.put("intSkill", "");
        mapRequestParams.put("workTime", "");
        mapRequestParams.put("workUnit", "");
        mapRequestParams.put("workDeptm","");
        mapRequestParams.put("workLev", "");
        mapRequestParams.put("workSkill", "");
        mapRequestParams.put("awardTime", "");
        mapRequestParams.put("awardInfo", "");
        return mapRequestParams;
    }
    /*
   *保存实习经历
   */
    public Hashtable<String, Object> getSavePractiseRequestParm(String time,String name,
                                                                 String department,String skills) {
        // Type 2 fills the four int* keys from time, name, department and skills. The edu*, work*
        // and award* keys are blank.
        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(15);
        mapRequestParams.put("type", 2);
        mapRequestParams.put("eduTime", "");
        mapRequestParams.put("college", "");
        mapRequestParams.put("major", "");
        mapRequestParams.put("eduSkill", "");
        mapRequestParams.put("intTime", time);
        mapRequestParams.put("intUnit", name);
        mapRequestParams.put("intDeptm",department);
        mapRequestParams.put("intSkill", skills);
        mapRequestParams.put("workTime", "");
        mapRequestParams.put("workUnit", "");
        mapRequestParams.put("workDeptm","");
        mapRequestParams.put("workLev", "");
        mapRequestParams.put("workSkill", "");
        mapRequestParams.put("awardTime", "");
        mapRequestParams.put("awardInfo", "");
        return mapRequestParams;
    }
    /*
    *保存工作经历
    */
    public Hashtable<String, Object> getSaveUserWorkRequestParm(String time,String name,
                                                                String department,String Level,String skills) {
        // Type 3 fills the five work* keys, with Level going to "workLev". All other groups are
        // blank.
        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(15);
        mapRequestParams.put("type", 3);
        mapRequestParams.put("eduTime", "");
        mapRequestParams.put("college", "");
        mapRequestParams.put("major", "");
        mapRequestParams.put("eduSkill", "");
        mapRequestParams.put("intTime","");
        mapRequestParams.put("intUnit", "");
        mapRequestParams.put("intDeptm","");
        mapRequestParams.put("intSkill", "");
        mapRequestParams.put("workTime", time);
        mapRequestParams.put("workUnit", name);
        mapRequestParams.put("workDeptm",department);
        mapRequestParams.put("workLev", Level);
        mapRequestParams.put("workSkill", skills);
        mapRequestParams.put("awardTime", "");
        mapRequestParams.put("awardInfo", "");
        return mapRequestParams;
    }
    /*
    *保存获奖记录
    */
    public Hashtable<String, Object> getSaveAwardRequestParm(String time,String info) {
        // Type 4 fills only awardTime and awardInfo. For example, time "T" and info "Prize" give
        // type=4, awardTime="T", awardInfo="Prize", and empty strings for the other thirteen field
        // keys.
        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(15);
        mapRequestParams.put("type", 4);
        mapRequestParams.put("eduTime", "");
        mapRequestParams.put("college", "");
        mapRequestParams.put("major", "");
        mapRequestParams.put("eduSkill", "");
        mapRequestParams.put("intTime", "");
        mapRequestParams.put("intUnit", "");
        mapRequestParams.put("intDeptm", "");
        mapRequestParams.put("intSkill", "");
        mapRequestParams.put("workTime", "");
        mapRequestParams.put("workUnit", "");
        mapRequestParams.put("workDeptm", "");
        mapRequestParams.put("workLev", "");
        mapRequestParams.put("workSkill", "");
        mapRequestParams.put("awardTime", time);
        mapRequestParams.put("awardInfo", info);
        return mapRequestParams;
    }
    /*
        *基本信息修改
        */
    public Hashtable<String, Object> getUpdateRequestParm(String id,String phone,String name,int sex,
                                                          String age,String mz,String jg,String sg,String tz,String id_card,String address,
                                                          int status,int ys,String duty,String workUnit,String contactPhone,int education,
                                                          int zzmm,int hj,String url) {
        // Twenty-one keys. The int fields sex, status, ys, education, zzmm and hj are boxed.
        // nickName is always the empty string, whatever the caller holds.
        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        mapRequestParams.put("id", id);
        mapRequestParams.put("phone", phone);
        mapRequestParams.put("trueName", name);
        mapRequestParams.put("nickName", "");
        mapRequestParams.put("sex", sex);
        mapRequestParams.put("age", age);
        mapRequestParams.put("mz", mz);
        mapRequestParams.put("jg", jg);
        mapRequestParams.put("sg", sg);
        mapRequestParams.put("tz", tz);
        // From this line on, key names do not follow parameter names. When changing a parameter,
        // find its put line by position, not by name.
        mapRequestParams.put("sfzh", id_card);
        mapRequestParams.put("czdz", address);
        mapRequestParams.put("hyzk", status);
        mapRequestParams.put("whsp", ys);
        mapRequestParams.put("gwxz", duty);
        mapRequestParams.put("gzdw", workUnit);
        mapRequestParams.put("lxrdh", contactPhone);
        mapRequestParams.put("xx", education);
        mapRequestParams.put("rhxx", zzmm);
        mapRequestParams.put("yblx", hj);
        mapRequestParams.put("imgUrl", url);
        return mapRequestParams;
    }
    /*
      *加好友
      */
    public Hashtable<String, Object> getAddFriendRequestParm(String phone) {
        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        mapRequestParams.put("phone", phone);
        return mapRequestParams;
    }

    /*
       *意见反馈
       */
    public Hashtable<String, Object> getFeedBackRequestParm(String content) {
        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        // The feedback text is sent as one value with no length check.
        mapRequestParams.put("content", content);
        return mapRequestParams;
    }

    /*
       *提现
       */
    public Hashtable<String, Object> getDepositRequestParm(String amount, String account, String name,int type,String bankname) {
        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        // amount is a String, so no parsing or range check happens here. type is boxed to Integer.
        mapRequestParams.put("amount", amount);
        mapRequestParams.put("account", account);
        mapRequestParams.put("name", name);
        mapRequestParams.put("type", type);
        mapRequestParams.put("bankname", bankname);
        return mapRequestParams;
    }

    /*
      *保存过敏史
     */
    public Hashtable<String, Object> getAllergSaveRequestParm(String food,String medical,String material) {
        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        // food is sent as "footAllergic" and material as "bstfaAllergic"; the keys are used
        // exactly as spelled.
        mapRequestParams.put("footAllergic", food);
        mapRequestParams.put("medicinesAllergic", medical);
        mapRequestParams.put("bstfaAllergic", material);
        return mapRequestParams;
    }

    /*
       *保存疾病
     */
    public Hashtable<String, Object> getDiseaseSaveRequestParm(String key1,String value1,String key2,String value2) {
        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        // key1 and value1 are required, because Hashtable rejects a null key or value.
        mapRequestParams.put(key1,value1);
        // The second pair is optional, and TextUtils.isEmpty treats both null and "" as absent.
        // Example: ("a","x",null,"y") yields {a=x}, and ("a","x","b","y") yields {a=x, b=y}. If
        // key2 equals key1, the second put overwrites value1.
        if(!TextUtils.isEmpty(key2))
            mapRequestParams.put(key2,value2);
        return mapRequestParams;
    }
    /*
       *保存家族疾病
     */
    public Hashtable<String, Object> getFamilyDisSaveRequestParm(String relatives,String diseaseName,String firstMorbidityDate) {
        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        // All three fields are always sent. firstMorbidityDate is a plain string and is not parsed
        // here.
        mapRequestParams.put("relatives",relatives);
        mapRequestParams.put("diseaseName",diseaseName);
        mapRequestParams.put("firstMorbidityDate",firstMorbidityDate);
        return mapRequestParams;
    }
    /*
          *group记录
        */
    public Hashtable<String, Object> saveGroupIdRequestParm(String orderId,String groupId,String serId,String customId,String teamId) {

        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        // Uses the lowercase keys orderid, groupid, serid, custid and teamid.
        // getGroupIdRequestParm spells its three shared keys the same way.
        mapRequestParams.put("orderid", orderId);
        mapRequestParams.put("groupid",groupId);
        mapRequestParams.put("serid",serId);
        mapRequestParams.put("custid",customId);
        mapRequestParams.put("teamid",teamId);
        return mapRequestParams;
    }
    /*
       *groupId
       */
    public Hashtable<String, Object> getGroupIdRequestParm(String serId,String customId,String teamId) {

        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        mapRequestParams.put("serid",serId);
        mapRequestParams.put("custid",customId);
        mapRequestParams.put("teamid",teamId);
        return mapRequestParams;
    }
    /*
         *macrolist记录
      */
    public Hashtable<String, Object> getIdRequestParm(String macrolistId){

        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        // The macrolist id is sent under the generic key "id".
        mapRequestParams.put("id",macrolistId);
        return mapRequestParams;
    }
    /*
         *接手
      */
    public Hashtable<String, Object> getAssistIdRequestParm(String macrolistId,int accept){

        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        // The session id is taken when the map is built, not when the request is sent.
        mapRequestParams.put("sessionid", AppDataCache.getInstance().getSessionId());
        // macrolistId is sent as "msgid", and accept as a boxed Integer. This method does not
        // check what values accept may take.
        mapRequestParams.put("msgid",macrolistId);
        mapRequestParams.put("accept",accept);
        return mapRequestParams;
    }
    /*
         *团队接受加入
      */
    public Hashtable<String, Object> getJoinTeamAcceptRequestParm(String id,String teamid,int accept){

        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        // Same shape as getAssistIdRequestParm plus "teamid"; the session id is likewise read when
        // the map is built.
        mapRequestParams.put("sessionid",AppDataCache.getInstance().getSessionId());
        mapRequestParams.put("msgid",id);
        mapRequestParams.put("teamid",teamid);
        mapRequestParams.put("accept",accept);
        return mapRequestParams;
    }
    /*
      *诊疗记录
     */
    public Hashtable<String, Object> getTreatRecordRequestParm(String userId,String parentId){

        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        mapRequestParams.put("userid",userId);
        mapRequestParams.put("parentId",parentId);
        return mapRequestParams;
    }
    /*
  *签到
 */
    public Hashtable<String, Object> getUserIdRequestParm(String userId){

        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        // Only userid is sent; no session id is added, unlike the team and template builders.
        mapRequestParams.put("userid",userId);
        return mapRequestParams;
    }
    /*
  *申请加入团队
 */
    public Hashtable<String, Object> getTeamJoinRequestParm(String teamId){

        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        mapRequestParams.put("sessionid",AppDataCache.getInstance().getSessionId());
        mapRequestParams.put("teamid",teamId);
        return mapRequestParams;
    }
    /*
  *签署协议书
   */
    public Hashtable<String, Object> getTeamOrderRequestParm(String type,String name){

        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        mapRequestParams.put("sessionid",AppDataCache.getInstance().getSessionId());
        // type is sent under the snake-case key "service_type", unlike the camel-case
        // "serviceType" used at registration.
        mapRequestParams.put("service_type",type);
        mapRequestParams.put("name",name);
        return mapRequestParams;
    }
    /*
  *模版列表
    */
    public Hashtable<String, Object> getModelListRequestParm(String title,String content){

        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        // title and content are sent with the session id; no paging values are added.
        mapRequestParams.put("sessionid",AppDataCache.getInstance().getSessionId());
        mapRequestParams.put("title",title);
        mapRequestParams.put("content", content);
        return mapRequestParams;
    }
    /*
   *保存模版
     */
    public Hashtable<String, Object> saveModelRequestParm(String id,String title,String content){

        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        // Same keys as getModelListRequestParm plus "id".
        mapRequestParams.put("sessionid",AppDataCache.getInstance().getSessionId());
        mapRequestParams.put("id",id);
        mapRequestParams.put("title", title);
        mapRequestParams.put("content", content);
        return mapRequestParams;
    }
    /*
    *推送id上传
     */
    public Hashtable<String, Object> getRegisterIdRequestParm(String id){

        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        mapRequestParams.put("registrationId",id);
        return mapRequestParams;
    }

    public Hashtable<String, Object> getHIdRequestParm(String id){

        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        mapRequestParams.put("hid",id);
        return mapRequestParams;
    }
    /*
       *支付
        */
    public Hashtable<String, Object> getPayRequestParm(String id){

        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        // The single string goes under the plural key "orderIds"; nothing here joins several ids.
        mapRequestParams.put("orderIds",id);
        return mapRequestParams;
    }

    /*
    *充值
     */
    public Hashtable<String, Object> getRechargeRequestParm(String payMoney){

        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        // payMoney is passed as a String, with no parsing or rounding here.
        mapRequestParams.put("payMoney",payMoney);
        return mapRequestParams;
    }
    /*
    *保存吸烟
     */
    public Hashtable<String, Object> getSaveSmokeRequestParm(String age,String count,String demo){

        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        // Every lifestyle builder from here through getSaveNearHealthRequestParm sends its
        // free-text note under "remarks".
        mapRequestParams.put("smokeAge",age);
        mapRequestParams.put("smokeCount",count);
        mapRequestParams.put("remarks",demo);
        return mapRequestParams;
    }
    /*
       *保存喝茶
        */
    public Hashtable<String, Object> getSaveTeaRequestParm(String before,String mid,String after,
                                                           String morning,String noon,String afterNoon,String demo){

        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        // The seven parameters map by position. mid is sent under "centerMeals", and afterNoon
        // under "night".
        mapRequestParams.put("beforeMeals",before);
        mapRequestParams.put("centerMeals",mid);
        mapRequestParams.put("afterMeals",after);
        mapRequestParams.put("morning",morning);
        mapRequestParams.put("noon", noon);
        mapRequestParams.put("night",afterNoon);
        mapRequestParams.put("remarks",demo);
        return mapRequestParams;
    }
    /*
  *保存喝酒
   */
    public Hashtable<String, Object> getSaveAlcoholRequestParm(String type,String age,String frequent,
                                                           String volume,String demo){

        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        mapRequestParams.put("wineType",type);
        mapRequestParams.put("wineAge",age);
        mapRequestParams.put("wineFrequency",frequent);
        mapRequestParams.put("wineCount",volume);
        mapRequestParams.put("remarks",demo);
        return mapRequestParams;
    }
    /*
    *保存睡眠
     */
    public Hashtable<String, Object> getSaveSleepRequestParm(String sleep,String awake,
                                                               String after,String demo){

        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        // awake goes to "noSleep", and after goes to "noonSleep".
        mapRequestParams.put("sleep",sleep);
        mapRequestParams.put("noSleep",awake);
        mapRequestParams.put("noonSleep",after);
        mapRequestParams.put("remarks",demo);
        return mapRequestParams;
    }
    /*
   *保存运动
    */
    public Hashtable<String, Object> getSaveSportRequestParm(String level,String type,
                                                             String demo){

        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        mapRequestParams.put("exerciseIntensity",level);
        mapRequestParams.put("sportName",type);
        mapRequestParams.put("remarks",demo);
        return mapRequestParams;
    }
    /*
    *保存饮食
     */
    public Hashtable<String, Object> getSaveDietRequestParm(String taste,String degree,String point,
                                                             String count,String demo){

        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        // taste goes to "flavor", degree to "oilAmount", point to "mealPoint" and count to
        // "mealAmount".
        mapRequestParams.put("flavor",taste);
        mapRequestParams.put("oilAmount",degree);
        mapRequestParams.put("mealPoint",point);
        mapRequestParams.put("mealAmount",count);
        mapRequestParams.put("remarks",demo);
        return mapRequestParams;
    }
    /*
   *保存工作
    */
    public Hashtable<String, Object> getSaveWorkRequestParm(String type,String time,String call,String strenth,
                                                            String desc){

        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        // type goes to "environment" and call goes to "type". The key "type" here holds the call
        // argument, not the type argument.
        mapRequestParams.put("environment",type);
        mapRequestParams.put("overtime",time);
        mapRequestParams.put("type",call);
        mapRequestParams.put("strength",strenth);
        mapRequestParams.put("remarks",desc);
        return mapRequestParams;
    }
    /*
  *保存周边疾病
   */
    public Hashtable<String, Object> getSaveNearHealthRequestParm(String item,String desc){

        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        mapRequestParams.put("diseaseItem",item);
        mapRequestParams.put("remarks",desc);
        return mapRequestParams;
    }
    /*
 *推送状态
  */
    public Hashtable<String, Object> getSavePushReceiveRequestParm(int isReceive){

        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        // The int is boxed under "isReceive".
        mapRequestParams.put("isReceive",isReceive);
        return mapRequestParams;
    }
    /*
   *退款
    */
    public Hashtable<String, Object> getOrderFeedBackRequestParm(String orderNum){

        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        // orderNum is sent as camel-case "orderId", while getOrderAssitListRequestParm sends its
        // orderNum as lowercase "orderid".
        mapRequestParams.put("orderId",orderNum);
        return mapRequestParams;
    }

    /*
   *分给医生
    */
    public Hashtable<String, Object> getOrderAssitListRequestParm(String orderNum){

        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        mapRequestParams.put("orderid",orderNum);
        return mapRequestParams;
    }

    /*
     *股份转换
      */
    public Hashtable<String, Object> getOrderTranformRequestParm(String id){

        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        // Sends the session id plus the target id; the session id is read when the map is built.
        mapRequestParams.put("sessionid",AppDataCache.getInstance().getSessionId());
        mapRequestParams.put("id",id);
        return mapRequestParams;
    }

    public Hashtable<String, Object> getOrderAssitRequestParm(){

        // This no-argument overload puts only the session id. The four-argument overload below
        // adds order, user, commission and group fields.
        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        mapRequestParams.put("sessionid",AppDataCache.getInstance().getSessionId());
        return mapRequestParams;
    }
    /*
   *分成给医生
    */
    public Hashtable<String, Object> getOrderAssitRequestParm(String orderNum,String userId,String commission,String groupId){

        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        // commission is a String and is sent unchanged, with no parsing or range check.
        mapRequestParams.put("sessionid",AppDataCache.getInstance().getSessionId());
        mapRequestParams.put("orderid",orderNum);
        mapRequestParams.put("userid",userId);
        mapRequestParams.put("commission",commission);
        mapRequestParams.put("groupid",groupId);
        return mapRequestParams;
    }
    /*
  *搜索医生
   */
    public Hashtable<String, Object> getSearchDoctorRequestParm(String name,String phone){

        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        // Both search fields are always put. Pass an empty string, not null, to leave one unset.
        mapRequestParams.put("sessionid",AppDataCache.getInstance().getSessionId());
        mapRequestParams.put("name",name);
        mapRequestParams.put("phone",phone);
        return mapRequestParams;
    }
    /*
  *添加团队成员
   */
    public Hashtable<String, Object> getAddMemberRequestParm(String member){

        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        mapRequestParams.put("sessionid",AppDataCache.getInstance().getSessionId());
        // member is sent as a single string under "users"; nothing here joins a list of members.
        mapRequestParams.put("users",member);
        return mapRequestParams;
    }

    public Hashtable<String, Object> getSIDRequestParm(String member){

        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        // Same shape as getOrderTranformRequestParm: the session id plus "id".
        mapRequestParams.put("sessionid",AppDataCache.getInstance().getSessionId());
        mapRequestParams.put("id",member);
        return mapRequestParams;
    }
    /*
  *通过订单号查询推广用户
    */
    public Hashtable<String, Object> getOrderNoRequestParm(String number,String id){

        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        mapRequestParams.put("orderNo",number);
        mapRequestParams.put("custId",id);
        return mapRequestParams;
    }
    /*
    *添加随访
     */
    public Hashtable<String, Object> getSuiFangAddRequestParm(String typeId,String custId,String content,String time,String date,String id,String orderNum){

        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        // Seven keys. typeId goes to "tiId", time to "remindTime" and date to "followTime". id and
        // orderNum are always put, so pass an empty string rather than null when there is none.
        mapRequestParams.put("tiId",typeId);
        mapRequestParams.put("custId",custId);
        mapRequestParams.put("content",content);
        mapRequestParams.put("remindTime",time);
        mapRequestParams.put("followTime",date);
        mapRequestParams.put("id",id);
        mapRequestParams.put("orderNo",orderNum);
        return mapRequestParams;
    }
    /*
    *获取版本
     */
    public Hashtable<String, Object> getCheckUpdateRequestParm(){

        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(5);
        // client_type is always the constant 2; no version number is added here.
        mapRequestParams.put("client_type",2);
        return mapRequestParams;
    }
    /*
   *获取医院
    */
    public Hashtable<String, Object> getHospitalRequestParm(String province,String city){

        // Two keys in a table sized 4. province and city are sent as given and must be non-null.
        Hashtable<String, Object> mapRequestParams = new Hashtable<String, Object>(4);
        mapRequestParams.put("province",province);
        mapRequestParams.put("city",city);
        return mapRequestParams;
    }
}
