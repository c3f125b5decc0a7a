/*
 * Mutable carrier for registration input passed between screens: phone, verification code,
 * password and invitation code. Each field starts as "" and has a setter, so screens can fill it
 * step by step.
 */
package com.e706.tthjk.data.entity;

import com.framework.base.BaseEnitity;

/**
 * @description 注册信息(本地传递)
 */
public class RegisterEntity extends BaseEnitity {
    private static final long serialVersionUID = -5250284225126662755L;

    private String phone = "";//手机号
    private String code = "";//验证码
    private String pwd = "";//密码
    /**
     * Stays "" when no invitation code is entered.
     */
    private String invitationCode = "";//邀请码

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }
}
