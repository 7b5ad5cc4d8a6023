package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for IWXAPI of the WeChat open SDK (com.tencent.mm.sdk), which no package registry
 * serves: the app's handle on the WeChat program. Made by WXAPIFactory, which keeps every request
 * sent through it.
 */
public interface IWXAPI {

	boolean sendReq(SendMessageToWX.Req req);
}
