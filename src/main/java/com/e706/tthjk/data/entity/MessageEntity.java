/*
 * Read-only message or activity item with read and request state.
 */
package com.e706.tthjk.data.entity;

import com.framework.base.BaseEnitity;

/**
 * @description 消息/活动实体
 */
public class MessageEntity extends BaseEnitity {
    private static final long serialVersionUID = -2174369147494239415L;

    private String id = "";//编号
    private String title = "";//标题
    private String content = "";//内容
    /**
     * 0 unread, 1 read; an unset value reads as 0, so it counts as unread.
     */
    private int isRead;//是否已读 0:未读 1:已读
    /**
     * 0 plain message, 1 pending request, 2 handled; the default 0 treats an item as a plain
     * message.
     */
    private int status;//请求状态 1:待处理 2:已处理，0:普通消息
    private String createDate = "";//时间

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getIsRead() {
        return isRead;
    }

    public int getStatus() {
        return status;
    }

    public String getCreateDate() {
        return createDate;
    }
}
