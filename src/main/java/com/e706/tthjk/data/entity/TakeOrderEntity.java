/*
 * Order as seen when grabbing or serving it: customer identity and chat ID, commission, service
 * place and times, location and transfer state. Server fields are read-only except commission and
 * the three service times, which have setters; isAssit exists only locally to mark assisting
 * orders.
 */
package com.e706.tthjk.data.entity;

import com.framework.base.BaseEnitity;

/**
 * @description 抢单/服务中订单实体
 */
public class TakeOrderEntity extends BaseEnitity {
    private static final long serialVersionUID = 906641311169377017L;

    private String id = "";//订单ID
    private String orderNo = "";//订单编号
    private String custId = "";//客户ID
    private String trueName = "";//客户姓名
    private String phone = "";//客户电话
    private String hid = "";//客户环信ID
    private String commission = "";//佣金
    private String createDate = "";//下单时间
    private String orderFrom = "";//订单来源
    private int serviceType;//服务类型
    /**
     * 1 means urgent; the default 0 means not.
     */
    private int isUrgent;//是否加急 1:加急
    private String serAddr = "";//服务地址
    private String serTime = "";//服务开始时间
    private String serEndTime = "";//服务结束时间
    private String beginServiceDate = "";//开始服务时间
    /**
     * One string holding longitude then latitude separated by "|", e.g. "116.4|39.9"; split on the
     * pipe before use, escaping it if a regex split is used.
     */
    private String longitudeAndlatitude = "";//经纬度 "经度|纬度"
    /**
     * Province and city joined by "-", e.g. "Guangdong-Shenzhen".
     */
    private String district = "";//地区 "省-市"
    /**
     * A String, not an int: compare with "1" to detect a transfer in progress; the default ""
     * never equals "1".
     */
    private String transfer = "";//转移状态 1:转移中
    private boolean feedback;//是否已反馈
    /**
     * Local flag, false by default and changed only through setIsAssit.
     */
    private boolean isAssit;//是否协助订单(本地)

    public String getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getCustId() {
        return custId;
    }

    public String getTrueName() {
        return trueName;
    }

    public String getPhone() {
        return phone;
    }

    public String getHid() {
        return hid;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getOrderFrom() {
        return orderFrom;
    }

    public int getServiceType() {
        return serviceType;
    }

    public int getIsUrgent() {
        return isUrgent;
    }

    public String getSerAddr() {
        return serAddr;
    }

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

    public String getBeginServiceDate() {
        return beginServiceDate;
    }

    public void setBeginServiceDate(String beginServiceDate) {
        this.beginServiceDate = beginServiceDate;
    }

    public String getLongitudeAndlatitude() {
        return longitudeAndlatitude;
    }

    public String getDistrict() {
        return district;
    }

    public String getTransfer() {
        return transfer;
    }

    public boolean getFeedback() {
        return feedback;
    }

    public boolean getIsAssit() {
        return isAssit;
    }

    public void setIsAssit(boolean isAssit) {
        this.isAssit = isAssit;
    }
}
