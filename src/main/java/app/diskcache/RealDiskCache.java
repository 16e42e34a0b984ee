/*
 * Implements DiskCache on an LruCache and transforms each string key the same way in get and edit,
 * so both calls address one entry. Snapshots and editors map metadata to LruCache index 0 and data
 * to index 1. They hold the LruCache's monitor while switching one entry between reading and
 * editing.
 */
package app.diskcache;

import gl.a0_2;
import gl.i_2;
import gl.m_2;
import gl.v_2;

import ck.b_2;

public final class RealDiskCache implements DiskCache {

	public final LruCache lruCache;

	public final m_2 fileSystem;

	public RealDiskCache(long maxSize, a0_2 directory, v_2 fileSystem, b_2 dispatcher) {
		this.fileSystem = fileSystem;
		lruCache = new LruCache(fileSystem, directory, dispatcher, maxSize);
	}

	@Override
	public final RealSnapshot get(String key) {
		i_2 i = i_2.d;
		// The key passes through i_2.a_2.c, e with "SHA-256", and g. edit repeats this exactly;
		// changing only one of them would split lookups from writes.
		String k = i_2.a_2.c(key).e("SHA-256").g();
		final LruCache.Snapshot entry = lruCache.get(k);
		return entry == null ? null : new RealSnapshot(entry);
	}

	@Override
	public final m_2 getFileSystem() {
		return fileSystem;
	}

	@Override
	public final RealEditor edit(String key) {
		i_2 i = i_2.d;
		String k = i_2.a_2.c(key).e("SHA-256").g();
		final LruCache.Editor editor = lruCache.edit(k);
		return editor == null ? null : new RealEditor(editor);
	}

	public static final class RealSnapshot implements Snapshot {

		public final LruCache.Snapshot entry;

		public RealSnapshot(LruCache.Snapshot entry) {
			this.entry = entry;
		}

		@Override
		public final a0_2 getData() {
			return this.entry.getSource(1);
		}

		@Override
		public final void close() {
			entry.close();
		}

		@Override
		public final RealEditor edit() {
			LruCache.Snapshot snapshot = this.entry;
			LruCache cache = snapshot.cache;
			// The snapshot is closed before an editor is requested, and the lock keeps other
			// callers synchronized on the cache from running between the two steps. A null editor
			// gives null.
			synchronized (cache) {
				snapshot.close();
				LruCache.Editor entry = cache.edit(snapshot.entry.key);
				return entry == null ? null : new RealEditor(entry);
			}
		}

		@Override
		public final a0_2 getMetadata() {
			return this.entry.getSource(0);
		}
	}

	public static final class RealEditor {

		public final LruCache.Editor entry;

		public RealEditor(LruCache.Editor entry) {
			this.entry = entry;
		}

		final public void abort() {
			entry.complete(false);
		}

		final public a0_2 getData() {
			return this.entry.getSource(1);
		}


		final public a0_2 getMetadata2() {
			return this.entry.getSource(0);
		}

		public final RealSnapshot commit() {
			LruCache cache = this.entry.cache;
			// complete(true) and the get that reads the entry back by the same key both run under
			// the cache's monitor. A null from get gives null.
			synchronized (cache) {
				entry.complete(true);
				LruCache.Snapshot entry = cache.get(this.entry.entry.key);
				return entry == null ? null : new RealSnapshot(entry);
			}
		}
	}

}
