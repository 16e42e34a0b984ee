package com.cynefen.sdk.onair.interfaces;

import com.cynefen.sdk.model.CynefenError;
import com.cynefen.sdk.onair.model.CynefenSite;

import java.util.List;

/**
 * Callback for a site list that is not paginated. The list may hold subtypes of CynefenSite.
 */
public interface IOnRetrieveSitesListener {
    void onSuccess(List<? extends CynefenSite> sites);
    void onFailed(CynefenError cynefenError);
}
