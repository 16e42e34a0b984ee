/*
 * Turns one pair of combined values, the merged device list and the warnings list, into the home
 * screen favourites sorted by name. invoke copies the template with the caller's continuation and
 * both values, then runs invokeSuspend directly; nothing suspends, so the list is returned at
 * once. Devices pass through the mapper, each access point or smart-home device builds its entry,
 * and failed conversions are logged and dropped.
 */
package domain.homescreen;

import kotlin.comparisons.ComparisonsKt;

import com.cynefen.pass.models.HomeScreenFavoriteDevice;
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

@DebugMetadata(c = "com.cynefen.pass.domain.usecases.homescreen.GetHomeScreenFavoriteDevicesUseCase$execute$1", f = "GetHomeScreenFavoriteDevicesUseCase.kt", l = {}, m = "invokeSuspend")
public final class FavoriteDevicesExecution extends SuspendLambda implements Function3<Object, Object, Object, Object> {

    // Merged device list from the first combined flow; invoke sets it on the copy before
    // invokeSuspend reads it.
    public List devices;
    // Holds the second combined value, the warnings list from DeviceFlowCombiner, which is handed
    // to each device's converter.
    public List favorites;
    
    public final FavoriteDevicesDependencies useCase;
    
    public FavoriteDevicesExecution(FavoriteDevicesDependencies useCase, Continuation<? super FavoriteDevicesExecution> continuation) {
        super(3, (Continuation) continuation);
        this.useCase = useCase;
    }

    @Override
    public final Object invoke(Object devices, Object favorites, Object continuation) {
        // A fresh copy per call keeps the fields of separate emissions apart; the template's own
        // fields are never set.
        FavoriteDevicesExecution execution = new FavoriteDevicesExecution(this.useCase, (Continuation) continuation);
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
        // The devices are narrowed to the favourites first; only access points and smart-home
        // devices are used below.
        List mapped = this.useCase.mapper.invoke(devices);
        ArrayList favoriteDevices = new ArrayList<>();
        // Devices of any other ListItemDevice kind match neither check and are skipped without a
        // log entry.
        for (ListItemDevice device : (List<ListItemDevice>) mapped) {
            if (device instanceof ListItemDevice.ListItemAccessPoint) {
                HomeScreenFavoriteDevice favoriteDevice = ((ListItemDevice.ListItemAccessPoint) device).getAccessPoint()
                        .createHomeScreenFavoriteDevice(device, favorites);
                // A null entry is logged and left out, so the result can be shorter than the
                // mapped list.
                if (favoriteDevice != null) {
                    favoriteDevices.add(favoriteDevice);
                    continue;
                }
                AppLogger.logError("Failed to create HomeScreenFavorite from AccessPoint.", "DevicesProcessing");
                continue;
            }
            if (device instanceof ListItemDevice.ListItemSmartHomeDevice) {
                HomeScreenFavoriteDevice favoriteDevice = ((ListItemDevice.ListItemSmartHomeDevice) device).getBshDevice()
                        .createHomeScreenFavoriteDevice(device, favorites);
                if (favoriteDevice != null) {
                    favoriteDevices.add(favoriteDevice);
                    continue;
                }
                AppLogger.logError("Failed to create HomeScreenFavorite from BshDevice.", "DevicesProcessing");
            }
        }
        // compareValues orders names naturally with null first; e.g. names Lamp, null, Door come
        // out as null, Door, Lamp.
        return CollectionsKt.sortedWith(favoriteDevices, new FavoriteNameComparator<>());
    }
}
