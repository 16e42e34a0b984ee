/*
 * Checks whether account creation can go ahead, based on the stored Onair passes. It loads the
 * pass credentials and fails when there are none. It succeeds straight away when there are
 * several. For a single pass it compares that pass's user id with the smart-home pass id, and
 * fails only when the two match.
 */
package account

import app.onair.firebase.GetCynefenOnairPassUseCase
import app.repository.AccountRepository
import app.repository.PassSyncRepository
import app.result.Result
import app.smarthome.GetSmartHomePassIdUseCase
import com.cynefen.sdk.onair.model.CynefenJWTToken
import com.google.gson.Gson
import logging.AppLogger

class AccountCreationUseCase(
    private val getSmartHomePassUserIdUseCase: GetSmartHomePassIdUseCase,
    private val getOnairPassUseCase: GetCynefenOnairPassUseCase,
    private val passManagementRepository : PassSyncRepository,
    private val accountRepository : AccountRepository
) {
    fun execute(): Result<Unit> {
        val tag = "AccountCreation"
        if (!accountRepository.isLoggedIn()) {
            AppLogger.log(message = "User already has an account", tag = tag)
            return Result.Failed("User already has an account")
        } else {
            val passes = getOnairPassUseCase.loadCredentials()
            if (passes.isEmpty()) {
                AppLogger.log(message = "No passes found", tag = tag)
                return Result.Failed("No passes found")
            }
            // Two or more passes succeed without the smart-home comparison below, which only ever
            // inspects passes[0].
            if (passes.size > 1) {
                return Result.Success(Unit)
            }
            // A failed smart-home id lookup is treated as success, so only a confirmed id match
            // blocks creation.
            when (val smarthomePassId = getSmartHomePassUserIdUseCase.getSmartHomePassId()) {
                is Result.Success -> {
                    val refreshToken = passes[0].cynefenOnairPassCredentials.tokens.refreshToken!!
                    val passName = passManagementRepository.getPassName(refreshToken)
                    // The pass name returned for the refresh token is parsed by Gson as JSON into
                    // a CynefenJWTToken; if its userId equals the smart-home id (both "u1", say),
                    // the result is Failed.
                    val passJwt: CynefenJWTToken =  Gson().fromJson(passName, CynefenJWTToken::class.java)
                    if (smarthomePassId.value == passJwt.userId) {
                        AppLogger.log(
                            message = "The only pass found was the smart home associated pass",
                            tag = tag
                        )
                        return Result.Failed("The only pass found was the smart home associated pass")
                    }
                    return Result.Success(Unit)
                }

                is Result.Failed -> {
                    return Result.Success(Unit)
                }

            }
        }
    }
}
