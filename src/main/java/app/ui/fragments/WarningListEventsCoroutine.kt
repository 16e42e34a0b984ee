package app.ui.fragments

import androidx.lifecycle.f0_2
import com.cynefen.pass.viewmodels.WarningListViewModel
import com.google.gson.internal.c_2
import wj.m0_2
import yd.d_2

suspend fun warningListEventsCoroutine(main: WarningListFragment) {

    f0_2.b(main.viewLifecycleOwner) {
        // Launched in its own coroutine so this collection runs alongside any other work in the
        // block.
        c_2.o(this, null, 0, {
            // Updates arriving within 100 milliseconds of each other collapse to the last one.
            d_2.t(
                d_2.x(
                    (main.viewModelDelegate.value as WarningListViewModel).warningList,
                    m0_2.d(
                        bk.c_2.m(
                            100, vj.c_2.MILLISECONDS
                        )
                    )
                )
            ) { list ->
                if (list.isEmpty()) {
                    // Leaves the screen once no warnings remain
                    main.activity?.supportFragmentManager?.let { tab ->
                        tab.v(tab.n_2(null, -0x1, 0), false)
                    }
                } else {
                    // A non-empty list replaces the adapter contents; an empty list pops the back
                    // stack instead.
                    main.adapter.o(list)
                }
            }
        }, 3)
    }
}
