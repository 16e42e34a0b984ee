/*
 * Runs four steps in order, each throwing instead of returning Failure. It splits the two base64
 * keys from the config, unwraps the content key and decrypts the JWE, verifies the inner JWS, and
 * reads the verdict list from its payload. Only a payload whose signature has been verified
 * decides the result.
 */
package rootdetection

import android.util.Base64
import com.google.gson.JsonParser
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import rootcheck.RootCheckResult

/**
 * Decodes an integrity token locally: the JWE (A256KW, A256GCM) is opened with the decryption key,
 * the JWS inside (ES256) is checked with the verification key, and the device counts as rooted
 * unless its verdict includes MEETS_DEVICE_INTEGRITY. Throws when the token or keys are unusable.
 */
internal fun decodeIntegrityToken(service: DefaultDetectRootedDeviceService, token: String): RootCheckResult<Boolean> {
    // Blank lines are dropped and only the first two remaining lines are used; fewer than two
    // throws IllegalArgumentException.
    val keys = service.rootDetectionConfiguration.keys.lines().filter { it.isNotBlank() }
    require(keys.size >= 2) { "integrity keys missing" }
    val decryptionKey = Base64.decode(keys[0].trim(), Base64.DEFAULT)
    val verificationKey = Base64.decode(keys[1].trim(), Base64.DEFAULT)

    val parts = token.split('.')
    // A compact JWE has five dot-separated parts: header, wrapped key, IV, ciphertext and tag.
    require(parts.size == 5) { "not a JWE" }
    // Token parts are base64url without padding, unlike the keys above, which use standard base64.
    fun b64(s: String) = Base64.decode(s, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
    val unwrap = Cipher.getInstance("AESWrap")
    unwrap.init(Cipher.UNWRAP_MODE, SecretKeySpec(decryptionKey, "AES"))
    // AESWrap undoes the A256KW wrapping and gives the AES key for the content.
    val contentKey = unwrap.unwrap(b64(parts[1]), "AES", Cipher.SECRET_KEY)
    val gcm = Cipher.getInstance("AES/GCM/NoPadding")
    // The IV comes from the third part, and the tag is 128 bits long.
    gcm.init(Cipher.DECRYPT_MODE, contentKey, GCMParameterSpec(128, b64(parts[2])))
    // The encoded header, as ASCII, is the additional authenticated data, so a changed header
    // makes decryption fail.
    gcm.updateAAD(parts[0].toByteArray(Charsets.US_ASCII))
    // Java's GCM expects the tag appended to the ciphertext, hence the concatenation; a wrong key
    // or tag throws here.
    val jws = String(gcm.doFinal(b64(parts[3]) + b64(parts[4])), Charsets.UTF_8)

    val signed = jws.split('.')
    require(signed.size == 3) { "not a JWS" }
    // ES256 signatures in JWS are raw r and s, which is P1363 format, not the DER that plain
    // SHA256withECDSA expects.
    val verifier = Signature.getInstance("SHA256withECDSAinP1363Format")
    verifier.initVerify(KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(verificationKey)))
    // The signing input is the encoded header and payload joined by a dot, exactly as they appear
    // in the token.
    verifier.update("${signed[0]}.${signed[1]}".toByteArray(Charsets.US_ASCII))
    require(verifier.verify(b64(signed[2]))) { "integrity token signature does not verify" }

    val payload = JsonParser.parseString(String(b64(signed[1]), Charsets.UTF_8)).asJsonObject
    val verdicts = payload.getAsJsonObject("deviceIntegrity")?.getAsJsonArray("deviceRecognitionVerdict")
    // A missing deviceIntegrity object or verdict array counts as not recognised, so the result is
    // Success(true), meaning rooted.
    val recognised = verdicts?.any { it.asString == "MEETS_DEVICE_INTEGRITY" } ?: false
    service.logger.log("Device integrity verdict: $verdicts")
    return RootCheckResult.Success(!recognised)
}
