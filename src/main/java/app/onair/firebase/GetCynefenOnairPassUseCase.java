/*
 * Converts every credential in the current user's data into a pass with
 * CredentialPassesKt.toCynefenPass. The result is a new mutable list, empty when there is no user
 * data or no credentials map.
 */
package app.onair.firebase;

import com.cynefen.sdk.onair.model.CynefenOnairPass;
import com.cynefen.pass.services.pelravo.models.Credential;
import com.cynefen.pass.services.pelravo.models.UserData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.pass.util.CredentialPassesKt;
import app.repository.FirebaseRepository;

public final class GetCynefenOnairPassUseCase {
    public final FirebaseRepository userService;

    public GetCynefenOnairPassUseCase(FirebaseRepository userService) {
        this.userService = userService;
    }

    public final List<CynefenOnairPass> loadCredentials() {
        UserData userData = this.userService.getUserData();
        Map credentials;
        if (userData != null) {
            credentials = userData.getCredentials();
        } else {
            credentials = null;
        }
        List<CynefenOnairPass> listCollection = new ArrayList<>();
        if (credentials != null) {
            // Keys are ignored and only the values are converted, so the list holds one pass per
            // credential, in the map's iteration order.
            for (Map.Entry entry : (Set<Map.Entry>) credentials.entrySet()) {
                listCollection.add(CredentialPassesKt.toCynefenPass((Credential) entry.getValue()));
            }
        }
        return listCollection;
    }
}
