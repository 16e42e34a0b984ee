/*
 * Reads the current user's data from the repository and returns its credentials as a read-only
 * list, or an empty list when there are none.
 */
package app.onair.firebase;

import kotlin.collections.CollectionsKt;

import com.cynefen.pass.services.pelravo.models.Credential;
import com.cynefen.pass.services.pelravo.models.UserData;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

import app.repository.FirebaseRepository;

public final class GetCurrentUserCredentialsUseCase {
    public final FirebaseRepository userService;

    public GetCurrentUserCredentialsUseCase(FirebaseRepository userService) {
        this.userService = userService;
    }

    public final List<Credential> listCredentials() {
        Collection collection;
        LinkedHashMap<String, Credential> credentials;
        List emptyLists = CollectionsKt.emptyList();
        UserData userData = this.userService.getUserData();
        List list = emptyLists;
        // Any null along the chain (no user data, no credentials map, no values view) keeps the
        // empty list; otherwise the values are copied in the map's insertion order.
        if (!(userData == null || (credentials = userData.getCredentials()) == null || (collection = credentials.values()) == null)) {
            list = CollectionsKt.toList((Iterable) collection);
        }
        return list;
    }
}
