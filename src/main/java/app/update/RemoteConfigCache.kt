/*
 * Holds an AppUpdateStore and exposes it, with no behaviour of its own.
 */
package app.update

import app.repository.AppUpdateStore

class RemoteConfigCache(val appUpdateRepository: AppUpdateStore)
