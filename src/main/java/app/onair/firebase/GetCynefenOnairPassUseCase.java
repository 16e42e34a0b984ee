package app.onair.firebase;

import androidx.activity.h0_2;

import builders.ListCollection;

import com.cynefen.pass.services.pelravo.models.Credential;
import com.cynefen.pass.services.pelravo.models.UserData;

import java.util.Map;
import java.util.Set;

import app.pass.util.PassUtils;
import app.repository.FirebaseRepository;

public final class GetCynefenOnairPassUseCase {
    public final FirebaseRepository userService;

    public GetCynefenOnairPassUseCase(FirebaseRepository userService) {
        this.userService = userService;
    }

    /**
     * Converts every stored credential into a pass. A missing user or a null credential map gives
     * an empty collection, not null.
     */
    public final ListCollection loadCredentials() {
        UserData userData = this.userService.getUserData();
        Map credentials;
        if (userData != null) {
            credentials = userData.getCredentials();
        } else {
            credentials = null;
        }
        ListCollection listCollection = new ListCollection<>();
        if (credentials != null) {
            for (Map.Entry entry : (Set<Map.Entry>) credentials.entrySet()) {
                // Only the map values are used and the keys are ignored. Order follows the map's
                // entry iteration.
                listCollection.add(PassUtils.toCynefenPass((Credential) entry.getValue()));
            }
        }
        return h0_2.h(listCollection);
    }
}
