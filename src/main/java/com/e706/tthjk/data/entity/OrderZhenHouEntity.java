/*
 * Read-only post-visit follow-up feedback: follow-up date, treatment effect, recovery, revisit
 * advice and precautions, with the same update time and count fields as the triage feedback.
 */
package com.e706.tthjk.data.entity;

import com.framework.base.BaseEnitity;

/**
 * @description 诊后服务反馈实体
 */
public class OrderZhenHouEntity extends BaseEnitity {
    private static final long serialVersionUID = 8900086217829354684L;

    private String followDate = "";//随访日期
    private String treatmentEffect = "";//治疗效果
    private String recoverySituation = "";//恢复情况
    private String againVisitAdvise = "";//复诊建议
    private String carefulMatter = "";//注意事项
    /**
     * Like the other fields, these are strings defaulting to "", so an entity never edited shows
     * empty values.
     */
    private String updateDate = "";//最后更新时间
    private String updateCount = "";//更新次数

    public String getFollowDate() {
        return followDate;
    }

    public String getTreatmentEffect() {
        return treatmentEffect;
    }

    public String getRecoverySituation() {
        return recoverySituation;
    }

    public String getAgainVisitAdvise() {
        return againVisitAdvise;
    }

    public String getCarefulMatter() {
        return carefulMatter;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUpdateCount() {
        return updateCount;
    }
}
