package domain.homescreen;

import androidx.activity.h0_2;

import com.cynefen.pass.models.HomeScreenListDevice;

import java.util.Comparator;

public final class ListNameComparator<T> implements Comparator {

   @Override
   public final int compare(Object first, Object second) {
      // Orders list items by their names only.
      return h0_2.y(
			((HomeScreenListDevice) first).getName(), 
			((HomeScreenListDevice) second).getName());
   }
}
