package com.meldavo;

import android.content.Context;

public class ApplicationManager {

    /**
     * The application's label from the manifest.
     */
    public static String getApplicationName(Context context) {
        return context.getString(context.getApplicationInfo().labelRes);
    }

}
