/*
 * Integer codes that pick the row layout for each chat message: separate codes for received and
 * sent text, picture and voice messages, plus negative codes for other kinds of list entries, and
 * a separate set of send-status codes.
 */
package com.welbelor.commonConfig;

public class IChatConstants
{
    /**
     * 学信校家列表样式
     */
    public static final int LAYOUT_CHATTYPE_SCHOOLHOME = -1;
    /**
     * 文本类型消息（别人发的）
     */
    public static final int LAYOUT_CHATTYPE_TEXT_FROM = 0;
    /**
     * 文本类型消息（自己发的）
     */
    public static final int LAYOUT_CHATTYPE_TEXT_TO = 1;
    /**
     * 图片类型消息（别人发的）
     */
    public static final int LAYOUT_CHATTYPE_PIC_FROM = 2;
    /**
     * 图片类型消息（自己发的）
     */
    public static final int LAYOUT_CHATTYPE_PIC_TO = 3;
    /**
     * 语音类型消息（自己发的）
     */
    public static final int LAYOUT_CHATTYPE_VOICE_TO = 5;
    /**
     * 语音类型消息（别人发的）
     */
    public static final int LAYOUT_CHATTYPE_VOICE_FROM = 4;
    /**
     * 安卓系统发送会话消息
     */
    public static final int LAYOUT_CHATTYPE_PUBLIC_TST = 6;
    /**
     * ios 系统发送会话消息
     */
    public static final int LAYOUT_CHATTYPE_PUBLIC_TMT = -6;
    /**
     * 私聊消息
     */
    public static final int LAYOUT_CHATTYPE_NOTICE = -2;
    /**
     * 隐勾内部分享私聊消息
     */
    public static final int LAYOUT_INSIDESHARE = 7;
    /**
     * 隐勾内部分享私聊消息
     */
    public static final int LAYOUT_INSIDESHARE_FROM = 8;
    /**
     * 教育圈代付
     */
    public static final int LAYOUT_PUBLICNUMBER_PAY = 9;

    /**
     * Send states for an outgoing message: 0 means sent, 1 still sending and 2 failed. These
     * numbers overlap the layout codes above, so the two sets have to live in separate fields.
     */
    public static final int SENDXMPP_STATUS_SUCCESS = 0;
    public static final int SENDXMPP_STATUS_ING = 1;
    public static final int SENDXMPP_STATUS_FAILED = 2;
}
