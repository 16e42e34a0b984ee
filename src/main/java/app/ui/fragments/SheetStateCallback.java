/*
 * Keeps a HomeFragment's view-model collapsed flag in step with its bottom sheet's state changes.
 */
package app.ui.fragments;

public final class SheetStateCallback extends HomeFragment.BottomSheetCallback {

    public final HomeFragment fragment;
    
    public SheetStateCallback(HomeFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public final void onStateChanged(HomeFragment.BottomSheetCallback.State state) {
        
        HomeFragment.BottomSheetCallback.State collapsed = HomeFragment.BottomSheetCallback.State.COLLAPSED;
        HomeFragment fragment = this.fragment;
        
        // Only COLLAPSED (true) and EXPANDED (false) write the flag; any other state leaves the
        // previous value.
        if(state == collapsed) fragment.getViewModel().setSheetCollapsed(true);
        else if(state == HomeFragment.BottomSheetCallback.State.EXPANDED) fragment.getViewModel().setSheetCollapsed(false);
    }    
}
