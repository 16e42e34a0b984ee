package drabetra

import android.content.Context

/** The context whose string resources the root-detection alert's resource names are looked up in. */
class AlertResourceProvider(val context: Context)
