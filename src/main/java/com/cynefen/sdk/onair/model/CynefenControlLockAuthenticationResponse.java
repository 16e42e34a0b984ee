/*
 * Pairs an authentication payload with a command payload, both set by the only constructor and
 * each replaceable through its setter. Nothing here checks, decodes or combines the two strings.
 */
package com.cynefen.sdk.onair.model;

/**
 * Aggregates the lock's authentication and command payloads.
 */

public class CynefenControlLockAuthenticationResponse {

    private String authenticationPayload;
    private String commandPayload;

    /**
     * No no-arg constructor exists, so both values must be supplied at creation. Null is stored as
     * is.
     */
    public CynefenControlLockAuthenticationResponse(final String authenticationPayload,
                                                  final String commandPayload) {
        this.authenticationPayload = authenticationPayload;
        this.commandPayload = commandPayload;
    }

    public String getAuthenticationPayload() {
        return authenticationPayload;
    }

    public String getCommandPayload() {
        return commandPayload;
    }

    public void setAuthenticationPayload(String authenticationPayload) {
        this.authenticationPayload = authenticationPayload;
    }

    public void setCommandPayload(String commandPayload) {
        this.commandPayload = commandPayload;
    }

    @Override
    public String toString() {
        // Both payloads are printed in full, so any log line built from this object contains them
        // verbatim.
        return "CynefenControlLockAuthenticationResponse{" +
                "authenticationPayload='" + authenticationPayload + '\'' +
                ", commandPayload='" + commandPayload + '\'' +
                '}';
    }
}
