/*
 * Gives observers four Unit-typed event holders for loading, success, error and close, so each
 * event carries no data.
 */
package app.accesspoints.flows

import android.app.Application

/**
 * ViewModel that exposes four [SingleEventLiveData] events.
 */
class AuthStateViewModel(application: Application) : BaseViewModel(application) {
    val loadingState = SingleEventLiveData<Unit>()
    val successEvent = SingleEventLiveData<Unit>()
    val errorEvent = SingleEventLiveData<Unit>()
    val closeEvent = SingleEventLiveData<Unit>()
}
