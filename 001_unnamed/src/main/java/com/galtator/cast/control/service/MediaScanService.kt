/*
 * Registers files that are already on disk with the media content provider and returns the paths
 * that succeeded. For each path it first tries the provider's scan call. It falls back to
 * inserting a row into the files table. If that insert fails or returns null, a query checks
 * whether the path is already registered.
 */
package com.galtator.cast.control.service

import android.content.ContentValues
import android.net.Uri
import android.os.Bundle
import com.ixdelin.scrcpy.FakeContext
import com.ixdelin.scrcpy.util.Ln
import java.net.URLConnection
import unnamed.Zk
import unnamed.cm

object MediaScanService {

    private val MEDIA_AUTHORITY = Zk.a(cm.f(""), cm.f(""))
    private val CONTENT_SCHEME_PREFIX = Zk.a(cm.f(""), cm.f(""))

    /**
     * This flag is set only when the scan call throws UnsupportedOperationException, and nothing
     * resets it. From then on, every later path in the process goes straight to the insert
     * fallback.
     */
    @Volatile
    private var scanFileUnsupported = false

    private fun mediaUri(suffix: String = ""): Uri =
        Uri.parse("content://media$suffix")

    private val SCAN_METHOD = Zk.a(cm.f(""), cm.f(""))
    private val FILES_PATH = Zk.a(cm.f(""), cm.f(""))

    fun scan(paths: List<String>): Set<String> {
        if (paths.isEmpty()) {
            return emptySet()
        }
        // LinkedHashSet keeps the input order and collapses duplicate paths into a single entry.
        val succeeded = LinkedHashSet<String>()
        for (path in paths) {
            if (registerOne(path)) {
                succeeded.add(path)
            } else {
                Ln.w("media scan failed for $path (file is on disk but may stay invisible in gallery/picker)")
            }
        }
        return succeeded
    }

    private fun registerOne(path: String): Boolean {
        if (!scanFileUnsupported && scanViaScanFile(path)) {
            return true
        }
        return registerViaInsert(path)
    }

    private fun scanViaScanFile(path: String): Boolean {
        // A null Bundle from call counts as failure, as does any exception. Either way registerOne
        // moves on to registerViaInsert.
        return runCatching { FakeContext.get().contentResolver.call(mediaUri(), SCAN_METHOD, path, Bundle()) != null }
            .onFailure { error ->
                if (error is UnsupportedOperationException) {
                    scanFileUnsupported = true
                    Ln.i(Zk.a(cm.f(""), cm.f("")))
                } else {
                    Ln.w("media scan_file failed for $path: $error")
                }
            }
            .getOrDefault(false)
    }

    private fun registerViaInsert(path: String): Boolean {
        val uri = mediaUri(FILES_PATH)
        val values = ContentValues().apply {
            put(Zk.a(cm.f(""), cm.f("")), path)
            // The MIME column is written only when a type can be guessed from the file name;
            // otherwise it is omitted.
            URLConnection.guessContentTypeFromName(path)?.let { mime ->
                put(Zk.a(cm.f(""), cm.f("")), mime)
            }
        }
        // A failed or null insert is not final, because alreadyRegistered can still turn it into
        // success when a row for the path exists.
        return runCatching {
            FakeContext.get().contentResolver.insert(uri, values) != null
        }
            .onFailure { error ->
                Ln.d("media insert failed for $path (may already exist): $error")
            }
            .getOrDefault(false) || alreadyRegistered(path)
    }

    private fun alreadyRegistered(path: String): Boolean {
        return runCatching {
            // The result is true only if the cursor has at least one row. A null cursor or any
            // exception yields false.
            FakeContext.get().contentResolver.query(
                mediaUri(FILES_PATH),
                arrayOf(Zk.a(cm.f(""), cm.f(""))),
                Zk.a(cm.f(""), cm.f("")),
                arrayOf(path),
                null,
            )?.use { it.moveToFirst() } ?: false
        }
            .onFailure { error ->
                Ln.w("media registration check failed for $path: $error")
            }
            .getOrDefault(false)
    }
}
