/*
 * Static string, logging and name-mapping helpers plus one instance that adapts several
 * single-method interfaces. The static methods concatenate text, log under a composed tag, and
 * convert between action trampoline type names and ordinals 1 to 5 or turn ordinals into layout
 * labels. The instance methods forward a Remote Config fetch response, test an installation-id
 * result, ignore tab setup, and parse a serialized Tink AES-GCM key record into an AesGcmKey.
 */
package androidx.activity;

import aead.AesGcmKey;
import aead.AesGcmParameters;
import aead.AesGcmSerialization;

import bytes.Bytes;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.inappmessaging.internal.InAppMessageStreamManager;
import com.google.firebase.inappmessaging.internal.InstallationIdResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;

import keys.KeyBytes;

import app.logging2.AppLogger;

import predicates.Predicate;

import proto.AesGcmKeyProto;
import proto.OutputPrefixType;

public final class g0_2 implements com.google.android.material.tabs.d_2.b_2, com.google.crypto.tink.internal.b_2.a_2,
        Predicate, SuccessContinuation {

    /**
     * Concatenates the five parts in order; for example ("img", 3, ".", 7, "x") returns "img3.7x".
     */
    public static String b(String path, int leadingZeros, String extension, int index, String suffix) {
        StringBuilder sb = new StringBuilder(path);
        sb.append(leadingZeros);
        sb.append(extension);
        sb.append(index);
        sb.append(suffix);
        return sb.toString();
    }

    public static String c(StringBuilder builder, String string, char ch) {
        builder.append(string);
        builder.append(ch);
        return builder.toString();
    }

    /**
     * The log tag is base followed by suffix, so ("Sync", "Job", msg) logs msg under "SyncJob".
     */
    public static void e(String base, String suffix, String message) {
        AppLogger.logTagged(new StringBuilder(base).append(suffix).toString(), message);
    }

    /**
     * Inverse of f: "ACTIVITY" through "CALLBACK" map to 1 through 5. Null throws a
     * NullPointerException with a message, and any other text throws IllegalArgumentException with
     * the name appended.
     */
    public static int h(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        } else if (name.equals("ACTIVITY")) {
            return 1;
        } else if (name.equals("BROADCAST")) {
            return 2;
        } else if (name.equals("SERVICE")) {
            return 3;
        } else if (name.equals("FOREGROUND_SERVICE")) {
            return 4;
        } else if (name.equals("CALLBACK")) {
            return 5;
        } else {
            throw new IllegalArgumentException("No enum constant androidx.glance.appwidget.action.ActionTrampolineType.".concat(name));
        }
    }

    /**
     * Accepts only 1 to 5; any other ordinal throws a NullPointerException through throw null.
     */
    public static String f(int ordinal) {
        if (ordinal == 1) {
            return "ACTIVITY";
        } else if (ordinal == 2) {
            return "BROADCAST";
        } else if (ordinal == 3) {
            return "SERVICE";
        } else if (ordinal == 4) {
            return "FOREGROUND_SERVICE";
        } else if (ordinal == 5) {
            return "CALLBACK";
        } else {
            throw null;
        }
    }

    /**
     * Out-of-range ordinals do not throw here; they return the literal text "null".
     */
    public static String g(int ordinal) {
        if (ordinal == 1) {
            return "Wrap";
        } else if (ordinal == 2) {
            return "Fixed";
        } else if (ordinal == 3) {
            return "Expand";
        } else {
            return ordinal != 4 ? "null" : "MatchParent";
        }
    }

    /**
     * The argument must be a FetchResponse, or the cast throws ClassCastException.
     */
    @Override
    public Task then(Object response) {
        return FirebaseRemoteConfig.a((ConfigFetchHandler.FetchResponse) response);
    }

    /**
     * The argument must be an InstallationIdResult, or the cast throws ClassCastException.
     */
    @Override
    public boolean test(Object result) {
        return InAppMessageStreamManager.d((InstallationIdResult) result);
    }

    /**
     * Tab configuration callback that leaves the tab unchanged.
     */
    @Override
    public void a(TabLayout.f_2 tab, int position) { /* noop */ }

    /**
     * The argument is cast to s_2, so any other u_2 implementation throws ClassCastException. The
     * type URL is read from a, the key value bytes from c, the prefix type from e, and the id
     * requirement from f.
     */
    @Override
    public android.support.v4.media.b_2 d(com.google.crypto.tink.internal.u_2 e) throws GeneralSecurityException {
        com.google.crypto.tink.internal.s_2 keyProto = (com.google.crypto.tink.internal.s_2) e;
        com.google.crypto.tink.internal.m_2 parser = AesGcmSerialization.PARSER;
        // Records with any other type URL are rejected before their bytes are decoded.
        if (!keyProto.a.equals("type.googleapis.com/google.crypto.tink.AesGcmKey")) {
            throw new IllegalArgumentException("Wrong type URL in call to AesGcmParameters.parseParameters");
        }

        try {
            // Malformed bytes raise the protobuf parse exception caught at the end of the method.
            AesGcmKeyProto value = AesGcmKeyProto.parseFrom(keyProto.c, com.google.crypto.tink.shaded.protobuf.o_2.a());
            // Any key version other than 0 is refused.
            if (value.getVersion() != 0) {
                throw new GeneralSecurityException("Only version 0 keys are accepted");
            }

            int size = value.getKeyValue().size();
            // A 20-byte key value, for example, throws with the message "Invalid key size 20;
            // ...".
            if (size != 16 && size != 24 && size != 32) {
                throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", Integer.valueOf(size)));
            }

            // The IV size is fixed at 12 bytes and the tag size at 16 bytes; only the key size
            // comes from the record.
            Integer keySize = size;
            Integer ivSize = 12;
            Integer tagSize = 16;
            AesGcmParameters.Variant prefixType;

            OutputPrefixType outputPrefixType = keyProto.e;
            // Prefix ordinals map as 1 to TINK, 2 and 4 to CRUNCHY, and 3 to NO_PREFIX. Ordinal 0
            // or any other value throws and reports the enum's number.
            switch (outputPrefixType.ordinal()) {
                case 1:
                    prefixType = AesGcmParameters.Variant.TINK;
                    break;
                case 2:
                    prefixType = AesGcmParameters.Variant.CRUNCHY;
                    break;
                case 3:
                    prefixType = AesGcmParameters.Variant.NO_PREFIX;
                    break;
                case 4:
                    prefixType = AesGcmParameters.Variant.CRUNCHY;
                    break;
                default:
                    throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType.getNumber());
            }

            if (keySize == null) {
                throw new GeneralSecurityException("Key size is not set");
            }
            if (ivSize == null) {
                throw new GeneralSecurityException("IV size is not set");
            }
            if (tagSize == null) {
                throw new GeneralSecurityException("Tag size is not set");
            }

            AesGcmParameters params = new AesGcmParameters(keySize, ivSize, tagSize, prefixType);
            AesGcmKey.Builder m = new AesGcmKey.Builder();
            m.parameters = params;
            // The key material comes from the decoded proto's key value, and the id requirement is
            // taken unchanged from the record.
            m.keyBytes = new KeyBytes(Bytes.copyFrom(value.getKeyValue().q()));
            m.idRequirement = keyProto.f;

            return m.build();
        } catch (com.google.crypto.tink.shaded.protobuf.z_2 e3) {
            throw new GeneralSecurityException("Parsing AesGcmKey failed");
        }
    }
}
