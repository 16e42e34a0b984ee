package com.cynefen.sdk.model;

/**
 * One entry of a control lock's schedule list, as the OnAir API sends it within an access point
 * and the lock database. The SDK only carries the list along; it reads no field of an entry.
 */
public class CynefenControlLockSchedule {
}
