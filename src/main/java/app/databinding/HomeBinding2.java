/*
 * Declares the home-screen binding: an add button, an icon image, a favourites RecyclerView and a
 * title text view. It also holds the home view model and the access-points view model.
 * HomeBindingImpl implements both abstract setters.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.cynefen.pass.viewmodels.CynefenAccessPointsViewModel;
import com.cynefen.pass.viewmodels.HomeViewModel;
import com.google.android.material.button.MaterialButton;
import core.BaseDataBinding;

public abstract class HomeBinding2 extends BaseDataBinding {
    public final MaterialButton addButton;
    public final AppCompatImageView iconImage;
    public final RecyclerView favoritesList;
    /**
     * The title text view is not the last positional argument in the subclass call. The subclass
     * passes binding slot 3, a label view from its static id map.
     */
    public final AppCompatTextView titleText;

    /**
     * Despite its name, this field holds a CynefenAccessPointsViewModel, and its state flow drives
     * button visibility.
     */
    public CynefenAccessPointsViewModel selectedAccessPoint;
    /**
     * Holds the view model read when a click arrives. It stays null until setViewModel is called.
     */
    public HomeViewModel viewModel;

    public HomeBinding2(Object bindingComponent, View view, MaterialButton addButton, AppCompatImageView iconImage, RecyclerView favoritesList, AppCompatTextView titleText) {
        // The base class receives the constant 1; HomeBindingImpl uses exactly one observed slot,
        // index 0, for the magic-button state flow.
        super(1, view, bindingComponent);
        this.addButton = addButton;
        this.iconImage = iconImage;
        this.favoritesList = favoritesList;
        this.titleText = titleText;
    }

    public abstract void setViewModel(HomeViewModel viewModel);

    /**
     * The implementation stores its argument in selectedAccessPoint, not in a field named
     * accessPoint.
     */
    public abstract void setAccessPoint(CynefenAccessPointsViewModel selectedAccessPoint);
}
