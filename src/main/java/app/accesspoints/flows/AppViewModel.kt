/*
 * Inherits all of BaseAppViewModel's behaviour for the given Application and adds no members of
 * its own.
 */
package app.accesspoints.flows

import android.app.Application

class AppViewModel(application: Application) : BaseAppViewModel(application)
