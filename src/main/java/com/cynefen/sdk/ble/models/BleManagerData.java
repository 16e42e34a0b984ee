/*
 * Mutable record for one BLE exchange: which service and characteristic it targets, what operation
 * or result it is, the request payload as a string, and an error message. Stlv carries one
 * alongside its frame parts. Every field is set in the constructor and can be replaced later
 * through its setter; none is checked.
 */
package com.cynefen.sdk.ble.models;

import com.cynefen.sdk.ble.enums.OperationType;

public class BleManagerData {
    private String serviceUuid;
    private String characteristicUuid;
    private OperationType operationType;
    private String requestData;
    /**
     * Nothing ties this to operationType: a FAILED type with a null message, or a SUCCESS with a
     * message, is stored as given.
     */
    private String errorMessage;

    public BleManagerData(String serviceUuid, String characteristicUuid, OperationType operationType, String requestData, String errorMessage) {
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
        this.operationType = operationType;
        this.requestData = requestData;
        this.errorMessage = errorMessage;
    }

    public String getCharacteristicUuid() {
        return characteristicUuid;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public OperationType getOperationType() {
        return operationType;
    }

    public String getRequestData() {
        return requestData;
    }

    public String getServiceUuid() {
        return serviceUuid;
    }

    public void setCharacteristicUuid(String characteristicUuid) {
        this.characteristicUuid = characteristicUuid;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setOperationType(OperationType operationType) {
        this.operationType = operationType;
    }

    public void setRequestData(String requestData) {
        this.requestData = requestData;
    }

    public void setServiceUuid(String serviceUuid) {
        this.serviceUuid = serviceUuid;
    }

    /**
     * operationType prints as its enum name, such as WRITE, not as its number 1.
     */
    @Override
    public String toString() {
        return "BleManagerData{" +
                "serviceUuid='" + serviceUuid + '\'' +
                ", characteristicUuid='" + characteristicUuid + '\'' +
                ", operationType=" + operationType +
                ", requestData='" + requestData + '\'' +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }
}
