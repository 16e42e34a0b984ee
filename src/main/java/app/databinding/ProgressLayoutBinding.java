package app.databinding;

import android.view.View;

import core.BaseDataBinding;

/**
 * Binding for a layout with no variables and no observed fields.
 */
public abstract class ProgressLayoutBinding extends BaseDataBinding {
   public static final int sBindingFlag;

   static {
      sBindingFlag = 0;
   }

   public ProgressLayoutBinding(Object o, View view) {
      super(0, view, o);
   }
}
