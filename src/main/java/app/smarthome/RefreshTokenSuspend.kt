/*
 * Exposes the owner's token refresher as a directly invocable suspend call.
 */
package app.smarthome

class RefreshTokenSuspend(private val owner: ConfigureSmarthomeServiceUseCase) {
    suspend operator fun invoke() = owner.tokenRefresher.refresh()
}
