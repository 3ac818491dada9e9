/*
 * Adapts a DiskLruCache to the Cache interface: get and edit pass the caller's key through
 * hashKey, hand the result to the underlying cache and wrap what comes back in CacheSnapshot or
 * CacheEditor, returning null when the underlying cache does. Both wrappers reach an entry through
 * two files, index 0 for metadata and index 1 for body, so reads and writes line up.
 */
package disk.cache

import oj.f_2
import oj.i_2
import oj.r0_2
import vi.h0_2

class DiskCache(
    val maxSize : Long,
    val directory : r0_2,
    override val fileSystem: i_2,
    cleanupDispatcher: h0_2): Cache {

    private class CacheEditor(private val editor: DiskLruCache.DiskLruEditor): Cache.Editor {

        override val metadataSink: r0_2 get() = this.editor.file(0)
        override val bodySink: r0_2 get() = this.editor.file(1)

        /**
         * Wraps the snapshot from commitAndGet so the written entry can be read back at once; a
         * null snapshot is passed on as null.
         */
        override fun commit(): Cache.Snapshot? {
            val snapshot = this.editor.commitAndGet()
            return snapshot?.let { CacheSnapshot(it) }
        }

        override fun abort() {
            this.editor.abort()
        }
    }

    private class CacheSnapshot(private val snapshot: DiskLruCache.DiskLruSnapshot): Cache.Snapshot {

        override fun edit(): Cache.Editor? {
            val editor = this.snapshot.edit()
            return editor?.let { CacheEditor(it)  }
        }

        override fun close() {
            this.snapshot.close()
        }

        override val metadataSource: r0_2 get() = this.snapshot.file(0)
        override val bodySource : r0_2 get() = this.snapshot.file(1)
    }

    companion object

    /**
     * Keys reach diskLruCache only in this derived form, never raw.
     */
    private fun hashKey(key : String) : String {
        return f_2.d.c(key).T().l()
    }

    private val diskLruCache = DiskLruCache(fileSystem, directory,
        cleanupDispatcher, maxSize,  1, 2)


    override operator fun get(key: String): Cache.Snapshot? {
        val snapshot = this.diskLruCache.get(this.hashKey(key))
        return snapshot?.let { CacheSnapshot(it) }
    }

    override fun edit(key: String): Cache.Editor? {
        val editor = this.diskLruCache.edit(this.hashKey(key))
        return editor?.let { CacheEditor(it) }
    }
}
