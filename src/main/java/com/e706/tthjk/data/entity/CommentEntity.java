/*
 * Read-only team review: reviewer name and avatar, text, score and time.
 */
package com.e706.tthjk.data.entity;

import com.framework.base.BaseEnitity;

/**
 * @description 团队评价实体
 */
public class CommentEntity extends BaseEnitity {
    private static final long serialVersionUID = 330206497798268299L;

    private String custName = "";//评价人
    private String imgUrl = "";//评价人头像
    private String content = "";//评价内容
    /**
     * A double, so fractional scores such as 4.5 are kept; it reads 0.0 when unset.
     */
    private double grade;//评分
    private String createDate = "";//评价时间

    public String getCustName() {
        return custName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getContent() {
        return content;
    }

    public double getGrade() {
        return grade;
    }

    public String getCreateDate() {
        return createDate;
    }
}
