package com.cynefen.sdk.onair.interfaces;

import com.cynefen.sdk.model.CynefenError;
import com.cynefen.sdk.onair.model.CynefenListReaderCommandResponse;

/**
 * Callback that returns the list of reader commands or a CynefenError.
 */
public interface IOnReaderCommandGetList {

    void onSuccess(CynefenListReaderCommandResponse result);
    void onFailed(CynefenError error);
}
