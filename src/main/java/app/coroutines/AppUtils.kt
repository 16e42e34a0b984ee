/*
 * Gathers stateless helpers in one object: turning raw error text from servers, SDKs or exceptions
 * into localized dialog titles, messages and redeem-pass models, doubling a 16-byte block in
 * GF(2^128), building lazy values by thread-safety mode, and small guards that throw on null,
 * non-positive or bad input. The error mappers are plain substring matchers, so each result
 * depends only on the first pattern that matches. extractErrorMessage turns JSON bodies into plain
 * text, including a fixed phrase that errorTitleAndMessage then recognises. Nothing holds mutable
 * state, and the attribute arrays are fixed lists of platform attribute ids. The file-level
 * suppression lets the code name library members that are normally hidden from it, as the lazy
 * factories do.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cynefen.pass.R
import com.cynefen.pass.models.RedeemPassErrorModel
import com.cynefen.sdk.localauthentication.CynefenLocalAuthenticationErrors
import com.cynefen.sdk.nfc.data.models.CynefenNfcErrors
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.json.JSONObject

object AppUtils {
    /**
     * Block length in bytes that doubleBlock both requires and returns; 16 bytes is 128 bits, the
     * field size the doubling works in.
     */
    private const val BLOCK_SIZE = 16

    /**
     * The java.util.concurrent CancellationException has no constructor taking a cause, so the
     * cause is attached with initCause, which succeeds because the fresh exception has none yet.
     */
    fun newCancellationException(str: String, th: Throwable): CancellationException {
        CancellationException(str).apply { initCause(th) }
            .let { return it }
    }

    // Emits a layout node that has only a modifier and no content.
    @Composable
    fun EmptyLayout(modifier: Modifier) {
        Spacer(modifier)
    }

    // Multiplies the block by x in GF(2^128), reducing with 0x87 on carry.
    fun doubleBlock(value: ByteArray): ByteArray {
        // Any other length throws IllegalArgumentException before any byte is touched.
        require(value.size == BLOCK_SIZE) { "value must be a block." }

        val doubledValue = ByteArray(BLOCK_SIZE)
        var b: Byte
        for (index in 0 until BLOCK_SIZE) {
            // Shift each byte left one bit; the mask clears the low bit and drops anything above
            // bit 7, e.g. 0xC1 becomes 0x82.
            b = ((value[index].toInt() shl 1) and 0xfe).toByte()
            doubledValue[index] = b
            if (index < BLOCK_SIZE - 1) {
                // Carry the top bit of the next byte into this byte's low bit, so the shift runs
                // across the whole big-endian block; the last byte has no next byte and keeps a
                // zero low bit.
                b = (b.toInt() or (value[index + 1].toInt() shr 7 and 1).toByte().toInt()).toByte()
                doubledValue[index] = b
            }
        }

        val carry = 0x87.toByte()
        b = doubledValue[BLOCK_SIZE - 1]
        // value[0] is signed, so shr 7 yields -1 when its top bit is set and 0 otherwise, and
        // masking with 0x87 then gives 0x87 or 0 to fold into the last byte. Example: 0x80
        // followed by fifteen zeros doubles to fifteen zeros followed by 0x87.
        b = (b.toInt() xor ((value[0].toInt() shr 7).toByte().toInt() and carry.toInt())).toByte()
        doubledValue[BLOCK_SIZE - 1] = b

        return doubledValue
    }

    /**
     * Returns a (title, message) pair from the first branch whose substring matches, so order
     * settles overlaps: "Group not found" must precede "not found.", and the _ANDROID_S code must
     * precede its shorter prefix, which it contains. Checks without the true flag are
     * case-sensitive. Unmatched text comes back unchanged as the message under the generic error
     * title.
     */
    fun errorTitleAndMessage(context: Context, error: String?): Pair<String, String> {
        return when {
            // Null or empty text gives the generic pair; after this branch the compiler treats
            // error as non-null in every later branch.
            error.isNullOrEmpty() -> Pair(
                context.getString(R.string.alert_dialog_error_title),
                context.getString(R.string.general_error_message)
            )
            error.contains("Unable to resolve host") -> Pair(
                context.getString(R.string.redeem_pass_no_internet_error_title),
                context.getString(R.string.redeem_pass_no_internet_error_message)
            )
            error.contains("The requested invitation is invalid") -> Pair(
                context.getString(R.string.redeem_screen_unable_to_add_pass),
                context.getString(R.string.redeem_screen_failed)
            )
            error.contains("Denied Attempt to open door during lockdown") -> Pair(
                context.getString(R.string.lockdown_title),
                context.getString(R.string.lockdown_message)
            )
            error.contains("The access point is not connected") -> Pair(
                context.getString(R.string.alert_dialog_error_title),
                context.getString(R.string.access_point_not_connected)
            )
            error.contains("Access Denied: Not in proximity of a trusted network") -> Pair(
                context.getString(R.string.denied_proximity_check_outcome_key),
                context.getString(R.string.denied_proximity_check_message_key)
            )
            error.contains("have blocked all requests from this device due to unusual activity") -> Pair(
                context.getString(R.string.resend_verification_high_requests_error_title),
                context.getString(R.string.resend_verification_high_requests_error_message)
            )
            // Both credential phrases are matched ignoring case and share one pair.
            error.contains("provided credentials", true)
                    || error.contains("bad credentials", true) -> Pair(
                context.getString(R.string.alert_dialog_login_error),
                context.getString(R.string.alert_dialog_login_error_message)
            )
            error.contains("enter a valid email", true)
                    || error.contains("enter your password", true)  -> Pair(
                context.getString(R.string.alert_dialog_login_error),
                context.getString(R.string.login_error_missing_email)
            )
            // These patterns are taken from the SDK error objects' message text at call time, so
            // the match follows whatever text those objects carry.
            error.contains(CynefenLocalAuthenticationErrors.getSdkNoneEnrolled().message, true) -> Pair(
                context.getString(R.string.access_denied),
                context.getString(R.string.no_biometrics_enrolled_message)
            )
            error.contains(CynefenNfcErrors.sdkProvisionFailure.message, true)
                    || error.contains(CynefenNfcErrors.sdkAddToWalletFailure.message, true)
                    || error.contains(CynefenNfcErrors.sdkNfcCredentialStatus.message, true)
                    || error.contains("google wallet is unavailable", true) -> Pair(
                context.getString(R.string.alert_dialog_error_title),
                context.getString(R.string.add_pass_to_waller_failure_message)
            )
            error.contains("we just sent you the link", true) -> Pair(
                context.getString(R.string.SuccessKey),
                context.getString(R.string.forget_password_email_sent_message)
            )
            error.contains("Group not found", true) -> Pair(
                context.getString(R.string.alert_dialog_error_title),
                context.getString(R.string.cynefen_group_not_found)
            )
            // Any remaining text containing "not found." (dot included) yields the same success
            // pair as the emailed-link branch above.
            error.contains("not found.", true) -> Pair(
                context.getString(R.string.SuccessKey),
                context.getString(R.string.forget_password_email_sent_message)
            )
            error.contains("ERROR_TRUSTED_NETWORK_NO_LOCATION_PERMISSION_ANDROID_S") -> Pair(
                context.getString(R.string.DeniedProximityCheckOutcomeKey),
                context.getString(R.string.DeniedProximityCheckAndroidSVersionMessageKey)
            )
            error.contains("ERROR_TRUSTED_NETWORK_NO_LOCATION_PERMISSION") -> Pair(
                context.getString(R.string.DeniedProximityCheckOutcomeKey),
                context.getString(R.string.DeniedProximityCheckMessageKey)
            )
            error.contains("invalid_token", true) -> Pair(
                context.getString(R.string.alert_dialog_error_title),
                context.getString(R.string.alert_dialog_invalid_door_token_message)
            )
            error.contains("access_denied", true) -> Pair(
                context.getString(R.string.account_suspended),
                context.getString(R.string.user_suspended_error)
            )
            else -> Pair(
                context.getString(R.string.alert_dialog_error_title),
                error
            )
        }
    }

    /**
     * Branches are tried top to bottom. Text holding a brace is read as JSON when it names a known
     * field, and otherwise maps to the fixed access-point message.
     */
    fun extractErrorMessage(error: String): String = when {
        // Only text holding a brace is parsed. Brace-free text is returned as it is below.
        error.contains("{") && error.contains("error_description") -> JSONObject(error).getString("error_description")
        // The key test is a substring test on the whole text, so "message" may match inside a
        // value; JSONObject throws JSONException if the text is not valid JSON or lacks that
        // top-level key.
        error.contains("{") && error.contains("message") -> JSONObject(error).getString("message")
        // Example: {"code":5} holds a brace but neither key, so it becomes this fixed text, which
        // errorTitleAndMessage maps to its access-point branch.
        error.contains("{") -> "The access point is not connected"
        else -> error
    }

    // The view model's own scope (R8 had inlined the library's viewModelScope here; that copy is in AppUtilsLibrary).
    fun getViewModelScope(viewModel: ViewModel): CoroutineScope = viewModel.viewModelScope

    /**
     * The Nothing return type lets callers use this in expression position, such as after an
     * elvis, with no dummy value.
     */
    fun throwInvalidApplier(): Nothing {
        throw IllegalStateException("Invalid applier".toString())
    }

    /**
     * Attribute ids for a vector root; when passed to obtainStyledAttributes, array order sets the
     * index at which each attribute is read back.
     */
    val VECTOR_DRAWABLE_ATTRS = intArrayOf(
        android.R.attr.name,
        android.R.attr.tint,
        android.R.attr.height,
        android.R.attr.width,
        android.R.attr.alpha,
        android.R.attr.autoMirrored,
        android.R.attr.tintMode,
        android.R.attr.viewportWidth,
        android.R.attr.viewportHeight
    )

    /**
     * Attribute ids for a group element, covering its name, pivot, scale, rotation and
     * translation.
     */
    val GROUP_ATTRS = intArrayOf(
        android.R.attr.name,
        android.R.attr.pivotX,
        android.R.attr.pivotY,
        android.R.attr.scaleX,
        android.R.attr.scaleY,
        android.R.attr.rotation,
        android.R.attr.translateX,
        android.R.attr.translateY
    )

    /**
     * Attribute ids for a path element, covering fill, stroke and trim settings alongside the path
     * data.
     */
    val PATH_ATTRS = intArrayOf(
        android.R.attr.name,
        android.R.attr.fillColor,
        android.R.attr.pathData,
        android.R.attr.strokeColor,
        android.R.attr.strokeWidth,
        android.R.attr.trimPathStart,
        android.R.attr.trimPathEnd,
        android.R.attr.trimPathOffset,
        android.R.attr.strokeLineCap,
        android.R.attr.strokeLineJoin,
        android.R.attr.strokeMiterLimit,
        android.R.attr.strokeAlpha,
        android.R.attr.fillAlpha,
        android.R.attr.fillType
    )

    /**
     * A clip path reads only its name and path data.
     */
    val CLIP_PATH_ATTRS = intArrayOf(
        android.R.attr.name,
        android.R.attr.pathData
    )

    /**
     * SYNCHRONIZED locks so the initializer runs at most once, PUBLICATION lets racing threads
     * each run it but keeps the first stored value, and NONE does no locking and suits
     * single-thread use. The when covers every enum constant, so it needs no else.
     */
    fun <T> lazy(mode: LazyThreadSafetyMode, initializer: () -> T): Lazy<T> {
        return when (mode) {
            LazyThreadSafetyMode.SYNCHRONIZED -> SynchronizedLazyImpl(initializer)
            LazyThreadSafetyMode.PUBLICATION -> SafePublicationLazyImpl(initializer)
            LazyThreadSafetyMode.NONE -> UnsafeLazyImpl(initializer)
        }
    }

    /**
     * Same result as calling lazy with SYNCHRONIZED.
     */
    fun <T> lazy(initializer: () -> T): Lazy<T> {
        return SynchronizedLazyImpl(initializer)
    }

    /**
     * Builds the label, header and body strings for a failed redeem; only three exact,
     * case-sensitive phrases get their own texts, and any other text gets the default triple.
     */
    fun Context.toRedeemPassErrorModel(error: String): RedeemPassErrorModel {
          return when {
              error.contains("The requested invitation is expired") -> RedeemPassErrorModel(getString(
                  R.string.pass_expired_label), getString(R.string.pass_expired_header), getString(R.string.pass_expired_body))
              error.contains("The requested invitation has already been redeemed") -> RedeemPassErrorModel(getString(
                  R.string.pass_already_redeemed_label), getString(R.string.pass_already_redeemed_header), getString(R.string.pass_already_redeemed_body))
              // errorTitleAndMessage matches this same phrase but returns a title and message pair
              // instead of this three-part model.
              error.contains("The requested invitation is invalid") -> RedeemPassErrorModel(getString(
                  R.string.pass_invalid_label), getString(R.string.pass_invalid_header), getString(R.string.pass_invalid_body))
              else -> RedeemPassErrorModel(getString(R.string.pass_default_error_label), getString(R.string.pass_default_error_header), getString(R.string.pass_default_error_body))
          }
    }

    /**
     * Throws NullPointerException carrying message when value is null; message itself may be null.
     */
    fun requireNonNull(value: Any?, message: String?) {
        if (value == null) {
            throw NullPointerException(message)
        }
    }

    /**
     * Zero counts as invalid. Example: value 0 with name "count" throws "count > 0 required but it
     * was 0", and a null name prints as null.
     */
    fun verifyPositive(value: Int, name: String?) {
        if (value <= 0) {
            throw IllegalArgumentException("$name > 0 required but it was $value")
        }
    }
}
