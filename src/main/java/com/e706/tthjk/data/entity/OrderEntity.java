/*
 * Holds one service order: identifiers, customer contact, service dates and address, payment
 * amounts and several integer status codes, each behind a plain getter and setter with no
 * validation or cross-field logic. Some String fields start as "" and others as null, so an unset
 * value reads as empty or as null depending on the field. Amounts are split between a String
 * commission and a double payMoney, and nothing computes one from the other.
 */
package com.e706.tthjk.data.entity;

import com.framework.base.BaseEnitity;

/**
 * @ClassName: OrderEntity
 * @description 订单实体
 */
public class OrderEntity extends BaseEnitity {
    /**
     * Serialization stream version; altering it makes previously serialized orders fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 371722702776817133L;
    //	订单号 字符串 不可用隐藏域id和version  编号
    private String orderNo = "";
    //	名称  暂按规则由后台生成
    private String name = "";
    //	手机号
    private String phone = "";
    //	服务项目  暂按规则由后台生成
    private String serId = "";
    //	服务开始日期
    private String beginServiceDate = "";
    /**
     * Left uninitialized, so this field and serviceUrgent, serAddr, trueName, id, hid and serTime
     * return null until set. By contrast orderNo, name, phone, serId, beginServiceDate, custId,
     * commission and serEndTime start as "".
     */
    private String endDate;
    //紧急回复时间
    private String serviceUrgent;
    //	客户id  标识唯一的一个客户
    private String custId = "";
    //	佣金				零头相对可以忽略
    private String commission = "";
    //	服务地址
    private String serAddr;
    //    订单的来源  0：网页  1：网端APP
    private int orderFrom;

    //    服务类型  0：陪诊服务 1：个人资料分析
    private int serviceType;
    //	本人真实姓名
    private String trueName;

    private String id;

    /**
     * 支付状态
     *  0、未付款
     1、已付款
     **/
    private int payStatus;

    private int isUrgent;
    private String hid;
    /**
     * Reads 0.0 until set, and is never derived from commission.
     */
    private double payMoney;

    private String serTime;

    /**
     * Starts as "" while serTime starts as null, so an order with neither set returns null for the
     * start time but an empty string for the end time.
     */
    private String serEndTime = "";


    public String getSerTime() {
        return serTime;
    }

    public void setSerTime(String serTime) {
        this.serTime = serTime;
    }

    public String getSerEndTime() {
        return serEndTime;
    }

    public void setSerEndTime(String serEndTime) {
        this.serEndTime = serEndTime;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }


    public String getBeginServiceDate() {
        return beginServiceDate;
    }

    public void setBeginServiceDate(String beginServiceDate) {
        this.beginServiceDate = beginServiceDate;
    }

    public String getSerId() {
        return serId;
    }

    public void setSerId(String serId) {
        this.serId = serId;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public int getIsUrgent() {
        return isUrgent;
    }

    public void setIsUrgent(int isUrgent) {
        this.isUrgent = isUrgent;
    }

    public String getHid() {
        return hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getServiceUrgent() {
        return serviceUrgent;
    }

    public void setServiceUrgent(String serviceUrgent) {
        this.serviceUrgent = serviceUrgent;
    }

    public String getSerAddr() {
        return serAddr;
    }

    public void setSerAddr(String serAddr) {
        this.serAddr = serAddr;
    }

    public int getOrderFrom() {
        return orderFrom;
    }

    public void setOrderFrom(int orderFrom) {
        this.orderFrom = orderFrom;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
