package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for SendMessageToWX of the WeChat open SDK (com.tencent.mm.sdk), which no package
 * registry serves: the request that hands a message to WeChat, to a chat or to the moments.
 */
public class SendMessageToWX {

	public static class Req {
		/** To a friend's chat. */
		public static final int WXSceneSession = 0;
		/** To the moments (朋友圈). */
		public static final int WXSceneTimeline = 1;

		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
