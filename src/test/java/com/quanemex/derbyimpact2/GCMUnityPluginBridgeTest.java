/*
 * Tests GCMUnityPluginBridge registration on a Robolectric UnityPlayerActivity. Play Services
 * counts as present only once installPlayServices adds its package. Unity messages are read back
 * from the log under UnityPlayer.TAG. The registration result can arrive after gcmRegistrar
 * returns, so the tests poll for up to 100 × 50 ms = 5 s. tearDown releases the game object so no
 * test starts with one left over.
 */
package com.quanemex.derbyimpact2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.prime31.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GCMUnityPluginBridgeTest {

	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.setupActivity(UnityPlayerActivity.class);
	}

	@After
	public void tearDown() {
		// The game object is static state in the bridge, so it would otherwise carry into the next
		// test.
		GCMUnityPluginBridge.releaseGameObject();
	}

	private void installPlayServices() {
		PackageInfo playServices = new PackageInfo();
		playServices.packageName = "com.google.android.gms";
		shadowOf(activity.getPackageManager()).installPackage(playServices);
	}

	private static List<String> unityMessages() {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
			messages.add(item.msg);
		}
		return messages;
	}

	private static List<String> awaitUnityMessage() throws InterruptedException {
		// Stops at the first logged message or after 100 waits of 50 ms, whichever comes first.
		for (int i = 0; i < 100 && unityMessages().isEmpty(); i++) {
			Thread.sleep(50);
		}
		return unityMessages();
	}

	@Test
	public void registrationIdReachesTheFirstGameObject() throws Exception {
		installPlayServices();
		// Setting "B" after "A" must not replace the first game object, as the expected
		// "A.OnRegistered" shows.
		GCMUnityPluginBridge.setGameObject("A");
		GCMUnityPluginBridge.setGameObject("B");
		GCMUnityPluginBridge.gcmRegistrar(UnityPlayer.currentActivity, "1234");

		// register derives the ID from the package name and sender IDs, so calling it again with
		// the same sender gives the ID the bridge received.
		String id = GoogleCloudMessaging.getInstance(activity).register("1234");
		assertEquals("[A.OnRegistered(" + id + ")]", awaitUnityMessage().toString());
	}

	@Test
	public void eachMissingPrerequisiteThrowsItsOwnMessage() {
		// Each call below lacks exactly one thing (context, Play Services, game object), and each
		// must fail with its own message.
		GCMUnityPluginBridge.setGameObject("A");
		assertThrows("gcmRegistrar i_context is null", null);
		assertThrows("Google Play Services not supported.", activity);
		installPlayServices();
		GCMUnityPluginBridge.releaseGameObject();
		assertThrows("gcmRegistrar gameObject is null", activity);
	}

	private static void assertThrows(String message, Activity context) {
		try {
			GCMUnityPluginBridge.gcmRegistrar(context, "1234");
			// fail throws an AssertionError, which is not an Exception, so a missing exception
			// fails the test instead of being caught below.
			fail("no exception: " + message);
		} catch (Exception e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void refusedSenderSendsNothing() throws Exception {
		installPlayServices();
		GCMUnityPluginBridge.setGameObject("A");
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream systemErr = System.err;
		// The empty sender's IOException is only printed, so System.err is captured to see it;
		// autoflush makes it visible as soon as it is written.
		System.setErr(new PrintStream(err, true));
		try {
			// register refuses an empty sender ID with IOException("INVALID_SENDER").
			GCMUnityPluginBridge.gcmRegistrar(activity, "");
			for (int i = 0; i < 100 && !err.toString().contains("IOException"); i++) {
				Thread.sleep(50);
			}
		} finally {
			// Restored in finally so a failure here cannot leave later tests writing to the
			// buffer.
			System.setErr(systemErr);
		}
		assertTrue(err.toString().contains("IOException"));
		// A failed registration must send nothing to Unity.
		assertTrue(unityMessages().isEmpty());
	}
}
