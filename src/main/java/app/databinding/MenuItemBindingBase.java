/*
 * Abstract binding base for a navigation menu entry that holds the item, its position and the
 * click handler; a subclass implements the three setters and decides how each is used.
 */
package app.databinding;

import android.view.View;

import app.adapters.NavigationMenuAdapter;

import com.cynefen.pass.models.NavigationMenuItem;
import core.BaseDataBinding;

public abstract class MenuItemBindingBase extends BaseDataBinding {
    public static final int DEFAULT_VALUE;
    public NavigationMenuItem item;
    public Integer position;
    public NavigationMenuAdapter.NavigationItemClickListener handler;

    static {
        DEFAULT_VALUE = 0;
    }

    public MenuItemBindingBase(View root, Object bindingComponent) {
        super(0, root, bindingComponent);
    }

    public abstract void setPosition(Integer position);

    public abstract void setItem(NavigationMenuItem item);

    public abstract void setHandler(NavigationMenuAdapter.NavigationItemClickListener handler);
}
