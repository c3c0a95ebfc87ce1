package com.alnoren.model.eventbusmodel;

/**
 * 微信充值失败推送
 */
public class WeixinchongzhiShibai {
}
