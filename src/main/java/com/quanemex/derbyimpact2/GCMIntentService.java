/*
 * Receives Google Cloud Messaging intents, logs each one by message type, and turns ordinary
 * messages that carry a "message" extra into a status-bar notification. onHandleIntent classifies
 * the intent and calls sendNotification, which builds a notification whose tap opens
 * UnityPlayerActivity. At the end, every intent is handed back to GCMBroadcastReceiver.
 */
package com.quanemex.derbyimpact2;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.prime31.UnityPlayerActivity;

public class GCMIntentService extends IntentService {

	private static final String TAG = "GCMIntentService";

	private NotificationManager mNotificationManager;
	/**
	 * Because the id is fixed, each new notification replaces the one still on screen instead of
	 * stacking.
	 */
	public static final int NOTIFICATION_ID = 1;
	
	private static final String PUSH_NOTIFICATION_APPNAME = "馬場無敵威";

	public GCMIntentService() {
		super("GCMIntentService");
	}

	private Intent createMainActivityIntent() {

		return new Intent(getApplicationContext(), UnityPlayerActivity.class);
	}	

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		String messageType = gcm.getMessageType(intent);
		// An empty bundle skips all logging and notification, but it still reaches the completion
		// call below.
		if (!extras.isEmpty()) {

			if ( GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType) ) {
				Log.d( TAG, "MESSAGE_TYPE_SEND_ERROR messageType: "+messageType+",body:"+ extras.toString() );
			} else if ( GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType) ) {
				Log.d( TAG, "MESSAGE_TYPE_DELETED messageType: "+messageType+",body:"+ extras.toString() );
			} else if ( GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType) ) {
				Log.d( TAG, "MESSAGE_TYPE_MESSAGE messageType: "+messageType+",body:"+ extras.toString() );
				// Only ordinary messages with a "message" extra post a notification; it becomes both
				// the collapsed and the expanded text.
				if (extras.get("message") != null) {
					sendNotification(extras.get("message").toString());
				}
			}
		}

		// This runs on every path after the type checks, so each delivered intent is passed back
		// to GCMBroadcastReceiver once handling ends.
		GCMBroadcastReceiver.completeWakefulIntent(intent);
	}

	private void sendNotification( String i_message ) {
        mNotificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        // The request code and flags are both 0, so tapping simply launches the main Unity
        // activity.
        PendingIntent contentIntent = PendingIntent.getActivity( 
        		this, 0, createMainActivityIntent(), 0);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
        .setSmallIcon( R.drawable.app_icon)
        .setContentTitle( PUSH_NOTIFICATION_APPNAME )
        .setStyle(new NotificationCompat.BigTextStyle()
               		.bigText( i_message ) )
        .setContentText(i_message);
        // Tapping opens the activity and also dismisses the notification. Of the defaults, only
        // lights are used, so there is no sound or vibration.
        mBuilder.setAutoCancel(true);
        mBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
        mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
	}

}
