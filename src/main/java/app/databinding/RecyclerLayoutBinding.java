/*
 * Declares a binding that holds a RecyclerView and the LinearLayoutCompat that contains it.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import core.BaseDataBinding;

public abstract class RecyclerLayoutBinding extends BaseDataBinding {
    public static final int VERSION = 0;
    public final RecyclerView recyclerView;
    public final LinearLayoutCompat container;

    public RecyclerLayoutBinding(Object bindingComponent, View view, RecyclerView recyclerView2, LinearLayoutCompat container2) {
        // The base class receives the constant 1.
        super(1, view, bindingComponent);
        this.recyclerView = recyclerView2;
        this.container = container2;
    }
}
