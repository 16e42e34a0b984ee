/*
 * Fills a site row from its ListItemSite and forwards row taps to the adapter's SiteClickListener.
 * Each setter stores its value, marks a dirty bit (0x1 for the site, 0x2 for the listener) and
 * requests a rebind. invalidateAll, which the constructor calls, sets 0x4. executeBindings writes
 * the two texts when the site or everything is dirty, and attaches mRowClick only on a full pass;
 * onClick reads the current listener and site at tap time, so a listener change needs no
 * rebinding.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.adapters.SiteListAdapter;
import callback.ClickListener;
import com.cynefen.pass.R;
import com.cynefen.pass.models.ListItemSite;

/**
 * A site row (list_item_sites): the site's name and its number of doors; a tap on the row goes to
 * the adapter's listener with the site.
 */
public final class SiteListItemBindingImpl extends SiteListItemBinding implements ClickListener.ClickCallback {
    private final ClickListener mRowClick;
    private long mDirtyFlags = -1L;

    public SiteListItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private SiteListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (ConstraintLayout) bindings[0], (TextView) bindings[1], (TextView) bindings[2]);
        this.rootLayout.setTag(null);
        this.siteName.setTag(null);
        this.siteStatus.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // The single ClickListener calls back onClick with source id 1. It is created before
        // invalidateAll, so the full pass that attaches it to the row always finds it set.
        mRowClick = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void setSiteItem(ListItemSite siteItem) {
        this.mSiteItem = siteItem;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void setClickListener(SiteListAdapter.SiteClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    public void onClick(View view, int sourceId) {
        SiteListAdapter.SiteClickListener listener = mClickListener;
        ListItemSite site = mSiteItem;
        // Both values are read into locals first. A tap that arrives before both the listener and
        // the site are set is dropped instead of reaching the adapter.
        if (listener != null && site != null) {
            listener.onSiteClick(site);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ListItemSite site = mSiteItem;
        // Mask 0x5 means the site changed or a full pass is running; setClickListener alone (0x2)
        // writes nothing here. For example, a site with door number 3 shows "3" in siteStatus, and
        // a null site clears both texts.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(siteName, site != null ? site.getName() : null);
            TextViewBindingAdapter.setText(siteStatus, site != null ? String.valueOf(site.getDoorNumber()) : null);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            rootLayout.setOnClickListener(mRowClick);
        }
    }
}
