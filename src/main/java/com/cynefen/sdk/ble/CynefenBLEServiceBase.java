/*
 * Runs one BLE unlock attempt against a door reader. The constructor validates the credentials and
 * builds a scan callback, and advertisements are matched to configured readers by device id. The
 * strongest match above its credential's RSSI floor is chosen, after an optional host approval,
 * and a transaction is started on the static transaction layer. Once services are discovered,
 * getNextMessage pumps queued messages: GATT reads and writes go to the peripheral and replies
 * flow back, host-app credential requests go out, and success or failure ends the attempt. Every
 * terminal path goes through setResult or setResultWithExternalError, which end the transaction,
 * disconnect and stop scanning before calling the listener.
 */
package com.cynefen.sdk.ble;

import com.google.gson.reflect.TypeToken;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.SparseArray;

import com.cynefen.sdk.CynefenErrors;
import com.cynefen.sdk.CynefenLog;
import com.cynefen.sdk.CynefenSDK;
import com.cynefen.sdk.ble.core.BluetoothBytesParser;
import com.cynefen.sdk.ble.core.BluetoothCentralManager;
import com.cynefen.sdk.ble.core.BluetoothCentralManagerCallback;
import com.cynefen.sdk.ble.core.BluetoothPeripheral;
import com.cynefen.sdk.ble.core.BluetoothPeripheralCallback;
import com.cynefen.sdk.ble.core.ConnectionPriority;
import com.cynefen.sdk.ble.core.GattStatus;
import com.cynefen.sdk.ble.core.HciStatus;
import com.cynefen.sdk.ble.core.WriteType;
import com.cynefen.sdk.ble.enums.CharacteristicType;
import com.cynefen.sdk.ble.enums.OperationType;
import com.cynefen.sdk.ble.models.AllegionCredentials;
import com.cynefen.sdk.ble.models.CynefenBLECredential;
import com.cynefen.sdk.ble.models.ReaderData;
import com.cynefen.sdk.ble.models.Stlv;
import com.cynefen.sdk.ble.models.WavelynxCredentials;
import com.cynefen.sdk.ble.utils.ByteUtils;
import com.cynefen.sdk.ble.utils.LocationUtils;
import com.cynefen.sdk.ble.utils.StringUtils;
import com.cynefen.sdk.enums.AccessPointCommunicationState;
import com.cynefen.sdk.enums.UnlockResult;
import com.cynefen.sdk.interfaces.IOnCommunicateWithAccessPointListener;
import com.cynefen.sdk.interfaces.IOnExternalCredentialsProcessedListener;
import com.cynefen.sdk.interfaces.IOnExternalCredentialsReceivedListener;
import com.cynefen.sdk.interfaces.IOnRequestExternalCredentials;
import com.cynefen.sdk.model.AccessPointPath;
import com.cynefen.sdk.model.CynefenControlLockConfigRequestBody;
import com.cynefen.sdk.model.CynefenError;
import com.cynefen.sdk.model.CynefenResult;
import com.google.gson.Gson;
import androidx.core.content.ContextCompat;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Drives one BLE unlock attempt: scans for readers, picks the strongest matching one, connects,
 * then relays queued messages between CynefenBLE and the peripheral until a terminal result is
 * reported once to the listener.
 */
public class CynefenBLEServiceBase {

    /**
     * Maps GATT service UUID to characteristic UUID to type. It is parsed from JSON on the first
     * service discovery, and string keys are matched exactly against the UUID strings they are
     * compared with.
     */
    protected HashMap<String, HashMap<String, CharacteristicType>> bleServiceUuids;
    /**
     * Advertised service ids accepted as readers, parsed lazily from a JSON string list on the
     * first discovered advertisement.
     */
    protected ArrayList<String> serviceUuids;
    /**
     * Set by every result-reporting path; only setTimedOut reads it, so a timeout after a reported
     * result is suppressed.
     */
    protected boolean isResultProcessed = false;
    protected boolean isConfigModeOn = false;
    /**
     * The message most recently taken from the queue. onCharacteristicWrite and
     * sendAcknowledgement read it after later calls may have replaced it.
     */
    private Stlv nextMessage;
    /**
     * Credentials received while config mode is on, later handed back to the host app in
     * provideResponseForExternalCredentials.
     */
    private String encryptedConfig;
    /**
     * Turns true about half a second after addTimeout starts. With more than one credential,
     * reader selection waits for it so that advertisements from several readers can accumulate.
     */
    protected boolean waitedLongEnough = false;
    protected AccessPointPath accessPointPath = new AccessPointPath();
    protected Context context;
    protected List<CynefenBLECredential> cynefenBLECredentials;
    /**
     * Strongest RSSI seen per matching peripheral during this scan; the closest reader is chosen
     * from its maximum.
     */
    protected HashMap<BluetoothPeripheral, Integer> deviceWithRssiValueDictionary;
    /**
     * Device id last decoded from each matching peripheral's advertisement, used to look up its
     * reader entry once it is chosen.
     */
    protected HashMap<BluetoothPeripheral, String> deviceWithReaderUuidDictionary;
    protected IOnCommunicateWithAccessPointListener communicateWithAccessPointListener;
    protected IOnRequestExternalCredentials onRequestExternalCredentials;
    protected BluetoothCentralManager bleConnectionManager;
    protected BluetoothCentralManagerCallback bluetoothCentralCallback;
    protected List<BluetoothGattCharacteristic> bleCharacteristics;
    /**
     * Main-looper handler holding delayed NOTIFY_ME acknowledgements, so they can all be cancelled
     * when external credentials arrive or fail.
     */
    protected Handler notifyMeHandler;
    protected ArrayList<String> advServiceUuids;
    /**
     * True during the second attempt after a failed-with-response in config mode. It makes
     * handleRequestExternalCredentialsEvent set the reset flag, and a second failure reports an
     * error instead of retrying again.
     */
    protected boolean retried;
    /**
     * Manufacturer-derived id that is accepted only when its manufacturer data equals the exact
     * byte table in the manufacturer-data parser.
     */
    private final String XE360_ID = "3b01020022";

    public CynefenBLEServiceBase(List<CynefenBLECredential> cynefenBLECredentials,
                               final IOnCommunicateWithAccessPointListener communicateWithAccessPointListener,
                               IOnRequestExternalCredentials onRequestExternalCredentials) {
        this.retried = false;
        this.notifyMeHandler = new Handler(Looper.getMainLooper());
        this.advServiceUuids = new ArrayList<>();

        context = CynefenSDK.getInstance().getContext();
        this.cynefenBLECredentials = cynefenBLECredentials;
        this.communicateWithAccessPointListener = communicateWithAccessPointListener;
        this.onRequestExternalCredentials = onRequestExternalCredentials;

        // Any invalid credential reports FAILED and returns before the scan callback and manager
        // are built. arePermissionsGranted then sees a null manager.
        for (CynefenBLECredential cynefenBLECredential : cynefenBLECredentials) {
            if (cynefenBLECredential == null) {
                communicateWithAccessPointListener.onResult(new CynefenResult(
                        AccessPointCommunicationState.FAILED,
                        new AccessPointPath(),
                        CynefenBLEErrors.getBleConnectionMissingCynefenBleCredential(),
                        null));
                return;
            }

            String userId = cynefenBLECredential.getUserId();
            if (userId == null || userId.isEmpty()) {
                isResultProcessed = true;
                communicateWithAccessPointListener.onResult(new CynefenResult(
                        AccessPointCommunicationState.FAILED,
                        new AccessPointPath(),
                        CynefenBLEErrors.getBleConnectionMissingUserId(),
                        null));
                return;
            }

            List<ReaderData> readerDataArr = cynefenBLECredential.getAccessPoints();
            // Rejects a missing or empty reader list, or one containing null, because discovery
            // and selection dereference every entry.
            if (readerDataArr == null || readerDataArr.isEmpty() || readerDataArr.contains(null) || readerDataArr.contains("")) {
                isResultProcessed = true;
                communicateWithAccessPointListener.onResult(new CynefenResult(
                        AccessPointCommunicationState.FAILED,
                        new AccessPointPath(),
                        CynefenBLEErrors.getBleConnectionMissingAccessPoint(),
                        null));
                return;
            }

            String bleCredential = cynefenBLECredential.getBleCredential();
            if (bleCredential == null || bleCredential.isEmpty()) {
                isResultProcessed = true;
                communicateWithAccessPointListener.onResult(new CynefenResult(
                        AccessPointCommunicationState.FAILED,
                        new AccessPointPath(),
                        CynefenBLEErrors.getBleConnectionMissingBleCredentials(),
                        null));
                return;
            }
        }

        bluetoothCentralCallback = new BluetoothCentralManagerCallback() {
            @Override
            public void onBluetoothAdapterStateChanged(int state) {
                CynefenLog.i("bluetooth adapter changed state to " + state);
            }

            @Override
            public void onConnectedPeripheral(BluetoothPeripheral peripheral) {
                CynefenLog.i("connected to '%s'", peripheral.getName());
                // Asks for a 200-byte ATT MTU once connected, so longer messages fit in one GATT
                // packet.
                peripheral.requestMtu(200);
            }

            @Override
            public void onConnectionFailed(BluetoothPeripheral peripheral, final HciStatus status) {
                CynefenLog.e("connection '%s' failed with status %d", peripheral.getName(), status.value);
                // Stops scanning and reports a disconnected error. The transaction is not ended on
                // this path.
                isResultProcessed = true;
                bleConnectionManager.stopScan();
                CynefenBLEServiceBase.this.communicateWithAccessPointListener.onResult(new CynefenResult(
                        AccessPointCommunicationState.FAILED,
                        new AccessPointPath(),
                        CynefenBLEErrors.getBleDeviceDisconnected(),
                        null));
            }

            @Override
            public void onDisconnectedPeripheral(final BluetoothPeripheral peripheral, final HciStatus status) {
                // Only logs; a drop during the exchange reports no result here.
                CynefenLog.i("disconnected %s with status %d", peripheral.getName(), status.value);
            }

            @Override
            public void onDiscoveredPeripheral(BluetoothPeripheral peripheral, ScanResult scanResult) {
                // Parsed on first use because the accepted id list comes from the transaction
                // layer as JSON.
                if (serviceUuids == null) {
                    serviceUuids = new Gson().fromJson(CynefenBLE.getAdvertismentServiceUuids(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                }

                int rssi = scanResult.getRssi();
                String deviceUuid = getDeviceUuid(scanResult);
                String reportedUuid = getServiceUuid(scanResult);
                String macAddress = scanResult.getDevice().getAddress();
                // Readers without a known advertised service UUID are identified by their manufacturer data
                if (!StringUtils.containsIgnoreCase(serviceUuids, reportedUuid)) {
                    reportedUuid = getAllegionGen2ManufacturerData(scanResult);
                }

                // TextUtils.isEmpty covers both the null from the manufacturer-data parser and an
                // empty string, so unrelated advertisers are dropped here.
                if (TextUtils.isEmpty(reportedUuid)) {
                    return;
                }

                // Stored on the peripheral because startTransaction later passes it to the
                // transaction layer and isCharacteristicListen looks it up.
                peripheral.setServiceUuid(reportedUuid);
                CynefenLog.i("onDiscoveredPeripheral " + peripheral.getName() + " " + deviceUuid + " " + rssi + " " + macAddress);
                // A manufacturer-derived id must also be in the accepted list, so the fallback
                // only admits readers that are configured.
                if (StringUtils.containsIgnoreCase(serviceUuids, reportedUuid)) {
                    for (CynefenBLECredential cynefenBLECredential : cynefenBLECredentials) {
                        int minimumRssiAllowed = cynefenBLECredential.getMinimumAllowedRssi();
                        List<ReaderData> readerDataArr = cynefenBLECredential.getAccessPoints();
                        for (ReaderData readerData : readerDataArr) {
                            // Matches by substring, case-insensitively: a reader UUID of "a1b2"
                            // matches a decoded device id "00A1B2FF". An empty device id matches
                            // only an empty reader UUID.
                            if (deviceUuid.toLowerCase().contains(readerData.getReaderUuid().toLowerCase())) {
                                boolean isSavedRssiInArray = false;
                                int savedRssi = 0;
                                // Map.get returns null for an unseen peripheral, and unboxing that
                                // null into an int throws. The catch turns this into the "not
                                // saved yet" case.
                                try {
                                    savedRssi = deviceWithRssiValueDictionary.get(peripheral);
                                    isSavedRssiInArray = true;
                                } catch (Exception ignored) {
                                }

                                // Keeps the strongest reading per peripheral: if -70 is saved, a
                                // new -62 replaces it, and a new -80 leaves -70.
                                if (isSavedRssiInArray && savedRssi < rssi) {
                                    deviceWithRssiValueDictionary.remove(peripheral);
                                    deviceWithRssiValueDictionary.put(peripheral, rssi);
                                } else if (!isSavedRssiInArray) {
                                    deviceWithRssiValueDictionary.put(peripheral, rssi);
                                }

                                boolean isSavedReaderUuidInArray = false;
                                try {
                                    deviceWithReaderUuidDictionary.get(peripheral);
                                    isSavedReaderUuidInArray = true;
                                } catch (Exception ignored) {
                                }

                                if (isSavedReaderUuidInArray) {
                                    deviceWithReaderUuidDictionary.remove(peripheral);
                                }
                                deviceWithReaderUuidDictionary.put(peripheral, deviceUuid);

                                // With a single credential the choice is made on every matching
                                // advertisement. With several, it waits until waitedLongEnough,
                                // which only addTimeout's half-second timer sets.
                                if (waitedLongEnough || cynefenBLECredentials.size() == 1) {
                                    // The map is non-empty here because this branch just inserted
                                    // an entry, so Collections.max cannot throw.
                                    Map.Entry<BluetoothPeripheral, Integer> deviceWithClosestRssiValue =
                                            getClosestDeviceEntry(deviceWithRssiValueDictionary);
                                    int closestRssiVal = deviceWithClosestRssiValue.getValue();
                                    // The floor comes from the credential being iterated, but it
                                    // is applied to the closest device overall. With a floor of
                                    // -80, -65 continues while -85 or any value of 0 or above does
                                    // not.
                                    boolean shouldContinue = (closestRssiVal > minimumRssiAllowed) && (closestRssiVal < 0);
                                    if (shouldContinue) {
                                        String readerUuid = deviceWithReaderUuidDictionary.get(deviceWithClosestRssiValue.getKey());
                                        // When door verification is configured, the host decides
                                        // through the callback; a refusal reports
                                        // SHOULD_NOT_CONTINUE with the refused door's path.
                                        if (CynefenSDK.getInstance().getCynefenConfiguration().getShouldVerifyDoor()) {
                                            AccessPointPath closestAccessPointPath = getAccessPointPathForReader(readerUuid);
                                            communicateWithAccessPointListener.onResult(new CynefenResult(
                                                            AccessPointCommunicationState.SHOULD_CONTINUE,
                                                            closestAccessPointPath,
                                                            null,
                                                            allowed -> {
                                                                if (allowed) {
                                                                    startBluetoothPeripheralTransaction(deviceWithClosestRssiValue.getKey(), readerUuid);
                                                                } else {
                                                                    accessPointPath = closestAccessPointPath;
                                                                    setResult(UnlockResult.SHOULD_NOT_CONTINUE);
                                                                }
                                                            }
                                                    )
                                            );
                                            // Scanning stops as soon as the host is asked, so no
                                            // second reader is offered while the answer is
                                            // pending.
                                            bleConnectionManager.stopScan();
                                        } else {
                                            // Without verification, scanning only stops inside
                                            // startTransaction once the transaction layer accepts
                                            // the attempt.
                                            startBluetoothPeripheralTransaction(deviceWithClosestRssiValue.getKey(), readerUuid);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Callbacks run on the main looper, which the shared fields rely on since they have no
        // other synchronization.
        bleConnectionManager = new BluetoothCentralManager(CynefenSDK.getInstance().getContext(),
                bluetoothCentralCallback, new Handler(Looper.getMainLooper()));
        deviceWithRssiValueDictionary = new HashMap<>();
        deviceWithReaderUuidDictionary = new HashMap<>();
    }

    private void startBluetoothPeripheralTransaction(final BluetoothPeripheral peripheral, final String readerUuid) {
        // Every reader entry, across all credentials, whose UUID is a substring of the chosen
        // device id builds a credential and calls startTransaction.
        for (CynefenBLECredential cynefenBleCredential : cynefenBLECredentials) {
            List<ReaderData> readerDataArr = cynefenBleCredential.getAccessPoints();
            for (ReaderData readerData : readerDataArr) {
                if (readerUuid.toLowerCase().contains(readerData.getReaderUuid().toLowerCase())) {
                    String jsonCredential = "";
                    // The switch has no default, so a door type other than these two leaves the
                    // credential JSON empty.
                    switch (readerData.getDoorType()) {
                        case WAVELYNX:
                            jsonCredential = new Gson().toJson(new WavelynxCredentials(
                                    cynefenBleCredential.getUserId(),
                                    readerData.getAccessPointPath().getAccessPointId(),
                                    cynefenBleCredential.getBleCredential(),
                                    cynefenBleCredential.getTimeFrame()));
                            break;
                        case ALLEGION:
                            String deviceId = CynefenSDK.getInstance().getDeviceId();
                            // The last character of the model id selects support: a model id
                            // ending in "B" or "b" gives false, and any other final character
                            // gives true. An empty model id throws here.
                            String modelIndex = readerData.getDeviceModelId().substring(readerData.getDeviceModelId().length() - 1);
                            boolean doorModelSupportsBleUnlock = !modelIndex.equalsIgnoreCase("b");
                            jsonCredential = new Gson().toJson(new AllegionCredentials(
                                    deviceId,
                                    "1",
                                    readerData.getDeviceModelId(),
                                    doorModelSupportsBleUnlock,
                                    true));
                            break;
                    }

                    // The chosen reader's path becomes the current access point used by every
                    // later progress and result report.
                    accessPointPath = readerData.getAccessPointPath();
                    peripheral.setJsonCredentials(jsonCredential);
                    startTransaction(peripheral);
                }
            }
        }
    }

    /**
     * Returns the first advertised service UUID, or else the first service-data key, in canonical
     * hyphenated form. It returns "" when neither exists or when decoding throws.
     */
    private String getServiceUuid(ScanResult scanResult) {
        String serviceUuid = "";
        if (scanResult == null) {
            return "";
        }

        try {
            if (scanResult.getScanRecord() != null && scanResult.getScanRecord().getServiceUuids() != null &&
                    !scanResult.getScanRecord().getServiceUuids().isEmpty())
                serviceUuid = scanResult.getScanRecord().getServiceUuids().get(0).toString();

            if (serviceUuid.isEmpty() && scanResult.getScanRecord() != null) {
                Iterator<ParcelUuid> it = scanResult.getScanRecord().getServiceData().keySet().iterator();
                if (it.hasNext()) {
                    serviceUuid = it.next().getUuid().toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return serviceUuid;
    }

    /**
     * Tries three sources in order. First the hex of the first service-data value. Then 8 bytes
     * located by the last occurrence of the little-endian service UUID in the raw record. Then the
     * 8 bytes ending 8 bytes before the record's end.
     */
    private String getDeviceUuid(ScanResult scanResult) {
        String deviceUuid = "";
        if (scanResult == null) return "";

        try {
            if (scanResult.getScanRecord() != null) {
                for (byte[] dataBytes : scanResult.getScanRecord().getServiceData().values()) {
                    deviceUuid = StringUtils.byteArrayToHexString(dataBytes);
                    break;
                }
            }

            if (deviceUuid.isEmpty() && scanResult.getScanRecord() != null) {
                String serviceUuid = getServiceUuid(scanResult);

                if (!TextUtils.isEmpty(serviceUuid)) {
                    // The 8 bytes following the last occurrence of the little-endian service UUID hold the device id
                    byte[] srcBytes = scanResult.getScanRecord().getBytes();
                    byte[] dstBytes = new byte[8];
                    int pos = ByteUtils.lastPatternAt(scanResult.getScanRecord().getBytes(),
                            getBleTransferCharUuidKeyBytesLittleEndian(serviceUuid));

                    // Returns "" rather than reading past the record when fewer than 8 bytes are
                    // available at the found position.
                    if (srcBytes.length < pos + 8)
                        return "";

                    System.arraycopy(srcBytes, pos, dstBytes, 0, 8);
                    deviceUuid = StringUtils.byteArrayToHexString(dstBytes);
                    deviceUuid = deviceUuid.replace("-", "");
                    return deviceUuid;
                }
            }

            // For a 62-byte raw record this copies indices 46 to 53. A record shorter than 16
            // bytes throws, and the catch leaves the result empty.
            if (deviceUuid.isEmpty() && scanResult.getScanRecord() != null) {
                byte[] srcBytes = scanResult.getScanRecord().getBytes();
                deviceUuid = StringUtils.byteArrayToHexString(Arrays.copyOfRange(srcBytes, srcBytes.length - 16, srcBytes.length - 8));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return deviceUuid;
    }

    /**
     * Derives a 5-byte service id from the first manufacturer-data entry only; the loop above just
     * logs all of them. It returns null when there is no record, no data, too little data or a
     * rejected pattern.
     */
    private String getAllegionGen2ManufacturerData(ScanResult scanResult) {
        try {
            if (scanResult.getScanRecord() != null) {
                SparseArray<byte[]> manufacturerData = scanResult.getScanRecord().getManufacturerSpecificData();
                if (manufacturerData.size() > 0) {
                    for (int i = 0; i < manufacturerData.size(); i++) {
                        short key = (short) manufacturerData.keyAt(i);
                        byte[] value = manufacturerData.get(key);
                        CynefenLog.i("Key: " + key + ", Full Manufacturer Data: " + Arrays.toString(value));
                    }

                    short key = (short) manufacturerData.keyAt(0);
                    byte[] data = manufacturerData.get(key);

                    if (data != null) {
                        // Service id: byte-swapped manufacturer key followed by the first three data bytes
                        byte[] serviceUuidBytes = ByteBuffer.allocate(5)
                                .putShort(0, Short.reverseBytes(key))
                                .array();

                        // Data shorter than 3 bytes makes this copy throw, and the catch then
                        // returns null.
                        System.arraycopy(data, 0, serviceUuidBytes, 2, 3);
                        String serviceUuidHex = StringUtils.byteArrayToHexString(serviceUuidBytes);
                        CynefenLog.i("Processed Manufacturer Data for Service UUID: " + serviceUuidHex);

                        byte[] XE360_SERVICE_DATA = new byte[]{2, 0, 34, 3, 1, 2, -125};

                        // For this one id the whole manufacturer data must equal the table byte
                        // for byte; any other derived id is returned unchecked.
                        if (XE360_ID.equalsIgnoreCase(serviceUuidHex) && !Arrays.equals(data, XE360_SERVICE_DATA)) {
                            CynefenLog.i("Manufacturer Data does not match required pattern for " + XE360_ID);
                            return null;
                        } else {
                            return serviceUuidHex;
                        }
                    } else {
                        CynefenLog.i("Manufacturer Data Array for key " + key + " is null");
                    }
                } else {
                    CynefenLog.i("No Manufacturer Specific Data found");
                }
            } else {
                CynefenLog.i("Scan Record is null");
            }
        } catch (Exception e) {
            CynefenLog.e("Error processing manufacturer data: " + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Advertising records store 128-bit UUIDs least-significant byte first.
     * "00112233-4455-6677-8899-aabbccddeeff" becomes bytes ff ee dd ... 11 00 for the pattern
     * search.
     */
    private byte[] getBleTransferCharUuidKeyBytesLittleEndian(String uuid) {
        byte[] outVal = StringUtils.hexStringToByteArray(uuid.replace("-", "").toUpperCase());
        ByteUtils.reverse(outVal);
        return outVal;
    }

    /**
     * Picks the highest RSSI, e.g. -60 over -75. On a tie the last matching entry in HashMap
     * iteration order wins.
     */
    private Map.Entry<BluetoothPeripheral, Integer> getClosestDeviceEntry(Map<BluetoothPeripheral, Integer> map) {
        Integer maxRssi = Collections.max(map.values());
        Map.Entry<BluetoothPeripheral, Integer> maxRssiEntry = null;

        for (Map.Entry<BluetoothPeripheral, Integer> entry : map.entrySet()) {
            if (maxRssi.equals(entry.getValue())) {
                maxRssiEntry = entry;
            }
        }
        return maxRssiEntry;
    }

    /**
     * Uses the same substring rule as selection. If no reader matches it returns an empty path
     * rather than null.
     */
    private AccessPointPath getAccessPointPathForReader(String readerUuid) {
        for (CynefenBLECredential credential : cynefenBLECredentials) {
            for (ReaderData readerData : credential.getAccessPoints()) {
                if (readerUuid.toLowerCase().contains(readerData.getReaderUuid().toLowerCase())) {
                    return readerData.getAccessPointPath();
                }
            }
        }
        return new AccessPointPath();
    }

    /**
     * Returns true only when the service's map marks the characteristic LISTEN. It reads
     * bleServiceUuids, which is only loaded in onServicesDiscovered, so calls must come after
     * discovery.
     */
    private boolean isCharacteristicListen(String serviceUuid, String characteristicUuid) {
        HashMap<String, CharacteristicType> characteristicMap = bleServiceUuids.get(serviceUuid);
        if (characteristicMap != null) {
            CharacteristicType characteristicType = characteristicMap.get(characteristicUuid);
            boolean isListening = characteristicType == CharacteristicType.LISTEN;
            CynefenLog.i("CharacteristicListen is " + isListening);
            return isListening;
        }
        CynefenLog.i("CharacteristicMap is null");
        return false;
    }

    /**
     * Checks in a fixed order and reports the first failure through the listener: manager, Android
     * 12+ scan and connect permissions, adapter enabled, then fine location permission and
     * location services below Android 12. It returns true only if all checks pass.
     */
    public boolean arePermissionsGranted() {
        if (bleConnectionManager == null) {
            isResultProcessed = true;
            communicateWithAccessPointListener.onResult(new CynefenResult(
                    AccessPointCommunicationState.FAILED,
                    new AccessPointPath(),
                    CynefenBLEErrors.getBleConnectionManagerFailedToInitialize(),
                    null));
            return false;
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN)
                    != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT)
                            != PackageManager.PERMISSION_GRANTED) {
                setResult(UnlockResult.BLUETOOTH_PERMISSION_NOT_GRANTED);
                return false;
            }
        }

        if (BluetoothAdapter.getDefaultAdapter() == null || !BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            setResult(UnlockResult.BLE_DISABLED_ON_DEVICE);
            return false;
        }

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                setResult(UnlockResult.REQUIRED_PERMISSION_NOT_GRANTED);
                return false;
            }

            if (!LocationUtils.isLocationEnabled(context)) {
                setResult(UnlockResult.LOCATION_DISABLED_ON_DEVICE);
                return false;
            }
        }

        return true;
    }

    protected static final int DEFAULT_TIMEOUT_IN_SECONDS = 30;

    /**
     * Starts the half-second selection delay and a 1-second ticker. The ticker reports TIMEOUT on
     * the 30th tick, about 29 seconds after the call because the first tick runs immediately, or
     * on the first tick after the signal is cancelled.
     */
    public void addTimeout(final CancellationSignal cancellationSignal) {
        waitForHalfASecond();

        TimerTask task = new TimerTask() {
            int xCount = 0;

            public void run() {
                if (cancellationSignal != null) {
                    if (cancellationSignal.isCanceled()) {
                        setTimedOut();
                        cancel();
                    } else {
                        xCount++;
                        if (xCount == DEFAULT_TIMEOUT_IN_SECONDS) {
                            setTimedOut();
                            cancel();
                        }
                    }
                } else {
                    xCount++;
                    if (xCount == DEFAULT_TIMEOUT_IN_SECONDS) {
                        setTimedOut();
                        cancel();
                    }
                }
            }
        };

        new Timer().scheduleAtFixedRate(task, 0, 1000);
    }

    /**
     * Runs on the Timer thread, so the report is posted to the main looper where the rest of the
     * state is handled.
     */
    private void setTimedOut() {
        CynefenLog.d("Timed out");
        if (!isResultProcessed) {
            new Handler(Looper.getMainLooper()).post(() -> reportTimeout());
        }
    }

    /**
     * Ticks every 10 ms, adding 10 each time, and reaches 500 on the 50th run, about 490 ms after
     * it starts.
     */
    private void waitForHalfASecond() {
        TimerTask task = new TimerTask() {
            int xCount = 0;

            public void run() {
                xCount += 10;
                if (xCount >= 500) {
                    waitedLongEnough = true;
                    cancel();
                }
            }
        };

        new Timer().scheduleAtFixedRate(task, 0, 10);
    }

    /**
     * Reports CONNECTING first; scanning stops and the connection starts only if CynefenBLE accepted
     * the transaction.
     */
    private void startTransaction(BluetoothPeripheral peripheral) {
        communicateWithAccessPointListener.onResult(new CynefenResult(
                AccessPointCommunicationState.CONNECTING,
                accessPointPath,
                null,
                null));

        // A false return leaves scanning running and the connection unopened, so another
        // advertisement can trigger selection again.
        boolean didStart = CynefenBLE.startTransaction(peripheral.getServiceUuid(), peripheral.getJsonCredentials());

        if (didStart) {
            bleConnectionManager.stopScan();
            bleConnectionManager.connectPeripheral(peripheral, peripheralCallback);
        }
    }

    private void restartTransaction(BluetoothPeripheral peripheral) {
        startTransaction(peripheral);
    }

    private void setBleCharacteristics(List<BluetoothGattCharacteristic> characteristics) {
        bleCharacteristics = characteristics;
    }

    /**
     * Carries the exchange after connection. Discovery starts the message pump, and read results
     * and write acknowledgements advance it unless the characteristic is a LISTEN one.
     */
    private final BluetoothPeripheralCallback peripheralCallback = new BluetoothPeripheralCallback() {
        @Override
        public void onCharacteristicUpdate(BluetoothPeripheral peripheral, byte[] value, BluetoothGattCharacteristic characteristic, GattStatus status) {
            if (status != GattStatus.SUCCESS) {
                return;
            }
            UUID characteristicUUID = characteristic.getUuid();
            // Every successful update is passed on with its GATT service and characteristic UUIDs,
            // whether it came from a read or a notification.
            CynefenLog.i("onCharacteristicUpdate" + characteristic.getService().getUuid().toString() + " " + characteristicUUID.toString() + " " + BluetoothBytesParser.bytes2String(value));
            CynefenBLE.provideResponse(value, characteristic.getService().getUuid().toString(), characteristicUUID.toString());

            // Only non-LISTEN updates, meaning read results, pull the next message here. For
            // LISTEN characteristics, advancing is left to whatever the transaction layer queues.
            if (!isCharacteristicListen(peripheral.getServiceUuid(), characteristic.getUuid().toString())) {
                getNextMessage();
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothPeripheral peripheral, byte[] value, BluetoothGattCharacteristic characteristic, GattStatus status) {
            if (status == GattStatus.SUCCESS) {
                CynefenLog.i("SUCCESS: Writing <%s> to <%s>", BluetoothBytesParser.bytes2String(value), characteristic.getUuid().toString());
                // Checks the UUIDs of the last dequeued message rather than the written
                // characteristic. A failed write pulls no further message, so the exchange stops
                // there.
                if (!isCharacteristicListen(nextMessage.getBleManagerData().getServiceUuid(), nextMessage.getBleManagerData().getCharacteristicUuid())) {
                    getNextMessage();
                }
            } else {
                CynefenLog.i("ERROR: Failed writing <%s> to <%s>", BluetoothBytesParser.bytes2String(value), characteristic.getUuid().toString());
            }
        }

        @Override
        public void onNotificationStateUpdate(BluetoothPeripheral peripheral, BluetoothGattCharacteristic characteristic, GattStatus status) {
            if (status == GattStatus.SUCCESS) {
                if (peripheral.isNotifying(characteristic)) {
                    CynefenLog.i("SUCCESS: Notify set to 'on' for %s", characteristic.getUuid());
                } else {
                    CynefenLog.i("SUCCESS: Notify set to 'off' for %s", characteristic.getUuid());
                }
            } else {
                CynefenLog.e("ERROR: Changing notification state failed for %s", characteristic.getUuid());
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothPeripheral peripheral) {
            CynefenLog.i("discovered services");
            List<BluetoothGattCharacteristic> listOfCharacteristic = new ArrayList<>();
            // Requests a high-priority connection interval before the message exchange begins.
            peripheral.requestConnectionPriority(ConnectionPriority.HIGH);

            if (bleServiceUuids == null) {
                bleServiceUuids = new Gson().fromJson(CynefenBLE.getBleServiceUuids(), new TypeToken<HashMap<String, HashMap<String, CharacteristicType>>>() {
                }.getType());
            }

            // Only configured services and characteristics that the peripheral exposes are
            // collected. A malformed UUID key in the JSON makes UUID.fromString throw out of this
            // callback.
            for (String key : bleServiceUuids.keySet()) {
                UUID UUIDKey = UUID.fromString(key);
                BluetoothGattService gattService = peripheral.getService(UUIDKey);
                if (gattService != null) {
                    HashMap<String, CharacteristicType> characteristictChunk = bleServiceUuids.get(key);
                    if (characteristictChunk != null) {
                        for (String xmlKey : characteristictChunk.keySet()) {
                            UUID xmlUUIDKey = UUID.fromString(xmlKey);
                            BluetoothGattCharacteristic gattc = gattService.getCharacteristic(xmlUUIDKey);
                            if (gattc != null) {
                                listOfCharacteristic.add(gattc);

                                // Notifications are enabled only for LISTEN characteristics, since
                                // their data arrives unsolicited rather than as read results.
                                if (isCharacteristicListen(key, xmlKey)) {
                                    peripheral.setNotify(gattc, true);
                                }
                            }
                        }
                    }
                } else {
                    CynefenLog.i("BluetoothGattService is null! for " + key);
                }
            }

            communicateWithAccessPointListener.onResult(new CynefenResult(
                    AccessPointCommunicationState.COMMUNICATING,
                    accessPointPath,
                    null,
                    null));

            // The characteristic list must be stored before the pump starts, because READ and
            // WRITE look up their target in it.
            setBleCharacteristics(listOfCharacteristic);
            getNextMessage();
        }
    };

    /**
     * Takes one message from CynefenBLE and performs it. Reads and writes target the first
     * discovered characteristic with a matching UUID; if none matches, nothing is sent and the
     * pump stalls until timeout.
     */
    private void getNextMessage() {
        // An empty queue just returns; the pump resumes on the next GATT callback or
        // external-credential reply.
        if (!CynefenBLE.hasNextMessage()) {
            return;
        }

        String jsonString = CynefenBLE.getNextMessage();

        Gson gson = new Gson();
        // A JSON string that parses to null is only logged, and no result is reported.
        nextMessage = gson.fromJson(jsonString, Stlv.class);

        if (nextMessage != null) {
            switch (nextMessage.getBleManagerData().getOperationType()) {
                case READ:
                    for (BluetoothGattCharacteristic c : CynefenBLEServiceBase.this.getBleCharacteristics()) {
                        if (c.getUuid().toString().equalsIgnoreCase(nextMessage.getBleManagerData().getCharacteristicUuid())) {
                            bleConnectionManager.getConnectedPeripheral().readCharacteristic(c);
                            CynefenLog.i("getNextMessage Read: " + nextMessage.getBleManagerData().getCharacteristicUuid().toUpperCase() + " " + BluetoothBytesParser.bytes2String(nextMessage.getTransmitBytes()));
                            break;
                        }
                    }
                    break;
                case WRITE:
                    for (BluetoothGattCharacteristic c : CynefenBLEServiceBase.this.getBleCharacteristics()) {
                        if (c.getUuid().toString().equalsIgnoreCase(nextMessage.getBleManagerData().getCharacteristicUuid())) {
                            CynefenLog.i("getNextMessage Write: " + nextMessage.getBleManagerData().getCharacteristicUuid().toUpperCase() + " " + BluetoothBytesParser.bytes2String(nextMessage.getTransmitBytes()));
                            bleConnectionManager.getConnectedPeripheral().writeCharacteristic(c, nextMessage.getTransmitBytes(), WriteType.WITH_RESPONSE);
                            break;
                        }
                    }
                    break;
                case WRITE_WITHOUT_RESPONSE:
                    for (BluetoothGattCharacteristic c : CynefenBLEServiceBase.this.getBleCharacteristics()) {
                        if (c.getUuid().toString().equalsIgnoreCase(nextMessage.getBleManagerData().getCharacteristicUuid())) {
                            bleConnectionManager.getConnectedPeripheral().writeCharacteristic(c, nextMessage.getTransmitBytes(), WriteType.WITHOUT_RESPONSE);
                            CynefenLog.i("getNextMessage Write No Response: " + nextMessage.getBleManagerData().getCharacteristicUuid().toUpperCase() + " " + BluetoothBytesParser.bytes2String(nextMessage.getTransmitBytes()));
                            break;
                        }
                    }
                    break;
                case REQUEST_EXTERNAL_CREDENTIALS:
                    handleRequestExternalCredentialsEvent(nextMessage);
                    break;
                case NOTIFY_ME:
                    // Delays an acknowledgement by the message length in seconds, e.g. a length of
                    // 3 gives 3000 ms. Arriving credentials or a credential failure cancel it.
                    notifyMeHandler.postDelayed(() -> sendAcknowledgement(), nextMessage.getLength() * 1000);
                    break;
                case SUCCESS:
                    setResult(UnlockResult.SUCCEEDED);
                    break;
                case SUCCESS_WITH_RESPONSE:
                    // Hands the request data to the host app, then reports success without waiting
                    // for the host's reply.
                    provideResponseForExternalCredentials(nextMessage);
                    setResult(UnlockResult.SUCCEEDED);
                    break;
                case FAILED:
                    handleFailedEvent(false, nextMessage);
                    break;
                case FAILED_WITH_RESPONSE:
                    handleFailedEvent(true, nextMessage);
                    break;
            }
        } else {
            CynefenLog.e("Either stream flags were set to fail, or transaction state was neither data transfer nor end");
        }
    }

    /**
     * Without a response, a null error message maps to a generic transmission failure and any
     * other becomes a described error. With a response, config mode retries and otherwise the host
     * app is given the data.
     */
    private void handleFailedEvent(boolean hasResponse, Stlv nextMessage) {
        if (!hasResponse) {
            String errorMessage = nextMessage.getBleManagerData().getErrorMessage();
            if (errorMessage == null) {
                setResult(UnlockResult.FAILED_BLE_TRANSMISSION);
            } else {
                setResultWithExternalError(CynefenBLEErrors.getBleErrorWithDescription(errorMessage));
            }
        } else {
            if (isConfigModeOn) {
                retryAllegionConnection(nextMessage);
            } else {
                provideResponseForExternalCredentials(nextMessage);
            }
        }
    }

    private void handleRequestExternalCredentialsEvent(Stlv nextMessage) {
        // On the retry in config mode, the request JSON is rewritten in place with the reset flag
        // set before the host app is asked for credentials.
        if (isConfigModeOn && retried && nextMessage.getBleManagerData().getRequestData() != null) {
            CynefenControlLockConfigRequestBody configBody =
                    new Gson().fromJson(nextMessage.getBleManagerData().getRequestData(), CynefenControlLockConfigRequestBody.class);
            configBody.setResetTempKey(true);
            nextMessage.getBleManagerData().setRequestData(new Gson().toJson(configBody));
        }
        requestExternalCredentials(nextMessage);
    }

    private void provideExternalCredentials(Stlv nextMessage, String credentials) {
        // getBytes uses the platform default charset, UTF-8 on Android. The pump then resumes with
        // the transaction layer's next reply.
        CynefenBLE.provideResponse(credentials.getBytes(),
                nextMessage.getBleManagerData().getServiceUuid(),
                nextMessage.getBleManagerData().getCharacteristicUuid());
        getNextMessage();
    }

    private void sendAcknowledgement() {
        // Sends a single 0x01 byte with an empty characteristic UUID, using the service of
        // whichever message is in the field when the delay ends.
        CynefenBLE.provideResponse(new byte[]{0x01}, nextMessage.getBleManagerData().getServiceUuid(), "");
    }

    private void reportTimeout() {
        setResult(UnlockResult.TIMEOUT);
    }

    /**
     * The anonymous listener reads the method parameter, not the field, so it still sees this
     * message after later ones replace the field. Exceptions thrown by the host are only printed.
     */
    private void provideResponseForExternalCredentials(Stlv nextMessage) {
        try {
            onRequestExternalCredentials.provideResponse(accessPointPath.getAccessPointId(),
                    nextMessage.getBleManagerData().getRequestData(),
                    encryptedConfig,
                    new IOnExternalCredentialsProcessedListener() {
                        @Override
                        public void onProcessed() {
                            // Only a failed-with-response message triggers the retry after the
                            // host has processed the data; a success-with-response needs nothing
                            // more.
                            if (nextMessage.getBleManagerData().getOperationType() == OperationType.FAILED_WITH_RESPONSE) {
                                retryAllegionConnection(nextMessage);
                            }
                        }

                        @Override
                        public void onFailed(CynefenError cynefenError) {
                            setResultWithExternalError(cynefenError);
                        }
                    });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void requestExternalCredentials(Stlv nextMessage) {
        try {
            onRequestExternalCredentials.requestCredentials(accessPointPath.getAccessPointId(),
                    nextMessage.getBleManagerData().getRequestData(),
                    new IOnExternalCredentialsReceivedListener() {
                        @Override
                        public void onReceived(String credentials) {
                            // In config mode the received credentials are kept so they can be
                            // returned with a later failed-with-response report.
                            if (isConfigModeOn) {
                                encryptedConfig = credentials;
                            }

                            // Clears every pending NOTIFY_ME acknowledgement on this handler,
                            // since the host has now answered.
                            notifyMeHandler.removeCallbacksAndMessages(null);
                            // Null credentials send nothing, and no further message is pulled from
                            // here.
                            if (credentials != null) {
                                provideExternalCredentials(nextMessage, credentials);
                            }
                        }

                        @Override
                        public void onFailed(CynefenError cynefenError) {
                            notifyMeHandler.removeCallbacksAndMessages(null);
                            setResultWithExternalError(cynefenError);
                        }
                    });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Shared teardown for every result and for the retry: ends the transaction, drops any
     * connection and stops scanning. Each step is guarded against a missing manager or peripheral.
     */
    private void resetAfterBleComplete() {
        CynefenBLE.endTransaction();

        if (bleConnectionManager != null) {
            if (bleConnectionManager.getConnectedPeripheral() != null) {
                bleConnectionManager.getConnectedPeripheral().cancelConnection();
            }
            bleConnectionManager.stopScan();
        }
    }

    /**
     * The first call disconnects and restarts on the same peripheral after 1000 ms. A second
     * consecutive call clears the flag and reports the message's error instead.
     */
    private void retryAllegionConnection(final Stlv bleMessage) {
        if (!retried) {
            retried = true;
            // Captured before teardown because resetAfterBleComplete cancels the connection this
            // getter would return.
            BluetoothPeripheral connectedDevice = bleConnectionManager.getConnectedPeripheral();
            resetAfterBleComplete();

            // Posts to the calling thread's looper, so the caller must be on a looper thread such
            // as the main thread.
            new Handler(Looper.myLooper()).postDelayed(
                    () -> restartTransaction(connectedDevice), 1000);
        } else {
            retried = false;
            setResultWithExternalError(CynefenBLEErrors.getBleErrorWithDescription(bleMessage.getBleManagerData().getErrorMessage()));
        }
    }

    /**
     * Reports failure with an empty path rather than the chosen door's path, unlike setResult.
     */
    private void setResultWithExternalError(CynefenError cynefenError) {
        isResultProcessed = true;
        resetAfterBleComplete();
        communicateWithAccessPointListener.onResult(new CynefenResult(
                AccessPointCommunicationState.FAILED,
                new AccessPointPath(),
                cynefenError,
                null));
    }

    /**
     * Maps each outcome to a listener state and error. Both success kinds report SUCCESS with the
     * chosen door's path; any outcome not listed falls to the unknown-error default.
     */
    private void setResult(UnlockResult result) {
        isResultProcessed = true;
        resetAfterBleComplete();

        switch (result) {
            case SUCCEEDED:
            case SUCCESSFUL_BLE_TRANSMISSION:
                communicateWithAccessPointListener.onResult(new CynefenResult(
                        AccessPointCommunicationState.SUCCESS,
                        accessPointPath,
                        null,
                        null));
                break;
            case LOCATION_DISABLED_ON_DEVICE:
                communicateWithAccessPointListener.onResult(new CynefenResult(
                        AccessPointCommunicationState.FAILED,
                        accessPointPath,
                        CynefenBLEErrors.getBleLocationDisabledOnDevice(),
                        null));
                break;
            case BLE_DISABLED_ON_DEVICE:
                communicateWithAccessPointListener.onResult(new CynefenResult(
                        AccessPointCommunicationState.FAILED,
                        accessPointPath,
                        CynefenBLEErrors.getBleDisabledOnDevice(),
                        null));
                break;
            case FAILED_BLE_TRANSMISSION:
                communicateWithAccessPointListener.onResult(new CynefenResult(
                        AccessPointCommunicationState.FAILED,
                        accessPointPath,
                        CynefenBLEErrors.getBleFailedTransmission(),
                        null));
                break;
            case REQUIRED_PERMISSION_NOT_GRANTED:
                communicateWithAccessPointListener.onResult(new CynefenResult(
                        AccessPointCommunicationState.FAILED,
                        accessPointPath,
                        CynefenBLEErrors.getBleLocationPermissionNotGranted(),
                        null));
                break;
            case DENIED:
            case DENIED_PROXIMITY:
                communicateWithAccessPointListener.onResult(new CynefenResult(
                        AccessPointCommunicationState.FAILED,
                        accessPointPath,
                        CynefenBLEErrors.getBleAccessDenied(),
                        null));
                break;
            case TIMEOUT:
                communicateWithAccessPointListener.onResult(new CynefenResult(
                        AccessPointCommunicationState.FAILED,
                        accessPointPath,
                        CynefenBLEErrors.getBleAuthenticationTimedOut(),
                        null));
                break;
            case BLUETOOTH_PERMISSION_NOT_GRANTED:
                communicateWithAccessPointListener.onResult(new CynefenResult(
                        AccessPointCommunicationState.FAILED,
                        accessPointPath,
                        CynefenBLEErrors.getBleBluetoothPermissionNotGranted(),
                        null));
                break;
            case DISCONNECTED:
                communicateWithAccessPointListener.onResult(new CynefenResult(
                        AccessPointCommunicationState.FAILED,
                        accessPointPath,
                        CynefenBLEErrors.getBleDeviceDisconnected(),
                        null));
                break;
            case SHOULD_NOT_CONTINUE:
                communicateWithAccessPointListener.onResult(new CynefenResult(
                        AccessPointCommunicationState.FAILED,
                        accessPointPath,
                        CynefenErrors.getSdkNotAllowedToContinue(),
                        null));
                break;
            default:
                communicateWithAccessPointListener.onResult(new CynefenResult(
                        AccessPointCommunicationState.FAILED,
                        accessPointPath,
                        CynefenBLEErrors.getBleUnknownError(),
                        null));
                break;
        }
    }

    /**
     * Holds the characteristics collected at service discovery; it stays null until then.
     */
    public List<BluetoothGattCharacteristic> getBleCharacteristics() {
        return bleCharacteristics;
    }
}
