package app.nfc

import com.google.gson.reflect.TypeToken

/**
 * Subclassed so Gson keeps the generic map type when deserializing.
 */
public class PassStatusMapTypeToken : TypeToken<MutableMap<String, Boolean>>() {
    // The TypeToken automatically captures the type parameter information needed for deserialization
}
