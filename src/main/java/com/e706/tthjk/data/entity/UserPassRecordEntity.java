/*
 * Folder of past examination or treatment records: an id, a folder name and its images.
 */
package com.e706.tthjk.data.entity;

import com.framework.base.BaseEnitity;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 既往检查/诊疗记录目录实体
 */
public class UserPassRecordEntity extends BaseEnitity {
    private static final long serialVersionUID = 5347838493633043342L;

    private String id = "";//编号
    private String folderName = "";//目录名称
    /**
     * Starts as an empty list and is returned by reference, so callers add images in place; there
     * is no setter.
     */
    private List<UserPassImgEntity> baseTreatRecordImgList = new ArrayList<UserPassImgEntity>();//图片列表

    public String getId() {
        return id;
    }

    public String getFolderName() {
        return folderName;
    }

    public List<UserPassImgEntity> getBaseTreatRecordImgList() {
        return baseTreatRecordImgList;
    }
}
