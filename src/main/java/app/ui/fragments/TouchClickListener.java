package app.ui.fragments;

import android.view.MotionEvent;
import android.view.View;

/**
 * Turns each completed touch (the up event) into a click and returns whether a click handler is set.
 */
public final class TouchClickListener implements View.OnTouchListener {
  @Override
  public final boolean onTouch(View v, MotionEvent event) {
      if (event.getActionMasked() == MotionEvent.ACTION_UP) {
          return v.performClick();
      }
      return v.hasOnClickListeners();
  }
}
