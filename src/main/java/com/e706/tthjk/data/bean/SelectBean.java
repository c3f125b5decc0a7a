/*
 * Selectable option that can nest: each item has a name, a selected flag and child items of the
 * same type, so options form a tree.
 */
package com.e706.tthjk.data.bean;

import com.framework.base.BaseEnitity;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 可选项
 */
public class SelectBean extends BaseEnitity {
    private static final long serialVersionUID = 4375094730002704548L;

    private String name = "";//名称
    private boolean select;//是否选中
    /**
     * Starts empty rather than null; setList replaces it with the caller's list by reference.
     */
    private List<SelectBean> list = new ArrayList<SelectBean>();//子项

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<SelectBean> getList() {
        return list;
    }

    public void setList(List<SelectBean> list) {
        this.list = list;
    }
}
