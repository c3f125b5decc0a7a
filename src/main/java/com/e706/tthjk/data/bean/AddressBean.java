/*
 * Region record holding its code, name and parent's code; fields start as "" so getters return
 * empty text rather than null until set.
 */
package com.e706.tthjk.data.bean;

import com.framework.base.BaseEnitity;

/**
 * @description 省市区
 */
public class AddressBean extends BaseEnitity {
    private static final long serialVersionUID = -2534907348627065131L;

    private String areaCode = "";//编码
    private String areaName = "";//名称
    /**
     * Links an entry to its parent entry by code, which is how levels of the region tree connect.
     */
    private String parentCode = "";//上级编码

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }
}
