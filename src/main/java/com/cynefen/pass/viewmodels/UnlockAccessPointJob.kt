/*
 * Unlocks one access point in the widget role and passes each result to a collector that holds
 * this view model.
 */
package com.cynefen.pass.viewmodels

import app.model.AccessPointRole
import androidx.fragment.app.FragmentActivity as u_2

suspend fun HomeViewModel.unlockAccessPointJob(
    capabilities: u_2,
    accessPointId: String,
) {
    // Suspends until the unlock flow completes.
    onairUseCases.unlockAccessPointUseCase
        .unlockByDoorId(
            capabilities = capabilities,
            siteId = accessPointId,
            accessPointRole = AccessPointRole.WIDGET,
        ).collect(
            UnlockResultCollector(this),
        )
}
