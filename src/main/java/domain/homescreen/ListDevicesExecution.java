/*
 * Turns one pair of combined values, the merged device list and the warnings list, into the home
 * screen device list sorted by name. invoke copies the template with both values and runs
 * invokeSuspend at once, since nothing suspends. Every device is converted without prior
 * filtering; access points and smart-home devices build their entries, and failed conversions are
 * logged and dropped.
 */
package domain.homescreen;

import kotlin.comparisons.ComparisonsKt;

import com.cynefen.pass.models.HomeScreenListDevice;
import com.cynefen.pass.models.ListItemDevice;

import java.util.List;

import java.util.ArrayList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;
import logging.AppLogger;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

@DebugMetadata(c = "com.cynefen.pass.domain.usecases.homescreen.GetHomeScreenListDevicesUseCase$execute$1", f = "GetHomeScreenListDevicesUseCase.kt", l = {}, m = "invokeSuspend")
public final class ListDevicesExecution extends SuspendLambda implements Function3<Object, Object, Object, Object> {

    public List devices;
    // Holds the warnings list from the second combined flow, passed unchanged to each device's
    // converter.
    public List favorites;
    
    public ListDevicesExecution(Continuation<? super ListDevicesExecution> continuation) {
        super(3, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object devices, Object favorites, Object continuation) {
        // A new instance per emission keeps the fields of separate calls from being shared.
        ListDevicesExecution execution = new ListDevicesExecution((Continuation) continuation);
        execution.devices = (List) devices;
        execution.favorites = (List) favorites;
        return execution.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        List devices = this.devices;
        List favorites = this.favorites;
        ArrayList listDevices = new ArrayList<>();
        // Devices of any other ListItemDevice kind are skipped without logging.
        for (ListItemDevice device : (List<ListItemDevice>) devices) {
            if (device instanceof ListItemDevice.ListItemAccessPoint) {
                HomeScreenListDevice listDevice = ((ListItemDevice.ListItemAccessPoint) device).getAccessPoint()
                        .createHomeScreenListDevice(device, favorites);
                // A null result is logged and left out, so the list may be shorter than the input.
                if (listDevice != null) {
                    listDevices.add(listDevice);
                    continue;
                }
                AppLogger.logError("Failed to create HomeScreenListItem from AccessPoint.", "DevicesProcessing");
                continue;
            }
            if (device instanceof ListItemDevice.ListItemSmartHomeDevice) {
                HomeScreenListDevice listDevice = ((ListItemDevice.ListItemSmartHomeDevice) device).getBshDevice()
                        .createHomeScreenListDevice(device, favorites);
                if (listDevice != null) {
                    listDevices.add(listDevice);
                    continue;
                }
                AppLogger.logError("Failed to create HomeScreenListItem from BshDevice.", "DevicesProcessing");
            }
        }

        // Sorted by name with null names first; e.g. Router, Camera becomes Camera, Router.
        return CollectionsKt.sortedWith(listDevices, new ListNameComparator<>());
    }
}
