/*
 * Orders HomeScreenFavoriteDevice items by getName using Kotlin's compareValues, which puts a null
 * name before any non-null one; other element types throw ClassCastException.
 */
package domain.homescreen;

import kotlin.comparisons.ComparisonsKt;

import com.cynefen.pass.models.HomeScreenFavoriteDevice;

import java.util.Comparator;

public final class FavoriteNameComparator<T> implements Comparator {

	@Override
	public final int compare(Object first, Object second) {
		return ComparisonsKt.compareValues(((HomeScreenFavoriteDevice) first).getName(), ((HomeScreenFavoriteDevice) second).getName());
	}
}
