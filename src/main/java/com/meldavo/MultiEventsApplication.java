/*
 * Keeps a static reference to itself, set in onCreate, so code without a Context can reach it
 * through getInstance. It counts started minus stopped activities, through lifecycle callbacks it
 * registers on itself, to tell whether any screen is visible. Two public fields carry a push's
 * message and link to the events list.
 */
package com.meldavo;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class MultiEventsApplication extends Application implements Application.ActivityLifecycleCallbacks {

    private static MultiEventsApplication instance;

    // Handed from a push notification's open action to the events list, which shows and clears them.
    public String pushNotificationMessage;
    public String pushNotificationMeglink;

    // Activities started and not yet stopped.
    private int visibleActivities;

    public static MultiEventsApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(this);
    }

    public boolean isAnyActivityVisible() {
        return visibleActivities > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        visibleActivities++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A screen stopping while another has started keeps the count positive: the list starts, a
        // detail screen starts, the list stops, and the count is 1.
        visibleActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

}
