package app.repository;

import com.cynefen.sdk.model.CynefenError;
import com.cynefen.sdk.onair.model.CynefenListReaderCommandResponse;
import com.cynefen.sdk.onair.model.CynefenTokens;

import java.util.Set;

import app.result.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface OnAirRepository {

    /**
     * The Object return value follows the suspend-function convention, where the result may be the
     * suspension marker instead of a value. Engages the reader command on the access point.
     */
    Object fetchTokens(String accessPointId, String readerCommandId, String inputDeviceState, Continuation<? super Result<Unit>> continuation);

    /**
     * Fetches the reader commands of the given readers (access point ids) with the pass tokens.
     */
    void sendCommands(CynefenTokens tokens, Set<String> readers, ReaderCallback callback);

    interface ReaderCallback {
        void onSuccess(CynefenListReaderCommandResponse response);
        void onFailed(CynefenError error);
    }
}
