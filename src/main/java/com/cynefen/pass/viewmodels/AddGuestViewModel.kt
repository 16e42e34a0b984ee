/*
 * Holds the add-guest form as pairs of mutable and read-only LiveData fields, and converts the
 * picker's date and time strings. setDatePicker writes an ISO date into the start or end field
 * depending on isFirstLoad, and validateForm checks the required fields before raising isSaving.
 * updateDisplayTimes parses both ends with parseOffsetDateTime; when the end is not after the
 * start, it moves the end to one hour past the start and rebuilds both display strings through
 * combineDateTime. Dates are held as yyyy-MM-dd text and times as HH:mm text, the shapes the
 * companion parsers split on.
 */
package com.cynefen.pass.viewmodels

import android.text.format.DateFormat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cynefen.pass.CynefenPassApplication
import app.accesspoints.flows.SingleEventLiveData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import app.repository.SmartHomeUserRepository
import com.cynefen.pass.models.PickerDate
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

class AddGuestViewModel(
    val repository: SmartHomeUserRepository,
) : ViewModel() {

    var requestCount = 0

    val firstName = MutableLiveData<String>()
    val firstNameData: LiveData<String> = firstName
    val lastName = MutableLiveData<String>()
    val lastNameData: LiveData<String> = lastName
    val startDate = MutableLiveData<String>()
    val startDateData: LiveData<String> = startDate
    val startTime = MutableLiveData<String>()
    val startTimeData: LiveData<String> = startTime
    val endDate = MutableLiveData<String>()
    val endDateData: LiveData<String> = endDate
    val endTime = MutableLiveData<String>()
    val endTimeData: LiveData<String> = endTime
    val doorCode = MutableLiveData<String>()
    val doorCodeData: LiveData<String> = doorCode
    val isFormValidState = MutableStateFlow(false)
    val isFormValid: StateFlow<Boolean> = isFormValidState
    val errorMessageEvent = SingleEventLiveData<String>()
    val errorMessageFlow = errorMessageEvent

    val startDisplay = MutableLiveData<String>()
    val startDisplayData: LiveData<String> = startDisplay
    val endDisplay = MutableLiveData<String>()
    val endDisplayData: LiveData<String> = endDisplay
    val scheduleLabel = MutableLiveData<String>()
    val timeZoneLabel = MutableLiveData<String>()

    /**
     * Selects the field setDatePicker writes: true fills the start date, false the end date.
     */
    var isFirstLoad = true

    val selectedTimestamp = SingleEventLiveData<Long>()
    val selectedTimestampData = selectedTimestamp

    val saveResult = SingleEventLiveData<Boolean>()
    val saveResultData = saveResult

    val isSaving = MutableStateFlow(false)
    val isSavingState = isSaving

    /**
     * The picked date fills the start field on a first load (the start field's tap) and the end
     * field otherwise; the time picker for the same field opens next.
     */
    fun setDatePicker(date: PickerDate) {
        // LocalDate.of throws on an out-of-range month or day, and toString yields yyyy-MM-dd, the
        // dash-separated shape the companion parsers expect.
        val text = LocalDate.of(date.year, date.month, date.dayOfMonth).toString()
        if (isFirstLoad) startDate.value = text else endDate.value = text
        saveResult.value = !isFirstLoad
    }

    /**
     * Stops silently at the first missing field and never touches isFormValidState. Names must be
     * non-empty, while the date and time fields only need to be non-null, so an empty string
     * passes here.
     */
    fun validateForm() {
        if (firstName.value.isNullOrEmpty()) {
            return
        }

        if (lastName.value.isNullOrEmpty()) {
            return
        }

        if (startDate.value == null) {
            return
        }

        if (startTime.value == null) {
            return
        }

        if (endDate.value == null) {
            return
        }

        if (endTime.value == null) {
            return
        }

        isSaving.value = true
    }

    companion object {

        /**
         * Joins date and time with one space. On a device set to 12-hour display the HH:mm time is
         * reformatted, so 14:05 becomes 02:05 followed by the locale's afternoon marker, while a
         * 24-hour device keeps the text as given. A time not in HH:mm shape throws from parse.
         */
        fun combineDateTime(date: String, time: String): String {

            var parseTime: String

            val strBuilder = StringBuilder()
            parseTime = time
            if (!DateFormat.is24HourFormat(CynefenPassApplication.appContext())) {
                val dateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")
                val testValue = dateTimeFormatter.parse(time)
                parseTime =
                    DateTimeFormatter.ofPattern("hh:mm a").format(testValue).toString()
            }
            strBuilder.append(date).append(" ").append(parseTime)
            val result = strBuilder.toString()
            return result
        }

        /**
         * Combines the date and time strings from the picker into a single
         * [OffsetDateTime].
         */
        fun parseOffsetDateTime(date: String, time: String): OffsetDateTime {
            // Any part that is not a number becomes 0, so a month or day of 0 makes
            // ZonedDateTime.of throw, and fewer than three dash-separated parts throws on
            // indexing.
            val dateMap =
                date.split('-').map { it.toIntOrNull() ?: 0 }
            val year = dateMap[0]
            val month = dateMap[1]
            val day = dateMap[2]

            val timeMap =
                time.split(':').map { it.toIntOrNull() ?: 0 }
            // Only the first two colon-separated parts are read, so any seconds in the text are
            // ignored.
            val hour = timeMap[0]
            val minute = timeMap[1]

            // The pattern prints the local hour and minute followed by a literal Z and drops the
            // seconds value of 1. The parsed result therefore carries offset UTC with the same
            // wall-clock fields: 09:30 picked in any zone parses as 09:30Z.
            return OffsetDateTime.parse(
                ZonedDateTime.of(
                    year,
                    month,
                    day,
                    hour,
                    minute,
                    1,
                    0,
                    ZoneId.systemDefault()
                )
                    .toOffsetDateTime()
                    .format(
                        DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm'Z'")
                    )
            )
        }

        /**
         * Builds a [ZonedDateTime] in the system zone from the date and time strings
         * and returns it converted to UTC as a string.
         */
        fun formatUtcDateTime(date: String, time: String): String {
            // Split the same way as in parseOffsetDateTime, with the same 0 fallback and the same
            // indexing failures.
            val dateMap =
                date.split('-').map { it.toIntOrNull() ?: 0 }
            val year = dateMap[0]
            val month = dateMap[1]
            val day = dateMap[2]

            val timeMap =
                time.split(':').map { it.toIntOrNull() ?: 0 }
            val hour = timeMap[0]
            val minute = timeMap[1]

            // Unlike parseOffsetDateTime, this converts the instant: 15:30 picked in a UTC+2 zone
            // becomes text ending T13:30:01Z, with the seconds kept because they are not zero.
            return ZonedDateTime.of(
                year,
                month,
                day,
                hour,
                minute,
                1,
                0,
                ZoneId.systemDefault()
            ).withZoneSameInstant(ZoneOffset.UTC)
                .toString()
                .trim() + ""
        }
    }


    /**
     * Parses then updates the display 'Start' and 'End' date and time strings.
     * @return true if it successfully updated display times and false if it didn't
     */
    fun updateDisplayTimes(): Boolean {
        // Either end stays null unless both its date and time are set; a malformed string throws
        // from parseOffsetDateTime rather than yielding null.
        val start = if (startDateData.value != null && startTimeData.value != null) {
            parseOffsetDateTime(
                startDateData.value as String,
                startTimeData.value as String
            )
        } else {
            null
        }
        val end = if (endDateData.value != null && endTimeData.value != null) {
            parseOffsetDateTime(
                endDateData.value as String,
                endTimeData.value as String
            )
        } else {
            null
        }

        @Suppress("ReplaceGuardClauseWithFunctionCall")
        if (start == null) return false

        if (end == null) return false

        // Both values carry offset Z, so this compares the picked wall-clock times directly.
        val isInvalid = start >= end

        return when {
            // An end already after the start changes nothing and returns false, so true means the
            // end was moved and both displays were rebuilt.
            !isInvalid -> {
                false
            }
            else -> {
                // Seconds are zero after parsing, so toString ends in HH:mmZ, and splitting on T
                // and Z leaves the date, the time and an empty tail. For example, 23:30 plus one
                // hour gives the next day's date and 00:30.
                val timeList =
                    start.plusHours(1)
                        .toString()
                        .split('T', 'Z')
                val parsedEndDate = timeList[0]
                val parsedEndTime = timeList[1].trim()
                endDate.value = parsedEndDate
                endTime.value = parsedEndTime

                // startTimeData is a view of startTime, so both reads here see the same value.
                val combinedStartDate: String? = if (startDate.value != null && startTimeData.value != null) combineDateTime(
                    startDate.value as String,
                    startTimeData.value as String
                ) else null

                startDisplay.value = combinedStartDate

                // Reads the end fields written just above, so the end display shows the adjusted
                // time.
                val combinedEndDate: String? = if (endDate.value != null && endTimeData.value != null) combineDateTime(
                    endDate.value as String,
                    endTimeData.value as String
                ) else null
                endDisplay.value = combinedEndDate
                true
            }
        }
    }

}
