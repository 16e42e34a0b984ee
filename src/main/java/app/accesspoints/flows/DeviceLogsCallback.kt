package app.accesspoints.flows

import app.repository.SmartHomeDeviceRepository
import com.cynefen.pass.viewmodels.CynefenAccessPointsViewModel
import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.smarthome.model.GetDeviceLogsResponse
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * Shows the newest device log entry plus its local time in the view model's lastEvent; a
 * failed load clears it.
 */
class DeviceLogsCallback(private val viewModel: CynefenAccessPointsViewModel) :
    SmartHomeDeviceRepository.LogsCallback {
    override fun onLogsLoaded(response: GetDeviceLogsResponse?) {
        // A null response leaves the previously shown value untouched, unlike onFailed.
        if (response == null) return
        val lastDeviceActivity = response.results?.firstOrNull()
        val lastActivityDateTimeString = lastDeviceActivity?.createdAt?.let { createdAt ->
            // createdAt is a UTC timestamp; it is shown as a local 12-hour time
            val inputFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)
            val lastActivityTime = ZonedDateTime.parse(createdAt, inputFormatter)
                .withZoneSameInstant(ZoneId.systemDefault())
                .format(DateTimeFormatter.ofPattern("KK:mm a"))
            lastDeviceActivity?.eventData.orEmpty() + "  " + lastActivityTime.replace(" ", "\u00A0")
        }
        // Empty results or a missing createdAt set the value to null.
        viewModel.lastEvent.value = lastActivityDateTimeString
    }

    override fun onFailed(error: CynefenError) {
        viewModel.lastEvent.value = null
    }
}
