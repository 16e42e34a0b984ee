/*
 * Concrete binding for the web view layout. It locates the root and the WebView into two slots,
 * hands both to the base class, tags the root with itself and requests one bind. There is nothing
 * to bind, so executeBindings only clears the pending flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import com.cynefen.pass.R;

public final class WebViewFragmentBinding extends WebViewBaseBinding {
  public static final SparseIntArray sViewsWithIds;

  public long mDirtyFlags = -1L;

  static {
    // Only the WebView is mapped by id, at slot 1; slot 0 is the root layout.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.webView, 1);
  }

  public WebViewFragmentBinding(final DataBindingComponent bindingComponent, final View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  private WebViewFragmentBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
    // Slot 0 becomes rootLayout and slot 1 becomes webView.
    super(bindingComponent, root, (androidx.constraintlayout.widget.ConstraintLayout) bindings[0], (android.webkit.WebView) bindings[1]
        );
    this.rootLayout.setTag(null);
    // Stores this binding on the root under R.id.dataBinding so it can be found again from the
    // view.
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      // 0x1 is the only flag; hasPendingBindings reports it until the next executeBindings.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
    return false;
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      // Clearing the flag is the whole bind; neither view is written.
      mDirtyFlags = 0L;
    }
  }
}
