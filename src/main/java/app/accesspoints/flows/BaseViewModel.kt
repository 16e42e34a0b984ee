package app.accesspoints.flows

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/** Base of the screens' view models that need the Application. */
open class BaseViewModel(application: Application) : AndroidViewModel(application)
