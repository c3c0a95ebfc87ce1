package com.alnoren.model.eventbusmodel;

/**
 * 获取用户信息
 */
public class GetUserInfo {
}
