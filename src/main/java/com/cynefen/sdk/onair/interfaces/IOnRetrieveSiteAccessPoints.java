package com.cynefen.sdk.onair.interfaces;

import com.cynefen.sdk.model.CynefenError;
import com.cynefen.sdk.onair.model.CynefenAccessPoint;

import java.util.List;

/**
 * Callback for the access points of a site. The list may hold subtypes of CynefenAccessPoint.
 */
public interface IOnRetrieveSiteAccessPoints {
    void onSuccess(List<? extends CynefenAccessPoint> accessPoints);
    void onFailed(CynefenError cynefenError);
}
