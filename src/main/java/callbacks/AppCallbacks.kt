package callbacks

/** App-wide callbacks that one screen leaves for another to call. */
object AppCallbacks {
    /** Reloads the passes of the account-benefits screen while it is shown. */
    var refreshCallback: (() -> Unit)? = null
}
