package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for WXWebpageObject of the WeChat open SDK (com.tencent.mm.sdk), which no package
 * registry serves: a link to a web page, as the media object of a message.
 */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {

	public String webpageUrl;
}
