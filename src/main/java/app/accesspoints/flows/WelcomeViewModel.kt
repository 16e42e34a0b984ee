/*
 * A view model whose only added member is regionEvent, a Unit-typed SingleEventLiveData.
 */
package app.accesspoints.flows

import android.app.Application

class WelcomeViewModel(application: Application) : BaseViewModel(application) {
    val regionEvent = SingleEventLiveData<Unit>()
}
