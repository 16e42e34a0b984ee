/*
 * Reads the default locale on each call, so a changed locale shows at once.
 */
package minos.usecases

import java.util.Locale

/** The device's language code (e.g. "en", "de"), which the minimum-OS alert's texts are chosen by. */
class GetLocaleLanguageUseCase {
    operator fun invoke(): String = Locale.getDefault().language
}
