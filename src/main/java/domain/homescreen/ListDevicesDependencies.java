package domain.homescreen;

import app.solbevel.MergeDevicesListUseCase;

/**
 * Holds what the list use case needs.
 */
public final class ListDevicesDependencies {
    public final MergeDevicesListUseCase deviceRepository;
    /**
     * Same combiner the favorites path uses.
     */
    public final DeviceFlowCombiner combiner;

    public ListDevicesDependencies(MergeDevicesListUseCase deviceRepository, DeviceFlowCombiner combiner) {
        this.deviceRepository = deviceRepository;
        this.combiner = combiner;
    }
}
