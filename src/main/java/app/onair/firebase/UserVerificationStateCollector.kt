/*
 * Converts each upstream Result<AccountStatus> into one AccountStatus for the downstream
 * collector. A success is written as Gson JSON to the persistence service under
 * FIREBASE_USER_VERIFICATION_KEY, the key that UserVerificationDependencies declares, and then
 * passed on. A failure reads that JSON back, so the last good state is replayed, or falls back to
 * AccountStatus.NOT_VERIFIED when nothing is stored.
 */
package app.onair.firebase

import app.account.AccountStatus
import app.result.Result
import com.google.gson.Gson
import kotlinx.coroutines.flow.FlowCollector

class UserVerificationStateCollector(
    private val downstream: FlowCollector<AccountStatus>,
    private val useCase: UserVerificationDependencies,
) : FlowCollector<Result<AccountStatus>> {
    override suspend fun emit(value: Result<AccountStatus>) {
        when (value) {
            is Result.Success -> {
                // Cache the latest value so it can be served when the database fails
                val key = UserVerificationDependencies.FIREBASE_USER_VERIFICATION_KEY
                Gson().toJson(value.value)
                    .also { useCase.persistenceService.putString(key, it) }
                value.value
            }

            is Result.Failed -> {
                // Fall back to the cached value, or NOT_VERIFIED
                Gson().let {
                    val key = UserVerificationDependencies.FIREBASE_USER_VERIFICATION_KEY
                    val stringValue = useCase.persistenceService.getString(key, null)
                    // Null and empty stored strings are treated alike, so a failure that comes
                    // before any success reports NOT_VERIFIED.
                    if (!stringValue.isNullOrEmpty()) {
                        it.fromJson(stringValue, AccountStatus::class.java)
                    } else {
                        AccountStatus.NOT_VERIFIED
                    }
                }
            }
        }.also {
            downstream.emit(it)
        }
    }
}
