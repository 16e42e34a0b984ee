package domain.homescreen;

import firebase.RadioStateDataSource;
import app.unlock.CheckIfAtLeastOneDoorHasBluetoothUseCase;
import app.network.NetworkStatusTracker;
import app.onair.firebase.GetCynefenOnairPassUseCase;
import com.cynefen.pass.models.WarningHomeScreenType;
import java.util.List;
import kotlin.jvm.functions.Function4;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

/**
 * Builds the combined device flow from the injected sources.
 */
public final class DeviceFlowCombiner {

    public final RadioStateDataSource deviceSource;
    public final CheckIfAtLeastOneDoorHasBluetoothUseCase favoriteSource;
    public final NetworkStatusTracker settingsSource;
    public final GetCynefenOnairPassUseCase userSource;
    
    public DeviceFlowCombiner(RadioStateDataSource deviceSource, CheckIfAtLeastOneDoorHasBluetoothUseCase favoriteSource, NetworkStatusTracker settingsSource, GetCynefenOnairPassUseCase userSource) {
        this.deviceSource = deviceSource;
        this.favoriteSource = favoriteSource;
        this.settingsSource = settingsSource;
        this.userSource = userSource;
    }
    
    // Combines the Bluetooth and location states of the radio source and the network status into
    // the home screen's warnings.
    public final Flow<List<WarningHomeScreenType>> combineDevices() {
        RadioStateDataSource deviceSource = this.deviceSource;
        // The warnings count gets the latest value of each of the three flows whenever any of them
        // emits.
        return FlowKt.combine(deviceSource.getBluetoothState(), 
			deviceSource.getLocationState(), 
			settingsSource.getStatusFlow(), 
			(Function4) new CountWarningsContinuation(this));
    }
}
