/*
 * Picks the first reader command whose input device state equals the armed command's and whose
 * access points include one whose id, as a string, equals commandId; returns null when none does.
 */
package app.quaravio

import com.cynefen.sdk.onair.model.CynefenReaderCommand
import u8.ReaderCommand

class ReaderCommandFinder {
    operator fun invoke(
        commandId: String?,
        armCommand: ReaderCommand,
        readerCommandList: List<CynefenReaderCommand>,
    ): CynefenReaderCommand? {
        return readerCommandList.firstNotNullOfOrNull {
            if (it.getInputDeviceState() == armCommand.inputDeviceState) {
                it.getReaderCommandAccessPoints().firstOrNull() {
                    // An id of 42 matches only the commandId "42", and a null commandId never
                    // matches.
                    commandId == it.id.toString()
                }?.let { _ -> it }
            } else {
                null
            }
        }
    }
}
