/*
 * Lets Unity register the device with Google Cloud Messaging. Unity first names a game object
 * through setGameObject and then calls gcmRegistrar. gcmRegistrar checks the context, Play
 * Services and that name, then registers on a background thread and returns the registration id to
 * that object's OnRegistered method.
 */
package com.quanemex.derbyimpact2;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;

public class GCMUnityPluginBridge {

	private static String gameObject;
	private static GoogleCloudMessaging gcm;


	public static void setGameObject( String i_gameObject ) {
		// Only the first name takes effect; later calls are ignored until releaseGameObject clears
		// it.
		if ( gameObject == null )
			gameObject = i_gameObject;
	}

	public static void releaseGameObject() {
		gameObject = null;
	}

	public static void gcmRegistrar( final Context i_context, final String i_sendId ) throws Exception  {

		if (i_context == null)
			throw new Exception("gcmRegistrar i_context is null");

		if (checkGooglePlayServices(i_context) == false)
			throw new Exception("Google Play Services not supported.");
		
		if (gameObject == null)
			throw new Exception("gcmRegistrar gameObject is null");

		// register blocks on the network, so it runs off the caller's thread. An IOException is
		// only printed, and in that case Unity gets no OnRegistered call.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					if ( gcm == null )
						gcm = GoogleCloudMessaging.getInstance(i_context);

					String registId = gcm.register( i_sendId );
					UnityPlayer.UnitySendMessage(
							gameObject, "OnRegistered", registId);
					
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}

	private static boolean checkGooglePlayServices( Context i_context ) {
		final int resultCode = 
				GooglePlayServicesUtil.isGooglePlayServicesAvailable(i_context);
		return ( resultCode == ConnectionResult.SUCCESS );
	}
}
