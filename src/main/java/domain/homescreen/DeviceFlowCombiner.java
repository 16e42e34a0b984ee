package domain.homescreen;

import firebase.FirebaseDataSource;
import app.unlock.CheckIfAtLeastOneDoorHasBluetoothUseCase;
import firebase.FirebaseUserDataSource;
import app.onair.firebase.GetOnairPassUseCase;

import zj.g0_2;

/**
 * Builds the combined device flow from the injected sources.
 */
public final class DeviceFlowCombiner {

    public final FirebaseDataSource deviceSource;
    public final CheckIfAtLeastOneDoorHasBluetoothUseCase favoriteSource;
    public final FirebaseUserDataSource settingsSource;
    public final GetOnairPassUseCase userSource;
    
    public DeviceFlowCombiner(FirebaseDataSource deviceSource, CheckIfAtLeastOneDoorHasBluetoothUseCase favoriteSource, FirebaseUserDataSource settingsSource, GetOnairPassUseCase userSource) {
        this.deviceSource = deviceSource;
        this.favoriteSource = favoriteSource;
        this.settingsSource = settingsSource;
        this.userSource = userSource;
    }
    
    // Combines two flows of the device source and one of the user data source into a single flow.
    public final g0_2 combineDevices() {
        FirebaseDataSource deviceSource = this.deviceSource;
        // The CombineDevices lambda gets the latest value of each of the three flows whenever any
        // of them emits.
        return yd.d_2.u(deviceSource.getDevicesFlow(), 
			deviceSource.getFavoritesFlow(), 
			settingsSource.getUserDataFlow(), 
			new CombineDevices(this, null));
    }
}
