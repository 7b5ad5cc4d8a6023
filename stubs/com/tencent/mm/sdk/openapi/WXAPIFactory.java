package com.tencent.mm.sdk.openapi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.content.Context;

/**
 * Stand-in for WXAPIFactory of the WeChat open SDK (com.tencent.mm.sdk), which no package
 * registry serves. The WeChat program is not here: the handles it makes only record, in order,
 * the requests the app sends, so that a run can see what would have been shared.
 */
public class WXAPIFactory {

	private static final List<SendMessageToWX.Req> sentReqs = Collections
			.synchronizedList(new ArrayList<SendMessageToWX.Req>());

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				sentReqs.add(req);
				return true;
			}
		};
	}

	/** The requests sent through any handle, oldest first. */
	public static List<SendMessageToWX.Req> getSentReqs() {
		return sentReqs;
	}
}
