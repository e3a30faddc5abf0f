/*
 * Keeps the creation time of each activity, keyed by its local class name, recording it only while
 * analytics is available.
 */
package com.tordero.analytics;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class ActivityTimes {

    static Map<String, Long> activityStartTimes= new HashMap<String, Long>();

    /**
     * A later call for the same class overwrites the earlier time, and any exception is printed
     * rather than thrown.
     */
    public static void recordActivityStart(Activity activity, long time){
        try {
            if(AnalyticsHelper.isAvailable()) {
                activityStartTimes.put(activity.getLocalClassName(), time);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
