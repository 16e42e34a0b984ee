package rootconfig

import android.app.Application

/**
 * What the integrity check needs: the application, the response keys (the decryption key on the
 * first line, the verification key on the second, both base64) and the cloud project number.
 */
class RootDetectionConfig(
    val application: Application,
    val keys: String,
    val cloudProjectNumber: Long,
)
