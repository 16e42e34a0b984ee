/*
 * Abstract binding for one swipeable list row. It keeps the row's two cards, edit and delete
 * icons, five action containers, swipe layout and two texts. It also keeps an AccessPoint and a
 * position, which subclasses store. Callers give the row its data through setAccessPoint and
 * setPosition and pass in the selected index through setSelectedIndex. swipeOpened and swipeClosed
 * are left to subclasses.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.cynefen.pass.models.AccessPoint;
import com.chauthai.swipereveallayout.SwipeRevealLayout;
import core.BaseDataBinding;

public abstract class AccessPointItemBinding
extends BaseDataBinding {
    public final CardView cardInner;
    public final CardView cardOuter;
    public final AppCompatImageView ivDelete;
    public final AppCompatImageView ivEdit;
    public final RelativeLayout rlDelete;
    public final RelativeLayout rlEdit;
    public final RelativeLayout rlFavorite;
    public final RelativeLayout rlLock;
    public final RelativeLayout rlUnlock;
    public final SwipeRevealLayout swipeLayout;
    public final AppCompatTextView tvName;
    public final AppCompatTextView tvSubtitle;
    /**
     * Null until a subclass's setAccessPoint stores a value; getAccessPoint returns whatever is
     * here, unchanged.
     */
    public AccessPoint mAccessPoint;
    /**
     * Boxed, so it reads as null, not 0, until a subclass's setPosition stores a value.
     */
    public Integer mPosition;

    public AccessPointItemBinding(Object bindingComponent, View view, CardView cardOuter, CardView cardInner, RelativeLayout rlDelete, AppCompatImageView ivDelete, AppCompatImageView ivEdit, RelativeLayout rlEdit, RelativeLayout rlLock, RelativeLayout rlUnlock, RelativeLayout rlFavorite, SwipeRevealLayout swipeLayout, AppCompatTextView tvName, AppCompatTextView tvSubtitle) {
        // Hands 0, the root view and the component to BaseDataBinding; the final view fields below
        // are each set once here and never reassigned.
        super(0, view, bindingComponent);
        this.cardOuter = cardOuter;
        this.cardInner = cardInner;
        this.rlDelete = rlDelete;
        this.ivDelete = ivDelete;
        this.ivEdit = ivEdit;
        this.rlEdit = rlEdit;
        this.rlLock = rlLock;
        this.rlUnlock = rlUnlock;
        this.rlFavorite = rlFavorite;
        this.swipeLayout = swipeLayout;
        this.tvName = tvName;
        this.tvSubtitle = tvSubtitle;
    }

    public abstract void setSelectedIndex(Integer selectedIndex);

    public abstract void swipeClosed();

    public abstract void swipeOpened();

    public abstract void setPosition(Integer position);
    public Integer getPosition() { return mPosition; }

    public abstract void setAccessPoint(AccessPoint accessPoint);
    public AccessPoint getAccessPoint() { return mAccessPoint; }
}
