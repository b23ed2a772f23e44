/*
 * Lets Unity place a web view over its current activity and report page events to a game object.
 * init records the game object name on the caller's thread, then on the UI thread builds the view,
 * sets its layer type, installs a WebViewClient whose four callbacks forward to the webViewClient_
 * methods, and adds the view over the activity's content. loadURL and setAlpha post their work to
 * the UI thread and use the view that init's task created, so init must come first. Page start,
 * page finish and error each become a UnitySendMessage to the stored game object.
 */
package net.talveren.unitywebview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.unity3d.player.UnityPlayer;

/**
 * The class that Unity calls: an AteamWebView over Unity's activity, whose page events reach the
 * game object named at init.
 */
public class WebViewPlugin implements WebViewControllerInterface {

  /**
   * Written in init before the UI task is posted and read later by the page callbacks on the UI
   * thread.
   */
  private String gameObject;
  private AteamWebView webView;

  public void init(final String gameObject) {
    this.gameObject = gameObject;
    // The web view is built on the activity Unity is running on at init time.
    final Activity activity = UnityPlayer.currentActivity;
    activity.runOnUiThread(new Runnable() {
      public void run() {
        webView = new AteamWebView(activity);
        webView.setLayerType();
        webView.setWebViewClient(new WebViewClient() {
          @Override
          public void onPageStarted(WebView view, String url, Bitmap favicon) {
            webViewClient_onPageStarted(view, url, favicon);
          }

          @Override
          public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return webViewClient_shouldOverrideUrlLoading(view, url);
          }

          @Override
          public void onPageFinished(WebView view, String url) {
            webViewClient_onPageFinished(view, url);
          }

          @Override
          public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            webViewClient_onReceivedError(view, errorCode, description, failingUrl);
          }
        });
        // addContentView puts the view on top of the content already shown, and MATCH_PARENT in
        // both directions makes it fill that area.
        activity.addContentView(webView,
            new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
      }
    });
  }

  public void loadURL(final String url) {
    // runOnUiThread runs the task at once on the UI thread and otherwise queues it behind earlier
    // posted tasks, such as the one from init that creates the view.
    UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
      public void run() {
        webView.loadUrl(url);
      }
    });
  }

  public void setAlpha(final float alpha) {
    UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
      public void run() {
        webView.setAlpha(alpha);
      }
    });
  }

  public void webViewClient_onPageStarted(WebView webView, String url, Bitmap favicon) {
    UnityPlayer.UnitySendMessage(gameObject, "OnPageStarted", url);
  }

  /**
   * Returning false lets the web view load every URL itself.
   */
  public boolean webViewClient_shouldOverrideUrlLoading(WebView webView, String url) {
    return false;
  }

  public void webViewClient_onPageFinished(WebView webView, String url) {
    UnityPlayer.UnitySendMessage(gameObject, "OnPageFinished", url);
  }

  public void webViewClient_onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
    // Only the description reaches Unity; the error code and failing URL are dropped.
    UnityPlayer.UnitySendMessage(gameObject, "OnReceivedError", description);
  }
}
