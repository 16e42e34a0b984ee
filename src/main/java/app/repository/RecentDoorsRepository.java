/*
 * Declares storage for recently used doors, with one setter and one getter.
 */
package app.repository;

import com.cynefen.pass.models.RecentlyUsedDoor;

import java.util.ArrayList;
import java.util.List;

public interface RecentDoorsRepository {
    void setRecentlyUsedDoors(ArrayList doors);

    List<RecentlyUsedDoor> getRecentlyUsedDoors();
}
