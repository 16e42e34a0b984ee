/*
 * Declares pass-based door access: two Flows of unlock results, one over a list of passes and one
 * over a selected access point and role. It also has a suspend call that unlocks one access point
 * through the passes, and an NFC scan that reports through ShareCallback. The scan takes the
 * passes, a CancellationSignal, a role and a lifecycle owner along with the callback.
 */
package app.repository;

import android.os.CancellationSignal;

import androidx.fragment.app.FragmentActivity;

import com.cynefen.pass.domain.models.UnlockAccessPointResult;
import com.cynefen.sdk.interfaces.IOnShouldContinueListener;
import com.cynefen.sdk.model.CynefenError;
import com.cynefen.sdk.onair.model.CynefenOnairPass;
import com.cynefen.sdk.onair.model.CynefenSelectedAccessPoint;

import java.util.List;

import app.model.AccessPointRole;
import app.result.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface OnAirPassRepository {

    Flow<UnlockAccessPointResult> observePasses(List<? extends CynefenOnairPass> passes, FragmentActivity activity);

    Flow<UnlockAccessPointResult> observeAccessPoint(CynefenSelectedAccessPoint accessPoint, AccessPointRole role, FragmentActivity activity);

    /** Unlocks the door with this id through the first of the passes that holds it. */
    Object verifyPass(String accessPointId, List<? extends CynefenOnairPass> passes, Continuation<? super Result<Unit>> continuation);

    void startNfcScan(List<? extends CynefenOnairPass> passes
            , CancellationSignal cancellationSignal
            , AccessPointRole role, ShareCallback callback
            , FragmentActivity lifecycleOwner);

    interface ShareCallback {
        void onSuccess(String playerName, String doorId);
        void onError(CynefenError error, String doorId);
        void requestAccess(String playerName, String doorId, IOnShouldContinueListener listener);
        void onNotify(String title, String message);
        void onCancelled();

        /**
         * By default a plain message goes to onNotify as the title with an empty body, so
         * implementers need not override showMessage.
         */
        default void showMessage(String message) {
            ShareCallbackDefaults.showMessage(this, message);
        }

        /**
         * Keeps the default body as a static method that takes the callback explicitly, so it
         * works for any ShareCallback.
         */
        final class ShareCallbackDefaults {
            public static void showMessage(ShareCallback callback, String message) {
                callback.onNotify(message, "");
            }
        }
    }
}
