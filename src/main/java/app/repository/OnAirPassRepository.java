package app.repository;

import android.os.CancellationSignal;

import androidx.fragment.app.u_2;

import com.cynefen.sdk.interfaces.IOnShouldContinueListener;
import com.cynefen.sdk.model.CynefenError;
import com.cynefen.sdk.onair.model.CynefenOnairPass;
import com.cynefen.sdk.onair.model.CynefenSelectedAccessPoint;

import java.util.List;

import model.AccessPointRole;

import verification.PassVerifier;

import flows.StateFlow;

public interface OnAirPassRepository {

    /**
     * The returned flows are scoped to the given owner.
     */
    StateFlow observePasses(List passes, u_2 activity);

    StateFlow observeAccessPoint(CynefenSelectedAccessPoint accessPoint, AccessPointRole role, u_2 activity);

    Object verifyPass(String token, PassVerifier verifier, VerifyPassCallback callback);

    /**
     * The scan stops through cancellationSignal, and results come back through callback.
     */
    void startNfcScan(List<? extends CynefenOnairPass> passes
            , CancellationSignal cancellationSignal
            , AccessPointRole role, ShareCallback callback
            , u_2 lifecycleOwner);

    interface ShareCallback {
        void onSuccess(String playerName, String doorId);
        void onError(CynefenError error, String doorId);
        /**
         * The listener decides whether the access request goes on.
         */
        void requestAccess(String playerName, String doorId, IOnShouldContinueListener listener);
        void onNotify(String title, String message);
        void onCancelled();

        final class ShareCallbackDefaults {
            public static void showMessage(ShareCallback callback, String message) {
                // The message is used as the title, with an empty body.
                callback.onNotify(message, "");
            }
        }
    }
}
