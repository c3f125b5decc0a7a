/*
 * Logged-in user record with a setter for every field, so it can be filled from a login reply or
 * edited locally. Besides the app account it carries hid and hpass, which match the two arguments
 * of TthjkHXSDKHelper.login.
 */
package com.e706.tthjk.data.entity;

import com.framework.base.BaseEnitity;

/**
 * @description 用户实体
 */
public class UserEntity extends BaseEnitity {
    private static final long serialVersionUID = -8245585218063748580L;

    private String id = "";//用户ID
    private String nickName = "";//昵称
    private String trueName = "";//真实姓名
    private String password = "";//密码
    private String phone = "";//手机号
    private String imgUrl = "";//头像
    /**
     * An empty hid makes TthjkHXSDKHelper.login return without contacting the chat server.
     */
    private String hid = "";//环信ID
    private String hpass = "";//环信密码
    /**
     * Defaults to "" like every field here, and becomes null only if a setter is passed null.
     */
    private String invitationCode = "";//邀请码

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getHid() {
        return hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public String getHpass() {
        return hpass;
    }

    public void setHpass(String hpass) {
        this.hpass = hpass;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }
}
