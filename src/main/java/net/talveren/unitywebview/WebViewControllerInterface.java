/*
 * Declares controller hooks named after WebViewClient events: page start with favicon, a boolean
 * URL-loading decision, page finish, and load errors with code and failing URL.
 */
package net.talveren.unitywebview;

import android.graphics.Bitmap;
import android.webkit.WebView;

interface WebViewControllerInterface {

  void webViewClient_onPageStarted(WebView webView, String url, Bitmap favicon);

  boolean webViewClient_shouldOverrideUrlLoading(WebView webView, String url);

  void webViewClient_onPageFinished(WebView webView, String url);

  void webViewClient_onReceivedError(WebView webView, int errorCode, String description, String failingUrl);
}
