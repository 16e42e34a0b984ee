/*
 * Combine step that merges access points and smart home devices into one list of device items
 * sorted by name. invoke copies both inputs into a fresh instance and runs invokeSuspend directly,
 * which never suspends. Access points are wrapped first, then devices, and the joined list is
 * sorted with DeviceNameComparator.
 */
package app.solbevel;

import com.cynefen.pass.models.AccessPoint;
import com.cynefen.pass.models.BshDevice;
import com.cynefen.pass.models.ListItemDevice;

import java.util.ArrayList;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

@kotlin.coroutines.jvm.internal.DebugMetadata(f = "MergeOnairAndSmartHomeDevicesListUseCase.kt", l = {}, m = "invokeSuspend", c = "com.cynefen.pass.domain.usecases.solbeVelAndSmartHome.MergeOnairAndSmartHomeDevicesListUseCase$invoke$1")
public final class MergeDevicesContinuation extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    // Access points from the first combined flow; invoke sets this field.
    public List accessPoints;
    public List smartHomeDevices;

    public MergeDevicesContinuation(Continuation<? super MergeDevicesContinuation> continuation) {
        super(3, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object mergedResult) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(mergedResult);
        List points = this.accessPoints;
        List devices = this.smartHomeDevices;
        ArrayList tmpList = new ArrayList<>();
        Iterable pointItems = points;
        // collectionSizeOrDefault uses the list size as the starting capacity, or 10 when the
        // input is not a Collection.
        ArrayList pointDestination = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(pointItems, 10));

        for (AccessPoint point : (Iterable<AccessPoint>) pointItems) {
            pointDestination.add(new ListItemDevice.ListItemAccessPoint(point));
        }

        tmpList.addAll(pointDestination);
        Iterable deviceItems = devices;
        ArrayList deviceDestination = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(deviceItems, 10));

        for (BshDevice device : (Iterable<BshDevice>) deviceItems) {
            deviceDestination.add(new ListItemDevice.ListItemSmartHomeDevice(device));
        }

        tmpList.addAll(deviceDestination);
        // sortedWith returns a new list and sorts stably, so an access point and a device with
        // equal names keep the access point first.
        return CollectionsKt.sortedWith(tmpList, new DeviceNameComparator<>());
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        MergeDevicesContinuation devicesContinuation = new MergeDevicesContinuation((Continuation) obj3);
        // Argument order follows the combine call: first the access point flow's value, then the
        // device list; the third is the continuation.
        devicesContinuation.accessPoints = (List) obj;
        devicesContinuation.smartHomeDevices = (List) obj2;
        return devicesContinuation.invokeSuspend(Unit.INSTANCE);
    }
}
