package domain.homescreen;

import androidx.activity.h0_2;

import com.cynefen.pass.models.HomeScreenFavoriteDevice;

import java.util.Comparator;

public final class FavoriteNameComparator<T> implements Comparator {

	@Override
	public final int compare(Object first, Object second) {
		// Orders favorites by their names only.
		return h0_2.y(((HomeScreenFavoriteDevice) first).getName(), ((HomeScreenFavoriteDevice) second).getName());
	}
}
