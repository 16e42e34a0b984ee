/*
 * Concrete pass row binding. The setters for handler and item store the value, set a dirty bit,
 * notify property listeners and request a rebind. executeBindings then takes and clears the bits,
 * writes the account and user names when the item changed, and attaches the card click listener on
 * a full invalidate. Clicks read mHandler and mItem at click time, so a handler change needs no
 * view update.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import adapters.BindingAdapters;
import app.adapters.PassListAdapter;
import androidx.databinding.DataBindingComponent;
import callback.ClickListener;
import com.cynefen.pass.R;
import com.cynefen.pass.models.ListItemPass;

public final class ListItemPassBinding extends ListItemPassBaseBinding implements ClickListener.ClickCallback {
  /**
   * Only the profile picture and progress bar are mapped by id, at slots 3 and 4; slots 0 to 2
   * (card, account text, user text) are filled by mapBindings without this map and then have their
   * tags cleared.
   */
  public static final SparseIntArray sViewsWithIds;
  public final androidx.cardview.widget.CardView cardProfile;

  /**
   * One listener instance with source id 1, reused for every card click; onClick ignores the
   * source id.
   */
  public final ClickListener mCallback;

  public long mDirtyFlags = -1L;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ivProfilePicture, 3);
    sViewsWithIds.put(R.id.pbProfilePicture, 4);
  }

  public ListItemPassBinding(final DataBindingComponent bindingComponent, final View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private ListItemPassBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
    super(bindingComponent, root, (androidx.appcompat.widget.AppCompatImageView) bindings[3], (android.widget.ProgressBar) bindings[4], (android.widget.TextView) bindings[1], (android.widget.TextView) bindings[2]
        );
    this.cardProfile = (androidx.cardview.widget.CardView) bindings[0];
    this.cardProfile.setTag(null);
    this.tvAccountName.setTag(null);
    this.tvUserName.setTag(null);
    root.setTag(R.id.dataBinding, this);
    // listeners
    mCallback = new ClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      // 0x8 is the full-invalidate bit, and it is the only bit that attaches the click listener.
      mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final void setPosition(final Integer Position) {
  }

  @Override
  public final void setHandler(final PassListAdapter.PassClickListener Handler) {
    this.mHandler = Handler;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    // Notifies property listeners, then schedules the rebind; the handler bit alone does not
    // change any view.
    notifyPropertyChanged(21);
    requestRebind();
  }

  @Override
  public final void setItem(final ListItemPass Item) {
    this.mItem = Item;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    // The item bit 0x4 is one of the two bits in the 0xc mask that refreshes both texts.
    notifyPropertyChanged(24);
    requestRebind();
  }

  @Override
  public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
    return false;
  }

  @Override
  public final void executeBindings() {
    // Flags are copied and zeroed inside the lock, so a setter that runs during binding sets fresh
    // bits for the next pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.cynefen.pass.models.ListItemPass item = mItem;
    java.lang.String itemAccountName = null;
    java.lang.String itemUserName = null;

    // 0xc is 0x4 | 0x8: after setItem the flags are 0x4, and 0x4 & 0xc = 0x4, so the texts are
    // read; after only setHandler, 0x2 & 0xc = 0, so nothing is read.
    if ((dirtyFlags & 0xcL) != 0) {



        // With a null item both strings stay null and are still passed to setText.
        if (item != null) {
          // read item.accountName
          itemAccountName = item.getAccountName();
          // read item.userName
          itemUserName = item.getUserName();
        }
    }
    if ((dirtyFlags & 0x8L) != 0) {
      // mCallback never changes, so attaching it once per full invalidate is enough.
      this.cardProfile.setOnClickListener(mCallback);
    }
    if ((dirtyFlags & 0xcL) != 0) {
      // tvAccountName gets the account name and tvUserName gets the user name.
      BindingAdapters.setText(this.tvAccountName, itemAccountName);
      BindingAdapters.setText(this.tvUserName, itemUserName);
    }
  }
  // Listener Stub Implementations
  @Override
  public final void onClick(android.view.View callbackArg_0, int sourceId) {
    // handler
    PassListAdapter.PassClickListener handler = mHandler;
    // handler != null
    boolean handlerJavaLangObjectNull = false;
    com.cynefen.pass.models.ListItemPass itemHandlerAll = null;



    // A click with no handler is dropped; otherwise the handler gets the clicked view and the item
    // held at click time, which may be null.
    handlerJavaLangObjectNull = (handler) != (null);
    if (handlerJavaLangObjectNull) {




        itemHandlerAll = mItem;


        handler.onPassClick(callbackArg_0, itemHandlerAll);
    }
  }
  /**
   * flag mapping
   *   flag 1 (0x2L): handler
   *   flag 2 (0x4L): item
   *   flag 3 (0x8L): null
   */
}
