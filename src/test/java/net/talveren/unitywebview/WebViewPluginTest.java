/*
 * Runs WebViewPlugin on a Robolectric UnityPlayerActivity. It finds the web view as the last child
 * of the content frame and checks its layer type, URL and alpha. It then calls the installed
 * WebViewClient's callbacks directly and reads the resulting Unity messages back from the log, in
 * the order they were sent.
 */
package net.talveren.unitywebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import com.prime31.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewPluginTest {

  @Test
  public void webViewShowsOverTheActivityAndTellsUnity() {
    Activity activity = Robolectric.setupActivity(UnityPlayerActivity.class);
    WebViewPlugin plugin = new WebViewPlugin();
    plugin.init("W");
    plugin.loadURL("https://example.com/");
    plugin.setAlpha(0.5f);

    ViewGroup content = activity.findViewById(android.R.id.content);
    // addContentView appends, so the plug-in's view is the last child.
    AteamWebView webView = (AteamWebView) content.getChildAt(content.getChildCount() - 1);
    ShadowWebView shadow = shadowOf(webView);
    assertEquals(View.LAYER_TYPE_SOFTWARE, webView.getLayerType());
    assertEquals("https://example.com/", shadow.getLastLoadedUrl());
    assertEquals(0.5f, webView.getAlpha(), 0f);

    WebViewClient client = shadow.getWebViewClient();
    // These callbacks are called directly, so no page has to load for the messages to be sent.
    client.onPageStarted(webView, "https://example.com/", null);
    client.onPageFinished(webView, "https://example.com/");
    // Only the description reaches Unity; the error code and failing URL leave no trace in the
    // messages.
    client.onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", "https://example.com/");
    // The plug-in never takes over URL loading.
    assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.com/next"));

    List<String> messages = new ArrayList<>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
      messages.add(item.msg);
    }
    assertEquals("[W.OnPageStarted(https://example.com/), W.OnPageFinished(https://example.com/), "
        + "W.OnReceivedError(net::ERR_NAME_NOT_RESOLVED)]", messages.toString());
  }
}
