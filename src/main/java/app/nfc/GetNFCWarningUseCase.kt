package app.nfc

import com.google.gson.reflect.TypeToken
import app.onair.firebase.GetCynefenOnairPassUseCase
import com.cynefen.pass.models.WarningHomeScreenType
import com.google.gson.Gson
import firebase.RadioStateDataSource
import firebase.SessionPersistenceService
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onStart

/**
 * Use case that decides whether the NFC warning is shown and returns the appropriate warning type.
 * 
 * Warning logic:
 * - Returns empty list if:
 *   - NFC is enabled (nfcEnabledFlow is true), OR
 *   - No PRO accounts exist (user doesn't have any pro accounts, so no warning needed)
 * - Returns [WarningHomeScreenType.NFCWarningType] if:
 *   - NFC is disabled (nfcEnabledFlow is false), AND
 *   - At least one PRO account exists
 */
class GetNFCWarningUseCase(
    private val receiverService: RadioStateDataSource,
    private val getCynefenOnairPassesUseCase: GetCynefenOnairPassUseCase,
    private val persistenceService: SessionPersistenceService
) {

    /**
     * Internal method to check warning conditions and return the result list
     */
    private suspend fun combineData(): List<WarningHomeScreenType> {
        // Only the current NFC state is read here; later NFC changes trigger a new check from execute().
        val isNfcEnabledList = receiverService.nfcState.first()
        val passes = getCynefenOnairPassesUseCase.loadCredentials()
        var hasProAccount = false

        coroutineScope {
            // One task is started per pass, yet each reads the same preference key, so the result
            // does not depend on which pass it is.
            val results: List<Deferred<Unit>> = passes.map {
                async {
                    // A missing preference parses as an empty map, which means no PRO account.
                    val jsonString = persistenceService.getString(
                        "PREF_KEY_IS_NFC_PRO_ACCOUNT",
                        null
                    ) ?: "{}"

                    val turnsIntoHashMap = object : TypeToken<Map<String, Boolean>>() {}.type
                    val gson = Gson()
                    val map: Map<String, Boolean> = gson.fromJson(jsonString, turnsIntoHashMap)

                    // A PRO account exists when any stored flag is true
                    if (map.any { it.value }) hasProAccount = true
                }
            }

            // All tasks must finish before the flag is read.
            results.awaitAll()
        }

        return buildList {
            // The warning needs both conditions; with no passes the flag stays false and the list
            // is empty.
            if (!isNfcEnabledList && hasProAccount) {
                add(WarningHomeScreenType.NFCWarningType)
            }
        }
    }
    
    /**
     * Returns a flow of the current warnings.
     * 
     * The flow emits initially and then again on every SharedPreferences or NFC state change;
     * a newer change replaces a check that is still running.
     * 
     * @return Flow<List<WarningHomeScreenType>>
     */
    fun execute(): Flow<List<WarningHomeScreenType>> {
        val sharedPrefsChanges = merge(sharedPreferencesChangesFlow(), receiverService.nfcState.drop(1).map { })
            .flatMapLatest { 
                // When SharedPreferences change, re-evaluate warnings
                flowOf(combineData())
            }
        return sharedPrefsChanges.onStart {
            // Emit initial check immediately
            emit(combineData())
        }
    }

    /**
     * Returns a reactive Flow that emits SharedPreferences changes.
     * Registers a listener on the persistence service and removes it when the flow is closed.
     */
    private fun sharedPreferencesChangesFlow(): Flow<Unit> = callbackFlow {
        val listener = PreferenceChangeListener(this)
        persistenceService.registerChangeListener(listener)
        
        awaitClose {
            // Unregistering on close keeps the listener from outliving its collector.
            persistenceService.unregisterOnSharedPreferenceChangeListener(listener)
        }
    }
}
