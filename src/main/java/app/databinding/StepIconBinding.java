/*
 * Abstract step binding holding the icon view and the icon and title variables; subclasses
 * implement the setters and bind these values to views.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import core.BaseDataBinding;

public abstract class StepIconBinding extends BaseDataBinding {

    // views
    public final AppCompatImageView iconView;
    // variables
    public Drawable icon;
    public String title;

    public StepIconBinding(Object o, View root, AppCompatImageView iconView) {
        super(0, root, o);
        this.iconView = iconView;
    }
    public abstract void setIcon(Drawable icon);

    public abstract void setTitle(String title);
}
