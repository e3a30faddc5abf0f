/*
 * Builds a device-description query fragment and converts a comma-separated label list to and from
 * a List. buildQueryString gathers the OS release, the device id (only below API 23), the model,
 * the app version, a stored open counter and the current time in seconds into a string that starts
 * with "&", ready to append to a URL. The label helpers parse the "labels" preference into a list
 * and join a list back into one string. The last three methods are aliases of the first three.
 */
package com.tordero.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class DeviceInfoUtils {

    public static String buildQueryString(Context context) {

        SharedPreferences pref = context.getSharedPreferences("tordero_user",
                Context.MODE_PRIVATE);

        String imei = "";
        int val = android.os.Build.VERSION.SDK_INT;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String sdk = android.os.Build.VERSION.SDK;
        // From API 23 on, the id stays empty, so the imei parameter is sent blank.
        if (val < 23) {
            imei = tm.getDeviceId();

        }
        String mod = android.os.Build.MODEL;
        String ver = android.os.Build.VERSION.RELEASE;
        long time = System.currentTimeMillis();
        // Converts milliseconds to whole seconds: 12,345 ms becomes 12.
        time = (long) time / 1000;

        String openCount = pref.getString("isFirstIn", "0");

        String queryString = "";
        // If the version lookup throws NameNotFoundException, the assignment never completes and
        // an empty string is returned instead of a partial one.
        try {
            queryString = "&os=" + ver + "&imei=" + imei + "&model=" + mod + "&appVersion="
                    + SystemUtil.getVersionName(context) + "&openCount=" + openCount + "&timestamp="
                    + time;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return queryString;
    }

    public static List<String> getLabels() {
        String labels = Preferences.getInstance()
                .getStringOrDefault("labels", "");
        List<String> labelList = new ArrayList<String>();
        if(!TextUtils.isEmpty(labels)){
            String[] split = labels.split(",");
            labelList = ListUtils.toList(split);
        }
        return labelList;
    }

    public static String joinLabels(List<String> labels) {
        String joinedLabel = "";
        for (String label : labels) {
            // Each label gets a trailing comma, so ["a","b"] yields "a,b," and an empty list
            // yields "". String.split drops trailing empty strings, so getLabels reads "a,b," back
            // as [a, b].
            joinedLabel += label + ",";
        }
        return joinedLabel;
    }

    public static String getDeviceInfo(Context context) {
        return buildQueryString(context);
    }

    public static List<String> getLabelHistory() {
        return getLabels();
    }

    public static String labelsToString(List<String> labels) {
        return joinLabels(labels);
    }
}
