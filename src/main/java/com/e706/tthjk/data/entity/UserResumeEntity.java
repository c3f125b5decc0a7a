/*
 * Editable basic resume details with a setter for each field, so a form can fill the object and
 * pass it on.
 */
package com.e706.tthjk.data.entity;

import com.framework.base.BaseEnitity;

/**
 * @description 简历基本信息实体
 */
public class UserResumeEntity extends BaseEnitity {
    private static final long serialVersionUID = 4882540400446478076L;

    private String name = "";//姓名
    /**
     * Int code, 1 male and 2 female, unlike UserDetailEntity's string sex; compare with numbers
     * here, and 0 means unset.
     */
    private int sex;//性别 1:男 2:女
    private String city = "";//城市
    /**
     * Kept as a String so leading zeros and a trailing letter in the number survive.
     */
    private String idNo = "";//身份证号
    private String phone = "";//手机号
    private String languageCompetence = "";//语言能力

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLanguageCompetence() {
        return languageCompetence;
    }

    public void setLanguageCompetence(String languageCompetence) {
        this.languageCompetence = languageCompetence;
    }
}
