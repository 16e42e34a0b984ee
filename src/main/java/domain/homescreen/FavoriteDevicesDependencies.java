/*
 * Builds the home screen's favourite devices by combining the merged device list with the warnings
 * list from DeviceFlowCombiner. Each new pair of latest values goes to FavoriteDevicesExecution,
 * which filters the devices through mapper, then converts and sorts them.
 */
package domain.homescreen;

import app.solbevel.MergeDevicesListUseCase;
import app.unlock.FilterFavoriteUseCase;
import com.cynefen.pass.models.HomeScreenFavoriteDevice;
import java.util.List;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class FavoriteDevicesDependencies {
    public final MergeDevicesListUseCase deviceRepository;
    public final DeviceFlowCombiner combiner;
    /**
     * Keeps the favourite devices.
     */
    public final FilterFavoriteUseCase mapper;

    public FavoriteDevicesDependencies(MergeDevicesListUseCase deviceRepository, DeviceFlowCombiner combiner, FilterFavoriteUseCase mapper) {
        this.deviceRepository = deviceRepository;
        this.combiner = combiner;
        this.mapper = mapper;
    }

    /**
     * The home screen's favourites, rebuilt whenever the merged devices or the warnings change.
     */
    public final Flow<List<HomeScreenFavoriteDevice>> invoke() {
        // The execution receives this object so it can reach mapper; built with a null
        // continuation, it serves as a template that copies itself for each emission.
        return FlowKt.combine(deviceRepository.buildDevicesFlow(), combiner.combineDevices(), new FavoriteDevicesExecution(this, null));
    }
}
