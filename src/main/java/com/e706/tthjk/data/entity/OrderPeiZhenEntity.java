/*
 * Holds the record of one accompaniment (guided visit) order, linked to the order through orderId.
 * It covers the visit, the patient's condition and advice, prescription details, and last-update
 * text with an update count. Each field is a String initialized to "" and exposed by a plain
 * getter and setter with no validation, so reads return "" rather than null until a setter stores
 * something else.
 */
package com.e706.tthjk.data.entity;

import com.framework.base.BaseEnitity;

/**
 * @ClassName: OrderPeiZhenEntity
 * @description 陪诊(人工导诊)实体
 */
public class OrderPeiZhenEntity extends BaseEnitity {

    /**
     * Java serialization version; changing it breaks reading instances serialized before the
     * change.
     */
    private static final long serialVersionUID = -5148486733474213531L;

    /**
     * Separate from orderId; nothing in the class ties this value to orderId or to OrderEntity.id.
     */
    private String id = "";
    //    订单编号
    private String orderId = "";
    //    拜访医院
    private String visitHospital = "";
    //    拜访时间
    private String visitDate = "";
    //	地址
    private String address = "";
    //	患者状况
    private String stateIllness = "";
    //	记录与建议
    private String recordAdvice = "";
    //	处方医院
    private String hospital = "";
    //	处方检查日期
    private String inspectDate = "";
    //	处方/检查项目
    private String programme = "";
    //	名称释义
    private String meaning = "";

    //    最后更新时间
    private String updateDate = "";
    //更新次数
    private String updateCount = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getVisitHospital() {
        return visitHospital;
    }

    public void setVisitHospital(String visitHospital) {
        this.visitHospital = visitHospital;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStateIllness() {
        return stateIllness;
    }

    public void setStateIllness(String stateIllness) {
        this.stateIllness = stateIllness;
    }

    public String getRecordAdvice() {
        return recordAdvice;
    }

    public void setRecordAdvice(String recordAdvice) {
        this.recordAdvice = recordAdvice;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getInspectDate() {
        return inspectDate;
    }

    public void setInspectDate(String inspectDate) {
        this.inspectDate = inspectDate;
    }

    /**
     * A single free-text field holds either a prescription or an examination item, per its
     * comment; nothing here records which of the two it is.
     */
    public String getProgramme() {
        return programme;
    }

    public void setProgramme(String programme) {
        this.programme = programme;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    /**
     * Held as text like the other fields; an unset instance returns "", not "0", and no method
     * increments it.
     */
    public String getUpdateCount() {
        return updateCount;
    }

    public void setUpdateCount(String updateCount) {
        this.updateCount = updateCount;
    }

    /**
     * Free text with no format check; no other setter refreshes it when a field changes.
     */
    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
