package app.solbevel;

import androidx.activity.h0_2;

import builders.GrowableList;

import collections.CollectionUtils;

import com.cynefen.pass.models.AccessPoint;
import com.cynefen.pass.models.ListItemSite;

import coroutine.ContinuationImpl2;

import functions.TriFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import yi.a0_2;
import yi.m_2;

@ej.e_2(f = "CombineAccessPointSitesWithSmartHome.kt", l = {}, m = "invokeSuspend", c = "com.cynefen.pass.domain.usecases.solbeVelAndSmartHome.CombineAccessPointSitesWithSmartHome$invoke$2")
public final class CombineSitesContinuation extends ContinuationImpl2 implements TriFunction {
    public Map sitesByKey;
    public List smartHomeDevices;

    public CombineSitesContinuation(cj.d_2<? super CombineSitesContinuation> continuation) {
        super(3, continuation);
    }

    @Override
    public final Object invokeSuspend(Object accessPointsResult) {
        dj.a_2 suspended = dj.a_2.COROUTINE_SUSPENDED;
        m_2.b(accessPointsResult);
        Map sites = this.sitesByKey;
        List devices = this.smartHomeDevices;
        GrowableList tmpList = new GrowableList<>();

        ArrayList siteItems = new ArrayList<>(sites.size());

        // One item per site, named after the site of its first access point
        for (Map.Entry entry : (Set<Map.Entry>) sites.entrySet()) {
            String key = (String) entry.getKey();
            List accessPoints = (List) entry.getValue();
            String itemSite = "";
            String siteId = key;
            // A null key becomes an empty site id, so several such sites would share the id "".
            if (siteId == null) {
                siteId = "";
            }
            // Each site is expected to have at least one access point, because the first one
            // supplies the site name.
            AccessPoint accessPoint = (AccessPoint) CollectionUtils.first(accessPoints);
            String siteName = accessPoint.getSiteName();
            // A null site name gives an empty label instead of failing.
            if (siteName != null) {
                itemSite = siteName;
            }
            // The count is the number of access points in that site, for example 3 doors give 3.
            siteItems.add(new ListItemSite(siteId, itemSite, accessPoints.size()));
        }

        Iterable sortedSites = (Iterable) CollectionUtils.sortedWith(siteItems, new SiteNameComparator<>());

        for (Object element : sortedSites) {
            ListItemSite site = (ListItemSite) element;
            tmpList.add(site);
        }

        // The Home item is added after sorting so that it always stays last, for example sites B
        // and A give A, B, Home.
        if (!devices.isEmpty()) {
            tmpList.add(new ListItemSite("smartHome", "Home", devices.size()));
        }
        return h0_2.h(tmpList);
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Each combine gets a fresh continuation, so the state of one emission cannot leak into
        // the next.
        CombineSitesContinuation sitesContinuation = new CombineSitesContinuation((cj.d_2) obj3);
        sitesContinuation.sitesByKey = (Map) obj;
        sitesContinuation.smartHomeDevices = (List) obj2;
        return sitesContinuation.invokeSuspend(a0_2.a);
    }
}
