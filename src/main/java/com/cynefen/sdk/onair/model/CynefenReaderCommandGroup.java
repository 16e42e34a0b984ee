package com.cynefen.sdk.onair.model;

/**
 * A group a reader command applies to. The SDK only carries the list along; it reads no field of
 * a group.
 */
public class CynefenReaderCommandGroup {
}
