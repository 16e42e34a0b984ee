/*
 * Bundles an encrypted config string with a CynefenControlLockConfigResponse echo. Both are stored
 * and read back unchanged.
 */
package com.cynefen.sdk.onair.model;

/**
 * Represents an update payload request body.
 */

public class CynefenControlLockConfigSaveRequestBody {

    private String encryptedConfig;
    /**
     * Holds the response object itself, not a copy, so later edits to that response are visible
     * through getConfigEcho.
     */
    private CynefenControlLockConfigResponse configEcho;

    public CynefenControlLockConfigSaveRequestBody() {
    }

    public CynefenControlLockConfigSaveRequestBody(final String encryptedConfig,
                                                 final CynefenControlLockConfigResponse configEcho) {
        this.encryptedConfig = encryptedConfig;
        this.configEcho = configEcho;
    }

    public CynefenControlLockConfigResponse getConfigEcho() {
        return configEcho;
    }

    public String getEncryptedConfig() {
        return encryptedConfig;
    }

    public void setConfigEcho(CynefenControlLockConfigResponse configEcho) {
        this.configEcho = configEcho;
    }

    public void setEncryptedConfig(String encryptedConfig) {
        this.encryptedConfig = encryptedConfig;
    }

    @Override
    public String toString() {
        // configEcho prints through its own toString, so the output nests the echoed response's
        // payloads and list in full, or "null" when unset.
        return "CynefenControlLockConfigSaveRequestBody{" +
                "encryptedConfig='" + encryptedConfig + '\'' +
                ", configEcho=" + configEcho +
                '}';
    }
}
