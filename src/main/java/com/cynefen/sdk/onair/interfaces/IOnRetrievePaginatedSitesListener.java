/*
 * Callback for paginated site retrieval: it delivers the sites response object or a CynefenError.
 */
package com.cynefen.sdk.onair.interfaces;

import com.cynefen.sdk.model.CynefenError;
import com.cynefen.sdk.onair.model.CynefenSitesRetrievalResponse;

public interface IOnRetrievePaginatedSitesListener {
    void onSuccess(CynefenSitesRetrievalResponse result);
    void onFailed(CynefenError error);
}
