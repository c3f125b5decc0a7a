/*
 * Read-only record of a user who registered through an invitation: name, phone, avatar and sign-up
 * time, all strings defaulting to "".
 */
package com.e706.tthjk.data.entity;

import com.framework.base.BaseEnitity;

/**
 * @description 邀请用户实体
 */
public class UserInviteEntity extends BaseEnitity {
    private static final long serialVersionUID = 5330046341461148925L;

    private String trueName = "";//姓名
    private String phone = "";//手机号
    private String imgUrl = "";//头像
    private String createDate = "";//注册时间

    public String getTrueName() {
        return trueName;
    }

    public String getPhone() {
        return phone;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getCreateDate() {
        return createDate;
    }
}
