package app.solbevel;

import androidx.activity.h0_2;

import builders.GrowableList;

import collections.CollectionUtils;
import collections.IterablesKt;

import com.cynefen.pass.models.AccessPoint;
import com.cynefen.pass.models.BshDevice;
import com.cynefen.pass.models.ListItemDevice;

import coroutine.ContinuationImpl2;

import functions.TriFunction;

import java.util.ArrayList;
import java.util.List;

import yi.a0_2;
import yi.m_2;

@ej.e_2(f = "MergeOnairAndSmartHomeDevicesListUseCase.kt", l = {}, m = "invokeSuspend", c = "com.cynefen.pass.domain.usecases.solbeVelAndSmartHome.MergeOnairAndSmartHomeDevicesListUseCase$invoke$1")
public final class MergeDevicesContinuation extends ContinuationImpl2 implements TriFunction {
    public List accessPoints;
    public List smartHomeDevices;

    public MergeDevicesContinuation(cj.d_2<? super MergeDevicesContinuation> continuation) {
        super(3, continuation);
    }

    @Override
    public final Object invokeSuspend(Object mergedResult) {
        dj.a_2 suspended = dj.a_2.COROUTINE_SUSPENDED;
        m_2.b(mergedResult);
        List points = this.accessPoints;
        List devices = this.smartHomeDevices;
        GrowableList tmpList = new GrowableList<>();
        Iterable pointItems = points;
        // Presizes the list from the input size, or uses 10 when the size cannot be read.
        ArrayList pointDestination = new ArrayList<>(IterablesKt.sizeOrDefault(pointItems, 10));

        for (AccessPoint point : (Iterable<AccessPoint>) pointItems) {
            pointDestination.add(new ListItemDevice.ListItemAccessPoint(point));
        }

        // Access points are added first, but the final sort decides their positions, so this order
        // only matters for name ties.
        tmpList.addAll(pointDestination);
        Iterable deviceItems = devices;
        ArrayList deviceDestination = new ArrayList<>(IterablesKt.sizeOrDefault(deviceItems, 10));

        for (BshDevice device : (Iterable<BshDevice>) deviceItems) {
            deviceDestination.add(new ListItemDevice.ListItemSmartHomeDevice(device));
        }

        tmpList.addAll(deviceDestination);
        // A stable sort, so items with equal names keep access points before devices.
        return CollectionUtils.sortedWith(h0_2.h(tmpList), new DeviceNameComparator<>());
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Each emission gets a fresh continuation holding that emission's two inputs.
        MergeDevicesContinuation devicesContinuation = new MergeDevicesContinuation((cj.d_2) obj3);
        devicesContinuation.accessPoints = (List) obj;
        devicesContinuation.smartHomeDevices = (List) obj2;
        return devicesContinuation.invokeSuspend(a0_2.a);
    }
}
