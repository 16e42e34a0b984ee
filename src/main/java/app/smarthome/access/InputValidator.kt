/*
 * Only isBlank decides, so whitespace such as "   " fails with the fixed required-field message,
 * while any other text, even " a ", passes untrimmed.
 */
package app.smarthome.access

import app.result.StringResource
import com.cynefen.pass.domain.models.ValidationResult

/**
 * Checks a name typed into a smart-home form: it must hold at least one character that is not
 * blank.
 */
class InputValidator {
    fun validate(input: String): ValidationResult =
        if (input.isBlank()) {
            ValidationResult(false, StringResource.DynamicString("This field is required."))
        } else {
            ValidationResult(true)
        }
}
