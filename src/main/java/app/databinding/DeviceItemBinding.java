/*
 * Abstract binding for a device list row with a selection CheckBox, the row's RelativeLayout and a
 * name text, plus the ListItemDevice that subclasses receive through setDevice.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.cynefen.pass.models.ListItemDevice;

import core.BaseDataBinding;

public abstract class DeviceItemBinding extends BaseDataBinding {
   public static final int sBindingFlag;
   public ListItemDevice device;
   public final CheckBox selectionCheckBox;
   public final RelativeLayout rootLayout;
   public final AppCompatTextView nameText;

   static {
      sBindingFlag = 0;
   }

   public DeviceItemBinding(Object o, View view, CheckBox selectionCheckBox, RelativeLayout rootLayout, AppCompatTextView nameText) {
      // Passes 0 as the first base argument, together with the root view and the component object.
      super(0, view, o);
      this.selectionCheckBox = selectionCheckBox;
      this.rootLayout = rootLayout;
      this.nameText = nameText;
   }

   public abstract void setDevice(ListItemDevice device);
}
