package app.repository;

import com.cynefen.sdk.model.CynefenError;
import com.cynefen.sdk.onair.model.CynefenListReaderCommandResponse;
import com.cynefen.sdk.onair.model.CynefenTokens;

import java.util.Set;

import app.quaravio.ReaderCommandFetchCallback;

public interface OnAirRepository {

    /**
     * The Object return value follows the suspend-function convention, where the result may be the
     * suspension marker instead of a value.
     */
    Object fetchTokens(String accessId, String passId, String scope, TokenCallback callback);

    /**
     * The commands set is a raw type, so its element type is not checked at compile time.
     */
    void sendCommands(CynefenTokens tokens, Set commands, ReaderCommandFetchCallback callback);

    interface ReaderCallback {
        void onSuccess(CynefenListReaderCommandResponse response);
        void onFailed(CynefenError error);
    }
}
