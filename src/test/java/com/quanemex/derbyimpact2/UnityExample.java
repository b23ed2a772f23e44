/*
 * Runs every entry point of the plug-in once in a single method and prints what each step returns.
 * It creates Unity's activity, prints the four DerbyImpactPlugin answers, registers for push with
 * Play Services installed, delivers and handles one push, then opens the web view and prints its
 * URL and alpha. Creating the activity is what sets UnityPlayer.currentActivity, which
 * registration and the web view both use, so it has to come first. Messages that UnityPlayer logs
 * show up among the printed lines.
 */
package com.quanemex.derbyimpact2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.view.ViewGroup;

import com.prime31.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import jp.co.galmetec.DerbyImpactPlugin;
import net.talveren.unitywebview.WebViewPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays Unity's part (and the device's) for each job and prints what comes back. Inputs are system
 * properties: gameObject, sender, message, url, alpha.
 * Run: mvn -q test -Dtest=UnityExample [-Dsender=...] [-Dmessage=...] ...
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

	@Test
	public void run() throws Exception {
		// Sends log output, including UnityPlayer's logged messages, to standard output so they
		// appear in the run's output.
		ShadowLog.stream = System.out;
		String gameObject = System.getProperty("gameObject", "PushManager");
		String sender = System.getProperty("sender", "123456789012");
		String message = System.getProperty("message", "Your horse is ready to race!");
		String url = System.getProperty("url", "https://example.com/");
		// An alpha property that is not a number throws NumberFormatException here, before any
		// step runs.
		float alpha = Float.parseFloat(System.getProperty("alpha", "0.8"));

		// 1. Unity's activity.
		Activity activity = Robolectric.setupActivity(UnityPlayerActivity.class);

		// 2. Game plug-in calls.
		DerbyImpactPlugin plugin = new DerbyImpactPlugin();
		System.out.println("getStaticHello: " + DerbyImpactPlugin.getStaticHello());
		System.out.println("getHello: " + plugin.getHello());
		System.out.println("getInt: " + plugin.getInt());
		System.out.println("getUuid: " + plugin.getUuid());

		// 3. Push registration, with Play Services on the device: Unity's messages print as I/Unity.
		PackageInfo playServices = new PackageInfo();
		playServices.packageName = "com.google.android.gms";
		shadowOf(activity.getPackageManager()).installPackage(playServices);
		// Only registration failures are caught and printed; a failure in any other step fails the
		// run.
		try {
			GCMUnityPluginBridge.setGameObject(gameObject);
			GCMUnityPluginBridge.gcmRegistrar(UnityPlayer.currentActivity, sender);
			// Waits up to 100 × 50 ms = 5 s for the first Unity message, since registration may
			// answer after gcmRegistrar returns.
			for (int i = 0; i < 100 && ShadowLog.getLogsForTag(UnityPlayer.TAG).isEmpty(); i++) {
				Thread.sleep(50);
			}
		} catch (Exception e) {
			System.out.println("gcmRegistrar threw: " + e.getMessage());
		}

		// 4. A push message, delivered as Android does.
		Context application = activity.getApplicationContext();
		// The intent carries no message_type, so the service treats it as a plain message and
		// posts a notification.
		application.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.addCategory(application.getPackageName()).putExtra("message", message), null);
		// The receiver only runs, and starts the service, once the main looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(activity.getApplication()).getNextStartedService();
		// handleIntent runs the service's work on this thread, so the notification exists when it
		// is read next.
		Robolectric.buildIntentService(GCMIntentService.class, started).create().handleIntent();
		Notification notification = shadowOf((NotificationManager) application
				.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(GCMIntentService.NOTIFICATION_ID);
		System.out.println("notification: " + notification.extras.getString(Notification.EXTRA_TITLE)
				+ " / " + notification.extras.getString(Notification.EXTRA_TEXT));

		// 5. The web view over the game.
		WebViewPlugin webViewPlugin = new WebViewPlugin();
		webViewPlugin.init(gameObject);
		webViewPlugin.loadURL(url);
		webViewPlugin.setAlpha(alpha);
		ViewGroup content = activity.findViewById(android.R.id.content);
		// addContentView appended the web view, so it is the last child of the content frame.
		WebView webView = (WebView) content.getChildAt(content.getChildCount() - 1);
		System.out.println("web view: " + shadowOf(webView).getLastLoadedUrl() + " alpha " + webView.getAlpha());
	}
}
