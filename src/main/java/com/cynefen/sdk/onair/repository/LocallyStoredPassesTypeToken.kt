package com.cynefen.sdk.onair.repository

import com.google.gson.reflect.TypeToken
import com.cynefen.sdk.onair.model.CynefenOnairPass
import java.util.LinkedHashMap

/**
 * Implementation of a TypeToken to expose deserialization type to GSON.
 */
class LocallyStoredPassesTypeToken : TypeToken<LinkedHashMap<String, CynefenOnairPass>>()
