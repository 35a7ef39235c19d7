/*
 * Asks the application whether any screen is visible; the cast requires a MultiEventsApplication
 * context.
 */
package com.meldavo.utils;

import android.content.Context;

import com.meldavo.MultiEventsApplication;

public class Utils {

    public static boolean isAnyActivityVisible(Context context) {
        return ((MultiEventsApplication) context.getApplicationContext()).isAnyActivityVisible();
    }

}
