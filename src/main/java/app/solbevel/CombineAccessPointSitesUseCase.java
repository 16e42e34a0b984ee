/*
 * Builds a flow of site list items from the user's access points and smart home devices. Access
 * points are read from the repository, wrapped in AccessPointsFlow and passed to
 * GroupAccessPointsBySiteFlow, whose output the combine step reads as a map from site key to
 * access points. Each time either flow emits, CombineSitesContinuation turns the latest map and
 * device list into a name-sorted site list, with a home entry at the end when there are devices.
 */
package app.solbevel;

import app.smarthome.SmartHomeDeviceFlows;
import com.cynefen.pass.models.ListItemSite;
import app.unlock.AccessPointsFlow;
import app.unlock.ReceiverWrapper;
import app.repository.SmartHomeDeviceRepository;
import app.unlock.UserDataAccessPointsKt;

import java.util.List;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import logging.AppLogger;

public final class CombineAccessPointSitesUseCase {

    public final ReceiverWrapper accessPointRepository;
    public final SmartHomeDeviceRepository smartHomeRepository;
    public final SmartHomeDeviceFlows flowProvider;

    public CombineAccessPointSitesUseCase(ReceiverWrapper accessPointRepository, SmartHomeDeviceRepository smartHomeRepository, SmartHomeDeviceFlows flowProvider) {
        this.accessPointRepository = accessPointRepository;
        this.smartHomeRepository = smartHomeRepository;
        this.flowProvider = flowProvider;
    }

    public final Flow<List<ListItemSite>> buildSitesFlow() {
        AppLogger.log("CombineAccessPointSitesWithSmartHome", "SmartHome");

        Flow accessPoints = UserDataAccessPointsKt.accessPoints(this.accessPointRepository);
        AccessPointsFlow accessPointsFlow = new AccessPointsFlow(accessPoints);
        GroupAccessPointsBySiteFlow groupedSitesFlow = new GroupAccessPointsBySiteFlow(accessPointsFlow, this);
        Flow devicesFlow = this.flowProvider.devices();
        // Null continuation: this instance is only a template, and invoke makes a fresh copy for
        // each combined pair of values.
        CombineSitesContinuation combine = new CombineSitesContinuation(null);
        return FlowKt.combine(groupedSitesFlow, devicesFlow, combine);
    }
}
