/*
 * Used by the site combine step to sort site items before the home entry is added.
 */
package app.solbevel;

import kotlin.comparisons.ComparisonsKt;

import com.cynefen.pass.models.ListItemSite;

import java.util.Comparator;

/**
 * Orders sites by their name.
 */
public final class SiteNameComparator<T> implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        // compareValues ranks a null name below any other name, so unnamed sites sort first.
        return ComparisonsKt.compareValues(((ListItemSite) first).getName(), ((ListItemSite) second).getName());
    }
}
