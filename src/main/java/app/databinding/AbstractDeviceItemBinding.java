/*
 * An abstract binding that holds the row's views as final fields plus the bound device. Subclasses
 * implement setDevice, and getDevice only returns mDevice, which stays null until a subclass
 * stores a device.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.cynefen.pass.models.BshDevice;

import core.BaseDataBinding;

/**
 * Base of the smart-home device row (list_item_smart_home_device), also included by the smart-home
 * tutorial pages: the swipe row with its two cards, icon, action pane and name, bound to a device.
 */
public abstract class AbstractDeviceItemBinding extends BaseDataBinding {
    public final CardView frontCard;
    public final CardView backCard;
    public final AppCompatImageView deviceIcon;
    public final LinearLayout actionsLayout;
    public final SwipeRevealLayout swipeLayout;
    public final AppCompatTextView deviceName;

    /**
     * Protected so a subclass's setDevice can write it; it is null until then.
     */
    protected BshDevice mDevice;

    /**
     * The views come in already resolved; the base only stores them and never looks them up
     * itself.
     */
    protected AbstractDeviceItemBinding(Object bindingComponent, View root, CardView frontCard, CardView backCard,
            AppCompatImageView deviceIcon, LinearLayout actionsLayout, SwipeRevealLayout swipeLayout,
            AppCompatTextView deviceName) {
        super(0, root, bindingComponent);
        this.frontCard = frontCard;
        this.backCard = backCard;
        this.deviceIcon = deviceIcon;
        this.actionsLayout = actionsLayout;
        this.swipeLayout = swipeLayout;
        this.deviceName = deviceName;
    }

    public BshDevice getDevice() {
        return mDevice;
    }

    /**
     * Each subclass supplies the setter; the base keeps no dirty tracking of its own.
     */
    public abstract void setDevice(BshDevice device);
}
