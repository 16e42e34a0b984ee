package com.cynefen.sdk.onair

import com.cynefen.sdk.model.CynefenError

class ApiAggregator<T> {

    var data: MutableList<Any> = ArrayList() // all API cal will add their result here
    var target: Int = 0 // how many calls needed
    var error: CynefenError? = null
        @Synchronized set(error) {
            field = error
            // The failure callback runs only after initialize(). Without it, the error stays set
            // and blocks the success callback at the end.
            if (this.error != null) {
                //when there is an error stop the process!
                onFailedCall?.let {
                    it.invoke()
                    clear()
                }

            }
        }
    private var count: Int = 0
    private var onAllApiCallsDone: (() -> Unit)? = null
    private var onFailedCall: (() -> Unit)? = null

    private fun clear() {
        count = 0
        target = 0
        data = ArrayList()
        onAllApiCallsDone = null
        onFailedCall = null
        // Assigning null here re-enters the setter, which then does nothing.
        error = null
    }

    // Page responses may call back on different threads (OkHttp's, where no main-thread executor
    // is in place), so each one updates the shared count and data under the aggregator's lock.
    @Synchronized
    fun doneApiCall(newData: List<Any>) {
        data.addAll(newData) //add the data of the call to the result

        // count starts at 0 and rises only on calls that don't finish, so completion fires on call
        // target + 1. With target 2, the third call does.
        if (count == target) {
            // call is done!

            if (error == null) {
                /* if all calls are done without error
                and the error is null then we will try
                to operate on the data passed from all calls*/
                onAllApiCallsDone?.let { it() }
            }
            clear()
        } else {
            count += 1
        }
    }

    /**
     * Set both callbacks before the first call reports; clear() drops them after each finished or
     * failed run.
     */
    fun initialize(onAllApiCallsDone: () -> Unit, onFailedCall: () -> Unit,) {
        this.onAllApiCallsDone = onAllApiCallsDone
        this.onFailedCall = onFailedCall
    }
}
