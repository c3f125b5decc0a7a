/*
 * Single image URL inside a past-record folder; UserPassRecordEntity's list holds these.
 */
package com.e706.tthjk.data.entity;

import com.framework.base.BaseEnitity;

/**
 * @description 记录图片实体
 */
public class UserPassImgEntity extends BaseEnitity {
    private static final long serialVersionUID = 6333766127218413370L;

    private String imgUrl = "";//图片地址

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
