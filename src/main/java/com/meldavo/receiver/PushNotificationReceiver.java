/*
 * Turns incoming push broadcasts into stored messages, in-app dialogs or system notifications, and
 * handles the notification's own dismiss and view buttons. onReceive fills the instance fields
 * (context, action, id, extras, message, meglink, type) before any helper runs, and every helper
 * reads them, so helpers must only be called after that setup. A receive broadcast stores a
 * message, then either broadcasts a dialog request when an activity is visible or posts a
 * notification. That notification's buttons send close or open broadcasts back to this same
 * receiver, and open stores the texts on the application singleton and restarts the events list.
 */
package com.meldavo.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.meldavo.ApplicationManager;
import com.meldavo.LocalizationManager;
import com.meldavo.MultiEventsApplication;
import com.meldavo.R;
import com.meldavo.eventsmanager.Event;
import com.meldavo.eventsmanager.EventsManager;
import com.meldavo.main.EventsListActivity;
import com.meldavo.message.Message;
import com.meldavo.message.MessageManager;
import com.meldavo.utils.Utils;

import java.util.Calendar;
import java.util.Random;

public class PushNotificationReceiver extends MegNotificationReceiver {

    private NotificationManager notificationManager;

    private Context context;
    private String action;

    private int notificationID;

    private Bundle extras;

    private String message;
    private String meglink;
    private String type;

    @SuppressWarnings("deprecation")
	@Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.action = intent.getAction();
        // Notification id from the close/open intents; a fresh push has none, so a random id in
        // 0..999 is used.
        this.notificationID = intent.getIntExtra("PUSH_NOTIFICATION_ID", new Random().nextInt(1000));
        this.extras = intent.getExtras();
		Toast.makeText(context, "Received push notification: " + notificationID, Toast.LENGTH_SHORT).show();
        if (this.extras == null) {
            return;
        }
        // Instance-ID notices from "google.com/iid" carry no user message and are dropped before
        // any extras are read.
        if (isGoogleInvalidationNotification()) {
            return;
        }

        // Missing keys yield "", so the string comparisons below get a non-null value unless a key
        // is present but holds null.
        message = getMessageFromExtras();
        meglink = getMeglinkFromExtras();
        type = getTypeFromExtras();

        // Checked first so a dismiss tap only removes the notification with the id it carried,
        // whatever activity is visible.
        if (isCloseAction()) {
            notificationManager.cancel(notificationID);
            return;
        }
        if (isReceiveAction()) {
            handleReceiveAction();
        } else if (!Utils.isAnyActivityVisible(context)) {
            if (isOpenAction()) {
                handleOpenAction();
            }
        }
    }

    private boolean isCloseAction() {
        return action.equals("PUSH_NOTIFICATION_ACTION_CLOSE");
    }

    private boolean isGoogleInvalidationNotification() {
        String notificationSender = extras.getString("from");
        if (notificationSender != null) {
            if (notificationSender.equals("google.com/iid")) {
                return true;
            }
        }
        return false;
    }

    private boolean isReceiveAction() {
        return action.equals("com.google.android.c2dm.intent.RECEIVE");
    }

    private void handleReceiveAction() {
        // XMPP pushes are not stored; all other types become a stored message whose detail-view
        // meglink replaces the one from the extras.
        if (!type.equals("xmpp_notification")) {
            Message msgObj = createMegMessage();
            if (msgObj != null) {
                meglink = msgObj.getDetailViewMeglink();
            }
        }
        if (Utils.isAnyActivityVisible(context)) {
            sendShowPushNotificationDialogBroadcast();
        } else {
            showPushNotification(ApplicationManager.getApplicationName(context));
        }
    }

    private boolean isOpenAction() {
        return action.equals("PUSH_NOTIFICATION_ACTION_OPEN");
    }

    private void handleOpenAction() {
        notificationManager.cancel(notificationID);
        // Message and meglink are left on the application singleton before the activity starts,
        // since the launch intent carries no extras.
        MultiEventsApplication.getInstance().pushNotificationMessage = message;
        MultiEventsApplication.getInstance().pushNotificationMeglink = meglink;
        Intent intent = new Intent(context, EventsListActivity.class);
        // NEW_TASK is required to start an activity from a receiver context; CLEAR_TASK drops any
        // existing task so the list starts fresh.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    private String getMessageFromExtras() {
        return getKeysFromBundle(new String[]{
                "default",
                "message",
                "PUSH_NOTIFICATION_MESSAGE_EXTRA"
        });
    }

    private String getMeglinkFromExtras() {
        return getKeysFromBundle(new String[]{
                "meglink",
                "PUSH_NOTIFICATION_MEGLINK_EXTRA"
        });
    }

    private String getTypeFromExtras() {
        return getKeysFromBundle(new String[]{
                "type"
        });
    }

    /**
     * Keys are tried in order and the first one present wins, even if its value is null; for
     * example, with both "message" and "PUSH_NOTIFICATION_MESSAGE_EXTRA" set, "message" is used.
     * Returns "" when none is present.
     */
    private String getKeysFromBundle(String[] keys) {
        String value = "";
        for (String key : keys) {
            if (extras.containsKey(key)) {
                value = extras.getString(key);
                break;
            }
        }
        return value;
    }

    private Message createMegMessage() {
        // Without loaded events there is no default event to attach, so nothing is stored and null
        // is returned.
        if (EventsManager.getInstance().getEvents() != null) {
            Event defaultEvent = EventsManager.getInstance().getDefaultEvent();
            Message msg = new Message(null, 3, Calendar.getInstance().getTimeInMillis(), null, message, meglink, false, defaultEvent.getUuid());
            MessageManager.getInstance(context).storeMessage(msg);
            return msg;
        } else {
            return null;
        }
    }

    private void showPushNotification(final String applicationName) {
        // close intent
        Intent closeIntent = new Intent(context, PushNotificationReceiver.class);
        closeIntent.setAction("PUSH_NOTIFICATION_ACTION_CLOSE");
        closeIntent.putExtra("PUSH_NOTIFICATION_ID", notificationID);
        closeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The close and open intents differ by action, so FLAG_UPDATE_CURRENT does not merge their
        // pending intents even if both get the same millisecond request code.
        PendingIntent closePendingIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // open intent
        Intent openIntent = new Intent(context, PushNotificationReceiver.class);
        openIntent.setAction("PUSH_NOTIFICATION_ACTION_OPEN");
        openIntent.putExtra("PUSH_NOTIFICATION_ID", notificationID);
        openIntent.putExtra("PUSH_NOTIFICATION_MESSAGE_EXTRA", message);
        openIntent.putExtra("PUSH_NOTIFICATION_MEGLINK_EXTRA", meglink);
        openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent openPendingIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), openIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // build notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setContentTitle(applicationName)
                .setContentText(message).setSmallIcon(R.drawable.notification).setContentIntent(openPendingIntent)
                .addAction(R.drawable.action_cancel, LocalizationManager.getString("dismiss"), closePendingIntent)
                .addAction(R.drawable.we_check, LocalizationManager.getString("view"), openPendingIntent);
        Notification notification = builder.build();
        // Auto-cancel removes the notification when its body is tapped; the action buttons rely on
        // the receiver's cancel calls instead.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notificationManager.notify(notificationID, notification);
    }

    private void sendShowPushNotificationDialogBroadcast() {
        Intent i;
        // The broadcast action depends on whether the events list is enabled, so single-event and
        // multi-event screens can each listen for their own action.
        if (!EventsManager.getInstance().isEventsListEnabled()) {
            i = new Intent("SINGLE_EVENT_PUSH_NOTIFICATION_INTENT_ACTION");
        } else {
            i = new Intent("MULTI_EVENT_PUSH_NOTIFICATION_INTENT_ACTION");
        }
        i.putExtra("PUSH_NOTIFICATION_MESSAGE_EXTRA", message);
        i.putExtra("PUSH_NOTIFICATION_MEGLINK_EXTRA", meglink);
        context.sendBroadcast(i);
    }

}
