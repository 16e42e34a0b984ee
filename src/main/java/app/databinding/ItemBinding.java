/*
 * Base binding for small items built around one main view, stored in root. One constructor takes
 * only an image view. The other takes a button as root, plus an icon image and two text views.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import core.BaseDataBinding;

public abstract class ItemBinding extends BaseDataBinding {
    /**
     * This holds the view passed to the constructor, an image view or a button, not the layout's
     * root view.
     */
    public final View root;
    public AppCompatImageView iconImage;
    public TextView contentText;
    public TextView titleText;

    public ItemBinding(Object bindingComponent, View view, ImageView imageView) {
        // The base class receives the constant 0; neither subclass shown observes any fields.
        super(0, view, bindingComponent);
        this.root = imageView;
    }

    public ItemBinding(Object bindingComponent, View view, AppCompatButton button, AppCompatImageView appCompatImageView, TextView textView, TextView textView2) {
        super(0, view, bindingComponent);
        this.root = button;
        this.iconImage = appCompatImageView;
        this.contentText = textView;
        this.titleText = textView2;
    }
}
