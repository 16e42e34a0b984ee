/*
 * Row types for a smart home event history list: date headers, log entries and a single loading
 * row.
 */
package com.cynefen.pass.models

sealed class SmartHomeEventHistoryListObject {
    data class DateOfEvent(val date: String) : SmartHomeEventHistoryListObject()

    data class EventLog(val log: ListItemEventLog) : SmartHomeEventHistoryListObject()

    object LoadingView : SmartHomeEventHistoryListObject()
}
