package com.meldavo;

import android.content.Context;

public class LocalizationManager {

    /**
     * The app's string resource named by the key.
     */
    public static String getString(String key) {
        Context context = MultiEventsApplication.getInstance();
        return context.getString(context.getResources().getIdentifier(key, "string", context.getPackageName()));
    }

}
