/*
 * Binds the add guest form's views to an AddGuestViewModel with data binding's dirty-bit scheme.
 * Changes to three observed view model fields, setViewModel and invalidateAll each set a bit in
 * mDirtyFlags and request a rebind. executeBindings then takes and clears those bits under the
 * lock and refreshes only the views tied to them. The same object receives the view callbacks:
 * each ClickListener and AfterTextChangedListener carries a source id that routes back into
 * onClick or afterTextChanged, which write into the view model and may launch the submit
 * coroutine.
 */
package app.databinding

import kotlinx.coroutines.launch

import adapters.BindingAdapters
import android.text.Editable
import android.util.SparseIntArray
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LiveData
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBindingKtx
import androidx.databinding.ViewDataBinding
import callback.AfterTextChangedListener
import callback.ClickListener
import com.cynefen.pass.R
import com.cynefen.pass.viewmodels.AddGuestViewModel
import com.google.android.material.button.MaterialButton
import androidx.lifecycle.viewModelScope
import app.accesspoints.flows.AddGuestSubmitCoroutine
import java.time.OffsetDateTime
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.StateFlow

/**
 * Binding for the add guest screen. Click callbacks 3 to 5 and text callbacks 1 and 2
 * forward to the view model.
 */
class AddGuestBinding2 private constructor(bindingComponent: DataBindingComponent?, root: View,
     bindings: Array<out Any?>) : AddGuestBinding(bindingComponent, root,
     bindings[5] as MaterialButton,
      bindings[4] as EditText,
      bindings[1] as EditText,
      bindings[2] as EditText,
      bindings[3] as EditText,
      bindings[7] as AppCompatImageView,
      bindings[0] as ConstraintLayout), ClickListener.ClickCallback,
    AfterTextChangedListener.Listener {
    /**
     * Bits: 0x1 endDisplayData, 0x2 isSavingState, 0x4 startDisplayData, 0x8 view model replaced,
     * 0x10 full invalidation. It starts with all bits set until init calls invalidateAll, and
     * every access to it is under synchronized(this).
     */
    var mDirtyFlags = -1L
    /**
     * Each listener is built once in init with the source id that onClick or afterTextChanged
     * switches on: 5 submit, 3 access type, 1 first name, 4 date, 2 last name.
     */
    val submitClickListener : ClickListener
  val accessTypeClickListener : ClickListener
  val firstNameTextWatcher : AfterTextChangedListener
  val dateClickListener : ClickListener
  val lastNameTextWatcher : AfterTextChangedListener
  /**
   * mapBindings fills a 14-slot view array, using sViewisuIndex for views without binding
   * expressions, and the private constructor casts those slots to the base class's view fields.
   */
  constructor(bindingComponent: DataBindingComponent?, root: View) : this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14,
      null, sViewisuIndex)){
  }
  init {
    this.submitButton.setTag(null)
    this.firstField.setTag(null)
    this.secondField.setTag(null)
    this.thirdField.setTag(null)
    this.fourthField.setTag(null)
    this.container.setTag(null)
    root.setTag(R.id.dataBinding, this)
    this.submitClickListener = ClickListener(this, 5)
    this.accessTypeClickListener = ClickListener(this, 3)
    this.firstNameTextWatcher = AfterTextChangedListener(this, 1)
    this.dateClickListener = ClickListener(this, 4)
    this.lastNameTextWatcher = AfterTextChangedListener(this, 2)
    // This call must come last: the full-invalidation bit makes the first executeBindings read
    // every field and attach the listeners built just above.
    invalidateAll()
  }
  override fun hasPendingBindings() : Boolean {
    synchronized(this) {
          return mDirtyFlags != 0L
      }
  }
  override fun invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 16
      }
    requestRebind()
  }
  /**
   * Local ids match the registrations in executeBindings: 0 endDisplayData, 1 isSavingState, 2
   * startDisplayData. Each handler sets its bit only for field id 0 and returns true so a rebind
   * follows; any other id returns false.
   */
  override fun onFieldChange(localFieldId : Int, `object` : Any?, fieldId : Int) : Boolean {
    when (localFieldId) {
    0 -> return onChangeViewModelEndDisplayData(`object` as LiveData<String>?, fieldId)
    1 -> return onChangeViewModelIsSavingState(`object` as StateFlow<*>?, fieldId)
    2 -> return onChangeViewModelStartDisplayData(`object` as LiveData<String>?, fieldId)
    }
    return false
  }
  private fun onChangeViewModelEndDisplayData(ViewModelEndDisplayData : LiveData<String>?, fieldId : Int) : Boolean {
    when (fieldId) {
    0 -> {
          synchronized(this) {
              mDirtyFlags = mDirtyFlags or 0x1L
          }
          return true
      }
    }
    return false
  }
  private fun onChangeViewModelIsSavingState(ViewModelIsSavingState : StateFlow<*>?, fieldId : Int) : Boolean {
    when (fieldId) {
    0 -> {
          synchronized(this) {
              mDirtyFlags = mDirtyFlags or 0x2L
          }
          return true
      }
    }
    return false
  }
  private fun onChangeViewModelStartDisplayData(ViewModelStartDisplayData : LiveData<String>?, fieldId : Int) : Boolean {
    when (fieldId) {
    0 -> {
          synchronized(this) {
              mDirtyFlags = mDirtyFlags or 0x4L
          }
          return true
      }
    }
    return false
  }
  /**
   * Bit 0x8 is in every read mask, so a new view model re-reads and re-registers all three fields,
   * but the listeners are left as they are.
   */
  override fun setViewModel(ViewModel : AddGuestViewModel?) {
    this.mViewModel = ViewModel
    synchronized(this) {
          mDirtyFlags = mDirtyFlags or 0x8L
      }
    notifyPropertyChanged(34)
    requestRebind()
  }
  /**
   * Works on a snapshot: flags are copied and cleared under the lock, so notifications that arrive
   * during the pass set bits for the next rebind. Example: setViewModel after the first pass
   * leaves 0x8, which matches 0x19, 0x1a and 0x1c, so both text fields and the button update while
   * the 0x10 block is skipped. A lone endDisplayData change (0x1) matches only 0x19.
   */
  override fun executeBindings() {
    var dirtyFlags = 0L
    var isSavingInt = false
    var viewModelEndDisplayData : LiveData<*>? = null
    var viewModelStartDisplayData : LiveData<*>? = null
    var formattedScheduleDate: String? = null
    var timeZoneLabel: String? = null
    var userViewModel = this.mViewModel
    synchronized(this) {
        dirtyFlags = mDirtyFlags
        mDirtyFlags = 0
    }
    if ((dirtyFlags and 0x1fL) != 0L) {
      if ((dirtyFlags and 0x19L) != 0L) {
        // read viewModel.endDisplayData
        viewModelEndDisplayData = userViewModel?.endDisplayData
        // Moves the observer for local id 0 onto the current LiveData, which is null without a
        // view model; its value becomes firstField's text.
        updateLiveDataRegistration(0, viewModelEndDisplayData)
        formattedScheduleDate = viewModelEndDisplayData?.value as String?
      }
      // read viewModel.isSavingState
      if ((dirtyFlags and 0x1aL) != 0L) {
        val viewModelIsSavingState = userViewModel?.isSavingState
        // isSavingState is a StateFlow, not a LiveData, so it is registered through
        // updateStateFlowRegistration rather than updateLiveDataRegistration. It still uses
        // local field id 1.
        ViewDataBindingKtx.updateStateFlowRegistration(this, 1, viewModelIsSavingState)
        isSavingInt = ViewDataBinding.safeUnbox(viewModelIsSavingState?.value as Boolean?)
        if ((dirtyFlags and 0x1aL) != 0L) {
          if (isSavingInt) {
              dirtyFlags = dirtyFlags or 0x40L;
          }
          else {
              dirtyFlags = dirtyFlags or 0x20L;
          }
        }
      }
      if ((dirtyFlags and 0x1cL) != 0L) {
        // read viewModel.startDisplayData
        viewModelStartDisplayData = userViewModel?.startDisplayData
        // Registered under local id 2; the value ends up as fourthField's text.
        updateLiveDataRegistration(2, viewModelStartDisplayData)
        timeZoneLabel = viewModelStartDisplayData?.value as String?
      }
    }
    if ((dirtyFlags and 0x1aL) != 0L) {
      // The enabled state follows the unboxed isSavingState value, and safeUnbox reads a missing
      // view model, flow or value as false, which disables the button.
      this.submitButton.setEnabled(isSavingInt)
    }
    // Only full invalidation attaches listeners. Wiring: submitButton to id 5, firstField click to
    // 4, secondField text to 1, thirdField text to 2, fourthField click to 3.
    if ((dirtyFlags and 0x10L) != 0L) {
      this.submitButton.setOnClickListener(this.submitClickListener)
      this.firstField.setOnClickListener(this.dateClickListener)
      BindingAdapters.setTextWatcher(this.secondField, this.firstNameTextWatcher)
      BindingAdapters.setTextWatcher(this.thirdField, this.lastNameTextWatcher)
      this.fourthField.setOnClickListener(this.accessTypeClickListener)
    }
    if ((dirtyFlags and 0x19L) != 0L) {
      BindingAdapters.setBoundText(this.firstField, formattedScheduleDate)
    }
    if ((dirtyFlags and 0x1cL) != 0L) {
      BindingAdapters.setBoundText(this.fourthField, timeZoneLabel)
    }
  }
  override fun onClick(callbackArg : View?, sourceId : Int) {
    when(sourceId) {
      // Id 3 (fourthField click) marks a first load and sets selectedTimestamp to the current
      // time; like every branch here, it does nothing without a view model.
      3 -> {
          val viewModel = this.mViewModel
          if ((viewModel != null)) {
              viewModel.isFirstLoad = true
              val timeMillis = System.currentTimeMillis()
              viewModel.selectedTimestamp.value = timeMillis
          }
      }
      // Id 4 (firstField click) derives selectedTimestamp from startDateData and startTimeData,
      // falling back to the current time when either is null or no OffsetDateTime results.
      4 -> {
          val viewModel = this.mViewModel
          if ((viewModel != null)) {
              viewModel.isFirstLoad = false
              var localTime : OffsetDateTime? = null
              val sd = viewModel.startDateData.value as String?
              if (sd != null) {
                  val text = viewModel.startTimeData.value as String?
                  if (text != null) {
                      localTime = AddGuestViewModel.parseOffsetDateTime(sd, text)
                  }
              }
              val timeMillis = localTime?.toInstant()?.toEpochMilli() ?: System.currentTimeMillis()
              viewModel.selectedTimestamp.value = timeMillis
          }
      }
      // Id 5 needs non-null first and last names. It rebuilds scheduleLabel from startDate and
      // startTimeData, and timeZoneLabel from endDate and endTimeData, writing null when a part is
      // missing, even if submission then stops. Only when both labels are non-null does it set
      // isFormValidState and launch the submit coroutine in viewModelScope.
      5 -> {
          val viewModel = this.mViewModel
          if ((viewModel != null)) {
              val firstName = viewModel.firstName.value
              if ((firstName != null)) {
                  val lastName = viewModel.lastName.value
                  if ((lastName != null)) {
                      val scheduleLabel = viewModel.scheduleLabel
                      val sd2 = viewModel.startDate.value
                      val st2 = if (sd2 != null) viewModel.startTimeData.value as String? else null
                      scheduleLabel.value = if (sd2 != null && st2 != null) AddGuestViewModel.formatUtcDateTime(sd2, st2) else null
                      val timeZoneLabel = viewModel.timeZoneLabel
                      val ed = viewModel.endDate.value
                      val et = if (ed != null) viewModel.endTimeData.value as String? else null
                      timeZoneLabel.value = if (ed != null && et != null) AddGuestViewModel.formatUtcDateTime(ed, et) else null
                      val formattedScheduleDate = scheduleLabel.value
                      if ((formattedScheduleDate != null)) {
                          // handed to the submit coroutine, which reads the end value from it
                          val endDateTime = Ref.ObjectRef<String>()
                          val endLabel = timeZoneLabel.value
                          if ((endLabel != null)) {
                              endDateTime.element = endLabel
                              viewModel.isFormValidState.value = true
                              viewModel.viewModelScope.launch { AddGuestSubmitCoroutine(viewModel, formattedScheduleDate, endDateTime, firstName, lastName).run() }
                          }
                      }
                  }
              }
          }
      }
    }
  }
  /**
   * Ids 1 and 2 come from the watchers on secondField and thirdField; the text is stored before
   * validateForm runs, so validation sees it.
   */
  override fun afterTextChanged(sourceId : Int, callbackArg : Editable) {
    when(sourceId) {
      1 -> {
          val viewModel = this.mViewModel
          if ((viewModel != null)) {
              viewModel.firstName.value = callbackArg.toString()
              viewModel.validateForm()
          }
      }
      2 -> {
          val viewModel = this.mViewModel
          if ((viewModel != null)) {
              viewModel.lastName.value = callbackArg.toString()
              viewModel.validateForm()
          }
      }
    }
  }
  companion object {
    /**
     * Places views without binding expressions in slots 6 to 13; slot 7, ivBackButton, is the
     * image view passed to the base class.
     */
    val sViewisuIndex = SparseIntArray()
    init {
      sViewisuIndex.put(R.id.appCompatImageView, 6)
      sViewisuIndex.put(R.id.ivBackButton, 7)
      sViewisuIndex.put(R.id.tvAddGuest, 8)
      sViewisuIndex.put(R.id.tvAddAGuestDescription, 9)
      sViewisuIndex.put(R.id.layoutGuestData, 10)
      sViewisuIndex.put(R.id.tvFirstName, 11)
      sViewisuIndex.put(R.id.tvLastName, 12)
      sViewisuIndex.put(R.id.tvCreateAnAccessCode, 13)
    }
  }
}
