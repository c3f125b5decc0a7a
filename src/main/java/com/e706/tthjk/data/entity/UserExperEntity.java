/*
 * Read-only resume entry whose type decides which group of fields holds data: education,
 * internship, work or award. The groups not in use keep their "" defaults.
 */
package com.e706.tthjk.data.entity;

import com.framework.base.BaseEnitity;

/**
 * @description 简历经历实体
 */
public class UserExperEntity extends BaseEnitity {
    private static final long serialVersionUID = 6425069524942220544L;

    private String id = "";//编号
    /**
     * 1 education (eduTime, college, major, eduSkill), 2 internship (int fields), 3 work (work
     * fields), 4 award (award fields); the unset value 0 matches no group.
     */
    private int type;//类型 1:教育 2:实习 3:工作 4:获奖
    private String eduTime = "";//教育时间
    private String college = "";//学校
    private String major = "";//专业
    private String eduSkill = "";//教育描述
    private String intTime = "";//实习时间
    private String intUnit = "";//实习单位
    private String intDeptm = "";//实习科室
    private String intSkill = "";//实习描述
    private String workTime = "";//工作时间
    private String workUnit = "";//工作单位
    private String workDeptm = "";//工作科室
    private String workLev = "";//职称
    private String workSkill = "";//工作描述
    private String awardTime = "";//获奖时间
    private String awardInfo = "";//获奖内容

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getEduTime() {
        return eduTime;
    }

    public String getCollege() {
        return college;
    }

    public String getMajor() {
        return major;
    }

    public String getEduSkill() {
        return eduSkill;
    }

    public String getIntTime() {
        return intTime;
    }

    public String getIntUnit() {
        return intUnit;
    }

    public String getIntDeptm() {
        return intDeptm;
    }

    public String getIntSkill() {
        return intSkill;
    }

    public String getWorkTime() {
        return workTime;
    }

    public String getWorkUnit() {
        return workUnit;
    }

    public String getWorkDeptm() {
        return workDeptm;
    }

    public String getWorkLev() {
        return workLev;
    }

    public String getWorkSkill() {
        return workSkill;
    }

    public String getAwardTime() {
        return awardTime;
    }

    public String getAwardInfo() {
        return awardInfo;
    }
}
