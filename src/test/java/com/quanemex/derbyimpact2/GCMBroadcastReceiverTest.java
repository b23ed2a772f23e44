/*
 * Checks the push path from broadcast to notification under Robolectric. push sends a GCM RECEIVE
 * broadcast, runs the main looper so the receiver fires, checks that GCMIntentService was started
 * while a wake lock is held, runs that service on the intent, and checks that the lock was
 * released. One test shows that a second plain message replaces the first under NOTIFICATION_ID.
 * The other shows that deleted-messages, send-error and null-message pushes post nothing.
 */
package com.quanemex.derbyimpact2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.prime31.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class GCMBroadcastReceiverTest {

	private final Application application = RuntimeEnvironment.getApplication();
	private final ShadowNotificationManager notifications = shadowOf(
			(NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE));

	/** Delivers a push broadcast as Android does, runs the service it started, and checks the wake lock. */
	private void push(String messageType, String message) {
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
				.addCategory(application.getPackageName())
				.putExtra("message", message);
		// With no message_type extra, GoogleCloudMessaging.getMessageType reports the plain
		// message type "gcm".
		if (messageType != null) {
			push.putExtra("message_type", messageType);
		}
		application.sendOrderedBroadcast(push, null);
		// The broadcast is only delivered when the main looper runs, so the receiver has not
		// started the service before this line.
		shadowOf(Looper.getMainLooper()).idle();

		Intent started = shadowOf(application).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// handleIntent runs the service's work on this thread, so the notification is in place
		// when push returns.
		Robolectric.buildIntentService(GCMIntentService.class, started).create().handleIntent();
		// The lock has to be released by the time the service finishes, or this fails.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void messagePostsOneNotificationThatTheNextReplaces() {
		push(null, "first");
		push(null, "second");

		// One notification after two pushes shows that both used the same ID and the second
		// replaced the first.
		assertEquals(1, notifications.size());
		Notification notification = notifications.getNotification(GCMIntentService.NOTIFICATION_ID);
		assertEquals("馬場無敵威", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("second", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("second", notification.extras.getString(Notification.EXTRA_BIG_TEXT));
		assertEquals(R.drawable.app_icon, notification.getSmallIcon().getResId());
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertEquals(UnityPlayerActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void deletedSendErrorAndEmptyMessagePostNothing() {
		push("deleted_messages", "gone");
		push("send_error", "failed");
		// A push with no message text posts nothing.
		push(null, null);

		assertEquals(0, notifications.size());
	}
}
