/*
 * Gathers eleven public static string values, each a dotted key such as "action.pay.success" that
 * names one broadcast event; the class has no methods and no instance state, so callers read the
 * fields directly by name.
 */
package com.e706.tthjk.logic.broadcast;

/**
 * 广播ACTION
 */
public class BroadCastAction {

    public static String ACTION_UPDATE_SUCCESS = "action.update.success";
    public static String ACTION_PAY_SUCCESS = "action.pay.success";
    public static String ACTION_PAY_WECHAT = "action.pay.wechat";
    public static String ACTION_DEPOSIT_SUCCESS = "action.deposit.success";
    public static String ACTION_ORDER_CHANGE = "action.order.change";
    public static String ACTION_PUSH_INIT_SUCCESS = "action.push_init_succ";
    public static String ACTION_SUIFANG_CHANGE = "action.suifang.change";
    public static String ACTION_UPDATE_ORDER = "action.update.order";
    public static String ACTION_UPDATE_MEMBER = "action.update.member";
    public static String ACTION_CLOSE_TEAM = "action.close.team";
    public static String ACTION_MODLE_COPY = "action.modle.copy";

}
