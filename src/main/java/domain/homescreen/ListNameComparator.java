/*
 * Orders HomeScreenListDevice items by getName through Kotlin's compareValues, which places a null
 * name before any other; other element types throw ClassCastException.
 */
package domain.homescreen;

import kotlin.comparisons.ComparisonsKt;

import com.cynefen.pass.models.HomeScreenListDevice;

import java.util.Comparator;

public final class ListNameComparator<T> implements Comparator {

   @Override
   public final int compare(Object first, Object second) {
      return ComparisonsKt.compareValues(
			((HomeScreenListDevice) first).getName(), 
			((HomeScreenListDevice) second).getName());
   }
}
