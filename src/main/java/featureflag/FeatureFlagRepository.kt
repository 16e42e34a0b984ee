package featureflag

import app.common.TextStorage

/**
 * The text store (the saved call stream URL) as app.modules.PassModule provides it.
 */
class FeatureFlagRepository(val repository: TextStorage)
