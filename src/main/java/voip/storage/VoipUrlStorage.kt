/*
 * Stores one string under a single SharedPreferences key through the Controller label methods.
 * Reading a missing value yields an empty string, and reset removes the key. Writes use apply,
 * which commits to disk asynchronously.
 */
package voip.storage

import android.content.SharedPreferences
import controllers.Controller

class VoipUrlStorage(
    private val sharedPreferences: SharedPreferences
): Controller {
    override fun setLabel(label: String) {
        sharedPreferences.edit().putString(VOIP_PRESIGNED_URL, label).apply()
    }

    override fun getLabel(): String {
        return sharedPreferences.getString(VOIP_PRESIGNED_URL, "") ?: ""
    }

    override fun reset() {
        sharedPreferences.edit().remove(VOIP_PRESIGNED_URL).apply()
    }

    companion object {
        private const val VOIP_PRESIGNED_URL = "VOIP_PRESIGNED_URL"
    }
}
