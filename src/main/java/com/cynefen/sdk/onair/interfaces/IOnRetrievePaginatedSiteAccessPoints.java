/*
 * Callback for paginated site access point retrieval: it delivers the retrieval response or a
 * CynefenError.
 */
package com.cynefen.sdk.onair.interfaces;

import com.cynefen.sdk.model.CynefenError;
import com.cynefen.sdk.onair.model.CynefenSiteAccessPointsRetrievalResponse;

public interface IOnRetrievePaginatedSiteAccessPoints {
    void onSuccess(CynefenSiteAccessPointsRetrievalResponse accessPointListsRetrievalResponse);
    void onFailed(CynefenError cynefenError);
}
