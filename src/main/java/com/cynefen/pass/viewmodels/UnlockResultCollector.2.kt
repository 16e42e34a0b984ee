package com.cynefen.pass.viewmodels

import com.cynefen.pass.domain.models.AccessPointState.*
import com.cynefen.pass.domain.models.UnlockAccessPointResult
import com.cynefen.pass.viewmodels.HomeViewModel.MagicButtonState.DefaultState
import com.cynefen.pass.viewmodels.HomeViewModel.MagicButtonState.FailedState
import com.cynefen.pass.viewmodels.HomeViewModel.MagicButtonState.ProcessingState
import com.cynefen.pass.viewmodels.HomeViewModel.MagicButtonState.SuccessState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.time.Duration.Companion.seconds

internal class UnlockResultCollector(
    private val viewModel: HomeViewModel,
) : FlowCollector<UnlockAccessPointResult> {
    override suspend fun emit(result: UnlockAccessPointResult) {
        when (result.accessPointState) {
            ALREADY_UNLOCKED -> TODO()

            NO_INTERACTION -> TODO()

            UNKNOWN_ACCESS_POINT -> TODO()

            IN_PROGRESS -> {
                viewModel.magicButtonState.update { ProcessingState }
            }

            UNLOCKED -> {
                viewModel.magicButtonState.update { SuccessState(result.accessPointName) }
                // Success is shown for 4 seconds before the button goes back to its default state.
                // The collector is suspended until then, so later results wait.
                delay(4.seconds)
                viewModel.magicButtonState.update { DefaultState }
            }

            FAILED -> {
                viewModel.magicButtonState.update { FailedState }

                delay(4.seconds)
                viewModel.magicButtonState.update { DefaultState }
            }

            NFC_KEY_ERROR -> {
                // Unlike FAILED, this state is never reset to the default here.
                viewModel.magicButtonState.update { FailedState }
            }

            EXPIRED -> {
                // Do nothing
            }

            // The first lambda of the Triple is accept and the second is decline. Each one reports
            // its choice to the listener, if there is one.
            REQUIRE_FACILITY_SAFETY_PROMPT -> {
                viewModel.facilitySafetyPrompt.setValue(
                    Triple(
                        result.accessPointName,
                        {
                            // Stores today's date under a key per site, as dd/MM/yyyy in the
                            // default locale, and only then lets the unlock continue.
                            val prefs = viewModel.sharedPreferences.edit()
                            val key = "FACILITY_SAFETY_PROMPT_KEY${result.siteId}"
                            val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                            val calendar = Calendar.getInstance()
                            // The date is formatted and parsed again, which drops the time of day.
                            // If parsing gives null, an empty string is stored.
                            val currentDate = dateFormat.parse(dateFormat.format(calendar.time))

                            var dateUserInput = ""
                            if (currentDate != null) {
                                dateUserInput = dateFormat.format(currentDate)
                            }
                            prefs.putString(key, dateUserInput)
                            prefs.apply()

                            result.shouldContinueListener?.onShouldContinue(true)
                        },
                        {
                            result.shouldContinueListener?.onShouldContinue(false)
                        },
                    ),
                )
            }

            else -> {
                // Do nothing
            }
        }
    }
}
