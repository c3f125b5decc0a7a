/*
 * Follow-up plan for a customer: content, reminder time and follow-up time, linked by custId and
 * orderNo.
 */
package com.e706.tthjk.data.entity;

import com.framework.base.BaseEnitity;

/**
 * @description 随访计划实体
 */
public class UserSuiFangEntity extends BaseEnitity {
    private static final long serialVersionUID = 7443188016317138802L;

    private String id = "";//编号
    private String trueName = "";//客户姓名
    private String content = "";//随访内容
    private String remindTime = "";//提醒时间
    private String followTime = "";//随访时间
    /**
     * custId, orderNo and trueName have setters, so a plan can be tied to a customer and an order
     * locally; the other fields are read-only.
     */
    private String custId = "";//客户ID
    private String orderNo = "";//订单编号

    public String getId() {
        return id;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getContent() {
        return content;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public String getFollowTime() {
        return followTime;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
