/*
 * Collects the byte-level helpers behind several device workflows. They read, merge and re-encode
 * runtime profile data, built from little-endian headers, delta-coded indices, method bitmaps and
 * deflate-compressed blobs. They move files to and from a device over a framed sync stream while
 * hashing them with SHA-256, frame and key pairing packets, and parse shell output for control
 * capability, install failures and stale lock owners. Readers and writers come in pairs:
 * parseDexProfiles, parseDexMetadataV1/V2 and inflateBytes consume the layouts that
 * buildProfileBlob, writeProfileMetadata and deflate produce, and both sides share
 * readLittleEndianUnsigned and writeLittleEndian. Many checks report through ErrorLog and then
 * return null or false, so callers must test results; the profile writers throw
 * IllegalStateException on size mismatches instead.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.webkit.WebView

import com.galtator.cast.mobile.nativecast.AppleControlConnectionService

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.time.Instant
import java.util.BitSet
import java.util.TreeMap
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import java.util.zip.DataFormatException
import java.util.zip.Deflater
import java.util.zip.DeflaterOutputStream
import java.util.zip.Inflater

import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.flowOn

import org.json.JSONArray
import org.json.JSONObject

object ProtocolUtils {
  @JvmField
  val PLATFORM_INSTANCE: PlatformHolder = PlatformHolder()
  /**
   * Identity sentinels: invokeSuspending compares makeCompletingOnce's result with
   * STATE_COMPLETING_WAITING_CHILDREN using ===, so each must stay one shared instance.
   */
  val STATE_COMPLETING_ALREADY: Sentinel2 = Sentinel2("COMPLETING_ALREADY", 3)
  val STATE_COMPLETING_WAITING_CHILDREN: Sentinel2 = Sentinel2("COMPLETING_WAITING_CHILDREN", 3)
  val STATE_COMPLETING_RETRY: Sentinel2 = Sentinel2("COMPLETING_RETRY", 3)
  val STATE_TOO_LATE_TO_CANCEL: Sentinel2 = Sentinel2("TOO_LATE_TO_CANCEL", 3)
  val STATE_SEALED: Sentinel2 = Sentinel2("SEALED", 3)
  val CANCEL_NOT_ALLOWED: EmptyState2 = EmptyState2(false)
  val CANCEL_ALLOWED: EmptyState2 = EmptyState2(true)
  /**
   * Four-byte marker arrays; being ByteArray they are mutable, so code that uses them must not
   * write into them.
   */
  val PROFILE_MAGIC: ByteArray = byteArrayOf(112, 114, 111, 0)
  val PROFILE_META_MAGIC: ByteArray = byteArrayOf(112, 114, 109, 0)
  /**
   * Reads a profile body whose version has already been read: a 1-byte dex count, a 4-byte
   * uncompressed size, a 4-byte compressed size, then that many deflated bytes, which
   * parseDexProfiles turns into one DexFileProfile per dex, each built with str. This is the
   * layout writeProfileMetadata emits for PROFILE_VERSION. Returns null for any other version or
   * when a non-zero byte follows the compressed data.
   */
  @JvmStatic
  fun readBaselineProfile(
    inputStream: FileInputStream,
    version: ByteArray,
    str: String,
  ): Array<DexFileProfile>? {
    if (!version.contentEquals(ListUtils.PROFILE_VERSION)) {
      ErrorLog.logWarning("Unsupported version")
      return null
    }
    val dexCount = readLittleEndianUnsigned(inputStream, 1).toInt()
    val uncompressedSize = readLittleEndianUnsigned(inputStream, 4)
    // The compressed size is read as an argument here, after the uncompressed size, which matches
    // the order the writer puts them in.
    val inflateBytes = inflateBytes(inputStream, readLittleEndianUnsigned(inputStream, 4).toInt(), uncompressedSize.toInt())
    if (inputStream.read() > 0) {
      ErrorLog.logWarning("Content found after the end of file")
      return null
    }
    ByteArrayInputStream(inflateBytes).use { dataStream ->
      return parseDexProfiles(dataStream, str, dexCount)
    }
  }
  /**
   * Overlays metadata from a separate stream onto profiles already parsed by readBaselineProfile.
   * METADATA_VERSION_B has a 2-byte dex count and goes to parseDexMetadataV2. METADATA_VERSION_A
   * has a 1-byte count and goes to parseDexMetadataV1, unless profileVersion equals
   * METADATA_VERSION, which is refused below. Any other metadata version returns null. Both paths
   * use the same uncompressed-size, compressed-size, data layout as the profile body.
   */
  @JvmStatic
  fun readRMetadata(
    inputStream: FileInputStream,
    metadataVersion: ByteArray,
    profileVersion: ByteArray,
    profiles: Array<DexFileProfile>,
  ): Array<DexFileProfile>? {
    if (!metadataVersion.contentEquals(ListUtils.METADATA_VERSION_A)) {
      if (metadataVersion.contentEquals(ListUtils.METADATA_VERSION_B)) {
        val dexCount = readLittleEndianUnsigned(inputStream, 2).toInt()
        val uncompressedSize = readLittleEndianUnsigned(inputStream, 4)
        val inflateBytes = inflateBytes(inputStream, readLittleEndianUnsigned(inputStream, 4).toInt(), uncompressedSize.toInt())
        if (inputStream.read() > 0) {
          ErrorLog.logWarning("Content found after the end of file")
          return null
        }
        ByteArrayInputStream(inflateBytes).use { dataStream ->
          return parseDexMetadataV2(dataStream, profileVersion, dexCount, profiles)
        }
      }
      ErrorLog.logWarning("Unsupported meta version")
      return null
    }
    val metadataVersionS = ListUtils.METADATA_VERSION
    if (metadataVersionS.contentEquals(profileVersion)) {
      ErrorLog.logWarning("Requires new Baseline Profile Metadata. Please rebuild the APK with Android Gradle Plugin 7.2 Canary 7 or higher")
      return null
    }
    if (metadataVersion.contentEquals(ListUtils.METADATA_VERSION_A)) {
      val dexCount = readLittleEndianUnsigned(inputStream, 1).toInt()
      val uncompressedSize = readLittleEndianUnsigned(inputStream, 4)
      val inflateBytes2 = inflateBytes(inputStream, readLittleEndianUnsigned(inputStream, 4).toInt(), uncompressedSize.toInt())
      if (inputStream.read() > 0) {
        ErrorLog.logWarning("Content found after the end of file")
        return null
      }
      ByteArrayInputStream(inflateBytes2).use { dataStream ->
        return parseDexMetadataV1(dataStream, dexCount, profiles)
      }
    }
    ErrorLog.logWarning("Unsupported meta version")
    return null
  }

  /**
   * Assembles n bytes, lowest first, into a non-negative Long. Each byte is masked with 255, so it
   * adds 0..255 instead of a sign-extended value. For n = 2 and bytes 0x34, 0x12 the result is
   * 0x34 + (0x12 shl 8) = 4660. Callers here pass n = 1, 2 or 4.
   */
  @JvmStatic
  fun readLittleEndianUnsigned(inputStream: InputStream, n: Int): Long {
    val n2 = readFully(inputStream, n)!!
    var n3 = 0L
    for (i in 0 until n) {
      n3 += (n2[i].toInt() and 255).toLong() shl i * 8
    }
    return n3
  }
  /**
   * Decodes an inflated blob for i dex files. All i headers come first: 2-byte key length, 2-byte
   * class count, 4-byte hot region size, 4-byte checksum, 4-byte method id count, then the UTF-8
   * key. Each dex's body follows in the same order: hot region, delta-coded classes, method
   * bitmap. A method's flags end up as 1 if it is listed in the hot region, plus 2 or 4 for its
   * bit in the first or second half of the bitmap. Returns null when a hot region overruns its
   * declared size.
   */
  @JvmStatic
  fun parseDexProfiles(byteArrayInputStream: ByteArrayInputStream, str: String, i: Int): Array<DexFileProfile>? {
    // An empty stream yields an empty array before any header is read.
    if (byteArrayInputStream.available() == 0) {
      return arrayOf()
    }
    val profiles = ArrayList<DexFileProfile>(i)
    for (i2 in 0 until i) {
      val keyLength = readLittleEndianUnsigned(byteArrayInputStream, 2).toInt()
      val classSetSize = readLittleEndianUnsigned(byteArrayInputStream, 2).toInt()
      val hotMethodRegionSize = readLittleEndianUnsigned(byteArrayInputStream, 4)
      val dexChecksum = readLittleEndianUnsigned(byteArrayInputStream, 4)
      val numMethodIds = readLittleEndianUnsigned(byteArrayInputStream, 4)
      profiles.add(
        DexFileProfile(
          str,
          String(readFully(byteArrayInputStream, keyLength)!!, StandardCharsets.UTF_8),
          dexChecksum,
          classSetSize,
          hotMethodRegionSize.toInt(),
          numMethodIds.toInt(),
          IntArray(classSetSize),
          TreeMap(),
        ),
      )
    }
    for (profile in profiles) {
      val available = byteArrayInputStream.available()
      val hotMethodRegionSize = profile.hotMethodRegionSize
      val numMethodIds = profile.numMethodIds
      val methods = profile.methods
      // regionEnd is the available() count at which this dex's hot region is fully consumed; 100
      // bytes left with a 40-byte region gives 60.
      val regionEnd = available - hotMethodRegionSize
      var methodIndex = 0
      // Hot method region: delta-encoded method indices, each followed by inline cache data that is skipped.
      while (byteArrayInputStream.available() > regionEnd) {
        // Deltas accumulate, so deltas 3 then 2 mark methods 3 and 5.
        methodIndex += readLittleEndianUnsigned(byteArrayInputStream, 2).toInt()
        methods[methodIndex] = 1
        // Each inline cache entry holds a 2-byte value and a 1-byte dex entry count. Unless that
        // count is 6 or 7, each dex entry adds a 1-byte value and a 1-byte class count followed by
        // that many 2-byte values. All of these are read only to advance the stream.
        var inlineCacheCount = readLittleEndianUnsigned(byteArrayInputStream, 2).toInt()
        while (inlineCacheCount > 0) {
          readLittleEndianUnsigned(byteArrayInputStream, 2)
          var dexEntryCount = readLittleEndianUnsigned(byteArrayInputStream, 1).toInt()
          if (dexEntryCount != 6 && dexEntryCount != 7) {
            while (dexEntryCount > 0) {
              readLittleEndianUnsigned(byteArrayInputStream, 1)
              var classCount = readLittleEndianUnsigned(byteArrayInputStream, 1).toInt()
              while (classCount > 0) {
                readLittleEndianUnsigned(byteArrayInputStream, 2)
                classCount--
              }
              dexEntryCount--
            }
          }
          inlineCacheCount--
        }
      }
      // Landing anywhere but exactly on regionEnd means the declared region size and the encoded
      // entries disagree.
      if (byteArrayInputStream.available() != regionEnd) {
        ErrorLog.logWarning("Read too much data during profile line parse")
        return null
      }
      profile.classes = readDeltaIndices(byteArrayInputStream, profile.classSetSize)
      // The bitmap holds 2 × numMethodIds bits rounded up to whole bytes: numMethodIds = 5 gives
      // 10 bits, (10 + 7) and ~7 = 16, so 2 bytes. BitSet.valueOf takes bit 0 from the low bit of
      // the first byte, the same order writeMethodBitmap uses.
      val bitSetValueOf = BitSet.valueOf(readFully(byteArrayInputStream, ((numMethodIds * 2 + 7) and 7.inv()) / 8)!!)
      for (i8 in 0 until numMethodIds) {
        var flags = 0
        if (bitSetValueOf[i8]) {
          flags = 2
        }
        if (bitSetValueOf[i8 + numMethodIds]) {
          flags = flags or 4
        }
        // Bitmap flags are OR-ed into any hot-region flag, so a listed method whose first-half bit
        // is set ends with 1 or 2 = 3.
        if (flags != 0) {
          val existing = methods[i8] ?: 0
          methods[i8] = flags or existing
        }
      }
    }
    return profiles.toTypedArray()
  }

  /**
   * Requests the file at str and streams it into outputStream. It sends RECV, a 4-byte
   * little-endian length and the UTF-8 path through requestSink, then reads 8-byte frame headers
   * (4-byte id, 4-byte little-endian length) until DONE. Each DATA frame is written out and
   * hashed, and the running total goes to progressTracker. Returns the byte count and the digest
   * joined from FunctionAdapter(1)'s per-byte strings, or null for an oversized path, a bad frame
   * or an oversized transfer.
   */
  @JvmStatic
  fun receiveFileFromDevice(
    str: String,
    inputStream: InputStream,
    requestSink: TaskRouter,
    outputStream: FileOutputStream,
    cancellationCheck: CancellationCheck,
    progressTracker: TaskRouter,
  ): FileReceipt? {
    validateDevicePath(str)
    val bytes = str.toByteArray(StandardCharsets.UTF_8)
    // The limit counts UTF-8 bytes, not characters.
    if (bytes.size > 4096) {
      ErrorLog.logError("Failed requirement.")
      return null
    }
    val header = "RECV".toByteArray(StandardCharsets.UTF_8)
    val lengthBytes = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(bytes.size).array()
    requestSink.openConnection2(header + lengthBytes + bytes)
    val instance = MessageDigest.getInstance("SHA-256")
    var i: Long = 0
    while (true) {
      // Cancellation is polled once per frame, before blocking on the next header.
      cancellationCheck.check()
      val readExactly = readExactly(inputStream, 8)!!
      val str2 = String(readExactly, 0, 4, StandardCharsets.UTF_8)
      val chunkLength = ByteBuffer.wrap(readExactly, 4, 4).order(ByteOrder.LITTLE_ENDIAN).int
      if (str2 == "DONE") {
        break
      }
      // A DATA frame must carry 1 to 65536 bytes; a zero-length DATA frame or any other id ends in
      // TRANSFER_TARGET_FAILED.
      if (str2 == "DATA" && 1 <= chunkLength && chunkLength < 65537) {
        i += chunkLength.toLong()
        // The total is checked before the body is read, so a frame that would pass 268435456 bytes
        // is refused unread: at 268400000 bytes, a 65536-byte frame makes 268465536 and fails.
        if (i <= 268435456L) {
          val readExactly2 = readExactly(inputStream, chunkLength)!!
          outputStream.write(readExactly2)
          instance.update(readExactly2)
          progressTracker.openConnection2(i)
          continue
        }
        ErrorLog.logError("TRANSFER_TOO_LARGE")
        return null
      }
      ErrorLog.logWarning("TRANSFER_TARGET_FAILED")
      return null
    }
    // A receipt is only built after DONE; outputStream is not closed here.
    return FileReceipt(i, instance.digest().joinToString("", transform = FunctionAdapter(1) as (Byte) -> CharSequence))
  }
  /**
   * Turns a completion value into a Result: a CancellationBase becomes a failure carrying its
   * cause, and anything else, null included, becomes a success.
   */
  @JvmStatic
  @JvmName("wrapResult")
  fun wrapResult(obj: Any?): Result<Any?> {
    return if (obj is CancellationBase) Result.failure(obj.cause) else Result.success(obj)
  }

  /**
   * sessionGuard.owner is a generation counter, and the new generation is passed as the "owner"
   * extra. The task is replaced even when a start is already under way.
   */
  @JvmStatic
  fun startControlService(context: Context, sessionControlTask: CancellableTask) {
    val sessionGuard = AppleControlConnectionService.sessionGuard
    sessionGuard.task = sessionControlTask
    val l: Long?
    if (sessionGuard.active) {
      l = null
    } else {
      // Setting active and bumping owner before the service start means a second call meanwhile
      // takes the null branch and sends no second intent; owner 4 becomes 5 and 5 is sent.
      sessionGuard.active = true
      val j2 = sessionGuard.owner + 1L
      sessionGuard.owner = j2
      l = j2
    }
    if (l != null) {
      val longValue = l
      try {
        context.startForegroundService(Intent(context, AppleControlConnectionService::class.java).putExtra("owner", longValue))
      } catch (exception: Exception) {
        // Rollback runs only if the guard is still active with this same generation, so newer
        // state set by another start is left alone. Bumping owner again makes the failed
        // generation's number stale, and the exception is rethrown.
        val sessionGuard2 = AppleControlConnectionService.sessionGuard
        if (sessionGuard2.active) {
          val current = sessionGuard2.owner
          if (longValue == current) {
            sessionGuard2.active = false
            sessionGuard2.task = null
            sessionGuard2.owner = current + 1L
          }
        }
        throw exception
      }
    }
  }
  /**
   * Tries to free the runtime lock held by another process. It stops early when controlCheck
   * returns true, when no owner exists, or when the owner's pid equals j, which therefore is never
   * signalled. Otherwise it waits via awaitReady and closeLatch, re-checks that the owner is
   * unchanged and still not healthy, and only then runs a shell script that signals it. The
   * returned value names the step where it stopped.
   */
  @JvmStatic
  fun releaseStaleOwner(adbSession: PluginDispatcher, j: Long): OwnerControlResult {
    val shell = adbSession.target as RepairSession
    adbSession.checkCancelled()
    if (shell.controlCheck.invoke() as Boolean) {
      return OwnerControlResult.ALREADY_CONTROLLING
    }
    val owner = adbSession.findRuntimeOwner() ?: return OwnerControlResult.NO_STALE_OWNER
    if (owner.pid == j) {
      return OwnerControlResult.UNAVAILABLE
    }
    // awaitReady's ordinal picks the outcome: 0 returns HEALTHY_OWNER, 1 falls through to continue
    // the release, and 2 returns UNAVAILABLE.
    when (adbSession.awaitReady(owner).ordinal) {
      0 -> return OwnerControlResult.HEALTHY_OWNER
      1 -> {}
      2 -> return OwnerControlResult.UNAVAILABLE
      else -> throw NoWhenBranchMatchedException()
    }
    // Waits at most 6 seconds for closeLatch and then goes on either way; the checks below decide
    // what happens.
    shell.closeLatch.await(6L, TimeUnit.SECONDS)
    adbSession.checkCancelled()
    adbSession.checkCancelled()
    if (shell.controlCheck.invoke() as Boolean) {
      return OwnerControlResult.ALREADY_CONTROLLING
    }
    // The owner found now must equal, by equals, the one found before the wait; a different or
    // missing owner returns OWNER_CHANGED and nothing is signalled.
    val current = adbSession.findRuntimeOwner() ?: return OwnerControlResult.OWNER_CHANGED
    if (current != owner) {
      return OwnerControlResult.OWNER_CHANGED
    }
    when (adbSession.awaitReady(current).ordinal) {
      0 -> return OwnerControlResult.HEALTHY_OWNER
      1 -> {}
      2 -> return OwnerControlResult.UNAVAILABLE
      else -> throw NoWhenBranchMatchedException()
    }
    adbSession.checkCancelled()
    if (shell.controlCheck.invoke() as Boolean) {
      return OwnerControlResult.ALREADY_CONTROLLING
    }
    adbSession.checkCancelled()
    // The base directory is validated before it becomes part of lockPath and the script.
    VcsPaths.validatePath("/data/local/tmp/vcs")
    val lockPath = "/data/local/tmp/vcs" + "/runtime/control-owner.lock"
    val pid = current.pid
    // In the script, r=${s##*) } drops everything through the last ') ' of /proc/<pid>/stat, so
    // spaces in the process name cannot shift fields. r then starts at field 3, so after shift 19
    // $1 is field 22, the start time in clock ticks, which is compared with startTicks.
    val startTime = current.startTicks
    // ${h%% *} keeps only the digest sha256sum prints before the file name, so commandHash must be
    // the same lowercase hex digest of the raw cmdline bytes.
    val cmdlineHash = current.commandHash
    // lockFd is checked twice: readlink of /proc/<pid>/fd/<lockFd> must equal lockPath, and its
    // fdinfo must show a WRITE lock held by pid. Any fdinfo line containing '->' makes the script
    // exit without signalling. Every failed check exits 0 with no output.
    val lockFd = current.lockFd
    // Terminates the owner only if its start time, command line and write lock on the lock file still match.
    val script = ("\n        p=" + pid +
      "\n        s=\$(cat /proc/\$p/stat 2>/dev/null) || exit 0\n        r=\${s##*) }\n        set -- \$r\n        [ \"\$#\" -ge 20 ] || exit 0\n        shift 19\n        [ \"\$1\" = '" +
      startTime +
      "' ] || exit 0\n        h=\$(sha256sum /proc/\$p/cmdline 2>/dev/null)\n        [ \"\${h%% *}\" = '" +
      cmdlineHash + "' ] || exit 0\n        [ \"\$(readlink /proc/\$p/fd/" + lockFd + " 2>/dev/null)\" = '" + lockPath +
      "' ] || exit 0\n        l=\$(cat /proc/\$p/fdinfo/" + lockFd +
      " 2>/dev/null)\n        printf '%s\\n' \"\$l\" | grep -E '^lock:.*WRITE[[:space:]]+" + pid +
      "[[:space:]]' >/dev/null || exit 0\n        printf '%s\\n' \"\$l\" | grep -q -- '->' && exit 0\n        kill -TERM \$p && printf 'RELEASED\\n'\n    ").trimIndent()
    // Only a successful kill prints RELEASED; every other outcome, including a failed kill, maps
    // to OWNER_CHANGED.
    if (RepairSession.runShell(shell, script).trim().toString() == "RELEASED") {
      return OwnerControlResult.RELEASED
    }
    return OwnerControlResult.OWNER_CHANGED
  }

  /**
   * Pushes inputStream to path str. It queues a SEND frame, one DATA frame per read of up to 32768
   * bytes, and finally DONE with a 4-byte little-endian time in seconds. Frames are batched into a
   * buffer of up to 1048576 bytes that progressTracker receives whole on each flush, while
   * progressTracker2 gets the running count of DATA payload bytes. After the last flush it expects
   * OKAY with a zero length field on inputStream2. Returns the byte count and the SHA-256 digest
   * joined via FunctionAdapter(0), or null on failure.
   */
  @JvmStatic
  fun sendFileToDevice(
    inputStream: InputStream,
    str: String,
    inputStream2: InputStream,
    progressTracker: TaskRouter,
    cancellationCheck: CancellationCheck,
    progressTracker2: TaskRouter,
  ): FileReceipt? {
    val bytes = str.toByteArray(StandardCharsets.UTF_8)
    if (bytes.size > 4096) {
      ErrorLog.logError("Failed requirement.")
      return null
    }
    val byteArrayOutputStream = ByteArrayOutputStream(1048576)
    // longWrapper counts DATA bytes queued since the last flush and longWrapper2 the bytes already
    // flushed; flushSyncBuffer moves the first into the second.
    val longWrapper = LongWrapper()
    val longWrapper2 = LongWrapper()
    writeSyncChunk(byteArrayOutputStream, longWrapper, cancellationCheck, progressTracker, longWrapper2, progressTracker2, "SEND", (str + ",33216").toByteArray(StandardCharsets.UTF_8))
    val instance = MessageDigest.getInstance("SHA-256")
    val buffer = ByteArray(32768)
    var n2: Long = 0
    while (true) {
      cancellationCheck.check()
      val read = inputStream.read(buffer)
      if (read < 0) {
        break
      }
      // A read of 0 into a non-empty buffer is reported as a stalled source, not retried.
      if (read <= 0) {
        ErrorLog.logWarning("TRANSFER_SOURCE_STALLED")
        return null
      }
      n2 += read.toLong()
      // The cap is checked before the chunk is queued, so the chunk that would cross 268435456
      // bytes is never sent.
      if (n2 > 268435456L) {
        ErrorLog.logError("TRANSFER_TOO_LARGE")
        return null
      }
      instance.update(buffer, 0, read)
      // copyOf(read) is needed because buffer is overwritten by the next read while this frame may
      // stay queued until a flush. With full reads, 31 frames of 32776 bytes (1016056) fit in an
      // empty batch, and the 32nd would reach 1048832, so it forces a flush first.
      writeSyncChunk(byteArrayOutputStream, longWrapper, cancellationCheck, progressTracker, longWrapper2, progressTracker2, "DATA", buffer.copyOf(read))
    }
    // Makes room for the 8-byte DONE frame so the final batch stays within 1048576 bytes.
    if (byteArrayOutputStream.size() + 8 > 1048576) {
      flushSyncBuffer(byteArrayOutputStream, cancellationCheck, progressTracker, longWrapper2, longWrapper, progressTracker2)
    }
    byteArrayOutputStream.write("DONE".toByteArray(StandardCharsets.UTF_8))
    // The DONE length field carries the current time in whole seconds since the epoch, truncated
    // to Int.
    byteArrayOutputStream.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt((System.currentTimeMillis() / 1000L).toInt()).array())
    flushSyncBuffer(byteArrayOutputStream, cancellationCheck, progressTracker, longWrapper2, longWrapper, progressTracker2)
    // The reply is read only after everything has been flushed; anything but OKAY with a zero
    // length field returns null.
    val readExactly = readExactly(inputStream2, 8)!!
    if (!(String(readExactly, 0, 4, StandardCharsets.UTF_8) == "OKAY") || !(ByteBuffer.wrap(readExactly, 4, 4).order(ByteOrder.LITTLE_ENDIAN).int == 0)) {
      ErrorLog.logWarning("TRANSFER_TARGET_FAILED")
      return null
    }
    return FileReceipt(n2, instance.digest().joinToString("", transform = FunctionAdapter(0) as (Byte) -> CharSequence))
  }

  /**
   * Sends the queued frames as one byte array through progressTracker, adds the pending DATA count
   * (longWrapper2) into the total (longWrapper), and reports that total to progressTracker2. With
   * nothing queued it does nothing, so a second call in a row sends nothing. Callers pass the
   * total as longWrapper and the pending count as longWrapper2, the reverse of writeSyncChunk's
   * order.
   */
  @JvmStatic
  fun flushSyncBuffer(
    byteArrayOutputStream: ByteArrayOutputStream,
    cancellationCheck: CancellationCheck,
    progressTracker: TaskRouter,
    longWrapper: LongWrapper,
    longWrapper2: LongWrapper,
    progressTracker2: TaskRouter,
  ) {
    if (byteArrayOutputStream.size() > 0) {
      cancellationCheck.check()
      progressTracker.openConnection2(byteArrayOutputStream.toByteArray())
      // Progress counts payload bytes only: two 32768-byte DATA frames flushed together report
      // 65536, not 65552.
      longWrapper.value += longWrapper2.value
      longWrapper2.value = 0L
      progressTracker2.openConnection2(longWrapper.value)
      byteArrayOutputStream.reset()
    }
  }

  /**
   * Appends one frame (4-byte id, 4-byte little-endian length, payload) to the batch, flushing
   * first when the frame would push the batch past 1048576 bytes. Only DATA payloads add to the
   * pending count in longWrapper; longWrapper2 is the total that flushSyncBuffer updates.
   */
  @JvmStatic
  fun writeSyncChunk(
    byteArrayOutputStream: ByteArrayOutputStream,
    longWrapper: LongWrapper,
    cancellationCheck: CancellationCheck,
    progressTracker: TaskRouter,
    longWrapper2: LongWrapper,
    progressTracker2: TaskRouter,
    str: String,
    payload: ByteArray,
  ) {
    if (byteArrayOutputStream.size() + payload.size + 8 > 1048576) {
      flushSyncBuffer(byteArrayOutputStream, cancellationCheck, progressTracker, longWrapper2, longWrapper, progressTracker2)
    }
    byteArrayOutputStream.write(str.toByteArray(StandardCharsets.UTF_8))
    byteArrayOutputStream.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(payload.size).array())
    byteArrayOutputStream.write(payload)
    if (str == "DATA") {
      longWrapper.value += payload.size.toLong()
    }
  }
  /**
   * Binds or clears the four platform channels for SslCertificateDName name queries:
   * CertNameExtractor indexes 0 to 3 serve getCName, getDName, getOName and getUName in that
   * order. A null certificateApi clears every handler and leaves the default StandardCodecHelper
   * codec.
   */
  @JvmStatic
  fun registerSslCertificateHandlers(messenger: SuspendContinuation3, certificateApi: GenericArrayTypeImpl?) {
    val registrar = certificateApi?.componentType
    val codec: CertificateValueFactory = if (registrar != null) registrar.target else StandardCodecHelper.INSTANCE
    val cNameChannel = MessageChannel(messenger, "dev.flutter.pigeon.webview_flutter_android.SslCertificateDName.getCName", codec)
    if (certificateApi != null) {
      cNameChannel.setHandler(CertNameExtractor(certificateApi, 0))
    } else {
      cNameChannel.setHandler(null)
    }
    val dNameChannel = MessageChannel(messenger, "dev.flutter.pigeon.webview_flutter_android.SslCertificateDName.getDName", codec)
    if (certificateApi != null) {
      dNameChannel.setHandler(CertNameExtractor(certificateApi, 1))
    } else {
      dNameChannel.setHandler(null)
    }
    val oNameChannel = MessageChannel(messenger, "dev.flutter.pigeon.webview_flutter_android.SslCertificateDName.getOName", codec)
    if (certificateApi != null) {
      oNameChannel.setHandler(CertNameExtractor(certificateApi, 2))
    } else {
      oNameChannel.setHandler(null)
    }
    val uNameChannel = MessageChannel(messenger, "dev.flutter.pigeon.webview_flutter_android.SslCertificateDName.getUName", codec)
    if (certificateApi != null) {
      uNameChannel.setHandler(CertNameExtractor(certificateApi, 3))
      return
    }
    uNameChannel.setHandler(null)
  }

  /**
   * Checks that str lies under /sdcard/ or /storage/emulated/0/, has no '..' segment, and passes
   * quoteShellArg's length and character rules; problems go to ErrorLog as INVALID_PATH. Segments
   * are split on '/', so a name like 'a..b' passes while '/sdcard/../x' does not.
   */
  @JvmStatic
  fun validateDevicePath(str: String) {
    if (!(str.startsWith("/sdcard/") || str.startsWith("/storage/emulated/0/"))) {
      ErrorLog.logError("INVALID_PATH")
      return
    }
    for (str2 in str.split('/')) {
      if (str2 == "..") {
        ErrorLog.logError("INVALID_PATH")
        return
      }
    }
    // Only quoteShellArg's checks matter here; its quoted result is not used.
    quoteShellArg(str)
  }

  /**
   * Runs block with receiver, using coroutine as its continuation, and settles coroutine at once
   * if block finished without suspending. A thrown exception is wrapped as CancellationBase so it
   * takes the same completion path. Returns COROUTINE_SUSPENDED when block suspended or completion
   * must wait for children; otherwise it throws the failure's cause or returns the final state
   * through unwrapResult.
   */
  @JvmStatic
  fun invokeSuspending(coroutine: ContinuationWrapper3, receiver: ContinuationWrapper3, block: SuspendFunction2): Any? {
    val call = try {
      block.invoke(receiver, coroutine)
    } catch (th: Throwable) {
      CancellationBase(th, false)
    }

    // A suspended block completes coroutine itself later, so makeCompletingOnce must not run now.
    if (call === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED

    val handleResult = coroutine.makeCompletingOnce(call)
    if (handleResult === STATE_COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED

    return if (handleResult !is CancellationBase) unwrapResult(handleResult) else throw handleResult.cause
  }
  /**
   * Builds a debug string: a DispatchedHandle uses its own toString, others get toString() plus
   * '@' and the hex identity hash, falling back to class name@hash when toString() throws.
   */
  @JvmStatic
  fun continuationToString(continuation: Continuation<*>): String {
    if (continuation is DispatchedHandle) {
      return continuation.toString()
    }
    val result: Result<String> = try {
      Result.success(continuation.toString() + "@" + hexIdentityHash(continuation))
    } catch (th: Throwable) {
      Result.failure(th)
    }
    return if (result.exceptionOrNull() != null) {
      "${continuation.javaClass.name}@${hexIdentityHash(continuation)}"
    } else {
      result.getOrThrow()
    }
  }

  /**
   * Encodes profiles in the format version names and appends the bytes to byteArrayOutputStream.
   * Returns false only when version matches none of METADATA_VERSION, PROFILE_VERSION,
   * PROFILE_VERSION_V2, PROFILE_VERSION_ALT or PROFILE_VERSION_V1. The metadata format writes
   * three sections behind an offset table. The profile formats write either a deflated
   * buildProfileBlob with its sizes or an uncompressed per-dex listing.
   */
  @JvmStatic
  fun writeProfileMetadata(byteArrayOutputStream: ByteArrayOutputStream, version: ByteArray, profiles: Array<DexFileProfile>): Boolean {
    if (version.contentEquals(ListUtils.METADATA_VERSION)) {
      val sections = ArrayList<SectionData>(3)
      val payloads = ArrayList<ByteArray>(3)
      val dexFilesSection = ByteArrayOutputStream().use { sectionStream ->
        writeShort(sectionStream, profiles.size)
        var expectedSize = 2
        for (profile in profiles) {
          writeLittleEndian(sectionStream, profile.dexChecksum, 4)
          writeLittleEndian(sectionStream, profile.typeIdCount, 4)
          writeLittleEndian(sectionStream, profile.numMethodIds.toLong(), 4)
          val profileKey = profileKeyFor(profile.apkName, profile.dexName, ListUtils.METADATA_VERSION)
          // Each dex entry takes 14 fixed bytes, three 4-byte fields plus the 2-byte key length,
          // so a 12-byte key makes 26.
          expectedSize += 14
          val keyLength = profileKey.toByteArray(StandardCharsets.UTF_8).size
          writeShort(sectionStream, keyLength)
          expectedSize += keyLength
          sectionStream.write(profileKey.toByteArray(StandardCharsets.UTF_8))
        }
        val sectionBytes: ByteArray = sectionStream.toByteArray()
        if (expectedSize != sectionBytes.size) throw IllegalStateException("Expected size $expectedSize, does not match actual size ${sectionBytes.size}")
        SectionData(1, sectionBytes, false)
      }
      sections.add(dexFilesSection)
      val classesSection = ByteArrayOutputStream().use { sectionStream ->
        var expectedSize = 0
        for (index in profiles.indices) {
          val dexFileProfile: DexFileProfile = profiles[index]
          writeShort(sectionStream, index)
          expectedSize += 4
          writeShort(sectionStream, dexFileProfile.classSetSize)
          // Each entry is the dex index and class count, then one 2-byte delta per class: classes
          // 4, 9, 10 are written as 4, 5, 1. expectedSize uses classSetSize while the loop writes
          // classes, so the check below throws if the two disagree.
          expectedSize += dexFileProfile.classSetSize * 2
          var last = 0
          for (classIndex in dexFileProfile.classes) {
            writeShort(sectionStream, classIndex - last)
            last = classIndex
          }
        }
        val sectionBytes: ByteArray = sectionStream.toByteArray()
        if (expectedSize != sectionBytes.size) throw IllegalStateException("Expected size " + expectedSize + ", does not match actual size " + sectionBytes.size)
        SectionData(3, sectionBytes, true)
      }
      sections.add(classesSection)
      val methodsSection = ByteArrayOutputStream().use { sectionStream ->
        var expectedSize = 0
        for (index in profiles.indices) {
          val dexFileProfile = profiles[index]
          // flags is the OR of every method's flags in this dex, written once per dex; methods
          // flagged 1 and 6 give 7.
          var flags = 0
          for (entry in dexFileProfile.methods.entries) {
            flags = flags or entry.value
          }
          val bitmap = ByteArrayOutputStream().use { bitmapStream ->
            writeMethodBitmap(bitmapStream, dexFileProfile)
            bitmapStream.toByteArray()
          }
          val indices = ByteArrayOutputStream().use { indicesStream ->
            writeMethodIndices(indicesStream, dexFileProfile)
            indicesStream.toByteArray()
          }
          writeShort(sectionStream, index)
          // size counts the 2-byte flags field plus the bitmap and index bytes; with the 2-byte
          // index and 4-byte size field, each dex takes 6 + size bytes, which is what expectedSize
          // adds.
          val size = bitmap.size + 2 + indices.size
          expectedSize += 6
          writeLittleEndian(sectionStream, size.toLong(), 4)
          writeShort(sectionStream, flags)
          sectionStream.write(bitmap)
          sectionStream.write(indices)
          expectedSize += size
        }
        val sectionBytes = sectionStream.toByteArray()
        if (expectedSize != sectionBytes.size) throw IllegalStateException("Expected size $expectedSize, does not match actual size ${sectionBytes.size}")
        SectionData(4, sectionBytes, true)
      }
      sections.add(methodsSection)
      // Header: section count, then per section its id, offset, stored size and uncompressed size.
      var offset = 12L + sections.size * 16
      // offset starts at 12 plus 16 per section, 60 for the three here, and grows by each stored
      // payload size, so payloads sit back to back after the table.
      writeLittleEndian(byteArrayOutputStream, sections.size.toLong(), 4)
      for (index in 0 until sections.size) {
        val section = sections[index]
        val data = section.data
        // Section ids are one less than the section type, so types 1, 3 and 4 become ids 0, 2 and
        // 3.
        val sectionId: Long = when (section.type) {
          1 -> 0L
          2 -> 1L
          3 -> 2L
          4 -> 3L
          5 -> 4L
          else -> throw NullPointerException()
        }
        writeLittleEndian(byteArrayOutputStream, sectionId, 4)
        writeLittleEndian(byteArrayOutputStream, offset, 4)
        val size2: Int
        // A compressed section records its deflated and original sizes; an uncompressed one
        // records 0 as the second size.
        if (section.compressed) {
          val uncompressedSize = data.size.toLong()
          val compressed: ByteArray = deflate(data)
          payloads.add(compressed)
          writeLittleEndian(byteArrayOutputStream, compressed.size.toLong(), 4)
          writeLittleEndian(byteArrayOutputStream, uncompressedSize, 4)
          size2 = compressed.size
        } else {
          payloads.add(data)
          writeLittleEndian(byteArrayOutputStream, data.size.toLong(), 4)
          writeLittleEndian(byteArrayOutputStream, 0L, 4)
          size2 = data.size
        }
        offset += size2.toLong()
      }

      // Payloads follow the table in section order, matching the offsets written above.
      for (index in payloads.indices) {
        byteArrayOutputStream.write(payloads[index])
      }
    } else {
      val profileVersion = ListUtils.PROFILE_VERSION
      val r2 = ListUtils.PROFILE_VERSION_V2
      // PROFILE_VERSION is the counterpart of readBaselineProfile: 1-byte dex count, 4-byte
      // uncompressed size, 4-byte compressed size, then the deflated blob.
      if (version.contentEquals(profileVersion)) {
        val profileBlob: ByteArray = buildProfileBlob(profiles, profileVersion)
        writeLittleEndian(byteArrayOutputStream, profiles.size.toLong(), 1)
        writeLittleEndian(byteArrayOutputStream, profileBlob.size.toLong(), 4)
        val compressed: ByteArray = deflate(profileBlob)
        writeLittleEndian(byteArrayOutputStream, compressed.size.toLong(), 4)
        byteArrayOutputStream.write(compressed)
        return true
      } else if (version.contentEquals(r2)) {
        writeLittleEndian(byteArrayOutputStream, profiles.size.toLong(), 1)
        for (profile: DexFileProfile in profiles) {
          val hotMethodRegionSize: Int = profile.methods.size * 4
          val profileKey = profileKeyFor(profile.apkName, profile.dexName, r2)
          writeShort(byteArrayOutputStream, profileKey.toByteArray(StandardCharsets.UTF_8).size)
          writeShort(byteArrayOutputStream, profile.classes.size)
          writeLittleEndian(byteArrayOutputStream, hotMethodRegionSize.toLong(), 4)
          writeLittleEndian(byteArrayOutputStream, profile.dexChecksum, 4)
          byteArrayOutputStream.write(profileKey.toByteArray(StandardCharsets.UTF_8))
          for (methodIndex in profile.methods.keys) {
            writeShort(byteArrayOutputStream, methodIndex)
            writeShort(byteArrayOutputStream, 0)
          }
          for (classIndex in profile.classes) {
            writeShort(byteArrayOutputStream, classIndex)
          }
        }
      } else {
        // PROFILE_VERSION_ALT has the same outer layout as PROFILE_VERSION, but buildProfileBlob
        // interleaves each header with its body.
        val v3 = ListUtils.PROFILE_VERSION_ALT
        if (version.contentEquals(v3)) {
          val profileBlob2: ByteArray = buildProfileBlob(profiles, v3)
          writeLittleEndian(byteArrayOutputStream, profiles.size.toLong(), 1)
          writeLittleEndian(byteArrayOutputStream, profileBlob2.size.toLong(), 4)
          val compressed = deflate(profileBlob2)
          writeLittleEndian(byteArrayOutputStream, compressed.size.toLong(), 4)
          byteArrayOutputStream.write(compressed)
          return true
        }
        val v1 = ListUtils.PROFILE_VERSION_V1
        if (!version.contentEquals(v1)) {
          return false
        }
        // PROFILE_VERSION_V1 has a 2-byte dex count and stores method and class counts instead of
        // region sizes; indices are written as stored, not as deltas.
        writeShort(byteArrayOutputStream, profiles.size)
        for (profile: DexFileProfile in profiles) {
          val methods = profile.methods
          val profileKey = profileKeyFor(profile.apkName, profile.dexName, v1)
          writeShort(byteArrayOutputStream, profileKey.toByteArray(StandardCharsets.UTF_8).size)
          writeShort(byteArrayOutputStream, methods.size)
          writeShort(byteArrayOutputStream, profile.classes.size)
          writeLittleEndian(byteArrayOutputStream, profile.dexChecksum, 4)
          byteArrayOutputStream.write(profileKey.toByteArray(StandardCharsets.UTF_8))
          for (methodIndex in methods.keys) {
            writeShort(byteArrayOutputStream, methodIndex)
          }
          for (classIndex in profile.classes) {
            writeShort(byteArrayOutputStream, classIndex)
          }
        }
      }
    }
    return true
  }
  /**
   * Returns the value inside a WrappedResult, or obj itself; a WrappedResult holding null comes
   * back as the wrapper, not as null.
   */
  @JvmStatic
  fun unwrapResult(obj: Any?): Any? {
    val wrapped: WrappedResult? = if (obj is WrappedResult) obj else null
    if (wrapped != null) {
      val obj2: Any? = wrapped.value
      if (obj2 != null) {
        return obj2
      }
    }
    return obj
  }
  /**
   * Checks a report against a fixed schema and returns it re-serialised with two-space
   * indentation, or null after logging REPORT_TOO_LARGE or INVALID_REPORT. It needs at most 65536
   * characters and exactly the keys schema (equal to 1) and events (at most 200 objects). Each
   * event needs exactly time, phase and code. Malformed JSON or wrongly typed fields throw from
   * org.json instead of returning null.
   */
  @JvmStatic
  fun validateReportJson(str: String): String? {
    if (str.length > 65536) {
      ErrorLog.logError("REPORT_TOO_LARGE")
      return null
    }
    val jSONObject: JSONObject = JSONObject(str)
    // Key sets are compared exactly, so a missing key and an extra key both fail.
    if (jSONObject.keys().asSequence().toSet() != setOf("schema", "events")) {
      ErrorLog.logError("INVALID_REPORT")
      return null
    }
    if (jSONObject.getInt("schema") != 1) {
      ErrorLog.logError("INVALID_REPORT")
      return null
    }
    val jSONArray: JSONArray = jSONObject.getJSONArray("events")
    if (jSONArray.length() > 200) {
      ErrorLog.logError("INVALID_REPORT")
      return null
    }
    val length: Int = jSONArray.length()

    var i = 0
    while (i < length) {
      val jSONObject2: JSONObject = jSONArray.getJSONObject(i)
      if (jSONObject2.keys().asSequence().toSet() != setOf("time", "phase", "code")) {
        ErrorLog.logError("INVALID_REPORT")
        return null
      }
      val string: String = jSONObject2.getString("time")
      if (string.length > 40) {
        ErrorLog.logError("INVALID_REPORT")
        return null
      }
      // time must also parse with Instant.parse as an ISO-8601 instant; the parsed value itself is
      // discarded.
      val parsedTime: Result<Instant> = try {
        Result.success(Instant.parse(string))
      } catch (th: Throwable) {
        Result.failure(th)
      }
      if (!parsedTime.isSuccess) {
        ErrorLog.logError("INVALID_REPORT")
        return null
      }
      if (!setOf("connecting", "awaitingAuthorization", "preparing", "awaitingFrame", "streaming", "closing", "disconnected", "failed").contains(jSONObject2.getString("phase"))) {
        ErrorLog.logError("INVALID_REPORT")
        return null
      }
      if (!setOf(
          "AUTH_REJECTED",
          "AUTH_TIMEOUT",
          "BACKGROUND_PAUSED",
          "CLEANUP_FAILED",
          "CONNECTION_FAILED",
          "CONNECTION_LOST",
          "CONNECTION_TIMEOUT",
          "CONTROL_FAILED",
          "CONTROL_UNSUPPORTED",
          "DECODER_FAILED",
          "FIRST_FRAME_TIMEOUT",
          "LOCAL_NETWORK_PERMISSION_DENIED",
          "NETWORK_CHANGED",
          "NETWORK_UNREACHABLE",
          "NONE",
          "PAIR_AUTH_FAILED",
          "PAIR_EXCHANGE_FAILED",
          "PROBE_FAILED",
          "PROBE_TIMEOUT",
          "PROTECTED_CONTENT",
          "STARTUP_TIMEOUT",
          "SURFACE_LOST",
          "TARGET_DISCONNECTED",
          "TARGET_IDENTITY_CHANGED",
          "TARGET_SLEEPING",
          "TEXT_UNSUPPORTED",
          "TLS_AUTH_FAILED",
          "TLS_PAIRING_REQUIRED",
          "UNKNOWN",
          "VCS_DEVICE_UNAVAILABLE",
          "VIDEO_CODEC_UNSUPPORTED"
        ).contains(jSONObject2.getString("code"))
      ) {
        ErrorLog.logError("INVALID_REPORT")
        return null
      }
      i++
    }
    // The output is a fresh serialisation, so its spacing can differ from the input.
    return jSONObject.toString(2)
  }
  /**
   * Starts block on the current thread without dispatching, with context's thread-local elements
   * installed. updateThreadContext returns the previous values and restoreThreadContext puts them
   * back in finally, whether block returns, throws or suspends. Returns block's result or
   * COROUTINE_SUSPENDED.
   */
  @JvmStatic
  fun withContextUndispatched(
    context: Combinator,
    receiver: Any?,
    contextValue: Any?,
    block: SuspendFunction2?,
    continuation: Continuation<*>,
  ): Any? {
    val previousContext = BufferReader.updateThreadContext(context, contextValue)
    return try {
      val completion = ContextContinuation(context, continuation)
      @Suppress("UNCHECKED_CAST")
      (block as suspend Any?.() -> Any?).startCoroutineUninterceptedOrReturn(receiver, completion)
    } finally {
      BufferReader.restoreThreadContext(context, previousContext)
    }
  }
  /**
   * Writes a pairing frame: version byte 1, packet type i (0 or 1), a 4-byte big-endian length
   * from writeInt, then the payload, flushed at once. Payloads must be 1 to 16384 bytes; otherwise
   * nothing is written and only ErrorLog is called. Unlike the sync frames, this length is
   * big-endian.
   */
  @JvmStatic
  fun writePairPacket(dataOutputStream: DataOutputStream, i: Int, payload: ByteArray) {
    if (i >= 0 && i < 2) {
      val length = payload.size
      if (1 <= length && length < 16385) {
        dataOutputStream.writeByte(1)
        dataOutputStream.writeByte(i)
        dataOutputStream.writeInt(payload.size)
        dataOutputStream.write(payload)
        dataOutputStream.flush()
        return
      }
    }
    ErrorLog.logError("Failed requirement.")
  }

  /**
   * Writes the 16 fixed header bytes parseDexProfiles reads in the same order, followed by the
   * key; buildProfileBlob's size estimate counts the same key bytes + 16.
   */
  @JvmStatic
  fun writeProfileKeyHeader(byteArrayOutputStream: ByteArrayOutputStream, profile: DexFileProfile, str: String) {
    writeShort(byteArrayOutputStream, str.toByteArray(StandardCharsets.UTF_8).size)
    writeShort(byteArrayOutputStream, profile.classSetSize)
    writeLittleEndian(byteArrayOutputStream, profile.hotMethodRegionSize.toLong(), 4)
    writeLittleEndian(byteArrayOutputStream, profile.dexChecksum, 4)
    writeLittleEndian(byteArrayOutputStream, profile.numMethodIds.toLong(), 4)
    byteArrayOutputStream.write(str.toByteArray(StandardCharsets.UTF_8))
  }

  /**
   * Sets bit key for flag 2 and bit key + numMethodIds for flag 4, lowest bit first within each
   * byte. With numMethodIds = 5 and key 3 flagged 6, bits 3 and 8 are set, giving bytes 0x08,
   * 0x01.
   */
  @JvmStatic
  fun writeMethodBitmap(byteArrayOutputStream: ByteArrayOutputStream, profile: DexFileProfile) {
    val bitmap = ByteArray(((profile.numMethodIds * 2 + 7) and 7.inv()) / 8)
    val it2 = profile.methods.entries.iterator()
    while (it2.hasNext()) {
      val (key, value2) = it2.next()
      if ((value2 and 2) != 0) {
        val i2: Int = key / 8
        bitmap[i2] = (bitmap[i2].toInt() or (1 shl (key % 8))).toByte()
      }
      if ((value2 and 4) != 0) {
        val bit = key + profile.numMethodIds
        val i3: Int = bit / 8
        bitmap[i3] = ((1 shl (bit % 8)) or bitmap[i3].toInt()).toByte()
      }
    }
    byteArrayOutputStream.write(bitmap)
  }

  /**
   * Writes the hot region: for each method with flag 1, the 2-byte delta from the previous such
   * key and a 2-byte zero, 4 bytes per method, which must agree with hotMethodRegionSize for
   * buildProfileBlob's check. Deltas stay non-negative only if keys come in ascending order, as in
   * the TreeMap parseDexProfiles builds; keys 3 and 5 give 3, 0, 2, 0.
   */
  @JvmStatic
  fun writeMethodIndices(byteArrayOutputStream: ByteArrayOutputStream, profile: DexFileProfile) {
    var last = 0
    val it2 = profile.methods.entries.iterator()
    while (it2.hasNext()) {
      val (key, value) = it2.next()

      if ((value and 1) != 0) {
        writeShort(byteArrayOutputStream, key - last)
        writeShort(byteArrayOutputStream, 0)
        last = key
      }
    }
  }

  /**
   * Writes the low n bytes of l, lowest first, and drops higher bytes: 0x12345 with n = 2 writes
   * 0x45, 0x23.
   */
  @JvmStatic
  fun writeLittleEndian(byteArrayOutputStream: ByteArrayOutputStream, l: Long, n: Int) {
    val n2: ByteArray = ByteArray(n)
    for (i in 0 until n) {
      n2[i] = (l shr i * 8 and 255L).toByte()
    }
    byteArrayOutputStream.write(n2)
  }

  /**
   * A negative n is written as its low 16 bits, so -1 becomes 0xFF, 0xFF.
   */
  @JvmStatic
  fun writeShort(byteArrayOutputStream: ByteArrayOutputStream, n: Int) {
    writeLittleEndian(byteArrayOutputStream, n.toLong(), 2)
  }

  /**
   * Applies the DataMigration items in list within one updateData call, then runs the cleanUp of
   * each migration that migrated, in order. If updateData throws, no cleanup runs. Every cleanup
   * runs even after earlier failures; the first failure is rethrown with later ones attached as
   * suppressed.
   */
  @JvmStatic
  suspend fun collectAll(list: List<*>, updater: DataStoreUpdater) {
    val cleanups = ArrayList<suspend () -> Unit>()
    // Each migration that asks for it runs on what the one before gave back; its cleanUp is kept
    // for after the update.
    val migrate: suspend (Any?) -> Any? = { data ->
      list.fold(data) { current, item ->
        val migration = item as DataMigration
        if (migration.shouldMigrate(current)) {
          cleanups.add { migration.cleanUp() }
          migration.migrate(current)
        } else {
          current
        }
      }
    }
    updater.updateData(migrate)
    val failure = ObjectHolder()
    for (cleanup in cleanups) {
      try {
        cleanup()
      } catch (th: Throwable) {
        val previous = failure.value
        if (previous == null) {
          failure.value = th
        } else {
          (previous as Throwable).addSuppressed(th)
        }
      }
    }
    val th2 = failure.value as Throwable?
    if (th2 != null) throw th2
  }

  /**
   * Checks a fromIndex/toIndex pair against size: a negative start or an end past size throws
   * IndexOutOfBoundsException, while start greater than end only goes to ErrorLog. (2, 5, 4)
   * throws; (3, 1, 4) logs.
   */
  @JvmStatic
  fun checkRangeBounds(i: Int, i2: Int, i3: Int) {
    if (i < 0 || i2 > i3) throw IndexOutOfBoundsException("fromIndex: " + i + ", toIndex: " + i2 + ", size: " + i3)
    if (i <= i2) return
    ErrorLog.logError(ErrorReporter.describeRange("fromIndex: ", i, " > toIndex: ", i2))
  }


  /**
   * Compresses at level 1 with zlib framing, which inflateBytes' default Inflater reads back.
   * Closing the DeflaterOutputStream finishes the stream before the bytes are taken.
   */
  @JvmStatic
  fun deflate(bytes: ByteArray): ByteArray {
    val deflater = Deflater(1)
    val byteArrayOutputStream = ByteArrayOutputStream()
    try {
      DeflaterOutputStream(byteArrayOutputStream, deflater).use { deflaterStream ->
        deflaterStream.write(bytes)
      }
    } finally {
      // A Deflater passed to the stream is not ended by it, so end() here frees its native memory.
      deflater.end()
    }
    return byteArrayOutputStream.toByteArray()
  }
  /**
   * Builds the uncompressed profile blob and checks its length against a size computed first: per
   * dex, key bytes + 16 + 2 per class + hotMethodRegionSize + bitmap bytes. A 12-byte key, 3
   * classes, an 8-byte hot region and 5 method ids give 28 + 6 + 8 + 2 = 44. A mismatch, such as
   * hotMethodRegionSize not being 4 bytes per flag-1 method, throws IllegalStateException.
   */
  @JvmStatic
  fun buildProfileBlob(profiles: Array<DexFileProfile>, version: ByteArray): ByteArray {
    var expectedSize = 0
    for (profile in profiles) {
      val keySize = profileKeyFor(profile.apkName, profile.dexName, version).toByteArray(StandardCharsets.UTF_8).size + 16
      val headerAndRegions = profile.classSetSize * 2 + keySize + profile.hotMethodRegionSize
      expectedSize += ((profile.numMethodIds * 2 + 7) and 7.inv()) / 8 + headerAndRegions
    }

    val byteArrayOutputStream: ByteArrayOutputStream = ByteArrayOutputStream(expectedSize)
    // PROFILE_VERSION_ALT puts each dex's header right before its body; other versions put all
    // headers first and then all bodies, the order parseDexProfiles reads.
    if (version.contentEquals(ListUtils.PROFILE_VERSION_ALT)) {
      for (profile in profiles) {
        val profileKey = profileKeyFor(profile.apkName, profile.dexName, version)
        writeProfileKeyHeader(byteArrayOutputStream, profile, profileKey)
        writeMethodIndices(byteArrayOutputStream, profile)
        var last = 0
        val it2 = profile.classes.iterator()
        while (it2.hasNext()) {
          val next = it2.next()
          writeShort(byteArrayOutputStream, next - last)
          last = next
        }
        writeMethodBitmap(byteArrayOutputStream, profile)
      }
    } else {
      for (profile in profiles) {
        val profileKey2 = profileKeyFor(profile.apkName, profile.dexName, version)
        writeProfileKeyHeader(byteArrayOutputStream, profile, profileKey2)
      }
      for (profile in profiles) {
        writeMethodIndices(byteArrayOutputStream, profile)
        var last2 = 0
        val it4 = profile.classes.iterator()
        while (it4.hasNext()) {
          val next2 = it4.next()
          writeShort(byteArrayOutputStream, next2 - last2)
          last2 = next2
        }
        writeMethodBitmap(byteArrayOutputStream, profile)
      }
    }

    if (byteArrayOutputStream.size() == expectedSize) return byteArrayOutputStream.toByteArray()
    throw IllegalStateException("The bytes saved do not match expectation. actual=${byteArrayOutputStream.size()} expected=$expectedSize")
  }
  /**
   * Encrypts (mode 1) or decrypts (mode 2) input in one call with AES-GCM and a 128-bit tag; key
   * must be 16, 24 or 32 bytes. Encryption appends 16 tag bytes; decryption checks and strips the
   * tag and throws AEADBadTagException when it does not verify.
   */
  @JvmStatic
  fun aesGcmCrypt(encrypt: Boolean, key: ByteArray, input: ByteArray): ByteArray {
    val cipher: Cipher = Cipher.getInstance("AES/GCM/NoPadding")
    cipher.init(
      if (encrypt) 1 else 2,
      SecretKeySpec(key, "AES"),
      GCMParameterSpec(128, ByteArray(12))
    )
    return cipher.doFinal(input)
  }
  /**
   * Deletes a file or a directory tree depth first. The result reports whether listing and
   * deletion succeeded for every directory; a directory that cannot be listed gives false.
   */
  @JvmStatic
  fun deleteRecursively(file: File): Boolean {
    if (!file.isDirectory) {
      file.delete()
      return true
    }
    var allDeleted = true
    for (child in file.listFiles() ?: return false) {
      // The recursive call comes first in the && so later children are still visited after a
      // failure.
      allDeleted = deleteRecursively(child) && allDeleted
    }
    return allDeleted && file.delete()
  }
  /**
   * Maps install output to a coarse error name. The regex captures the upper-case code after
   * 'Failure [' up to ':' or ']', so 'Failure [INSTALL_FAILED_OLDER_SDK: ...]' yields
   * APK_INSTALL_INCOMPATIBLE. No match, or an unlisted code, gives APK_INSTALL_FAILED.
   */
  @JvmStatic
  fun mapInstallFailure(str: String): String {
    val group = Regex("Failure \\[([A-Z_]+)(?=[:\\]])").find(str, 0)?.groupValues?.get(1)
    return when (group) {
      "INSTALL_PARSE_FAILED_NOT_APK", "INSTALL_PARSE_FAILED_BAD_MANIFEST", "INSTALL_PARSE_FAILED_NO_CERTIFICATES", "INSTALL_FAILED_INVALID_APK" -> "INVALID_APK"
      "INSTALL_FAILED_NO_MATCHING_ABIS", "INSTALL_FAILED_DEPRECATED_SDK_VERSION", "INSTALL_FAILED_OLDER_SDK", "INSTALL_FAILED_MISSING_SPLIT" -> "APK_INSTALL_INCOMPATIBLE"
      "INSTALL_FAILED_INSUFFICIENT_STORAGE" -> "APK_INSTALL_STORAGE"
      "INSTALL_FAILED_UPDATE_INCOMPATIBLE", "INSTALL_FAILED_VERSION_DOWNGRADE", "INSTALL_FAILED_CONFLICTING_PROVIDER" -> "APK_INSTALL_CONFLICT"
      "INSTALL_FAILED_USER_RESTRICTED", "INSTALL_FAILED_VERIFICATION_FAILURE", "INSTALL_CANCELED_BY_USER" -> "APK_INSTALL_DENIED"
      else -> "APK_INSTALL_FAILED"
    }
  }
  /**
   * Loads the glue class through WebView's class loader without initialising it, calls its static
   * createWebViewProviderFactory, and returns the result as an InvocationHandler; reflection
   * failures surface as the declared exceptions.
   */
  @JvmStatic
  @Throws(IllegalAccessException::class, java.lang.reflect.InvocationTargetException::class,
    NoSuchMethodException::class, ClassNotFoundException::class)
  fun getWebViewProviderFactory(): InvocationHandler {
    val loadClass =
      Class.forName(
        "org.chromium.support_lib_glue.SupportLibReflectionUtil",
        false,
        WebView.getWebViewClassLoader()
      )
    val createMethod: Method = loadClass.getDeclaredMethod("createWebViewProviderFactory")
    val invoke: Any? = createMethod.invoke(null)
    return invoke as InvocationHandler
  }

  @JvmStatic
  fun copyChannelFlow(
    y: Flow<Any?>,
    contextOverride: Combinator?,
    capacity: Int,
    overflowPolicy: BufferOverflow?,
    defaultMask: Int,
  ): Flow<Any?> {
    // Mask bits 1, 2 and 4 replace the context, capacity and overflow policy with defaults.
    // Without bit 1 the context must be non-null. kotlinx's flowOn and buffer fuse them into y's
    // channel flow: only a SUSPEND request merges buffers, -3 (no buffer asked) keeps y's, and y
    // itself comes back when nothing changes.
    val context: kotlin.coroutines.CoroutineContext = if ((defaultMask and 1) != 0) kotlin.coroutines.EmptyCoroutineContext else contextOverride!!
    val i2 = if ((defaultMask and 2) != 0) -3 else capacity
    val i3 = if ((defaultMask and 4) != 0) BufferOverflow.SUSPEND else overflowPolicy!!
    val withContext = y.flowOn(context)
    // With defaultMask 7 this returns y.flowOn(EmptyCoroutineContext); capacity 64 with
    // DROP_OLDEST adds buffer(64, DROP_OLDEST) instead.
    if (i2 == -3 && i3 == BufferOverflow.SUSPEND) return withContext
    return withContext.buffer(if (i2 == -3) Channel.BUFFERED else i2, i3)
  }
  /**
   * Builds the key naming one dex within an apk, with ':' as separator for PROFILE_VERSION_V1 and
   * V2 and '!' otherwise. For '!': ('base.apk', 'classes.dex') gives 'base.apk', ('base.apk',
   * 'classes2.dex') gives 'base.apk!classes2.dex', and ('base.apk', 'x:classes2.dex') gives
   * 'x!classes2.dex'. An empty apk name returns the dex name with separators converted; a dex name
   * ending in .apk is returned as is.
   */
  @JvmStatic
  fun profileKeyFor(str: String, str2: String, version: ByteArray): String {
    val v1 = ListUtils.PROFILE_VERSION_V1
    val profileVersion2 = ListUtils.PROFILE_VERSION_V2

    val separator = if (version.contentEquals(v1) || version.contentEquals(profileVersion2)) { ":" } else { "!" }
    if (str.isEmpty()) {
      if ("!" == separator) return str2.replace(":", "!")
      if (":" == separator) return str2.replace("!", ":")
    } else {
      if (str2 == "classes.dex") return str
      if (str2.contains("!") || str2.contains(":")) {
        if ("!" == separator) return str2.replace(":", "!")
        if (":" == separator) return str2.replace("!", ":")
      } else if (!str2.endsWith(".apk")) {
        return str + (if (version.contentEquals(v1) || version.contentEquals(profileVersion2)) ":" else "!") + str2
      }
    }
    return str2
  }
  @JvmStatic
  @JvmName("hexAddress")
  fun hexIdentityHash(obj: Any?): String = Integer.toHexString(System.identityHashCode(obj))
  /**
   * Returns the last value a progression from i toward i2 with step i3 actually reaches. Positive
   * step: 1..9 step 3 gives 9 minus ((9 mod 3) − (1 mod 3)) normalised to 2, so 7. Negative step:
   * 10 down to 2 step −3 gives 2 + 2 = 4. An empty progression returns i2; a zero step logs and
   * returns 0.
   */
  @JvmStatic
  fun progressionLastElement(i: Int, i2: Int, i3: Int): Int {
    if (i3 > 0) {
      if (i < i2) {
        // Remainders are normalised into 0..i3−1 so negative bounds work: −1 mod 3 becomes 2.
        val j = (i2 % i3).let { if (it < 0) it + i3 else it }
        val j2 = (i % i3).let { if (it < 0) it + i3 else it }
        val j3 = (j - j2) % i3
        return i2 - (if (j3 < 0) j3 + i3 else j3)
      }
    } else {
      if (i3 >= 0) {
        ErrorLog.logError("Step is zero.")
        return 0
      }
      if (i > i2) {
        val j4 = -i3
        val j5 = (i % j4).let { if (it < 0) it + j4 else it }
        val j6 = (i2 % j4).let { if (it < 0) it + j4 else it }
        val j7 = (j5 - j6) % j4
        return i2 + if (j7 < 0) j7 + j4 else j7
      }
    }
    return i2
  }
  /**
   * Decides control capability from shell output. Returns null after CONTROL_CHECK_FAILED when the
   * expected pieces are missing, otherwise defers to parseControlStatus.
   */
  @JvmStatic
  fun checkControlPermission(str: String): ControlCapability? {
    val lines = str.lineSequence().iterator()
    while (lines.hasNext()) {
      val line = lines.next().trim()
      // Only the first line that is exactly 'uid=' plus digits counts; the loop breaks after it,
      // and output with no such line fails.
      if (!Pattern.compile("uid=[0-9]+").matcher(line).matches()) {
        continue
      }
      // The output must also say the input service was found or not found.
      if (str.contains("Service input: found") || str.contains("Service input: not found")) {
        val uidLines = str.lineSequence().iterator()
        while (uidLines.hasNext()) {
          if (uidLines.next().trim() != "uid=2000") {
            continue
          }
          // With a uid=2000 line and the input service found, the output must state INJECT_EVENTS
          // as granted true or false; if neither appears, the check fails.
          if (str.contains("Service input: found") &&
            !str.contains("android.permission.INJECT_EVENTS: granted=true") &&
            !str.contains("android.permission.INJECT_EVENTS: granted=false")
          ) {
            ErrorLog.logWarning("CONTROL_CHECK_FAILED")
            return null
          }
          break
        }
        return parseControlStatus(str)
      }
      break
    }
    ErrorLog.logWarning("CONTROL_CHECK_FAILED")
    return null
  }

  /**
   * Derives a 16-byte AES key from secret in two HMAC-SHA256 steps. An extract step keyed by a
   * fixed 32-byte key yields an intermediate key, which then keys one expand block over the fixed
   * info text followed by counter byte 1. The result is truncated to 16 bytes.
   */
  @JvmStatic
  fun deriveAesKey(secret: ByteArray): ByteArray {
    val mac: Mac = Mac.getInstance("HmacSHA256")
    mac.init(SecretKeySpec(ByteArray(32), "HmacSHA256"))
    val prk: ByteArray = mac.doFinal(secret)
    try {
      mac.init(SecretKeySpec(prk, "HmacSHA256"))
      val info = "adb pairing_auth aes-128-gcm key".toByteArray(StandardCharsets.UTF_8)
      val okm: ByteArray = mac.doFinal(info + byteArrayOf(1))
      return okm.copyOf(16)
    } finally {
      // The intermediate key is overwritten whether or not the expand step succeeds; secret and
      // the returned key stay the caller's.
      prk.fill(0.toByte(), 0, prk.size)
    }
  }

  /**
   * Opens a device stream to tcp:<port>, wraps it for ControlSession and writes the session
   * header. Ports outside 1..65535 return null after logging. If anything after opening throws,
   * including the empty-buffer check, the stream is closed before the exception propagates.
   */
  @JvmStatic
  fun openTcpForward(adbConnection: AdbConnection, i: Int): AdbStreamChannel? {
    if (i < 1 || i >= 65536) {
      ErrorLog.logError("VCS_MEDIA_INVALID")
      return null
    }
    val adbStream = adbConnection.openStream("tcp:$i")
    try {
      check(adbStream.buffer.isEmpty())
      adbStream.eofReceived = true
      // Forwards writes to adbStream; the range overload copies out exactly len bytes because
      // adbStream.write takes a whole array.
      val output = object : java.io.OutputStream() {
        override fun write(b: Int) = adbStream.write(byteArrayOf(b.toByte()))
        override fun write(b: ByteArray, off: Int, len: Int) = adbStream.write(b.copyOfRange(off, off + len))
      }
      val action = ControlSession(adbStream.reader, output)
      action.writeHeader(i)
      return AdbStreamChannel(adbStream, action)
    } catch (err: Exception) {
      adbStream.close()
      throw err
    }
  }


  /**
   * Classifies output by its last non-blank trimmed item from IterableAdapter(2, str): exactly
   * Success gives SUCCESS, text wrapped as Failure [...] gives FAILED, and anything else, empty
   * output included, gives UNKNOWN.
   */
  @JvmStatic
  fun parseCommandResult(str: String): Status {
    val str2 = IterableAdapter(2, str).map { (it as String).trim() }.filter { it.isNotEmpty() }.lastOrNull()

    if ("Success" == str2) return Status.SUCCESS

    return if (str2 != null && str2.startsWith("Failure [") && str2.endsWith("]")) Status.FAILED else Status.UNKNOWN
  }

  /**
   * Control is available when the input service is found and there is a uid=0 line, or a uid=2000
   * line together with INJECT_EVENTS granted=true. Clipboard support also needs the clipboard
   * service found. Lines are compared after trimming, so indentation does not matter.
   */
  @JvmStatic
  fun parseControlStatus(str: String): ControlCapability {
    var hasRootUid = false
    val rootLines = str.lineSequence().iterator()
    while (rootLines.hasNext()) {
      if (rootLines.next().trim() == "uid=0") {
        hasRootUid = true
        break
      }
    }
    var hasShellUid = false
    val shellLines = str.lineSequence().iterator()
    while (shellLines.hasNext()) {
      if (shellLines.next().trim() == "uid=2000") {
        hasShellUid = true
        break
      }
    }
    var canInjectEvents = false
    val permissionLines = str.lineSequence().iterator()
    while (permissionLines.hasNext()) {
      if (permissionLines.next().trim() == "android.permission.INJECT_EVENTS: granted=true") {
        canInjectEvents = true
        break
      }
    }

    val surfaceAvailable = str.contains("Service input: found") &&
            (hasRootUid || (hasShellUid && canInjectEvents))

    // Blank output leaves failureReason null; otherwise an unavailable result is reported as
    // permission denied when the input service was found and as unsupported when it was not.
    val failureReason = when {
      !surfaceAvailable && !str.isBlank() ->
        if (str.contains("Service input: found")) "CONTROL_PERMISSION_DENIED"
        else "CONTROL_UNSUPPORTED"
      else -> null
    }

    return ControlCapability(
      surfaceAvailable,
      surfaceAvailable && str.contains("Service clipboard: found"),
      failureReason,
    )
  }


  /**
   * Wraps str in single quotes for a shell after checking it is 1 to 1024 characters with no NUL,
   * CR or LF; a failure logs INVALID_PATH and returns null.
   */
  @JvmStatic
  fun quoteShellArg(str: String): String? {
    if (!(1 <= str.length && str.length < 1025)) {
      ErrorLog.logError("INVALID_PATH")
      return null
    }
    var index = 0
    while (true) {
      if (!(index < str.length)) {
        // Each ' becomes '\'' (close, escaped quote, reopen), so it's becomes 'it'\''s'.
        return "'" + str.replace("'", "'\\''") + "'"
      }
      val charAt = str[index]
      if (!(charAt == '\u0000' || charAt == '\n' || charAt == '\r')) {
        index++
      } else {
        ErrorLog.logError("INVALID_PATH")
        return null
      }
    }
  }
  /**
   * Reads one frame of the kind writePairPacket sends: version byte 1, a type byte equal to i, a
   * big-endian length of 1 to 16384, then exactly that many bytes. A wrong version byte leaves the
   * type byte unread. If the stream ends early, DataInputStream throws EOFException instead of
   * returning null.
   */
  @JvmStatic
  fun readPairPacket(inputStream: DataInputStream, i: Int): ByteArray? {
    if (!(inputStream.readUnsignedByte() == 1 && inputStream.readUnsignedByte() == i)) {
      ErrorLog.logWarning("PAIR_PROTOCOL")
      return null
    }
    val readInt: Int = inputStream.readInt()
    if (1 > readInt || readInt >= 16385) {
      ErrorLog.logWarning("PAIR_PACKET_SIZE")
      return null
    }
    val byteArray: ByteArray = ByteArray(readInt)
    inputStream.readFully(byteArray)
    return byteArray
  }

  /**
   * Reads exactly n bytes, looping over short reads; it returns null after logging only when the
   * stream ends first, and a read of 0 just loops again.
   */
  @JvmStatic
  fun readFully(
    inputStream: InputStream,
    n: Int,
  ): ByteArray? {
    val n2 = ByteArray(n)
    var n3 = 0
    while (n3 < n) {
      val read = inputStream.read(n2, n3, n - n3)
      if (read < 0) {
        ErrorLog.logWarning(ErrorReporter.concatMessage("Not enough bytes to read: ", n))
        return null
      }
      n3 += read
    }
    return n2
  }

  /**
   * Like readFully but for live transfers: a read of 0 counts as a disconnect just as end of
   * stream does, and the warning is TRANSFER_DISCONNECTED.
   */
  @JvmStatic
  fun readExactly(
    inputStream: InputStream,
    i: Int,
  ): ByteArray? {
    val bytes: ByteArray = ByteArray(i)
    var offset = 0
    while (offset < i) {
      val read: Int = inputStream.read(bytes, offset, i - offset)
      if (read <= 0) {
        ErrorLog.logWarning("TRANSFER_DISCONNECTED")
        return null
      }
      offset += read
    }
    return bytes
  }

  /**
   * Reads i 2-byte deltas and returns their running sums: deltas 2, 3, 0 give 2, 5, 5.
   */
  @JvmStatic
  fun readDeltaIndices(byteArrayInputStream: ByteArrayInputStream, i: Int): IntArray {
    val indices: IntArray = IntArray(i)
    var current = 0
    for (index in 0 until i) {
      current += readLittleEndianUnsigned(byteArrayInputStream, 2).toInt()
      indices[index] = current
    }
    return indices
  }

  /**
   * Inflates exactly compressedSize raw bytes from the stream into a buffer of uncompressedSize,
   * reading 2048 bytes at a time. It throws IllegalStateException if the stream ends early, the
   * data is corrupt, the bytes consumed differ from compressedSize, or the deflate stream is
   * unfinished.
   */
  @JvmStatic
  fun inflateBytes(inputStream: FileInputStream, compressedSize: Int, uncompressedSize: Int): ByteArray {
    val inflater: Inflater = Inflater()
    try {
      val output: ByteArray = ByteArray(uncompressedSize)
      val buffer: ByteArray = ByteArray(2048)
      var readBytes = 0
      var inflatedBytes = 0
      while (!inflater.finished() && !inflater.needsDictionary() && readBytes < compressedSize) {
        val read: Int = inputStream.read(buffer)
        if (read < 0) throw IllegalStateException("Invalid zip data. Stream ended after " + readBytes + " bytes. Expected " + compressedSize + " bytes")

        inflater.setInput(buffer, 0, read)
        try {
          // Each inflate writes after the bytes already produced, into the space left, so output
          // never grows past uncompressedSize.
          inflatedBytes += inflater.inflate(output, inflatedBytes, uncompressedSize - inflatedBytes)
          readBytes += read
        } catch (e: DataFormatException) {
          throw IllegalStateException(e.message)
        }
      }
      if (readBytes != compressedSize) throw IllegalStateException("Didn't read enough bytes during decompression. expected=$compressedSize actual=$readBytes")
      if (!inflater.finished()) throw IllegalStateException("Inflater did not finish")
      return output
    } finally {
      // end() frees the native inflater on success and on every throw.
      inflater.end()
    }
  }


  /**
   * Fills in class sets for profiles in place and returns the same array. i must equal
   * profiles.size. All i headers (2-byte key length, 2-byte class count, name) come first, then
   * one delta-coded class list per dex in header order. The name in the i-th header must equal the
   * i-th profile's dexName, so order matters.
   */
  @JvmStatic
  fun parseDexMetadataV1(
    byteArrayInputStream: ByteArrayInputStream,
    i: Int,
    profiles: Array<DexFileProfile>
  ): Array<DexFileProfile>? {
    // An empty stream returns an empty array, not profiles.
    if (byteArrayInputStream.available() == 0) return arrayOf()
    if (i == profiles.size) {
      val dexNames = Array(i) { "" }
      val classSetSizes = IntArray(i)
      for (i4 in 0 until i) {
        val keyLength = readLittleEndianUnsigned(byteArrayInputStream, 2)
        classSetSizes[i4] = readLittleEndianUnsigned(byteArrayInputStream, 2).toInt()
        dexNames[i4] = String(
          readFully(byteArrayInputStream, keyLength.toInt())!!,
          StandardCharsets.UTF_8
        )
      }
      var index = 0
      while (index < i) {
        val profile = profiles[index]
        if (profile.dexName != dexNames[index]) {
          ErrorLog.logWarning("Order of dexfiles in metadata did not match baseline")
          return null
        }
        profile.classSetSize = classSetSizes[index]
        profile.classes = readDeltaIndices(byteArrayInputStream, profile.classSetSize)
        index++
      }
    } else {
      ErrorLog.logWarning("Mismatched number of dex files found in metadata")
      return null
    }
    return profiles

  }
  /**
   * Each dex entry has a skipped 2-byte field, the key, a 4-byte type id count, a 2-byte class
   * count and the delta-coded classes. Entries are matched to profiles by name, so they may come
   * in any order, but every key must match one or null is returned. typeIdCount is stored for each
   * match; classes replace the profile's only when profileVersion is PROFILE_VERSION_V1, and are
   * otherwise read just to advance the stream.
   */
  @JvmStatic
  fun parseDexMetadataV2(
    byteArrayInputStream: ByteArrayInputStream,
    profileVersion: ByteArray,
    i: Int,
    profiles: Array<DexFileProfile>
  ): Array<DexFileProfile>? {
    if (byteArrayInputStream.available() == 0) return arrayOf()
    if (i == profiles.size) {
      var i3: Int = 0
      while (i3 < i) {
        readLittleEndianUnsigned(byteArrayInputStream, 2)
        val keyLength = readLittleEndianUnsigned(byteArrayInputStream, 2).toInt()
        val str: String = String(
          readFully(byteArrayInputStream, keyLength)!!,
          StandardCharsets.UTF_8
        )
        val typeIdCount = readLittleEndianUnsigned(byteArrayInputStream, 4)
        val classSetSize = readLittleEndianUnsigned(byteArrayInputStream, 2).toInt()

        var profile: DexFileProfile? = null
        if (profiles.isNotEmpty()) {
          // The dex name is what follows the first '!', or failing that the first ':':
          // 'base.apk!classes2.dex' matches dexName 'classes2.dex'. A separator at index 0, or
          // none, keeps the whole key.
          var indexOf = str.indexOf("!")
          if (indexOf < 0) {
            indexOf = str.indexOf(":")
          }
          val dexName = if (indexOf > 0) str.substring(indexOf + 1) else str
          for (candidate in profiles) {
            if (candidate.dexName == dexName) {
              profile = candidate
              break
            }
          }
        }
        if (profile == null) {
          ErrorLog.logWarning("Missing profile key: $str")
          return null
        }
        profile.typeIdCount = typeIdCount
        val classes = readDeltaIndices(byteArrayInputStream, classSetSize)
        if (profileVersion.contentEquals(ListUtils.PROFILE_VERSION_V1)) {
          profile.classSetSize = classSetSize
          profile.classes = classes
        }
        i3++
      }
    } else {
      ErrorLog.logWarning("Mismatched number of dex files found in metadata")
      return null
    }
    return profiles

  }

}
