package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for WXMediaMessage of the WeChat open SDK (com.tencent.mm.sdk), which no package
 * registry serves: a message with a title, a description, a thumbnail and one media object.
 */
public class WXMediaMessage {

	public interface IMediaObject {
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
