/*
 * Groups fixed strings for the chat screens: keys naming list items, keys for message attributes,
 * and settings for the IM client.
 */
package com.e706.tthjk.ui.activity.chat;

public class Constant {

    public static final String CHAT_ROBOT = "item_robots";

    public static final String ACCOUNT_REMOVED = "account_removed";

    /** 机器人消息类型 */
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
    /** 视频通话 */
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
    /** 语音通话 */
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";

    /**
     * These are compile-time constants inlined into the code that uses them, so a change takes
     * effect only after a full rebuild.
     */
    public static final String IM_CLIENT_ID = "YOUR_IM_CLIENT_ID";
    public static final String IM_CLIENT_SECRET = "YOUR_IM_CLIENT_SECRET";
    public static final String IM_CLIENT_HEAD = "myyj_";
    public static final String IM_CLIENT_PASSWORD = "YOUR_IM_CLIENT_PASSWORD";

    // 新的朋友
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    // 聊天室
    public static final String CHAT_ROOM = "item_chatroom";
    // 群聊
    public static final String GROUP_USERNAME = "item_groups";

}
