/*
 * Groups compile-time string constants for payment setup; as static final literals, Java inlines
 * their values into any class that references them.
 */
package com.e706.tthjk.app;

public class PayConfig {

    public static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID";

    // 私钥
    public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";

    public static final String APPID = "YOUR_WECHAT_APP_ID";

    // 商户号

    public static final String MCHID = "YOUR_WECHAT_MCH_ID";

    public static final String APPSECRET = "YOUR_WECHAT_APP_SECRET";

    public static final String KEY = "YOUR_WECHAT_API_KEY";
}
