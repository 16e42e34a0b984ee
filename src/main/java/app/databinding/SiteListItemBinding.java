/*
 * Abstract binding for a site list row that holds its root layout, site name and site status
 * views, plus the site item and click listener, whose setters a concrete binding supplies. inflate
 * builds the row from list_item_sites using the default binding component.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.adapters.SiteListAdapter;
import androidx.databinding.ViewDataBinding;
import com.cynefen.pass.models.ListItemSite;
import core.BaseDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.cynefen.pass.R;

public abstract class SiteListItemBinding extends BaseDataBinding {
	public static final int NONE;
	public ListItemSite mSiteItem;
	public SiteListAdapter.SiteClickListener mClickListener;
	public final ConstraintLayout rootLayout;
	public final TextView siteName;
	public final TextView siteStatus;

	static {
		NONE = 0;
	}

	public SiteListItemBinding(Object bindingComponent, View root, ConstraintLayout rootLayout, TextView siteName, TextView siteStatus) {
		super(0, root, bindingComponent);
		this.rootLayout = rootLayout;
		this.siteName = siteName;
		this.siteStatus = siteStatus;
	}

	public abstract void setClickListener(SiteListAdapter.SiteClickListener clickListener);
	/**
	 * The getters return the fields as last assigned, which is null before any setter or direct
	 * write.
	 */
	public SiteListAdapter.SiteClickListener getClickListener() { return mClickListener; }

	public abstract void setSiteItem(ListItemSite siteItem);
	public ListItemSite getSiteItem() { return mSiteItem; }

    /**
     * The parent and attachToRoot are passed unchanged to inflateInternal, and the result is typed
     * as this binding.
     */
    public static SiteListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.list_item_sites, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
