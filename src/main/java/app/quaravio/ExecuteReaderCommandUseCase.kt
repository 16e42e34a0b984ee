/*
 * Runs one reader command. It fetches the reader commands for the access point with the given id,
 * picks the one matching the armed command, then asks the repository for tokens using that
 * command's id and the armed input device state.
 */
package app.quaravio

import app.repository.OnAirRepository
import app.result.Result
import app.result.Result.Failed
import app.result.Result.Success
import com.cynefen.sdk.onair.model.CynefenReaderCommand
import u8.ReaderCommand

class ExecuteReaderCommandUseCase(
    private val commandService: OnAirRepository,
    private val commandFinder: ReaderCommandFinder,
    private val commandFetcher: ReaderCommandFetcher,
) {
    suspend operator fun invoke(
        commandId: String,
        armCommand: ReaderCommand,
    ): Result<Unit> {
        // A fetch failure is passed on with its original message.
        return when (val result: Result<List<CynefenReaderCommand>> = commandFetcher.fetchQuaraVio(commandId)) {
            is Failed -> Failed(result.message)
            is Success -> {
                // A missing match and a null reply from fetchTokens both end in Failed with the
                // same message.
                val matchedCommand: CynefenReaderCommand =
                    commandFinder(commandId, armCommand, result.value) ?: return Failed("readerCommandId is null")
                val readerCommandId: String = matchedCommand.getId()
                commandService.fetchTokens(
                    commandId,
                    readerCommandId,
                    armCommand.inputDeviceState.toString(),
                ) ?: Failed("readerCommandId is null")
            }
        }
    }
}
