package com.welbelor.manager.message;

/** 系统消息管理 **/
public class SystemMsgManager {
}
