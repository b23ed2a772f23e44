/*
 * A WebView whose alpha can be set on any API level. Honeycomb and later use setAlpha, while older
 * versions get a 0–255 integer through onSetAlpha.
 */
package net.talveren.unitywebview;

import android.app.Activity;
import android.os.Build;
import android.webkit.WebView;

class AteamWebView extends WebView {

  public AteamWebView(Activity activity) {
    super(activity);
  }

  public void setLayerType() {
    // Layer types exist only from Honeycomb.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      super.setLayerType(LAYER_TYPE_SOFTWARE, null);
    }
  }
 
  @Override
  public void setAlpha(float _alpha) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      super.setAlpha(_alpha);
    } else {
      int alpha = 0;
      if (_alpha > 0.0f) {
        // For example, 0.5 gives 127 after truncation, zero or less stays 0, and 1.0 or more
        // clamps to 255.
        alpha = (int) (255.0f * _alpha);
        if (alpha < 0) {
          alpha = 0;
        }

        if (alpha >= 255) {
          alpha = 255;
        }
      }
      super.onSetAlpha(alpha);
    }
  }

}
