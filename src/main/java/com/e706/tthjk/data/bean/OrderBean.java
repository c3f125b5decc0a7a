/*
 * Team order record with snake_case fields, mostly read-only; only rate3 and state have setters,
 * so those are the values changed after the object is filled. Text fields default to "" and
 * service_type to 0.
 */
package com.e706.tthjk.data.bean;

import com.framework.base.BaseEnitity;

/**
 * @description 团队订单
 */
public class OrderBean extends BaseEnitity {
    private static final long serialVersionUID = 1463726423775504041L;

    private String id = "";//订单ID
    private String order_no = "";//订单编号
    private int service_type;//服务类型
    private String cust_id = "";//客户ID
    private String cust_name = "";//客户姓名
    private String cust_phone = "";//客户电话
    private String pay_money = "";//支付金额
    /**
     * One field holds either a rate or a fee amount, so readers must know which one a given order
     * carries.
     */
    private String rate3 = "";//服务费比例/服务费
    private String ser_addr = "";//服务地址
    /**
     * A string of milliseconds; parse it to a number before comparing it with ser_end_time.
     */
    private String ser_time = "";//服务开始时间(毫秒)
    private String ser_end_time = "";//服务结束时间(毫秒)
    /**
     * Local-only status, "ing" or "end", set through setState.
     */
    private String state = "";//状态(本地) ing/end

    public String getId() {
        return id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public int getService_type() {
        return service_type;
    }

    public String getCust_id() {
        return cust_id;
    }

    public String getCust_name() {
        return cust_name;
    }

    public String getCust_phone() {
        return cust_phone;
    }

    public String getPay_money() {
        return pay_money;
    }

    public String getRate3() {
        return rate3;
    }

    public void setRate3(String rate3) {
        this.rate3 = rate3;
    }

    public String getSer_addr() {
        return ser_addr;
    }

    public String getSer_time() {
        return ser_time;
    }

    public String getSer_end_time() {
        return ser_end_time;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
