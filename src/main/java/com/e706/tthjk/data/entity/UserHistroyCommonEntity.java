/*
 * Holds one entry of a user's medical history: a diagnosis title and date, surgery, transfusion
 * and injury details, and a deformity type. It also carries a family-history part naming the
 * relative, the disease and the earliest onset date. Each field is a String with a plain getter
 * and setter and no validation or parsing, so dates and the transfusion amount stay text exactly
 * as given.
 */
package com.e706.tthjk.data.entity;

import com.framework.base.BaseEnitity;

/**
 * @ClassName: UserHistroyCommonEntity
 * @description 我的病历—常规
 */
public class UserHistroyCommonEntity extends BaseEnitity {
    /**
     * Serialization version constant; a mismatch with stored data makes deserialization throw
     * InvalidClassException.
     */
    private static final long serialVersionUID = -843065879810958450L;

    //编号
    private String id = "";
    //诊断标题
    private String title = "";
    //诊断时间
    private String diagnoseDate = "";
    //手术时间
    private String operationDate = "";
    //输血量
    private String transfusionAmount = "";
    //输血时间
    private String transfusionDate = "";
    //外伤事项
    private String woundMatters = "";
    //外伤时间
    private String woundDate = "";
    //变形类型
    private String deformityType = "";

    /**
     * Unlike the fields above, which start as "", these three are left uninitialized, so their
     * getters return null until set.
     */
    private String relatives;          //亲属
    private String diseaseName;//疾病名称
    private String firstMorbidityDate;//最早的发病日期

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDiagnoseDate() {
        return diagnoseDate;
    }

    public void setDiagnoseDate(String diagnoseDate) {
        this.diagnoseDate = diagnoseDate;
    }

    public String getOperationDate() {
        return operationDate;
    }

    public void setOperationDate(String operationDate) {
        this.operationDate = operationDate;
    }

    /**
     * Stored as text; no numeric parsing or range check happens here.
     */
    public String getTransfusionAmount() {
        return transfusionAmount;
    }

    public void setTransfusionAmount(String transfusionAmount) {
        this.transfusionAmount = transfusionAmount;
    }

    public String getTransfusionDate() {
        return transfusionDate;
    }

    public void setTransfusionDate(String transfusionDate) {
        this.transfusionDate = transfusionDate;
    }

    public String getWoundMatters() {
        return woundMatters;
    }

    public void setWoundMatters(String woundMatters) {
        this.woundMatters = woundMatters;
    }

    public String getWoundDate() {
        return woundDate;
    }

    public void setWoundDate(String woundDate) {
        this.woundDate = woundDate;
    }

    public String getDeformityType() {
        return deformityType;
    }

    public void setDeformityType(String deformityType) {
        this.deformityType = deformityType;
    }

    public String getRelatives() {
        return relatives;
    }

    public void setRelatives(String relatives) {
        this.relatives = relatives;
    }

    public String getDiseaseName() {
        return diseaseName;
    }

    public void setDiseaseName(String diseaseName) {
        this.diseaseName = diseaseName;
    }

    /**
     * Returned exactly as stored; nothing compares it with diagnoseDate or the other dates.
     */
    public String getFirstMorbidityDate() {
        return firstMorbidityDate;
    }

    public void setFirstMorbidityDate(String firstMorbidityDate) {
        this.firstMorbidityDate = firstMorbidityDate;
    }
}
