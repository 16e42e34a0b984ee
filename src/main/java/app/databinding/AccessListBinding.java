/*
 * Abstract binding for a list screen that holds an empty-state icon, a container, a RecyclerView
 * and a SwipeRefreshLayout. Subclasses implement bindContent. The static inflate builds the
 * binding from the fragment_my_guests layout through the shared inflateInternal path.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import core.BaseDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.cynefen.pass.R;

public abstract class AccessListBinding extends BaseDataBinding {

    /**
     * Constant 0, assigned in the static block below.
     */
    public static final int NO_FLAGS;

    public final AppCompatImageView emptyIcon;
    public final ConstraintLayout container;
    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout refreshLayout;

    static {
        NO_FLAGS = 0;
    }

    public AccessListBinding(Object o, View root, AppCompatImageView emptyIcon, ConstraintLayout container, RecyclerView recyclerView, SwipeRefreshLayout refreshLayout) {
        super(0, root, o);
        this.emptyIcon = emptyIcon;
        this.container = container;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }
    public abstract void bindContent();

    /**
     * The component is always DataBindingUtil's default one, and root and attachToRoot are
     * forwarded unchanged.
     */
    public static AccessListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.fragment_my_guests, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
