/*
 * Read-only user profile in one flat record: identity and avatar, region, professional details,
 * commission balance and personal archive fields under short names. Every field is a String
 * defaulting to "", including coded and numeric values, so callers must map codes and parse
 * numbers themselves.
 */
package com.e706.tthjk.data.entity;

import com.framework.base.BaseEnitity;

/**
 * @description 用户详情实体
 */
public class UserDetailEntity extends BaseEnitity {
    private static final long serialVersionUID = 6674117779722010118L;

    private String trueName = "";//真实姓名
    private String imgUrl = "";//头像
    /**
     * Coded as "1" male and "2" female; compare as strings.
     */
    private String sex = "";//性别 1:男 2:女
    private String age = "";//年龄
    private String phone = "";//手机号
    private String province = "";//省
    private String city = "";//市
    private String area = "";//区
    private String department = "";//科室
    private String skill = "";//擅长
    /**
     * serviceType and serviceTypeCode are separate fields; per its note, the latter holds
     * comma-separated names such as "A,B", so split on commas to get a list.
     */
    private String serviceType = "";//服务类型
    private String serviceTypeCode = "";//服务类型名称(逗号分隔)
    private String experience = "";//临床经验
    private String achievement = "";//学术成就
    /**
     * The balance arrives as text; parse it before doing arithmetic.
     */
    private String balance = "";//佣金余额
    private String createDate = "";//填表日期
    private String updateDate = "";//修改日期
    private String mz = "";//民族
    private String jg = "";//籍贯
    private String sg = "";//身高
    private String tz = "";//体重
    private String czdz = "";//常住地址
    private String lxrdh = "";//联系人电话
    /**
     * Coded "1" O, "2" A, "3" B, "4" AB; any other value, including "", falls outside the table.
     */
    private String xx = "";//血型 1:O 2:A 3:B 4:AB
    /**
     * Only "1" is noted, meaning positive.
     */
    private String rhxx = "";//RH血型 1:阳性
    private String whsp = "";//文化水平
    private String hyzk = "";//婚姻状况
    private String yblx = "";//医保类型

    public String getTrueName() {
        return trueName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getDepartment() {
        return department;
    }

    public String getSkill() {
        return skill;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getServiceTypeCode() {
        return serviceTypeCode;
    }

    public String getExperience() {
        return experience;
    }

    public String getAchievement() {
        return achievement;
    }

    public String getBalance() {
        return balance;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getMz() {
        return mz;
    }

    public String getJg() {
        return jg;
    }

    public String getSg() {
        return sg;
    }

    public String getTz() {
        return tz;
    }

    public String getCzdz() {
        return czdz;
    }

    public String getLxrdh() {
        return lxrdh;
    }

    public String getXx() {
        return xx;
    }

    public String getRhxx() {
        return rhxx;
    }

    public String getWhsp() {
        return whsp;
    }

    public String getHyzk() {
        return hyzk;
    }

    public String getYblx() {
        return yblx;
    }
}
