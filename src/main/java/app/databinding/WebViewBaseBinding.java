package app.databinding;

import android.view.View;

import binding.ViewDataBinding;

/**
 * Base for a screen with a WebView inside a root ConstraintLayout.
 */
public abstract class WebViewBaseBinding extends ViewDataBinding {
  public static final int DEFAULT_FLAGS;
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
  public final android.webkit.WebView webView;

  static {
    DEFAULT_FLAGS = 0;
  }

  public WebViewBaseBinding(Object _bindingComponent, View _root
    , androidx.constraintlayout.widget.ConstraintLayout rootLayout, android.webkit.WebView webView) {
    // No observable fields and no variables.
    super(0, _root, _bindingComponent);
    this.rootLayout = rootLayout;
    this.webView = webView;
  }
}
