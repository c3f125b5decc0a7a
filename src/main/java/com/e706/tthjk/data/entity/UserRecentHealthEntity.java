/*
 * Read-only recent-health item: a disease entry and a free-text remark, both strings that default
 * to "".
 */
package com.e706.tthjk.data.entity;

import com.framework.base.BaseEnitity;

/**
 * @description 近期健康状况实体
 */
public class UserRecentHealthEntity extends BaseEnitity {
    private static final long serialVersionUID = 8852737906546877920L;

    private String diseaseItem = "";//疾病项目
    private String remarks = "";//备注

    public String getDiseaseItem() {
        return diseaseItem;
    }

    public String getRemarks() {
        return remarks;
    }
}
