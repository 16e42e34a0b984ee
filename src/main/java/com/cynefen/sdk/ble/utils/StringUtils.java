/*
 * Static helpers converting between hex strings and bytes and between strings and UUIDs, plus list
 * and null checks.
 */
package com.cynefen.sdk.ble.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class StringUtils {
    public static String byteArrayToHexString(byte[] bytes) {
        // Each byte becomes two lowercase hex digits, negatives as unsigned: {-1, 10} gives
        // "ff0a".
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }

    public static boolean containsIgnoreCase(List<String> list, String key){
        for (String item : list) {
            // A null key matches nothing, but a null item in the list throws.
            if (item.equalsIgnoreCase(key)){
                return true;
            }
        }
        return false;
    }
    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] b = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            // Two characters per byte: "1f" gives {31}; an odd length throws, since charAt(i + 1)
            // runs past the end.
            b[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return b;
    }
    public static boolean isNullOrEmpty(String string) {
        return string == null || string.isEmpty();
    }

    public static UUID[] stringArrayToUuidArray(ArrayList<String> input){
        UUID[] uuids = new UUID[input.size()];
        for (int i = 0; i < input.size(); i++){
            // Only 36-character strings are parsed; the rest leave null slots that are dropped
            // below, so ["x", a valid UUID] returns one element.
            if (input.get(i).length() == 36){
                uuids[i] = UUID.fromString(input.get(i));
            }
        }
        ArrayList<UUID> list = new ArrayList<>(Arrays.asList(uuids));
        list.removeAll(Collections.singleton(null));
        uuids = list.toArray(new UUID[0]);
        return uuids;
    }
}
