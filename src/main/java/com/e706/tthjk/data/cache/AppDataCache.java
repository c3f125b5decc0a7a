/*
 * Keeps app and user state in a single shared key-value cache built on BaseDataCache, reached
 * through the lazily created instance from getInstance. Each setter writes one value under a
 * string key constant and the matching getter reads it back under the same key. setLoginData
 * writes nine user fields from a UserEntity and getLoginData rebuilds a fresh UserEntity from
 * those same nine keys. clearLoginData blanks those keys plus email, registration time, session
 * and team data. Welcome flags, the address database flag, push setting and coordinates are left
 * as they are.
 */
package com.e706.tthjk.data.cache;

import android.content.Context;

import com.e706.tthjk.app.TthjkApplication;
import com.e706.tthjk.data.entity.UserEntity;

public class AppDataCache extends BaseDataCache {

    /**
     * Cache name that getInstance passes to the two-argument constructor for the shared instance.
     */
    private static final String CACHE_NAME = "AppDataCache";
    /**
     * Created on the first successful getInstance call and reused after that.
     */
    private static AppDataCache sDataCache;

    /**
     * Synchronized so two threads cannot both see null and build two instances; the application
     * context is checked only while no instance exists, so later calls return the stored instance
     * directly.
     */
    public static synchronized AppDataCache getInstance() {
        if (null == sDataCache) {
            Context context = TthjkApplication.getInstance();
            if (null == context) {
                // Without an application instance there is nothing to build the cache on, so this
                // throws instead of returning null.
                throw new IllegalArgumentException("context is null!");
            }
            sDataCache = new AppDataCache(context, CACHE_NAME);
        }
        return sDataCache;
    }



    /**
     * Private key used only by setIsWelcome and getIsWelcome; it is separate from
     * IS_FIRST_WELCOME, so the two flags never affect each other.
     */
    private static final String IS_WELCOME = "is_welcome";
    public static final String IS_ADDRESS_DB_COPY_SUCCESS = "is_address_db_copy_success";//是否拷贝省市区数据库文件完成


    /**
     * Key strings for stored values; changing a value makes the getters look under a new key, so
     * anything already stored under the old key is no longer read.
     */
    public static final String IS_FIRST_WELCOME = "is_first_welcome";
    public static final String USER_ID = "user_id";
    public static final String USER_NAME = "username";
    public static final String NICK_NAME = "nickname";
    public static final String EMAIL = "email";
    public static final String MOBILE = "mobile";
    public static final String REG_TIME = "reg_time";
    public static final String USER_HEAD = "user_head";
    public static final String PWD = "pwd";
    public static final String SESSION_ID = "session_id";
    public static final String HX_ID = "hx_id";
    public static final String HX_PWD = "hx_pwd";
    public static final String INVITE_CODE = "invite_code";
    public static final String RECEIVE_PUSH = "receive_push";//是否接收推送
    public static final String LAT = "lat";//纬度
    public static final String LON = "lon";//经度


    //团队信息
    public static final String TEAM_NAME = "team_name";
    /**
     * Unlike the keys above, these three are not final, so assigning a new value changes the key
     * that the team id, expert and expert Hid setters and getters use from then on.
     */
    public static String TEAMID = "teamid";
    public static String EXPERTID = "expert";
    public static String EXPERT_HID = "expert_hid";


    /**
     * 设置是否拷贝省市区数据库文件完成
     *
     * @param isCopySuccess
     */
    public void setIsAddressDbCopySuccess(boolean isCopySuccess) {
        super.putBoolean(IS_ADDRESS_DB_COPY_SUCCESS, isCopySuccess);
    }


    /**
     * 获取是否拷贝省市区数据库文件完成
     *
     * @return
     */
    public boolean getIsAddressDbCopySuccess() {
        // Reads with getBoolean, not getBooleanDefaultTrue as getReceivePush does.
        return super.getBoolean(IS_ADDRESS_DB_COPY_SUCCESS);
    }


    /**
     * 设置是否是第一次进入欢迎页
     *
     * @param isFirstWelcome
     */
    public void setIsFirstWelcome(boolean isFirstWelcome) {
        super.putBoolean(IS_FIRST_WELCOME, isFirstWelcome);
    }


    /**
     * 获取是否是第一次进入欢迎页
     *
     * @return
     */
    public boolean getIsFirstWelcome() {
        return super.getBoolean(IS_FIRST_WELCOME);
    }

    /**
     * 设置用户id
     *
     * @param id
     */
    public void setUserId(String id) {
        super.putString(USER_ID, id);
    }

    /**
     * 获取用户id
     *
     * @return
     */
    public String getUserId() {
        return super.getString(USER_ID);
    }


    /**
     * 设置用户真实姓名
     *
     * @param userName
     */
    public void setUserName(String userName) {
        super.putString(USER_NAME, userName);
    }


    /**
     * 设置用户所属团队
     *
     * @param teamName
     */
    public void setTeamName(String teamName) {
        // The team name is cleared by clearLoginData but not written by setLoginData, so it has to
        // be set on its own.
        super.putString(TEAM_NAME, teamName);
    }
    /**
     * 获取用户所属团队
     *
     * @return
     */
    public String getTeamName() {
       return super.getString(TEAM_NAME);
    }


    /**
     * 设置用户所属经纪人团队
     *
     * @param teamid
     */
    public void setTeamId(String teamid) {
        // Stored under the current value of the non-final TEAMID key.
        super.putString(TEAMID, teamid);
    }
    /**
     * 获取用户所属经纪人团队
     *
     * @return
     */
    public String getTeamId() {
        return super.getString(TEAMID);
    }


    /**
     * 经纪人Hid
     *
     * @param expertHid
     */
    public void setExpertHid(String expertHid) {
        super.putString(EXPERT_HID, expertHid);
    }
    /**
     * 获取经纪人Hid
     *
     * @return
     */
    public String getExpertHid() {
        return super.getString(EXPERT_HID);
    }


    /**
     * 设置用户所属经纪人团队
     *
     * @param expert
     */
    public void setExpert(String expert) {
        // Stored under EXPERTID, whose value is "expert" unless reassigned.
        super.putString(EXPERTID, expert);
    }
    /**
     * 获取用户所属经纪人团队
     *
     * @return
     */
    public String getExpert() {
        return super.getString(EXPERTID);
    }



    /**
     * 获取用户真实姓名
     *
     * @return
     */
    public String getUserName() {
        return super.getString(USER_NAME);
    }

    /**
     * 设置用户昵称
     *
     * @param nickName
     */
    public void setNickName(String nickName) {
        super.putString(NICK_NAME, nickName);
    }

    /**
     * 获取用户昵称
     *
     * @return
     */
    public String getNickName() {
        return super.getString(NICK_NAME);
    }


    /**
     * 设置用户邮箱
     *
     * @param email
     */
    public void setUserEmail(String email) {
        // Email is not part of setLoginData or getLoginData; it is written only through this
        // setter and blanked by clearLoginData.
        super.putString(EMAIL, email);
    }


    /**
     * 获取用户邮箱
     *
     * @return
     */
    public String getUserEmail() {
        return super.getString(EMAIL);
    }


    /**
     * 设置用户手机号码
     *
     * @param mobile
     */
    public void setUserMobile(String mobile) {
        super.putString(MOBILE, mobile);
    }


    /**
     * 获取用户手机号码
     *
     * @return
     */
    public String getUserMobile() {
        return super.getString(MOBILE);
    }


    /**
     * 设置用户登录密码
     *
     * @param pwd
     */
    public void setUserPwd(String pwd) {
        // Stored exactly as given; setLoginData fills it from UserEntity.getPassword.
        super.putString(PWD, pwd);
    }


    /**
     * 获取用户登录密码
     *
     * @return
     */
    public String getUserPwd() {
        return super.getString(PWD);
    }


    /**
     * 设置用户注册时间
     *
     * @param regTime
     */
    public void setUserRegTime(String regTime) {
        // Registration time is set only here and blanked in clearLoginData.
        super.putString(REG_TIME, regTime);
    }


    /**
     * 获取用户注册时间
     *
     * @return
     */
    public String getUserRegTime() {
        return super.getString(REG_TIME);
    }


    /**
     * 设置用户头像
     *
     * @param userHead
     */
    public void setUserHead(String userHead) {
        super.putString(USER_HEAD, userHead);
    }


    /**
     * 获取用户头像
     *
     * @return
     */
    public String getUserHead() {
        return super.getString(USER_HEAD);
    }


    /**
     * 设置用户sessionId
     *
     * @param sessionId
     */
    public void setSessionId(String sessionId) {
        // The session id is outside setLoginData, so a new login keeps the old session id until
        // this is called or clearLoginData runs.
        super.putString(SESSION_ID, sessionId);
    }


    /**
     * 获取用户sessionId
     *
     * @return
     */
    public String getSessionId() {
        return super.getString(SESSION_ID);
    }


    /**
     * 设置环信Id
     *
     * @param hmId
     */
    public void setHxId(String hmId) {
        super.putString(HX_ID, hmId);
    }


    /**
     * 获取环信Id
     *
     * @return
     */
    public String getHxId() {
        return super.getString(HX_ID);
    }


    /**
     * 设置环信Pwd
     *
     * @param hmPwd
     */
    public void setHxPwd(String hmPwd) {
        super.putString(HX_PWD, hmPwd);
    }


    /**
     * 获取环信Pwd
     *
     * @return
     */
    public String getHxPwd() {
        return super.getString(HX_PWD);
    }


    /**
     * 设置邀请码
     *
     * @param inviteCode
     */
    public void setInviteCode(String inviteCode) {
        super.putString(INVITE_CODE, inviteCode);
    }


    /**
     * 获取邀请码
     *
     * @return
     */
    public String getInviteCode() {
        return super.getString(INVITE_CODE);
    }


    /**
     * 设置是否接收推送
     *
     * @param isReceivePush
     */
    public void setReceivePush(boolean isReceivePush) {
        super.putBoolean(RECEIVE_PUSH, isReceivePush);
    }


    /**
     * 获取是否接收推送
     *
     * @return
     */
    public boolean getReceivePush() {
        // Reads with getBooleanDefaultTrue, unlike every other boolean getter here, which uses
        // getBoolean.
        return super.getBooleanDefaultTrue(RECEIVE_PUSH);
    }


    /**
     * 设置纬度
     *
     * @param lat
     */
    public void setLat(double lat) {
        // Coordinates are stored as doubles through putDouble and are not touched by
        // clearLoginData.
        super.putDouble(LAT, lat);
    }


    /**
     * 获取纬度
     *
     * @return
     */
    public double getLat() {
        return super.getDouble(LAT);
    }


    /**
     * 设置经度
     *
     * @param lon
     */
    public void setLon(double lon) {
        super.putDouble(LON, lon);
    }


    /**
     * 获取经度
     *
     * @return
     */
    public double getLon() {
        return super.getDouble(LON);
    }


    /**
     * Lets BaseDataCache pick the cache name; getInstance does not use this constructor, and
     * because it is public, code can build instances apart from the shared one.
     */
    public AppDataCache(Context appContext) {
        super(appContext);
    }


    /**
     * The constructor that getInstance calls with CACHE_NAME.
     */
    public AppDataCache(Context context, String cacheName) {
        super(context, cacheName);
    }


    public void setIsWelcome(boolean isWelcome) {
        super.putBoolean(IS_WELCOME, isWelcome);
    }


    public boolean getIsWelcome() {
        return super.getBoolean(IS_WELCOME);
    }


    /**
     * 缓存登录信息
     *
     * @param userEntity
     */
    public void setLoginData(UserEntity userEntity) {
        // Copies nine fields, one key each; for example getTrueName goes to USER_NAME and getHid
        // to HX_ID. userEntity must not be null, or the first call throws NullPointerException.
        // Email, registration time, session id and team keys keep their earlier values.
        setUserId(userEntity.getId());
        setNickName(userEntity.getNickName());
        setUserName(userEntity.getTrueName());
        setUserPwd(userEntity.getPassword());
        setUserMobile(userEntity.getPhone());
        setUserHead(userEntity.getImgUrl());
        setHxId(userEntity.getHid());
        setHxPwd(userEntity.getHpass());
        setInviteCode(userEntity.getInvitationCode());
    }


    /**
     * 获取登录信息
     *
     * @return
     */
    public UserEntity getLoginData() {
        // Builds a new UserEntity on each call from the same nine keys that setLoginData writes;
        // email, registration time, session id and team data are not carried over.
        UserEntity userEntity = new UserEntity();
        userEntity.setId(getUserId());
        userEntity.setNickName(getNickName());
        userEntity.setTrueName(getUserName());
        userEntity.setPhone(getUserMobile());
        userEntity.setImgUrl(getUserHead());
        userEntity.setPassword(getUserPwd());
        userEntity.setHid(getHxId());
        userEntity.setHpass(getHxPwd());
        userEntity.setInvitationCode(getInviteCode());
        return userEntity;
    }


    /**
     * 清除登录信息
     */
    public void clearLoginData() {
        // Writes empty strings to sixteen keys instead of removing them, so the string getters
        // afterwards read back "" for these fields.
        setUserId("");
        setUserName("");
        setNickName("");
        setUserPwd("");
        setUserEmail("");
        setUserMobile("");
        setUserRegTime("");
        setUserHead("");
        setHxId("");
        setHxPwd("");
        setInviteCode("");
        // Team keys are cleared here even though setLoginData never writes them, so a logout also
        // drops team membership.
        setTeamName("");
        setExpert("");
        setTeamId("");
        setExpertHid("");
        setSessionId("");
    }
}
