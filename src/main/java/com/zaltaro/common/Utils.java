/*
 * Reads facts about the game's package and the device: resource ids by reflection on the game's R
 * class, the Android id, a JSON description of the device, and manifest meta-data. Each lookup
 * answers a fallback when its value is missing or cannot be read: 0, empty text, "unknown" or
 * "none", or null.
 */
package com.zaltaro.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

	/** The id of a resource of the game's package, looked up by name; 0 when there is none. */
	public static int getResourceIdByName(String packageName, String type, String name) {
		try {
			// For example, package "com.game", type "drawable" and name "icon" read the field
			// com.game.R$drawable.icon. getInt(null) works because R fields are static.
			return Class.forName(packageName + ".R$" + type).getField(name).getInt(null);
		} catch (Exception e) {
			BuildConfig.Log.e("Utils", "no resource " + type + "/" + name + " in " + packageName);
			return 0;
		}
	}

	/** The device's Android id. */
	public static String getDeviceID(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// ANDROID_ID can come back null, so null is turned into empty text.
		return id == null ? "" : id;
	}

	/** The device as JSON: device_type, resolution, os, provider and network_type. */
	public static String getDeviceAttributes(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String provider = telephony == null ? "" : telephony.getNetworkOperatorName();
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
		JSONObject json = new JSONObject();
		try {
			json.put("device_type", Build.MODEL);
			// Width comes first, in the current orientation, for example "1080*1920".
			json.put("resolution", metrics.widthPixels + "*" + metrics.heightPixels);
			json.put("os", "Android " + Build.VERSION.RELEASE);
			// A null or empty operator name is stored as "unknown".
			json.put("provider", provider == null || provider.isEmpty() ? "unknown" : provider);
			// A missing or unconnected network gives "none", Wi-Fi gives "wifi", and every other
			// connection type is reported as "mobile".
			json.put("network_type", network == null || !network.isConnected() ? "none"
					: network.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/** The manifest's meta-data under key, as text; null when absent. */
	public static String getMetaDataString(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// A manifest with no meta-data has a null bundle. String.valueOf returns numeric or
			// boolean values as text, so an integer 1001 gives "1001".
			Object value = info.metaData == null ? null : info.metaData.get(key);
			return value == null ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
