package com.umeng.message;

import java.util.UUID;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Umeng push SDK, which no package registry serves: the push registration id is
 * made once per device (app data) and kept, so it stays the same across starts.
 */
public class UmengRegistrar {

	public static String getRegistrationId(Context context) {
		SharedPreferences p = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
		String id = p.getString("registration_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			p.edit().putString("registration_id", id).apply();
		}
		return id;
	}
}
