package com.cynefen.sdk.onair.model;

import android.util.Pair;

import java.util.ArrayList;

/**
 * Represents geolocation data.
 */

public class CynefenGeolocation {

    /**
     * The order of the two floats in the pair is not fixed here; readers and writers must agree on
     * it.
     */
    private Pair<Float, Float> coordinates;
    private String accuracy;
    private boolean validAddress;
    /**
     * Kept as a list with no size check, so it may hold any number of entries or be null.
     */
    private ArrayList<Float> center;
    /**
     * Boxed, so it is null until set, unlike the primitive validAddress which defaults to false.
     */
    private Float relevance;

    /**
     * Gets the item accuracy.
     *
     * @return item accuracy
     */
    public String getAccuracy() {
        return accuracy;
    }

    /**
     * Gets the item center.
     *
     * @return item center
     */
    public ArrayList<Float> getCenter() {
        return center;
    }

    /**
     * Gets the item's coordinates.
     *
     * @return coordinates
     */
    public Pair<Float, Float> getCoordinates() {
        return coordinates;
    }

    /**
     * Gets the item's relevance.
     *
     * @return relevance float
     */
    public Float getRelevance() {
        return relevance;
    }

    /**
     * Checks if the item's address is valid.
     *
     * @return if valid
     */
    public boolean isValidAddress() {
        return validAddress;
    }

    /**
     * Sets the accuracy of the geolocation.
     *
     * @param accuracy
     */
    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    /**
     * Sets the center of the geolocation data.
     *
     * @param center
     */
    public void setCenter(ArrayList<Float> center) {
        this.center = center;
    }

    /**
     * Sets the coordinates of the geolocation data.
     *
     * @param coordinates
     */
    public void setCoordinates(Pair<Float, Float> coordinates) {
        this.coordinates = coordinates;
    }

    /**
     * Sets the relevance value.
     *
     * @param relevance
     */
    public void setRelevance(Float relevance) {
        this.relevance = relevance;
    }

    /**
     * Sets true if the address is valid, otherwise false.
     *
     * @param validAddress
     */
    public void setValidAddress(boolean validAddress) {
        this.validAddress = validAddress;
    }

}
