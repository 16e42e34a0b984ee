/*
 * Abstraction over file operations that hands out Sink and Source streams, so code written against
 * it can work with another implementation. SYSTEM is an implicitly static, final JvmFileSystem.
 */
package app.filesystem;

import java.io.File;
import java.io.FileNotFoundException;

import streams.Sink;
import streams.Source;

public interface FileSystem {

    /** Shared default implementation. */
    JvmFileSystem SYSTEM = new JvmFileSystem();

    Sink appendingSink(File file);

    Sink sink(File file);

    Source source(File file) throws FileNotFoundException;

    boolean exists(File file);

    void delete(File file);

    void atomicMove(File from, File to);

    void deleteContents(File path);

    long size(File temp);
}
