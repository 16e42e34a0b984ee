/*
 * View model exposing two single-event streams for loading and error signals while linking an
 * account.
 */
package app.accesspoints.flows

import android.app.Application

class LinkSmartHomeAccountViewModel(application: Application): BaseViewModel(application) {
    val loadingState: SingleEventLiveData<Unit> = SingleEventLiveData()
    val errorState: SingleEventLiveData<Unit> = SingleEventLiveData()
}
