package domain.homescreen;

import app.solbevel.MergeDevicesListUseCase;
import app.unlock.DeviceMapper;

/**
 * Holds what the favorites use case needs.
 */
public final class FavoriteDevicesDependencies {
    /**
     * Source of the merged device list.
     */
    public final MergeDevicesListUseCase deviceRepository;
    public final DeviceFlowCombiner combiner;
    /**
     * Maps raw devices to list items.
     */
    public final DeviceMapper mapper;

    public FavoriteDevicesDependencies(MergeDevicesListUseCase deviceRepository, DeviceFlowCombiner combiner, DeviceMapper mapper) {
        this.deviceRepository = deviceRepository;
        this.combiner = combiner;
        this.mapper = mapper;
    }
}
