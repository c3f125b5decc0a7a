/*
 * Holds the analysis feedback of one personal-data-analysis order, linked to that order by
 * orderId, through plain getters and setters with no validation. Every field, including the update
 * count, is a String initialized to "". Getters therefore never return null unless a setter stored
 * null.
 */
package com.e706.tthjk.data.entity;

import com.framework.base.BaseEnitity;

/**
 * @ClassName: OrderFenXiEntity
 * @description 个人资料分析订单实体
 */
public class OrderFenXiEntity extends BaseEnitity {
    /**
     * Version tag for Java serialization; a different value rejects streams written with this one.
     */
    private static final long serialVersionUID = 6273973184526342565L;
    private String id = "";//编号
    private String orderId = "";//订单Id
    private String inspectProject = "";
    private String abnormalResultAnalysis = "";
    /**
     * Starts empty, whereas the same-named field in FeedBackEntity starts as 低 (low).
     */
    private String diseaseConcern = "";
    private String proposedCheckTime = "";
    private String doctorAdvice = "";

    /**
     * 最后更新时间
     */
    private String updateDate = "";
    /**
     * 切换次数
     */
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

    public String getInspectProject() {
        return inspectProject;
    }

    public void setInspectProject(String inspectProject) {
        this.inspectProject = inspectProject;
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

    public String getProposedCheckTime() {
        return proposedCheckTime;
    }

    public void setProposedCheckTime(String proposedCheckTime) {
        this.proposedCheckTime = proposedCheckTime;
    }

    public String getDoctorAdvice() {
        return doctorAdvice;
    }

    public void setDoctorAdvice(String doctorAdvice) {
        this.doctorAdvice = doctorAdvice;
    }

    /**
     * Plain text with no format check; no setter here touches it when other fields change.
     */
    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    /**
     * Stored as text and never incremented here; an unset instance holds "", not "0".
     */
    public String getUpdateCount() {
        return updateCount;
    }

    public void setUpdateCount(String updateCount) {
        this.updateCount = updateCount;
    }


}
