package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the push SDK's JPushInterface (the SDK is not served by any registry). No push
 * service is reached: the registration id is made once per installation and kept in this app's
 * preferences, as the real SDK keeps the id the push service hands out.
 */
public class JPushInterface {
	private static final String PREFS = "push_stand_in";

	public static String getRegistrationID(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = sp.getString("registration_id", null);
		// The id is made here on the first call, so this stub never returns an empty id, unlike
		// the real push SDK, whose id stays empty until registration with its push service has
		// succeeded.
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
			sp.edit().putString("registration_id", id).apply();
		}
		return id;
	}
}
