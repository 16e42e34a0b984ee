/*
 * Defines how an envelope-encryption key is created, parsed, checked and turned into an AEAD
 * primitive. A key's params hold a KEK URI and a DEK template. The primitive factory resolves that
 * URI through KmsClientRegistry to a RemoteAead and pairs it with the DEK template in an
 * EnvelopeAead. The nested key factory builds keys from a format message and rejects formats that
 * lack either field, while validateKey checks only the version.
 */
package prividex;

import com.google.crypto.tink.internal.KeyTypeManager;
import com.google.crypto.tink.internal.PrimitiveFactory;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

import java.security.GeneralSecurityException;

import crypto.AeadPrimitive;
import crypto.KmsClientRegistry;
import kms.RemoteAead;
import proto.EnvelopeKeyFormatProto;
import proto.EnvelopeKeyProto;
import proto.KeyDataProto;
import util.KeyValidators;

/** Key manager for KMS envelope AEAD. */
public final class PriviDexAeadKeyManager extends KeyTypeManager<EnvelopeKeyProto> {

    public PriviDexAeadKeyManager() {
        super(
                EnvelopeKeyProto.class,
                new PrimitiveFactory<AeadPrimitive, EnvelopeKeyProto>(
                        AeadPrimitive.class) {
                    @Override
                    public AeadPrimitive getPrimitive(EnvelopeKeyProto keyProto)
                            throws GeneralSecurityException {
                        // The same URI both selects the KMS client and names the remote key, so
                        // both lookups must get it unchanged.
                        String keyUri = keyProto.getParams().getKekUri();
                        RemoteAead aead = KmsClientRegistry.get(keyUri).getAead(keyUri);
                        return new EnvelopeAead(
                                keyProto.getParams().getDekTemplate(),
                                aead);
                    }
                });
    }

    @Override
    public String getKeyType() {
        return "type.googleapis.com/google.crypto.tink.PriviDexAeadKey";
    }

    @Override
    public KeyTypeManager.KeyFactory<EnvelopeKeyFormatProto, EnvelopeKeyProto> keyFactory() {
        return new KeyTypeManager.KeyFactory<EnvelopeKeyFormatProto, EnvelopeKeyProto>(
                EnvelopeKeyFormatProto.class) {
            @Override
            public EnvelopeKeyProto createKey(EnvelopeKeyFormatProto format) {
                // The builder's message is copied before each change.
                EnvelopeKeyProto.Builder builder = EnvelopeKeyProto.newBuilder();
                // The whole format becomes the key's params, which is where getPrimitive later
                // reads the KEK URI and DEK template.
                builder.setParams(format);
                // This leaves the version at its default value, which validateKey later hands to
                // KeyValidators.validateVersion.
                builder.clearVersion();
                return builder.build();
            }

            @Override
            public EnvelopeKeyFormatProto parseKeyFormat(ByteString hs) throws InvalidProtocolBufferException {
                // With the empty registry, no protobuf extensions are recognised while parsing;
                // parseKey below does the same.
                return EnvelopeKeyFormatProto.parseFrom(hs,
                        ExtensionRegistryLite.getEmptyRegistry());
            }

            @Override
            public void validateKeyFormat(EnvelopeKeyFormatProto format)
                    throws GeneralSecurityException {
                // For example, a format whose KEK URI is "" fails here even if it has a DEK
                // template, because createKey itself does no such check.
                if (format.getKekUri().isEmpty() || !format.hasDekTemplate()) {
                    throw new GeneralSecurityException(
                            "invalid key format: missing KEK URI or DEK template");
                }
            }
        };
    }

    @Override
    public KeyDataProto.MaterialType keyMaterialType() {
        // REMOTE fits a key that carries only a URI and a template rather than raw key bytes.
        return KeyDataProto.MaterialType.REMOTE;
    }

    @Override
    public EnvelopeKeyProto parseKey(ByteString hs)
            throws InvalidProtocolBufferException {
        return EnvelopeKeyProto.parseFrom(hs,
                ExtensionRegistryLite.getEmptyRegistry());
    }

    @Override
    public void validateKey(EnvelopeKeyProto key) throws GeneralSecurityException {
        KeyValidators.validateVersion(key.getVersion());
    }
}
