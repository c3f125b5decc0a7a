/*
 * Carries one feedback record for an order: identifiers, five analysis fields and an integer
 * service type, each read and written through a plain getter and setter with no validation. The
 * analysis fields share their names with those in OrderFenXiEntity. No method links one field to
 * another, so whether serviceType matches the fields that are filled is left to callers.
 */
package com.e706.tthjk.data.entity;

import com.framework.base.BaseEnitity;

/**
 * @description 治疗反馈实体类
 */
public class FeedBackEntity extends BaseEnitity {


    /**
     * If instances pass through Java serialization, changing this constant makes previously
     * written streams fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 8687939919074187850L;

    /**
     * Every String field here starts as an empty string, so getters return "" rather than null
     * until a setter stores another value; setters store null as given.
     */
    private String orderNo = "";                             //订单编号
    private String id = "";                                  //订单
    private String createDate = "";                          //反馈时间
    private String orderId = "";                             //订单ID

    private String inspectProject = "";                             //检查项目
    private String proposedCheckTime = "";                          //预计检查时间
    private String abnormalResultAnalysis = "";                     //异常结果分析
    /**
     * Unlike the other fields this one defaults to 低 (low), so a record whose concern was never
     * set reads as low, not empty.
     */
    private String diseaseConcern = "低";                          //疾病关注度
    private String doctorAdvice = "";                               //医生建议

    /**
     * No range check: an unset instance reads 0, the single-feedback case in the comment, and any
     * other int is stored unchanged.
     */
    private int serviceType;                                      // 服务类型  0:陪诊，反馈只有一个  1:个人资料分析，反馈有3个

    public String getProposedCheckTime() {
        return proposedCheckTime;
    }

    public void setProposedCheckTime(String proposedCheckTime) {
        this.proposedCheckTime = proposedCheckTime;
    }

    public String getAbnormalResultAnalysis() {
        return abnormalResultAnalysis;
    }

    public void setAbnormalResultAnalysis(String abnormalResultAnalysis) {
        this.abnormalResultAnalysis = abnormalResultAnalysis;
    }

    public String getDiseaseConcern() {
        return diseaseConcern;
    }

    public void setDiseaseConcern(String diseaseConcern) {
        this.diseaseConcern = diseaseConcern;
    }

    public String getDoctorAdvice() {
        return doctorAdvice;
    }

    public void setDoctorAdvice(String doctorAdvice) {
        this.doctorAdvice = doctorAdvice;
    }

    public String getInspectProject() {
        return inspectProject;
    }

    public void setInspectProject(String inspectProject) {
        this.inspectProject = inspectProject;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
