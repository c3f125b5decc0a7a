/*
 * Read-only order detail combining the order identity, customer and server contacts, timestamps
 * and an emergency contact. Every string defaults to "" and the ints to 0, so absent values read
 * as empty or not urgent rather than null.
 */
package com.e706.tthjk.data.entity;

import com.framework.base.BaseEnitity;

/**
 * @description 订单详情实体
 */
public class OrderDetailEntity extends BaseEnitity {
    private static final long serialVersionUID = 123274960447012580L;

    private String id = "";//订单ID
    private String orderNo = "";//订单编号
    private int serviceType;//服务类型
    /**
     * 1 means urgent; the default 0 means not.
     */
    private int isUrgent;//是否加急 1:加急
    /**
     * False until set, meaning no feedback has been recorded.
     */
    private boolean feedback;//是否已反馈
    private String storeid = "";//服务网点ID
    private String serId = "";//服务人员ID
    private String trueName = "";//客户姓名
    private String custPhone = "";//客户电话
    private String serPhone = "";//服务人员电话
    private String beginDate = "";//下单时间
    private String beginServiceDate = "";//开始服务时间
    /**
     * name and phone belong to the emergency contact, not the customer, whose name is trueName.
     */
    private String name = "";//紧急联系人
    private String phone = "";//紧急联系人电话
    private String address = "";//联系地址

    public String getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getServiceType() {
        return serviceType;
    }

    public int getIsUrgent() {
        return isUrgent;
    }

    public boolean getFeedback() {
        return feedback;
    }

    public String getStoreid() {
        return storeid;
    }

    public String getSerId() {
        return serId;
    }

    public String getTrueName() {
        return trueName;
    }

    public String getCustPhone() {
        return custPhone;
    }

    public String getSerPhone() {
        return serPhone;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getBeginServiceDate() {
        return beginServiceDate;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }
}
