/*
 * Abstract binding for a category list item that exposes only the category name text view and
 * binds no variables.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import core.BaseDataBinding;

public abstract class CategoryItemBinding extends BaseDataBinding {
   public static final int sBindingFlag;
   public final AppCompatTextView categoryName;

   static {
      sBindingFlag = 0;
   }

   public CategoryItemBinding(Object o, View view, AppCompatTextView categoryName) {
      // Passes 0 as the first base argument and forwards the component object and root view.
      super(0, view, o);
      this.categoryName = categoryName;
   }
}
