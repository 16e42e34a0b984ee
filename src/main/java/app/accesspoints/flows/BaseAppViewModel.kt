package app.accesspoints.flows

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/** Base of the app-wide view model that needs the Application. */
open class BaseAppViewModel(application: Application) : AndroidViewModel(application)
