/*
 * Binds a navigation menu entry drawn as a single MaterialButton. The item's icon and text are
 * applied in executeBindings, while position and handler are only read when the button is clicked.
 * Setters mark bits 0x1 item, 0x2 position and 0x4 handler, and invalidateAll marks 0x8 for a full
 * rebind. The click goes through mCallback5 to onClick.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import app.adapters.NavigationMenuAdapter;
import callback.ClickListener;

import com.cynefen.pass.R;
import com.cynefen.pass.models.NavigationMenuItem;
import com.google.android.material.button.MaterialButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class MenuItemBinding extends MenuItemBindingBase implements ClickListener.ClickCallback {
    public long mDirtyFlags = -1L;
    public final MaterialButton button;
    public final ClickListener mCallback5;

    public MenuItemBinding(DataBindingComponent bindingComponent, View root) {
        // One slot and no id map, since the root button is the only view this binding keeps.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private MenuItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(root, bindingComponent);
        this.button = (MaterialButton) bindings[0];
        this.button.setTag(null);
        root.setTag(R.id.dataBinding, this);
        mCallback5 = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void setItem(NavigationMenuItem item) {
        this.item = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        requestRebind();
    }

    @Override
    public final void setPosition(Integer position) {
        // Position only matters for clicks; the rebind it requests applies nothing new, because
        // executeBindings never checks bit 0x2.
        this.position = position;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(25);
        requestRebind();
    }

    @Override
    public final void setHandler(NavigationMenuAdapter.NavigationItemClickListener handler) {
        // Like position, the handler is read at click time, and bit 0x4 triggers no view update.
        this.handler = handler;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(21);
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NavigationMenuItem item = this.item;
        // 0x9 means the item changed or a full rebind is due; a null item then clears the button's
        // text and start drawable.
        long itemFlags = dirtyFlags & 0x9L;
        Drawable itemIcon;
        String itemText;
        if (itemFlags != 0 && item != null) {
            itemIcon = item.getIcon();
            itemText = item.getText();
        } else {
            itemIcon = null;
            itemText = null;
        }

        if (itemFlags != 0) {
            // place the item icon as the start drawable, keeping the other sides
            TextView textView = this.button;
            if (itemIcon != null) {
                // setCompoundDrawablesRelative draws a drawable at its current bounds, so the icon
                // is sized to its intrinsic width and height first.
                itemIcon.setBounds(0, 0, itemIcon.getIntrinsicWidth(), itemIcon.getIntrinsicHeight());
            }
            // Relative order is start, top, end, bottom, so indices 1 to 3 are the sides kept.
            Drawable[] drawables = textView.getCompoundDrawablesRelative();
            textView.setCompoundDrawablesRelative(itemIcon, drawables[1], drawables[2], drawables[3]);
            TextViewBindingAdapter.setText(this.button, itemText);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            this.button.setOnClickListener(mCallback5);
        }
    }

    @Override
    public final void onClick(View view, int sourceId) {
        // Reads position and handler at click time, so the latest setter values win. A null
        // handler drops the click, and a null position is passed on as null.
        Integer position = this.position;
        NavigationMenuAdapter.NavigationItemClickListener handler = this.handler;
        if (handler != null) {
            handler.onItemClick(view, position);
        }
    }
}
