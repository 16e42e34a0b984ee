/*
 * Replaces the decoder's static native methods under Robolectric. The static initializer is
 * emptied so that no native library loads, and DecodeJWTToken returns the token's second, payload
 * segment, Base64url-decoded into a String.
 */
package app.start

import com.cynefen.sdk.onair.CynefenOnair
import java.util.Base64
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The OnAir JWT decoder for a sandbox other than the SDK tests': a JNI library binds to the first
 * class loader that loads it, and the SDK tests' sandbox loads `stubs/native`'s, so here the
 * payload is decoded as that library decodes it.
 */
@Implements(CynefenOnair::class)
class ShadowCynefenOnair {
    companion object {
        @JvmStatic
        @Implementation
        fun __staticInitializer__() {}

        @JvmStatic
        @Implementation
        fun DecodeJWTToken(token: String): String {
            val parts = token.split('.')
            // Fewer than two dots throws IllegalArgumentException; for "h.p.s" only "p" is
            // decoded, and the signature is never checked.
            require(parts.size >= 3) { "not a JWT" }
            return String(Base64.getUrlDecoder().decode(parts[1]))
        }
    }
}
