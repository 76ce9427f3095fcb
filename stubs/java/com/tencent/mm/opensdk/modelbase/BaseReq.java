// Stand-in for the WeChat Open SDK, written for this project: a request the app hands to
// IWXAPI.sendReq.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
