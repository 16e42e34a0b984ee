/*
 * Syncs passes through the pass repository. On success it posts a passes-refreshed event on the
 * default EventBus and fires the redeem error event. On failure it only logs. Both branches end by
 * refreshing user data.
 */
package app.accesspoints.flows

import app.result.SdkResult as CynefenResult2
import com.cynefen.pass.models.MessageEvent
import com.cynefen.pass.viewmodels.MainViewModel
import logging.AppLogger
import org.greenrobot.eventbus.EventBus

suspend fun refreshPassesCoroutine(model: MainViewModel) {
    when (val result = model.refreshPassUseCase.passManagementRepository.syncPasses()) {
        is CynefenResult2.Success -> {
            AppLogger.log("===REFRESH_PASSES_TRIGGER_SUCCESS===>", "DevicesProcessing")
            EventBus.getDefault().post(MessageEvent("EVENT_ON_PASSES_REFRESHED"))
            model.redeemErrorEvent.value = Unit
            model.refreshUserData()
        }
        is CynefenResult2.Failed -> {
            AppLogger.log("===REFRESH_PASSES_TRIGGER_FAILED===>", "DevicesProcessing")
            model.refreshUserData()
        }
    }
}
