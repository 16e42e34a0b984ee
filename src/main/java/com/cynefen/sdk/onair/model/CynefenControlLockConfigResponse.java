/*
 * Carries an authentication payload, a command payload and a list of further command payloads, all
 * stored and returned without checks. An instance is also embedded as the echo inside
 * CynefenControlLockConfigSaveRequestBody.
 */
package com.cynefen.sdk.onair.model;

import java.util.ArrayList;

/**
 * Contains config payload and additional command payloads.
 */

public class CynefenControlLockConfigResponse {

    private String authenticationPayload;
    private String commandPayload;
    /**
     * Declared as ArrayList rather than List, so callers must pass that concrete type. Stored by
     * reference, so later changes to the caller's list show up here.
     */
    private ArrayList<String> additionalCommandPayloads;

    /**
     * Leaves all three fields null until their setters run, so check getAdditionalCommandPayloads
     * for null before iterating.
     */
    public CynefenControlLockConfigResponse() {
    }

    public CynefenControlLockConfigResponse(final String authenticationPayload,
                                          final String commandPayload,
                                          final ArrayList<String> additionalCommandPayloads) {
        this.authenticationPayload = authenticationPayload;
        this.commandPayload = commandPayload;
        this.additionalCommandPayloads = additionalCommandPayloads;
    }

    public ArrayList<String> getAdditionalCommandPayloads() {
        return additionalCommandPayloads;
    }

    public String getAuthenticationPayload() {
        return authenticationPayload;
    }

    public String getCommandPayload() {
        return commandPayload;
    }

    public void setAdditionalCommandPayloads(ArrayList<String> additionalCommandPayloads) {
        this.additionalCommandPayloads = additionalCommandPayloads;
    }

    public void setAuthenticationPayload(String authenticationPayload) {
        this.authenticationPayload = authenticationPayload;
    }

    public void setCommandPayload(String commandPayload) {
        this.commandPayload = commandPayload;
    }

    @Override
    public String toString() {
        // The list prints through ArrayList.toString, for example [a, b], or as null when unset.
        return "CynefenControlLockConfigResponse{" +
                "authenticationPayload='" + authenticationPayload + '\'' +
                ", commandPayload='" + commandPayload + '\'' +
                ", additionalCommandPayloads=" + additionalCommandPayloads +
                '}';
    }
}
