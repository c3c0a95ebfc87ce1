package com.alnoren.model.eventbusmodel;

/**
 * 添加优惠券成功EventBus Model
 */
public class TianjiayouhuijuanSuccess {
}
