package app.accesspoints.flows

import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.R
import com.cynefen.pass.models.ListItemEventLog
import com.cynefen.pass.viewmodels.SmartHomeEventHistoryViewModel
import app.repository.SmartHomeDeviceRepository
import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.smarthome.model.GetDeviceLogsResponse
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

class SmartHomeEventLogCallback(private val viewModel: SmartHomeEventHistoryViewModel) : SmartHomeDeviceRepository.LogsCallback {
    override fun onLogsLoaded(response: GetDeviceLogsResponse?) {
        // A null response is ignored, leaving logs and loading state unchanged.
        response?.let {
            val logs: MutableList<ListItemEventLog> = mutableListOf()
            for (log in response.results ?: listOf()) {
                var date = ""
                var time = ""
                if (log.createdAt != null) {
                    time = log.createdAt

                    //Parsing into a date object and modifying to local date time
                    val parser = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)
                    // KK gives a 00-11 hour, so 15:04 UTC shown in UTC reads "03:04 PM".
                    val displayTimeFormat = DateTimeFormatter.ofPattern("KK:mm a")
                    val displayDateFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd")
                    val dateObj = ZonedDateTime.parse(time, parser).withZoneSameInstant(ZoneId.systemDefault())
                    //converting into Displayable Date and TIme in Local Format
                    date = dateObj.format(displayDateFormat)
                    time = dateObj.format(displayTimeFormat)
                    // A non-breaking space keeps the hour and AM/PM marker on one line.
                    time = time.replace(" ", "\u00A0")
                } else {
                    date = ""
                    // Without a timestamp the date is empty and the time column shows the
                    // not-available text.
                    time = CynefenPassApplication.instance.getString(R.string.smart_home_log_not_available_messaage)
                }
                var event = log.eventData
                if (log.eventData == null) {
                    event = CynefenPassApplication.instance.getString(R.string.smart_home_log_not_available_messaage)
                }
                // event was replaced when null, so the non-null assertion holds.
                logs.add(ListItemEventLog(event!!, date, time))
            }
            viewModel.eventLogs.setValue(logs)
            // Loading is set true only when there is no next page; set after the page, so that the
            // screen takes its trailing loading row away once the page is in.
            viewModel.isLoading.setValue(response.next == null)
        }
    }

    override fun onFailed(error: CynefenError) {
        // The error message is posted to the search query state, not to the logs.
        viewModel.userActions.setValue(error.message)
    }

}
