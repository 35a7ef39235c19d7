/*
 * Abstract BroadcastReceiver base that adds nothing; concrete subclasses supply onReceive.
 */
package com.meldavo.receiver;

import android.content.BroadcastReceiver;

public abstract class MegNotificationReceiver extends BroadcastReceiver {

}
