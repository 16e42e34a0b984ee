/*
 * Declares the views of a navigation-menu layout and the NavigationMenuViewModel field for a
 * subclass to bind. It passes 5 and the root view up to BaseDataBinding and provides no inflate
 * helper.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.cynefen.pass.viewmodels.NavigationMenuViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import core.BaseDataBinding;

public abstract class NavigationMenuBindingBase extends BaseDataBinding {
    public static final int NONE;
    public NavigationMenuViewModel mViewModel;
    public final MaterialButton menuButton;
    public final MaterialCardView menuCard;
    public final TabLayout tabLayout;
    public final AppCompatImageView closeIcon;
    public final ContentLoadingProgressBar progressBar;
    public final RecyclerView menuList;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    public final ViewPager2 viewPager;

    static {
        NONE = 0;
    }

    public NavigationMenuBindingBase(Object _bindingComponent, View _root,
            MaterialButton menuButton, MaterialCardView menuCard, TabLayout tabLayout,
            AppCompatImageView closeIcon, ContentLoadingProgressBar progressBar,
            RecyclerView menuList, AppCompatTextView titleText, AppCompatTextView subtitleText,
            ViewPager2 viewPager) {
        // The constructor only stores the views, so callers must keep the parameter order.
        // titleText and subtitleText are both AppCompatTextView, so a swap would compile and put
        // each text in the other view.
        super(5, _root, _bindingComponent);
        this.menuButton = menuButton;
        this.menuCard = menuCard;
        this.tabLayout = tabLayout;
        this.closeIcon = closeIcon;
        this.progressBar = progressBar;
        this.menuList = menuList;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.viewPager = viewPager;
    }

    /**
     * getViewModel reads mViewModel, so a setViewModel implementation has to assign that field for
     * the getter to return the new model.
     */
    public abstract void setViewModel(NavigationMenuViewModel viewModel);
    public NavigationMenuViewModel getViewModel() { return mViewModel; }
}
