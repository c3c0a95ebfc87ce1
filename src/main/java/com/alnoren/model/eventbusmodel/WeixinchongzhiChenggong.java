package com.alnoren.model.eventbusmodel;

/**
 * 微信充值成功推送
 */
public class WeixinchongzhiChenggong {
}
