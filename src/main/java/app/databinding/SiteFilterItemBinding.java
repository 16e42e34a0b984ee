/*
 * Abstract binding for one site filter list row, holding a switch and a title text that the
 * constructor sets once. The row's filter item and a click presenter are plain fields that a
 * subclass assigns through the two abstract setters. inflate builds the row from the site filter
 * list item layout with the default data binding component.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import app.adapters.SiteFilterAdapter;
import com.cynefen.pass.models.SiteFilterItem;
import core.BaseDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.cynefen.pass.R;

public abstract class SiteFilterItemBinding extends BaseDataBinding {
	public static final int NO_LOCAL_FIELDS = 0;

	public final SwitchCompat toggleSwitch;
	public final AppCompatTextView titleText;

	/**
	 * Stays null until setPresenter assigns it, so the row has no click handler before then.
	 */
	public SiteFilterAdapter.FilterClickListener presenter;
	public SiteFilterItem filterItem;

	public SiteFilterItemBinding(Object object, View view,
			SwitchCompat toggle,
			AppCompatTextView title) {
		super(0, view, object);
		toggleSwitch = toggle;
		titleText = title;
	}

	public abstract void setPresenter(SiteFilterAdapter.FilterClickListener paramFilterClickListener);

	public abstract void setFilterItem(SiteFilterItem paramSiteFilterItem);

    public static SiteFilterItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.list_item_site_filter, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
