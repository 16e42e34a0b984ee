/*
 * Performs the activity's one-time member injection as soon as the activity gets a context, by
 * handing the activity to its component through IncomingCallCallback.
 */
package app.call;

import android.content.Context;

import com.cynefen.pass.features.meldatro.presentation.IncomingCallActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class HiltActivityAttachListener implements OnContextAvailableListener {
  public final HiltActivityBase activity;

  public HiltActivityAttachListener(HiltActivityBase activity) { this.activity = activity; }

  @Override
  public final void onContextAvailable(Context context) {
    HiltActivityBase base = this.activity;
    // The injected flag keeps a later context callback from injecting a second time.
    if (!base.injected) {
      base.injected = true;
      ((IncomingCallCallback) base.generatedComponent()).attachActivity((IncomingCallActivity) base);
    }
  }
}
