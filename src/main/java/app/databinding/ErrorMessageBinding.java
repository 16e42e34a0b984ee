package app.databinding;

import android.view.View;
import android.widget.TextView;

/**
 * Title and message views for an error; it has no variables.
 */
public abstract class ErrorMessageBinding extends b4.k {
  public static final int ERROR_FLAG = 0;

  public final TextView title;

  public final TextView message;

  public ErrorMessageBinding(Object _bindingComponent, View _root,
      TextView title, TextView message) {
    // No observed fields, so it never rebinds on changes.
    super(0, _root, _bindingComponent);
    this.title = title;
    this.message = message;
  }
}
