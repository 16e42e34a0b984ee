package com.cynefen.sdk.onair.interfaces;

import com.cynefen.sdk.model.CynefenError;
import com.cynefen.sdk.onair.model.CynefenSite;

/**
 * Callback that returns the details of one site or a CynefenError.
 */
public interface IOnRetrieveSiteDetailsListener {
    void onSuccess(CynefenSite site);
    void onFailed(CynefenError cynefenError);
}
