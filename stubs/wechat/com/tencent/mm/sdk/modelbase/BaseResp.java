// Stand-in for the WeChat SDK's BaseResp, written from the callers: the answer's code (0 paid), text and type (5 pay).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public abstract int getType();
}
