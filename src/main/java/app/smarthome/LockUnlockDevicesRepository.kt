/*
 * Stateless phone check; the pattern is compiled once per instance.
 */
package app.smarthome

import app.result.StringResource
import com.cynefen.pass.R
import com.cynefen.pass.domain.models.ValidationResult
import java.util.regex.Pattern

/**
 * Checks a phone number typed into a smart-home form: empty is allowed; otherwise optional leading
 * '+' signs and then 9 to 15 digits, nothing else.
 */
class LockUnlockDevicesRepository {
    /**
     * Anchored at both ends: "++123456789" passes, "12345678" has too few digits, and any space or
     * dash inside fails.
     */
    private val phonePattern = Pattern.compile("^(\\+)*[0-9]{9,15}$")

    fun validate(phoneNumber: String): ValidationResult {
        // Trimming first means surrounding spaces are ignored and a blank entry counts as empty,
        // hence valid.
        val phone = phoneNumber.trim()
        return if (phone.isNotEmpty() && !phonePattern.matcher(phone).matches()) {
            ValidationResult(false, StringResource.FormattedString(R.string.smart_home_wrong_phone_number))
        } else {
            ValidationResult(true)
        }
    }
}
