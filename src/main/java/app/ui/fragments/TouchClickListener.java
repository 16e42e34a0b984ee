package app.ui.fragments;

import android.view.MotionEvent;
import android.view.View;

/**
 * Turns every touch event into a click and returns whether performClick handled it.
 */
public final class TouchClickListener implements View.OnTouchListener {
  @Override
  public final boolean onTouch(View v, MotionEvent event) {
      return v.performClick();
  }
}
