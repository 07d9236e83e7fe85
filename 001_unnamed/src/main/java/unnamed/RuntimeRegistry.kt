/*
 * Adapts one untyped source object to several roles: include resolver, suspend flow body,
 * release-directory store, bucket table, process matcher, cache envelope and character trie. Each
 * method casts source to the type it needs, so calling a method on an instance built around
 * another kind of source fails with ClassCastException. As a store, source is a root Path laid out
 * as <protocol-major dir>/<release dir>. verifyEntry checks one release's contents, pruneStale
 * clears leftovers and lists releases outside a keep set, and commitStaging renames each given
 * release aside before deleteStaleEntry removes it. The process checks look up a Linux identity by
 * pid, compare pid and start ticks, then require expected key=value arguments in the command line.
 */
package unnamed

import com.galtator.cast.control.service.LinuxProcessIdentity
import java.nio.file.AtomicMoveNotSupportedException
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.util.ArrayList
import java.util.LinkedHashSet
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.coroutineContext
import com.typesafe.config.ConfigParseOptions
import com.typesafe.config.ConfigParseable
import kotlinx.coroutines.flow.FlowCollector

class RuntimeRegistry(val source: Any) : IncludeResolver {
    override fun resolveInclude(s: String, c: ConfigParseOptions): ConfigParseable {
        val b = source as IncludeScope
        // Checking isTracing first keeps the trace message from being built when tracing is off.
        val f = LogConfig.isTracing()
        val c2 = b.origin as NameRecord
        if (f)
            LogConfig.trace("Looking for '$s' relative to $c2")
        // A miss returns a MissingParseSource carrying the not-found message instead of throwing.
        val d = c2.resolveRelative(s)
        if (d == null) {
            val s1 = MiscUtils.joinThree("include was not found: '", s, "'")
            return MissingParseSource(s, s1, c)
        } else return d
    }

    suspend fun runSuspending(de1: FlowCollector<Any?>) {
        // The collector is wrapped together with the caller's coroutine context before the source
        // body runs.
        val ni = CheckedCollector(de1, coroutineContext)
        try {
            (source as suspend (CheckedCollector) -> Unit).invoke(ni)
        } finally {
            // Runs even when the body throws or the coroutine is cancelled, so the wrapper is
            // always released.
            ni.releaseIntercepted()
        }
    }

    fun deleteStaleEntry(path: Path) {
        val path1 = path.toAbsolutePath().normalize()
        val parent = path1.parent
        val fileName = parent?.fileName
        // The protocol number comes from the parent directory's name after prefix removal; a
        // non-numeric remainder gives null and fails the checks below.
        val integer: Int? =
            if (fileName != null) StringUtils2.removePrefix(fileName.toString(), StringDecoder.decode(Text.unpack(""), Text.unpack(""))).toIntOrNull() else null
        val fd = NameRules.entryNamePattern.matchEntire(path1.fileName.toString())
        val b = source as Path
        // The entry must sit exactly two levels under the root, with a positive number whose
        // decimal text equals the parent's full name, so "07" parses to 7 but is rejected. It must
        // also be a real directory, not a symlink.
        if (!path1.startsWith(b) || parent?.parent != b || integer == null || integer <= 0 ||
            parent.fileName.toString() != integer.toString() || fd == null || !Files.isDirectory(path1) || Files.isSymbolicLink(path1)
        )
            throw ArtifactException(
                StringDecoder.decode(Text.unpack(""), Text.unpack("")),
                StringDecoder.decode(Text.unpack(""), Text.unpack("")),
                null
            )
        val d = NameRules.requiredFileNames
        val list: List<Path> = Files.newDirectoryStream(path1).use { stream ->
            stream.toList()
        }
        // A non-strict check, so required files may be missing, but any symlink or unknown file
        // aborts the delete before anything is removed.
        val path2 = validateEntries(list, d, false, LambdaGroup(18))
        if (path2 != null)
            // The nested directory reported by validateEntries is removed as a whole tree; plain
            // files are handled one by one below.
            path2.toFile().deleteRecursively()
        val list1 = ArrayList<Path>()
        for (o in list) {
            if (o.fileName.toString() != StringDecoder.decode(Text.unpack(""), Text.unpack(""))) list1.add(o)
        }
        // Each file is made owner-writable first so a read-only file does not block Files.delete.
        for (path3 in list1) {
            path3.toFile().setWritable(true, true)
            Files.delete(path3)
        }
        path1.toFile().setWritable(true, true)
        // Deleted last because Files.delete refuses a non-empty directory.
        Files.delete(path1)
    }

    fun commitStaging(list: List<ManifestRecord>) {
        StringDecoder.decode(Text.unpack(""), Text.unpack(""))
        for (og in list) {
            verifyEntry(og)
            val a = og.protocolMajor
            val b = og.releaseHash
            val s1 = a.toString() + "/" + b
            // For protocolMajor 3 and releaseHash "abc" this is root/3/abc, which is moved to
            // root/3/.abc followed by a random UUID.
            val path = (source as Path).resolve(s1).normalize()
            val path1 = path.resolveSibling("." + b + UUID.randomUUID())
            try {
                // Renaming first takes the release off its published path in one step, so a failed
                // cleanup leaves only a dot-named sibling behind.
                Files.move(path, path1, StandardCopyOption.ATOMIC_MOVE)
                deleteStaleEntry(path1)
            } catch (e: AtomicMoveNotSupportedException) {
                throw ArtifactException(
                    StringDecoder.decode(Text.unpack(""), Text.unpack("")),
                    StringDecoder.decode(
                        Text.unpack(""),
                        Text.unpack("")
                    ), e
                )
            } catch (qg: ArtifactException) {
                // Caught before the generic handler so validation errors from deleteStaleEntry are
                // not wrapped a second time.
                throw qg
            } catch (e: Exception) {
                throw ArtifactException(
                    StringDecoder.decode(Text.unpack(""), Text.unpack("")),
                    StringDecoder.decode(
                        Text.unpack(""),
                        Text.unpack("")
                    ), e
                )
            }
        }
    }

    fun lookup(gd: ScopeKey): ResolverNode? {
        val b = (source as ControlPackets).buckets
        if (b.size == 0) return null
        // Example: a hash of -7 with 4 buckets picks index 7 % 4 = 3; an empty table returns null
        // before the modulo.
        val i = Math.abs(gd.hashCode()) % b.size
        val b2 = b[i]
        return b2?.find(gd)
    }

    fun matchesSession(wk: LaunchDescriptor): Boolean {
        val e = wk.processIdentity
        val l1 = e.pid
        // The reader maps a pid to a Linux identity; a null result means no process was found for
        // that pid.
        val identity = (source as Invocable).invoke(l1) as LinuxProcessIdentity?
        if (identity == null || identity.pid != e.pid || identity.startTicks != e.startTicks) return false
        val set = readCmdlineArgs(identity)
        val ss = arrayOfNulls<String>(7)
        ss[0] = StringDecoder.decode(Text.unpack(""), Text.unpack(""))
        ss[1] = StringDecoder.decode(Text.unpack(""), Text.unpack(""))
        ss[2] = StringDecoder.decode(Text.unpack(""), Text.unpack(""))
        ss[3] = MiscUtils.prefixed(wk.identity.protocolMajor, "protocol_major=")
        ss[4] = "capability_contract=" + wk.identity.capabilityContract
        ss[5] = "client_instance_id=" + wk.clientInstanceId
        ss[6] = "release_hash=" + wk.releaseHash
        // All seven arguments must appear somewhere in the command line; order and extra arguments
        // do not matter.
        return set.containsAll(ByteArrays.collectionOf(ss))
    }


    fun isRuntimeAlive(zg1: DiagnosticsHandler2): Boolean {
        val b = zg1.runtime
        val l1 = b.pid
        // Same identity and pid-reuse check as matchesSession, here with the runtime's recorded
        // pid and start ticks.
        val identity = (source as Invocable).invoke(l1) as LinuxProcessIdentity?
        return if (identity == null || identity.pid != b.pid || identity.startTicks != b.startTicks) false
        else readCmdlineArgs(identity).containsAll(
            ByteArrays.collectionOf(
                arrayOf(
                    StringDecoder.decode(
                        Text.unpack(""),
                        Text.unpack("")
                    ),
                    StringDecoder.decode(Text.unpack(""), Text.unpack("")),
                    "launch_id=" + b.launchId, "release_hash=" + b.releaseHash, "protocol_major=" + b.protocolMajor,
                    "capability_contract=" + b.capabilityContract, "runtime_instance_id=" + b.runtimeInstanceId, "control_socket=${b.controlSocket}"
                )
            )
        )
    }

    companion object {
        @JvmField
        val processReader = ProcessIdentityReader()

        @JvmStatic
        fun validateEntries(list: List<Path>, set: Set<String>, z: Boolean, g: Callback): Path? {
            val `collection` = LinkedHashSet<String>()
            var obj: Any? = null
            for (path1 in list) {
                val s = path1.fileName.toString()
                if (Files.isSymbolicLink(path1)) throw g.invoke() as Throwable
                if (s == StringDecoder.decode(Text.unpack(""), Text.unpack(""))) {
                    if (!Files.isDirectory(path1)) throw g.invoke() as Throwable
                    obj = path1
                    continue
                } else if (!Files.isRegularFile(path1) || !set.contains(s)) throw g.invoke() as Throwable
                `collection`.add(s)
            }
            if (z && `collection` != set) throw g.invoke() as Throwable
            return obj as Path?
        }

        @JvmStatic
        fun readCmdlineArgs(identity: LinuxProcessIdentity): LinkedHashSet<String> {
            // For the bytes "a\0b\0", splitting gives "a", "b" and a trailing empty token, which
            // is skipped, leaving [a, b] in original order.
            val iterable = StringUtils2.splitOn(identity.cmdline, charArrayOf('\u0000'))
            val set = LinkedHashSet<String>()
            for (element in iterable) {
                if (element.isNotEmpty()) {
                    set.add(element)
                }
            }
            return set
        }

        // Mask bits select defaults: 2 for the start index, 4 for the end index, 8 turns off the lowercase fallback.
        @JvmStatic
        fun searchTrieDefault(w: RuntimeRegistry, sequence: CharSequence, i1: Int, i2: Int, v: Function2<Any?, Any?, Any?>, i3: Int): List<Any?> {
            // Unlisted bits are ignored; a mask of 6 searches the whole sequence whatever i1 and
            // i2 are.
            return w.searchTrie(
                sequence,
                if (i3 and 2 != 0) 0 else i1,
                if (i3 and 4 != 0) sequence.length else i2,
                i3 and 8 == 0,
                v
            )
        }

        @JvmStatic
        fun checkReady(zg1: DiagnosticsHandler2): Boolean {
            val b = zg1.runtime
            // runCatching turns any probe failure, including a thrown exception, into a logged
            // false rather than propagating it.
            return runCatching { ControlChannel2.probeRuntime(zg1).equals(b) }.getOrElse { fault ->
                System.err.println("ensure ready validation failed runtime=${b.runtimeInstanceId}: ${fault.message}")
                false
            }
        }
    }

    fun pruneStale(set: LinkedHashSet<ManifestRecord>): List<ManifestRecord> {
        StringDecoder.decode(Text.unpack(""), Text.unpack(""))
        val options = arrayOf<LinkOption>()
        val b = source as Path
        if (Files.isDirectory(b, *options))
            // First pass: every matching entry inside each matching protocol directory goes
            // through deleteStaleEntry, clearing leftovers from earlier removals.
            Files.newDirectoryStream(b, StringDecoder.decode(Text.unpack(""), Text.unpack(""))).use { stream ->
                for (path in stream) {
                    if (Files.isDirectory(path))
                        Files.newDirectoryStream(path, StringDecoder.decode(Text.unpack(""), Text.unpack(""))).use { stream1 ->
                            for (p in stream1) deleteStaleEntry(p)
                        }
                }
            }
        val set1 = LinkedHashSet<ManifestRecord>()
        for (og in set) {
            // Each record to keep is validated before it goes into the keep set, so one bad record
            // aborts the whole call.
            og.validate()
            set1.add(og)
        }
        val iterable: Iterable<ManifestRecord> =
            if (Files.isDirectory(b)) {
                val list = ArrayList<ManifestRecord>()
                Files.newDirectoryStream(b, StringDecoder.decode(Text.unpack(""), Text.unpack(""))).use { stream ->
                    for (path in stream) {
                        if (Files.isDirectory(path)) {
                            // Unlike deleteStaleEntry, this scan accepts any parsable number,
                            // including zero or a negative number.
                            val integer = StringUtils2.removePrefix(path.fileName.toString(), StringDecoder.decode(Text.unpack(""), Text.unpack(""))).toIntOrNull()
                            if (integer != null) {
                                Files.newDirectoryStream(path).use { stream1 ->
                                    for (p in stream1) {
                                        val s1 = p.fileName.toString()
                                        if (Files.isDirectory(p) && NameRules.releaseNamePattern.matches(s1)) list.add(ManifestRecord(integer, s1))
                                    }
                                }
                            }
                        }
                    }
                }
                list
            } else EmptyHeaders.EMPTY
        val list = ArrayList<ManifestRecord>()
        for (o in iterable) {
            // Membership relies on ManifestRecord equality, comparing a scanned (number, name)
            // pair with the kept records.
            if (!set1.contains(o)) list.add(o)
        }
        // Sorted by protocol, then name: (2,"b"), (1,"z"), (2,"a") becomes (1,"z"), (2,"a"),
        // (2,"b").
        val list1 = list.sortedWith(compareBy<ManifestRecord>({ it.protocolMajor }, { it.releaseHash }))
        for (item in list1) {
            // Each candidate is strictly checked before being returned, so the caller gets only
            // well-formed release directories.
            verifyEntry(item)
        }
        return list1
    }

    fun lookupVersion(xh: Identity, s: String, zg1: DiagnosticsHandler2): Int? {
        StringDecoder.decode(MiscUtils.joinFour("", Text.unpack(""), s, ""), Text.unpack(""))
        val b = source as Envelope
        Diagnostics.record("", "")
        Diagnostics.record("", "")
        Diagnostics.record("", "")
        // Differs from hasEntry only in the final CacheFileAction argument, 1 here versus 0, and
        // in casting the result to Int?.
        return b.readByte(CacheFileAction(xh, zg1, b, s, 1)) as Int?
    }

    fun hasEntry(xh: Identity, s: String, vf: ProcessIdentity): Boolean {
        StringDecoder.decode(MiscUtils.joinFour("", Text.unpack(""), s, ""), Text.unpack(""))
        val b = source as Envelope
        Diagnostics.record("", "")
        Diagnostics.record("", "")
        Diagnostics.record("", "")
        return b.readByte(CacheFileAction(xh, vf, b, s, 0)) as Boolean
    }

    fun searchTrie(sequence: CharSequence, i1: Int, i2: Int, z: Boolean, v: Function2<Any?, Any?, Any?>): List<Any?> {
        // The empty check runs before i1 and i2 are looked at, so an empty sequence fails even for
        // an empty range.
        if (sequence.length == 0) throw IllegalArgumentException("Couldn't search in char tree for empty string")
        var b: TrieNode = source as TrieNode
        // If i1 >= i2, no step is taken and the root node's values are returned.
        for (i in i1 until i2) {
            val charAt = sequence[i]
            // A true result from v stops the walk and returns the values of the node reached so
            // far.
            if (v.invoke(charAt, charAt.code) as Boolean) break
            val d = b.children
            var next: TrieNode? = d[charAt.code]
            if (next == null) {
                // With z set, a missing 'A' child falls back to the 'a' child; a miss on both
                // returns an empty list.
                next = if (z) d[Character.toLowerCase(charAt).code] else null
                if (next == null) return EmptyHeaders.EMPTY
            }
            b = next
        }
        return b.values as List<Any?>
    }

    fun verifyEntry(og: ManifestRecord) {
        val s = MiscUtils.builderOf("", og.protocolMajor, "/").append(og.releaseHash).toString()
        val b = source as Path
        val path = b.resolve(s).normalize()
        // Normalizing and then comparing the last name rejects hashes that escape or nest: "a/b"
        // ends in "b" and "../x" leaves the protocol directory.
        if (!path.startsWith(b) || path.fileName.toString() != og.releaseHash) throw ArtifactException(
            StringDecoder.decode(Text.unpack(""), Text.unpack("")),
            StringDecoder.decode(Text.unpack(""), Text.unpack("")),
            null
        )
        val list: List<Path> = Files.newDirectoryStream(path).use { stream ->
            stream.toList()
        }
        // Strict mode: every required file must be present, alongside at most the one allowed
        // directory.
        validateEntries(list, NameRules.requiredFileNames, true, LambdaGroup(17))
    }

    constructor(i1: Int) : this(
        when (i1) {
            // Mode 1 wraps an empty AtomicReference; any other value builds a DigestOperation
            // around the shared processReader.
            1 -> AtomicReference<Any?>(null)
            else -> {
                val o = DigestOperation(
                    1, processReader, ProcessIdentityReader::class.java, StringDecoder.decode(Text.unpack(""), Text.unpack("")),
                    StringDecoder.decode(Text.unpack(""), Text.unpack("")), 0, 1
                )
                StringDecoder.decode(Text.unpack(""), Text.unpack(""))
                o
            }
        }
    )

    /**
     * Mode 4 makes the source a Path resolved under the normalized absolute path. Any other mode
     * wraps the path in an Envelope backed by a RuntimeRegistry(0).
     */
    constructor(path: Path, i1: Int) : this(
        when (i1) {
            4 -> {
                StringDecoder.decode(Text.unpack(""), Text.unpack(""))
                path.toAbsolutePath().normalize().resolve(StringDecoder.decode(Text.unpack(""), Text.unpack("")))
            }
            else -> {
                StringDecoder.decode(Text.unpack(""), Text.unpack(""))
                val w = RuntimeRegistry(0)
                Envelope(path, w)
            }
        }
    ) {
        if (i1 == 4) {
            // The path is resolved again here because the value passed to the primary constructor
            // cannot be reused in this body.
            val path2 = path.toAbsolutePath().normalize().resolve(StringDecoder.decode(Text.unpack(""), Text.unpack("")))
            // In mode 4 a ProcessFileLock is also constructed on that resolved path.
            ProcessFileLock(path2)
        }
    }
}
