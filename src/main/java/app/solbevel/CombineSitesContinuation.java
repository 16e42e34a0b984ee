/*
 * Combine step that turns one site map and one device list into the list of sites shown to the
 * user. invoke copies both inputs into a fresh instance and runs invokeSuspend at once, which
 * never suspends. Each map entry becomes one site item counting its access points, the items are
 * sorted by name, and a single home entry counting the devices is appended when there are any.
 */
package app.solbevel;

import com.cynefen.pass.models.AccessPoint;
import com.cynefen.pass.models.ListItemSite;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

@kotlin.coroutines.jvm.internal.DebugMetadata(f = "CombineAccessPointSitesWithSmartHome.kt", l = {}, m = "invokeSuspend", c = "com.cynefen.pass.domain.usecases.solbeVelAndSmartHome.CombineAccessPointSitesWithSmartHome$invoke$2")
public final class CombineSitesContinuation extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    // Map from site key to that site's access points; invoke sets it before invokeSuspend reads
    // it.
    public Map sitesByKey;
    public List smartHomeDevices;

    public CombineSitesContinuation(Continuation<? super CombineSitesContinuation> continuation) {
        super(3, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object accessPointsResult) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(accessPointsResult);
        Map sites = this.sitesByKey;
        List devices = this.smartHomeDevices;
        ArrayList tmpList = new ArrayList<>();

        ArrayList siteItems = new ArrayList<>(sites.size());

        // One item per site, named after the site of its first access point
        for (Map.Entry entry : (Set<Map.Entry>) sites.entrySet()) {
            String key = (String) entry.getKey();
            List accessPoints = (List) entry.getValue();
            String itemSite = "";
            // A null key becomes an empty site id.
            String siteId = key;
            if (siteId == null) {
                siteId = "";
            }
            // first throws NoSuchElementException on an empty list, so every site must hold at
            // least one access point.
            AccessPoint accessPoint = (AccessPoint) CollectionsKt.first(accessPoints);
            String siteName = accessPoint.getSiteName();
            if (siteName != null) {
                itemSite = siteName;
            }
            // Example: key "s1" with three points whose first has site name "North" gives
            // ListItemSite("s1", "North", 3); a null site name gives an empty name.
            siteItems.add(new ListItemSite(siteId, itemSite, accessPoints.size()));
        }

        Iterable sortedSites = (Iterable) CollectionsKt.sortedWith(siteItems, new SiteNameComparator<>());

        for (Object element : sortedSites) {
            ListItemSite site = (ListItemSite) element;
            tmpList.add(site);
        }

        if (!devices.isEmpty()) {
            // Added after sorting, so the home entry is always last; two devices give
            // ("smartHome", "Home", 2).
            tmpList.add(new ListItemSite("smartHome", "Home", devices.size()));
        }
        return tmpList;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        CombineSitesContinuation sitesContinuation = new CombineSitesContinuation((Continuation) obj3);
        sitesContinuation.sitesByKey = (Map) obj;
        sitesContinuation.smartHomeDevices = (List) obj2;
        return sitesContinuation.invokeSuspend(Unit.INSTANCE);
    }
}
