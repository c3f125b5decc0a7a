/*
 * Read-only commission entry with amount, note and time, all strings defaulting to "", so the
 * amount must be parsed before arithmetic.
 */
package com.e706.tthjk.data.entity;

import com.framework.base.BaseEnitity;

/**
 * @description 佣金明细实体
 */
public class CpsEntity extends BaseEnitity {
    private static final long serialVersionUID = 8020066650448512438L;

    private String amount = "";//金额
    private String remarks = "";//说明
    private String createDate = "";//时间

    public String getAmount() {
        return amount;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getCreateDate() {
        return createDate;
    }
}
