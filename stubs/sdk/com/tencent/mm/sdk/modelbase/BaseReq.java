// Stand-in for the WeChat SDK request base type (type only; nothing here sends requests).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
