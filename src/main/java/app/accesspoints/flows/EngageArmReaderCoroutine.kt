/*
 * Sends the arm command to one reader and publishes the outcome. A failure message goes to
 * unlockErrorStateFlow. On success, text read from app resources through the application instance
 * goes to smartHomeErrorStateFlow. Nothing is returned to the caller.
 */
package app.accesspoints.flows

import com.cynefen.pass.R
import com.cynefen.pass.viewmodels.CynefenAccessPointsViewModel
import u8.ReaderCommand
import com.cynefen.pass.CynefenPassApplication
import app.result.Result

/**
 * Sends the arm command to a reader.
 * invoke(readerId, READER_COMMAND_ARM); on Failed setValue(message); on Success setValue(context.getString(command_engage_success)).
 */
suspend fun engageArmReaderCoroutine(
    viewModel: CynefenAccessPointsViewModel,
    readerId: String,
) {
    when (val result = viewModel.executeReaderCommandUseCase.invoke(readerId, ReaderCommand.READER_COMMAND_ARM)) {
        is Result.Failed -> viewModel.unlockErrorStateFlow.setValue(result.message)
        is Result.Success -> viewModel.smartHomeErrorStateFlow.setValue(CynefenPassApplication.instance.getString(R.string.command_engage_success))
    }
}
