package com.cynefen.sdk.onair.model;

/**
 * One control-lock group of an access point, as the OnAir API sends it. The SDK only carries the
 * list along; it reads no field of a group.
 */
public class CynefenControlLockGroup {
}
