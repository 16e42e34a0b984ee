/*
 * Access points from the repository, wrapped in AccessPointsFlow, are combined with the smart home
 * device flow, and every emission from either recomputes the full list through
 * MergeDevicesContinuation.
 */
package app.solbevel;

import app.smarthome.SmartHomeDeviceFlows;
import app.unlock.ReceiverWrapper;
import app.unlock.AccessPointsFlow;

import app.unlock.UserDataAccessPointsKt;
import com.cynefen.pass.models.ListItemDevice;
import java.util.List;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

/**
 * Use case that merges access points and SmartHome devices into a unified list of ListItemDevice,
 * sorted by name.
 */
public final class MergeDevicesListUseCase {

    public final SmartHomeDeviceFlows deviceFlowProvider;
    public final ReceiverWrapper repository;

    public MergeDevicesListUseCase(SmartHomeDeviceFlows deviceFlowProvider, ReceiverWrapper repository) {
        this.deviceFlowProvider = deviceFlowProvider;
        this.repository = repository;
    }

    public final Flow<List<ListItemDevice>> buildDevicesFlow() {
        final Flow accessPoints = UserDataAccessPointsKt.accessPoints(this.repository);
        final AccessPointsFlow apFlow = new AccessPointsFlow(accessPoints);
        final Flow shFlow = this.deviceFlowProvider.devices();
        // Null continuation: this instance serves only as the template that invoke copies for each
        // combined pair of values.
        final MergeDevicesContinuation merge = new MergeDevicesContinuation(null);
        return FlowKt.combine(apFlow, shFlow, merge);
    }
}
