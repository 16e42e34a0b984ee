package app.solbevel;

import app.smarthome.SmartHomeDeviceFlows;
import app.unlock.AccessPointsFlow;
import app.unlock.ReceiverWrapper;
import app.unlock.SmartHomeRepository;

import flows.CombinedFlow;
import flows.ValueFlow;

import logging.AppLogger;

/**
 * Builds the flow that feeds the site list screen.
 */
public final class CombineAccessPointSitesUseCase {

    public final ReceiverWrapper accessPointRepository;
    public final SmartHomeRepository smartHomeRepository;
    public final SmartHomeDeviceFlows flowProvider;

    public CombineAccessPointSitesUseCase(ReceiverWrapper accessPointRepository, SmartHomeRepository smartHomeRepository, SmartHomeDeviceFlows flowProvider) {
        this.accessPointRepository = accessPointRepository;
        this.smartHomeRepository = smartHomeRepository;
        this.flowProvider = flowProvider;
    }

    /**
     * Groups access points by site, then combines the result with smart home devices.
     */
    public final CombinedFlow buildSitesFlow() {
        AppLogger.log("CombineAccessPointSitesWithSmartHome", "SmartHome");

        ValueFlow accessPoints = this.accessPointRepository.receiver.flow();
        AccessPointsFlow accessPointsFlow = new AccessPointsFlow(accessPoints);
        GroupAccessPointsBySiteFlow groupedSitesFlow = new GroupAccessPointsBySiteFlow(accessPointsFlow, this);
        CombinedFlow devicesFlow = this.flowProvider.devices();
        // This instance only acts as the factory; each emission runs on a new copy created in
        // invoke.
        CombineSitesContinuation combine = new CombineSitesContinuation(null);
        // The combined flow emits again whenever either the grouped sites or the device list
        // changes.
        return new CombinedFlow(groupedSitesFlow, devicesFlow, combine);
    }
}
