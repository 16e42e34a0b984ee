/*
 * Abstract binding for the web view fragment layout, holding its root ConstraintLayout and the
 * WebView. The constructor stores both, and the static inflate builds an instance from
 * fragment_web_view with the default binding component.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import core.BaseDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.cynefen.pass.R;

public abstract class WebViewBaseBinding extends BaseDataBinding {
  public static final int DEFAULT_FLAGS;
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
  public final android.webkit.WebView webView;

  static {
    DEFAULT_FLAGS = 0;
  }

  public WebViewBaseBinding(Object _bindingComponent, View _root
    , androidx.constraintlayout.widget.ConstraintLayout rootLayout, android.webkit.WebView webView) {
    // Zero is passed as the leading count; the concrete subclass observes no fields.
    super(0, _root, _bindingComponent);
    this.rootLayout = rootLayout;
    this.webView = webView;
  }

    public static WebViewBaseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The layout id is fixed here, so the result is the binding for fragment_web_view, typed
        // as this base class.
        return inflateInternal(inflater, R.layout.fragment_web_view, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
