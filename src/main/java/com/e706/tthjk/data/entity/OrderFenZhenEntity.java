/*
 * Read-only triage feedback for an order: the customer's complaint and condition, the triage
 * content and advice, and the referred hospital, department and doctor.
 */
package com.e706.tthjk.data.entity;

import com.framework.base.BaseEnitity;

/**
 * @description 分诊服务反馈实体
 */
public class OrderFenZhenEntity extends BaseEnitity {
    private static final long serialVersionUID = 4559174067966365496L;

    private String custTell = "";//客户主诉
    private String custBodyDetail = "";//身体状况
    private String content = "";//分诊内容
    private String advise = "";//建议
    private String hospital = "";//医院
    private String department = "";//科室
    private String doctor = "";//医生
    private String address = "";//地区
    /**
     * updateDate and updateCount track edits and are strings, so the count must be parsed before
     * any numeric comparison.
     */
    private String updateDate = "";//最后更新时间
    private String updateCount = "";//更新次数

    public String getCustTell() {
        return custTell;
    }

    public String getCustBodyDetail() {
        return custBodyDetail;
    }

    public String getContent() {
        return content;
    }

    public String getAdvise() {
        return advise;
    }

    public String getHospital() {
        return hospital;
    }

    public String getDepartment() {
        return department;
    }

    public String getDoctor() {
        return doctor;
    }

    public String getAddress() {
        return address;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUpdateCount() {
        return updateCount;
    }
}
