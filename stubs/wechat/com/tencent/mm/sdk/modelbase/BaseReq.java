// Stand-in for the WeChat SDK's BaseReq, written from the callers; a request type.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
