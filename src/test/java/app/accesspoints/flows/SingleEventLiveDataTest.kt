/*
 * Pins down SingleEventLiveData's one-shot delivery. A value reaches one observer once and is not
 * replayed to a later observer. A value set before anyone observes goes only to the first
 * subscriber.
 */
package app.accesspoints.flows

import androidx.lifecycle.Observer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SingleEventLiveDataTest {

    @Test
    fun eachValueIsDeliveredOnceAndNotReplayedToANewObserver() {
        val event = SingleEventLiveData<String>()
        val first = mutableListOf<String>()
        val firstObserver = Observer<String> { first += it }
        event.observeForever(firstObserver)

        event.value = "navigate"
        // The first observer is removed before the second is added, to show that consumption
        // persists from one observer to the next.
        event.removeObserver(firstObserver)

        val second = mutableListOf<String>()
        event.observeForever { second += it }
        assertEquals(listOf("navigate"), first)
        assertEquals(emptyList<String>(), second)

        event.value = "again"
        assertEquals(listOf("navigate"), first)
        assertEquals(listOf("again"), second)
    }

    @Test
    fun aValueSetBeforeAnyObserverIsDeliveredOnceOnSubscribe() {
        val event = SingleEventLiveData<Int>()
        event.value = 7
        val got = mutableListOf<Int>()
        event.observeForever { got += it }
        // This observer would add 700; the list staying at [7] shows the pending value was
        // consumed by the first observer.
        event.observeForever { got += it * 100 }
        assertEquals(listOf(7), got)
    }
}
