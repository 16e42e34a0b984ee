/*
 * Defines a key-based disk cache: get returns a readable snapshot and edit returns an editor, both
 * possibly null. Builder sizes a RealDiskCache from the storage volume that holds its directory.
 */
package app.diskcache;

import android.os.StatFs;

import gl.a0_2;
import gl.m_2;
import gl.v_2;

import java.io.Closeable;

import wj.r0_2;
import ck.b_2;

public interface DiskCache {

	RealDiskCache.RealSnapshot get(String key);

	RealDiskCache.RealEditor edit(String key);

	m_2 getFileSystem();

	final class Builder {

		public final double sizeFraction = 0.02;

		public final long minSize = 10 * 1024 * 1024L;

		public final long maxSize = 250 * 1024 * 1024L;

		public final b_2 dispatcher = r0_2.b;

		public a0_2 directory;

		public final v_2 fileSystem = m_2.a;

		/**
		 * directory must be set first. temp is 2% of the volume's total bytes: 1,000,000 blocks of
		 * 4096 bytes gives 81,920,000, which goes to rj.m_2.y with the 10 MiB and 250 MiB bounds.
		 * If StatFs or that call throws, minSize is used instead.
		 */
		public final RealDiskCache build() {
			long size = 0L;
			a0_2 directory = this.directory;
			if (directory == null) {
				throw new IllegalStateException("directory == null".toString());
			}
			double sizeFraction = this.sizeFraction;
			if (sizeFraction > 0.0) {
				try {
					StatFs stats = new StatFs(directory.f().getAbsolutePath());
					long temp = (long) (sizeFraction * stats.getBlockCountLong() * stats.getBlockSizeLong());
					size = rj.m_2.y(temp, minSize, maxSize);
				} catch (Exception e) {
					size = minSize;
				}
			}
			return new RealDiskCache(size, directory, fileSystem, dispatcher);
		}
	}

	interface Snapshot extends Closeable {

		a0_2 getData();

		RealDiskCache.RealEditor edit();

		a0_2 getMetadata();
	}
}
