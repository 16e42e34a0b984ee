/*
 * An abstract binding for the recents screen: it holds the list view and the view model, and
 * offers a static inflate that lets the caller pick the parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.cynefen.pass.R;
import com.cynefen.pass.viewmodels.RecentlyUsedViewModel;

import core.BaseDataBinding;

/** Base of the recently used doors screen (fragment_recently_used): its list and view model. */
public abstract class AbstractRecentlyUsedBinding extends BaseDataBinding {
    public final RecyclerView recentsList;

    /**
     * Protected, and null until a subclass assigns it.
     */
    protected RecentlyUsedViewModel mViewModel;

    protected AbstractRecentlyUsedBinding(Object bindingComponent, View root, RecyclerView recentsList) {
        super(0, root, bindingComponent);
        this.recentsList = recentsList;
    }

    public RecentlyUsedViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(RecentlyUsedViewModel viewModel);

    /**
     * Unlike the press-to-unlock inflate, the caller chooses the parent and whether the view is
     * attached to it; the default binding component is used.
     */
    public static AbstractRecentlyUsedBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.fragment_recently_used, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
