/*
 * Agreement or help text with id, title and content; top_title is a page title set locally through
 * its setter, the only mutable field.
 */
package com.e706.tthjk.data.entity;

import com.framework.base.BaseEnitity;

/**
 * @description 协议/帮助实体
 */
public class AgreementEntity extends BaseEnitity {
    private static final long serialVersionUID = -6116084351769708512L;

    private String id = "";//编号
    private String title = "";//标题
    private String content = "";//内容
    private String top_title = "";//页面标题(本地)

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTop_title() {
        return top_title;
    }

    public void setTop_title(String top_title) {
        this.top_title = top_title;
    }
}
