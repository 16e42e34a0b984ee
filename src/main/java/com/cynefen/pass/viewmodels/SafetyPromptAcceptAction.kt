/*
 * Accept action of the facility safety prompt. It stores today's date, as day/month/four-digit
 * year in the default locale, in the encrypted preferences under FACILITY_SAFETY_PROMPT_KEY plus
 * the site id. It then tells the pending unlock to continue.
 */
package com.cynefen.pass.viewmodels

import com.cynefen.pass.domain.models.UnlockAccessPointResult
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

internal class SafetyPromptAcceptAction(
    private val model: CynefenAccessPointsViewModel,
    private val result: UnlockAccessPointResult,
) : () -> Unit {
    override fun invoke() {
        val calendar = Calendar.getInstance()
        val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        val currDate = sdf.format(calendar.time)
        val displayDate = sdf.parse(currDate)?.let {
            sdf.format(it)
        } ?: ""
        val editor = model.encryptedSharedPreferences.getEncryptedSharedPreferences().edit()
        editor.putString("FACILITY_SAFETY_PROMPT_KEY${result.siteId}", displayDate)
        editor.apply()
        result.shouldContinueListener?.onShouldContinue(true)
    }
}
