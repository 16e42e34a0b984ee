package com.cynefen.pass.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import com.cynefen.pass.models.ListItemEventLog
import com.cynefen.pass.models.SmartHomeEventHistoryListObject
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import app.accesspoints.flows.SingleEventLiveData
import app.accesspoints.flows.SmartHomeEventLogCallback
import app.repository.SmartHomeDeviceRepository

/**
 * ViewModel for the Smart Home Event History page.
 *
 * - Groups the events by date
 * - Exposes loading
 * - Exposes user action events
 */
class SmartHomeEventHistoryViewModel(
    private val cynefenSmartHomeDevicesRepository: SmartHomeDeviceRepository
) : ViewModel() {

    private val _eventList = MutableLiveData<List<ListItemEventLog>>()
    // The event log pages as they load (the log callback writes them).
    internal val eventLogs = _eventList

    private val _showLoading = MutableLiveData(false)
    val showLoading: LiveData<Boolean> = _showLoading
    internal val isLoading = _showLoading

    private val _userActions = SingleEventLiveData<String>()
    val userActions: SingleEventLiveData<String> = _userActions

    /**
     * Events grouped by date, each group headed by its formatted date.
     */
    val eventHistoryItems: LiveData<List<SmartHomeEventHistoryListObject>> = _eventList.switchMap { eventList ->
        val inputFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
        val outputFormatter = DateTimeFormatter.ofPattern("EEEE, MMMM d")
        val items = ArrayList<SmartHomeEventHistoryListObject>()
        // groupBy keeps keys in the order each date first appears, so headers follow the order of
        // the incoming events, not a sorted date order.
        val eventsByDate = eventList.groupBy { it.dateOfEvent }
        for (date in eventsByDate.keys) {
            // Each date must be in yyyy-MM-dd form; any other text makes LocalDate.parse throw.
            // Example: 2024-03-05 becomes "Tuesday, March 5" in the default locale.
            val header = LocalDate.parse(date, inputFormatter).format(outputFormatter)
            items.add(SmartHomeEventHistoryListObject.DateOfEvent(header))
            eventsByDate[date]?.let { events ->
                for (event in events) {
                    items.add(SmartHomeEventHistoryListObject.EventLog(event))
                }
            }
        }
        // A fresh LiveData is returned per list, so every new event list rebuilds all headers and
        // rows.
        MutableLiveData<List<SmartHomeEventHistoryListObject>>(items)
    }

    /** Loads one page of the device's event log; the callback shows it (page 1 first, then on scroll). */
    fun fetchEventLogs(deviceId: String, page: Int = 1) {
        cynefenSmartHomeDevicesRepository.getDeviceLogs(deviceId, page, EVENT_LOG_PAGE_SIZE, SmartHomeEventLogCallback(this))
    }

    private companion object {
        // Entries asked for per page of the event log.
        const val EVENT_LOG_PAGE_SIZE = 20
    }
}
