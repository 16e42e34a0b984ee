/*
 * Static helpers with no shared state. They build Firebase protobuf field descriptors tagged with
 * a field number, add four ints, append an int and a char to a caller's StringBuilder, and map
 * ordinals 1 to 28 onto standard Java system property keys.
 */
package androidx.activity;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.proto.AtProtobuf;

public final class b_2 {

    /**
     * Wraps the tag in an AtProtobuf annotation, sets it as a property on the builder, then builds
     * the descriptor; for example, tag 3 yields a descriptor annotated with tag 3.
     */
    public static FieldDescriptor c(int tag, FieldDescriptor.Builder builder) {
        return builder.withProperty(AtProtobuf.builder().tag(tag).build()).build();
    }

    /**
     * Plain int sum; a total above Integer.MAX_VALUE wraps to a negative value without any error.
     */
    public static int b(int forceAscii, int forceAtInfinity, int forceChunked, int avoidAt) {
        return forceAscii + forceAtInfinity + forceChunked + avoidAt;
    }

    /**
     * Mutates the caller's builder and returns its whole contents, not only the appended part; a
     * builder holding "id" with 5 and ':' returns "id5:".
     */
    public static String d(StringBuilder builder, int value, char ch) {
        builder.append(value);
        builder.append(ch);
        return builder.toString();
    }

    /**
     * Ordinals are 1-based: 1 gives "java.version" and 28 gives "user.dir". Zero, negatives and
     * anything above 28 reach throw null, which raises a NullPointerException.
     */
    public static String a(int ordinal) {
        if (ordinal == 1) {
            return "java.version";
        } else if (ordinal == 2) {
            return "java.vendor";
        } else if (ordinal == 3) {
            return "java.vendor.url";
        } else if (ordinal == 4) {
            return "java.home";
        } else if (ordinal == 5) {
            return "java.vm.specification.version";
        } else if (ordinal == 6) {
            return "java.vm.specification.vendor";
        } else if (ordinal == 7) {
            return "java.vm.specification.name";
        } else if (ordinal == 8) {
            return "java.vm.version";
        } else if (ordinal == 9) {
            return "java.vm.vendor";
        } else if (ordinal == 10) {
            return "java.vm.name";
        } else if (ordinal == 11) {
            return "java.specification.version";
        } else if (ordinal == 12) {
            return "java.specification.vendor";
        } else if (ordinal == 13) {
            return "java.specification.name";
        } else if (ordinal == 14) {
            return "java.class.version";
        } else if (ordinal == 15) {
            return "java.class.path";
        } else if (ordinal == 16) {
            return "java.library.path";
        } else if (ordinal == 17) {
            return "java.io.tmpdir";
        } else if (ordinal == 18) {
            return "java.compiler";
        } else if (ordinal == 19) {
            return "java.ext.dirs";
        } else if (ordinal == 20) {
            return "os.name";
        } else if (ordinal == 21) {
            return "os.arch";
        } else if (ordinal == 22) {
            return "os.version";
        } else if (ordinal == 23) {
            return "file.separator";
        } else if (ordinal == 24) {
            return "path.separator";
        } else if (ordinal == 25) {
            return "line.separator";
        } else if (ordinal == 26) {
            return "user.name";
        } else if (ordinal == 27) {
            return "user.home";
        } else if (ordinal == 28) {
            return "user.dir";
        } else {
            throw null;
        }
    }
}
