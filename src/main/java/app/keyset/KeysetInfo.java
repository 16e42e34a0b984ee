package app.keyset;

import crypto.KeyStatus;

import java.util.List;
import java.util.Objects;

/**
 * The metadata for a keyset.
 *
 * <p>Each KeysetInfo has:
 *
 * <ul>
 *   <li>a primary key id (may be null)
 *   <li>a list of KeysetEntry (could be empty list)
 * </ul>
 */
public final class KeysetInfo {

    /**
     * A key entry is the metadata for a key.
     */
    public static final class KeysetEntry {
        public final KeyStatus status;
        public final int keyId;
        public final String keyType;
        public final String keyPrefix;

        /**
         * @param status the status of the key.
         * @param keyId the key id of the key.
         * @param keyType the key type of the key.
         * @param keyPrefix the output prefix of the key.
         */
        public KeysetEntry(KeyStatus status, int keyId, String keyType, String keyPrefix) {
            this.status = status;
            this.keyId = keyId;
            this.keyType = keyType;
            this.keyPrefix = keyPrefix;
        }

        @Override
        public final boolean equals(Object o) {
            if (!(o instanceof KeysetEntry)) {
                return false;
            }
            KeysetEntry that = (KeysetEntry) o;
            // If this entry's keyType or keyPrefix is null, equals throws NullPointerException.
            return (this.status == that.status)
                    && (this.keyId == that.keyId)
                    && (this.keyType.equals(that.keyType))
                    && (this.keyPrefix.equals(that.keyPrefix));
        }

        @Override
        public final int hashCode() {
            // Uses the same four fields as equals, so equal entries get equal hashes.
            return Objects.hash(status, keyId, keyType, keyPrefix);
        }

        @Override
        public final String toString() {
            return String.format(
                    "(status=%s, keyId=%s, keyType='%s', keyPrefix='%s')",
                    status, keyId, keyType, keyPrefix);
        }
    }

    /** Metadata annotations for the whole keyset. */
    public final ImmutableStringMap annotations;

    /** Metadata entries for keys in the keyset. */
    public final List<KeysetEntry> entries;

    /** The key id of the primary key of the keyset. */
    public final Integer primaryKeyId;

    /**
     * Creates a new KeysetInfo with the given annotations and entries.
     *
     * @param entries the key metadata entries.
     * @param annotations the metadata annotations for the keyset.
     * @param primaryKeyId the key id of the primary key of the keyset.
     */
    public KeysetInfo(
            ImmutableStringMap annotations,
            List<KeysetEntry> entries,
            Integer primaryKeyId) {
        this.annotations = annotations;
        // The list is stored as passed, so later changes to the caller's list show through here.
        this.entries = entries;
        this.primaryKeyId = primaryKeyId;
    }

    /** Always throws. */
    public KeysetInfo() {
        // Throwing null raises a NullPointerException.
        throw null;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof KeysetInfo)) {
            return false;
        }
        KeysetInfo that = (KeysetInfo) o;
        return this.annotations.equals(that.annotations)
                && this.entries.equals(that.entries)
                && Objects.equals(this.primaryKeyId, that.primaryKeyId);
    }

    @Override
    public final int hashCode() {
        // primaryKeyId is left out, which still keeps the contract: instances that are equal share
        // annotations and entries, so they get equal hashes.
        return Objects.hash(annotations, entries);
    }

    @Override
    public final String toString() {
        return String.format(
                "(annotations=%s, entries=%s, primaryKeyId=%s)",
                annotations, entries, primaryKeyId);
    }
}
