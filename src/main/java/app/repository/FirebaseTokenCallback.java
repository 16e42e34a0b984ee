package app.repository;

import com.cynefen.sdk.model.CynefenError;
import com.cynefen.sdk.smarthome.model.GetFirebaseTokenResponse;

/**
 * Receives either the token response or a CynefenError.
 */
public interface FirebaseTokenCallback {

    void onTokenReceived(GetFirebaseTokenResponse result);

    void onFailed(CynefenError error);
}
