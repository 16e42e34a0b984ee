/*
 * Builds the home screen's device list by combining the merged devices with the warnings list from
 * DeviceFlowCombiner and handing each pair of latest values to ListDevicesExecution.
 */
package domain.homescreen;

import app.solbevel.MergeDevicesListUseCase;
import com.cynefen.pass.models.HomeScreenListDevice;
import java.util.List;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class ListDevicesDependencies {
    public final MergeDevicesListUseCase deviceRepository;
    public final DeviceFlowCombiner combiner;

    public ListDevicesDependencies(MergeDevicesListUseCase deviceRepository, DeviceFlowCombiner combiner) {
        this.deviceRepository = deviceRepository;
        this.combiner = combiner;
    }

    /**
     * The home screen's device list, rebuilt whenever the merged devices or the warnings change.
     */
    public final Flow<List<HomeScreenListDevice>> invoke() {
        // The null-continuation execution is a template copied per emission; unlike the favourites
        // path it needs no use case, as no filtering is done.
        return FlowKt.combine(deviceRepository.buildDevicesFlow(), combiner.combineDevices(), new ListDevicesExecution(null));
    }
}
