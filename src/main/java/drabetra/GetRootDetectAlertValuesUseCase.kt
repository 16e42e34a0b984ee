/*
 * Builds the text for the root-detection alert. invoke gets alert values from the repository and
 * passes a failure on with its message. Otherwise it treats buttonTitle, message and title as
 * names of string resources, finds their ids in the app package and loads the text for each. Any
 * exception during that lookup becomes a Failed result and is reported to the error logger.
 */
package drabetra

import android.content.Context
import com.cynefen.pass.models.AppAlertUIModel
import app.unlock2.DefaultRootedDeviceRepository as RootedDeviceRepositoryImpl
import logging.AppLogger
import app.result.Result

class GetRootDetectAlertValuesUseCase(
    val rootDetectRepository: RootedDeviceRepositoryImpl,
    val resourceProvider: AlertResourceProvider
) {
    suspend fun invoke(): Result<AppAlertUIModel> {
        AppLogger.log("Getting root detect alert values", tag = "RootDetection")

        return when (val resultData = rootDetectRepository.getAlertValues()) {
            is Result.Failed -> Result.Failed(resultData.message)

            is Result.Success -> {
                val data = resultData.value
                return try {
                    val context: Context = resourceProvider.context
                    // getIdentifier returns 0 when no string with that name exists. getString(0)
                    // then throws, which the catch below turns into a Failed result.
                    val titleResId = context.resources.getIdentifier(
                        data.buttonTitle,
                        "string",
                        context.packageName
                    )
                    val descriptionResId =
                        context.resources.getIdentifier(data.message, "string", context.packageName)
                    val titleResIdFromValue =
                        context.resources.getIdentifier(data.title, "string", context.packageName)

                    val buttonTitle = context.getString(titleResId)
                    val message = context.getString(descriptionResId)
                    val title = context.getString(titleResIdFromValue)
                    Result.Success(
                        AppAlertUIModel(buttonTitle, message, title)
                    )
                } catch (e: Exception) {
                    // The catch covers all three lookups, so one bad name fails the whole model.
                    Result.Failed<AppAlertUIModel>("Could not map root detect values to UI model").also {
                        AppLogger.reportError(
                            AppLogger.errorLogger,
                            Throwable("Could not map root detect values to UI model", e),
                            "Could not map root detect values to UI model"
                        )
                    }
                }
            }
        }
    }
}
