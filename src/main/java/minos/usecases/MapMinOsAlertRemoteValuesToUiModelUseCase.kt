/*
 * Picks one text entry, formats the alert date in that entry's language, and fills it into the
 * message. The locale lookup and the date formatting are delegated to the injected use cases, and
 * a missing entry comes back as Result.Failed rather than an exception.
 */
package minos.usecases

import app.result.Result
import com.cynefen.pass.models.AppAlertUIModel
import com.cynefen.pass.models.MinOSAlertRemoteConfigValues
import formatting.FormatAppAlertDateFromRemoteConfigUseCase
import java.util.Locale

/**
 * Maps Remote Config's minimum-OS alert values to the alert shown: the text for the device's
 * language (English when there is none for it), with the alert date, formatted in that language,
 * put where the message has `%s`. No text at all is a failure.
 */
class MapMinOsAlertRemoteValuesToUiModelUseCase(
    private val formatAppAlertDate: FormatAppAlertDateFromRemoteConfigUseCase,
    private val getLocaleLanguage: GetLocaleLanguageUseCase
) {
    fun mapToAlertUiModel(values: MinOSAlertRemoteConfigValues): Result<AppAlertUIModel> {
        val language = getLocaleLanguage()
        val texts = values.texts.orEmpty()
        // Matching ignores case; for device language "fr" with only "de" and "en" texts, the
        // English one is used.
        val text = texts.firstOrNull { it.language.equals(language, ignoreCase = true) }
            ?: texts.firstOrNull { it.language.equals("en", ignoreCase = true) }
            ?: return Result.Failed("No minimum OS alert text for language $language")
        // The date follows the chosen text's language, not the device's, so in the example above
        // it is formatted in English.
        val date = formatAppAlertDate(values.alertDate, Locale(text.language))
        // Every "%s" in the message is replaced, not only the first.
        return Result.Success(
            AppAlertUIModel(text.alertButtonTitle, text.alertMessage.replace("%s", date), text.alertTitle)
        )
    }
}
