/*
 * One class stands in for many small adapters. The kind code picks the branch that onMethodCall
 * and collectTo run, and target holds whatever object that role needs, cast on each call to the
 * type the method expects. Channel constructors register a second dispatcher as the handler, and
 * its target points back to the first one. The handler therefore reads the first dispatcher's
 * target on every call, so that object can be attached after registration. The repair methods work
 * through a RepairSession target: they run shell commands to find a running runtime process, then
 * confirm it over its control socket.
 */
package unnamed

import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowInsetsController
import android.view.inputmethod.InputMethodManager
import androidx.profileinstaller.ProfileInstallReceiver
import io.flutter.view.TextureRegistry.SurfaceProducer
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.util.LinkedHashSet
import java.util.regex.Pattern
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * kind selects the branch in onMethodCall and collectTo. target is untyped and each method casts
 * it, so calling a method that does not match the object stored for this kind throws a cast
 * exception.
 */
class PluginDispatcher(@JvmField val kind: Int, @JvmField var target: Any?) :
    EventListener, ChannelHandler2, FlowDelegate, WebViewProviderBoundary, ProviderHolder {
  /**
   * Kinds 8 and 12 register the sensitive-content and spell-check channels, and any other kind
   * registers the scribe channel. Each handler is a new dispatcher with kind 7, 11 or 4 whose
   * target is this object, whose own target starts as null.
   */
  constructor(owner: ConfigNodeComment, kind: Int) : this(kind, null) {
    when (kind) {
      8 -> Channel2(owner, "flutter/sensitivecontent", StandardMessageCodec.INSTANCE).setHandler(PluginDispatcher(7, this))
      12 -> Channel2(owner, "flutter/spellcheck", StandardMessageCodec.INSTANCE).setHandler(PluginDispatcher(11, this))
      else -> Channel2(owner, "flutter/scribe", ControlPackets.CODEC_0).setHandler(PluginDispatcher(4, this))
    }
  }

  /**
   * Kind 24 starts with an empty insertion-ordered set as its target.
   */
  constructor() : this(24, LinkedHashSet<Any>())

  constructor(handler: LayoutRepository) : this(22, handler)

  constructor(kind: Int) : this(kind, null)

  /**
   * SDK 35 and above gets InsetsControllerImpl35, and every lower level gets
   * InsetsControllerImpl30.
   */
  constructor(window: Window) : this(23, null) {
    target = if (Build.VERSION.SDK_INT >= 35) {
      InsetsControllerImpl35(window)
    } else {
      InsetsControllerImpl30(window)
    }
  }

  override fun supportedFeatures(): Array<String> = (target as WebViewProviderFactoryBoundaryInterface).getSupportedFeatures()

  override fun onFinish() { Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED") }

  override fun onResult(resultCode: Int, throwable: Any?) {
    // Any code not listed, including 9, maps to an empty message.
    val diagnosticCode = when (resultCode) {
      1 -> "RESULT_INSTALL_SUCCESS"
      2 -> "RESULT_ALREADY_INSTALLED"
      3 -> "RESULT_UNSUPPORTED_ART_VERSION"
      4 -> "RESULT_NOT_WRITABLE"
      5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
      6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
      7 -> "RESULT_IO_EXCEPTION"
      8 -> "RESULT_PARSE_EXCEPTION"
      10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
      11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
      else -> ""
    }
    // Only codes 6, 7 and 8 are logged as errors together with the throwable, and all others
    // become debug lines. The code is stored on the receiver in every case.
    if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
      Log.e("ProfileInstaller", diagnosticCode, throwable as Throwable?)
    } else {
      Log.d("ProfileInstaller", diagnosticCode)
    }
    (target as ProfileInstallReceiver).resultCode = resultCode
  }

  fun checkCancelled() { (target as RepairSession).checkCancelled() }

  /**
   * Sends one newline-terminated await_ready request over the runtime's abstract local socket and
   * reads exactly one reply line. An error of runtime_draining gives DRAINING. A runtime_ready
   * event gives HEALTHY only if its identity matches the owner found earlier, and anything else
   * gives UNKNOWN. A reply that is not JSON throws JSONException.
   */
  @Throws(UnsupportedEncodingException::class, JSONException::class)
  fun awaitReady(owner: RepairRuntimeOwner): ServiceHealth {
    val runtimeInstanceId = owner.runtimeId
    val capabilityContract = owner.contract
    val releaseHash = owner.releaseHash
    val launchId = owner.launchId
    val session = target as RepairSession
    val streams = session.openStreams
    val connection = session.connection
    val socket = connection.openStream("localabstract:" + owner.socket)
    // The socket joins the session's open streams before use, so the session can reach it while
    // the read blocks. use closes it on every exit path.
    streams.add(socket)
    return socket.use {
      // Checked after the socket opens and before writing, so a cancelled session never sends the
      // request.
      checkCancelled()
      // The request carries the owner's launch id, release hash, contract and instance id with
      // protocol_major 3, and the reply's identity must echo these back.
      val request = JSONObject().put("op", "await_ready").put("launch_id", launchId).put("release_hash", releaseHash).put(
        "protocol_major",
        3,
      ).put("capability_contract", capabilityContract).put("runtime_instance_id", runtimeInstanceId).toString() + "\n"
      socket.write(request.toByteArray(Charsets.UTF_8))
      val line = ByteArrayOutputStream()
      val input = socket.reader
      // Bytes are read one at a time until a newline. A line that reaches 16384 bytes without one
      // ends the loop and throws, and end of stream before a newline also throws.
      while (line.size() < 16384) {
        val next = input.read()
        if (next < 0) throw IllegalStateException("VCS_CONTROL_CLOSED")
        if (next == '\n'.code) {
          // A trailing carriage return is stripped, so CRLF-terminated replies parse the same way.
          val body = JSONObject(line.toString("UTF-8").trimEnd('\r'))
          return when {
            !body.optBoolean("ok") && body.optString("error") == "runtime_draining" -> ServiceHealth.DRAINING
            body.optBoolean("ok") && body.optString("event") == "runtime_ready" -> {
              val identity = body.getJSONObject("identity")
              // All eight identity fields must equal the owner's values. A single mismatch, such
              // as a different start_ticks for the same pid, gives UNKNOWN rather than throwing.
              if (identity.optLong("pid") == owner.pid && identity.optLong("start_ticks") == owner.startTicks &&
                identity.optString("release_hash") == releaseHash &&
                identity.optString("runtime_instance_id") == runtimeInstanceId &&
                identity.optString("launch_id") == launchId &&
                identity.optString("control_socket") == owner.socket &&
                identity.optInt("protocol_major") == 3 &&
                identity.optString("capability_contract") == capabilityContract) ServiceHealth.HEALTHY else ServiceHealth.UNKNOWN
            }
            else -> ServiceHealth.UNKNOWN
          }
        }
        line.write(next)
      }
      throw IllegalStateException("VCS_CONTROL_TOO_LARGE")
    }
  }

  /**
   * Returns the process that holds the write lock on the runtime control lock file, or null. It
   * lists processes whose arguments name the daemon main class and gathers their /proc details in
   * one shell call. It keeps a process only if its stat, arguments, classpath, jar digest and lock
   * all agree.
   */
  @Throws(IOException::class)
  fun findRuntimeOwner(): RepairRuntimeOwner? {
    val session = target as RepairSession
    // The first token of each trimmed ps line is taken as the PID. Lines whose first token is not
    // a number, such as the header, are dropped, and duplicates are removed.
    val currentPids = RepairSession.runShell(session, "ps -A -o PID,ARGS")
      .lineSequence()
      .filter { it.contains("com.galtator.cast.daemon.Main") }
      .mapNotNull { it.trim().substringBefore(' ').toLongOrNull() }
      .distinct()
      .toList()
    // More than 32 matches throws IllegalStateException, and zero matches returns null before any
    // further shell work.
    check(currentPids.size <= 32) { "REPAIR_PROCESS_LIMIT" }
    if (currentPids.isEmpty()) return null
    // The path is checked before the script runs and again after it.
    VcsPaths.validatePath("/data/local/tmp/vcs")
    val lockPath = "/data/local/tmp/vcs" + "/runtime/control-owner.lock"
    // Re-asserted just before the PIDs are spliced into the shell text, and PIDs 0 and 1 are
    // refused.
    require(currentPids.isNotEmpty() && currentPids.size <= 32)
    require(currentPids.all { it > 1L })
    // Collects stat, command line, classpath, digests and lock holders of every candidate process.
    val details =
      RepairSession.runShell(
        session,
        """
            for p in ${currentPids.joinToString(" ")}; do
              printf 'PID:%s\n' "${'$'}p"
              cat /proc/${'$'}p/stat 2>/dev/null
              printf 'CMD:'; tr '\000' ' ' < /proc/${'$'}p/cmdline 2>/dev/null; printf '\n'
              printf 'CLASS:'; tr '\000' '\n' < /proc/${'$'}p/environ 2>/dev/null | sed -n 's/^CLASSPATH=//p'
              printf 'HASH:'; sha256sum /proc/${'$'}p/cmdline 2>/dev/null
              c=${'$'}(tr '\000' '\n' < /proc/${'$'}p/environ 2>/dev/null | sed -n 's/^CLASSPATH=//p')
              case "${'$'}c" in /data/local/tmp/vcs/releases/p3/*/vcs.jar) printf 'ART:'; sha256sum "${'$'}c" 2>/dev/null;; esac
              for n in ${'$'}(ls -l /proc/${'$'}p/fd 2>/dev/null | awk '${'$'}NF == "$lockPath" { print ${'$'}(NF-2) }'); do
                sed -n "s/^lock:/FD:${'$'}n:/p" /proc/${'$'}p/fdinfo/${'$'}n 2>/dev/null
              done
              printf 'END\n'
            done
        """.trimIndent(),
      )
    VcsPaths.validatePath("/data/local/tmp/vcs")
    // Output that does not end in END is treated as incomplete and yields no owner.
    if (!details.endsWith("END\n") && !details.endsWith("END")) return null
    val candidates = mutableListOf<RepairRuntimeOwner>()
    // Each block holds one PID's lines in script order: PID, the stat line, then CMD, CLASS, HASH,
    // an optional ART line and any FD lines.
    for (block in details.split("END")) {
      val lines = block.trim().lines()
      val pid = lines.firstOrNull()?.removePrefix("PID:")?.toLongOrNull() ?: continue
      if (pid <= 1) continue
      val stat = lines.getOrNull(1) ?: continue
      // The name in stat sits in parentheses and may itself contain spaces or parentheses, so
      // fields are counted from after the last ") ". For "123 (x) S 1 ...", the rest starts at
      // field 3, which makes index 19 field 22.
      val end = stat.lastIndexOf(") ")
      if (end < 0) continue
      // Field 22 of /proc/<pid>/stat holds the process start time.
      val start = stat.substring(end + 2).split(' ').getOrNull(19)?.toLongOrNull()?.takeIf { it > 0 } ?: continue
      // The stat line must belong to the same PID as its block.
      if (stat.substringBefore(' ').toLongOrNull() != pid) continue
      val cmd = lines.firstOrNull { it.startsWith("CMD:") } ?: continue
      // NUL separators were turned into spaces, so an argument that contains spaces splits into
      // several tokens here.
      val argv = cmd.removePrefix("CMD:").split(Regex("\\s+")).filter { it.isNotBlank() }
      val main = argv.indexOf("com.galtator.cast.daemon.Main")
      // The main class needs "/" just before it and "4.0" just after it. Only the tokens after
      // "4.0" are parsed as key=value pairs.
      if (main < 1 || argv[main - 1] != "/" || argv.getOrNull(main + 1) != "4.0") continue
      // Tokens without '=' or starting with '=' are dropped. "mode=runtime" gives mode to runtime,
      // and "a=b=c" gives a to b=c.
      val entries = argv.drop(main + 2).mapNotNull { entry ->
        val separator = entry.indexOf('=')
        if (separator > 0) entry.substring(0, separator) to entry.substring(separator + 1) else null
      }
      // Repeated keys make the arguments ambiguous.
      if (entries.map { it.first }.toSet().size != entries.size) continue
      val values = entries.toMap()
      if (values["mode"] != "runtime" || values["protocol_major"] != "3") continue
      // Each required value must be present and match its allowed set or pattern, otherwise the
      // process is skipped.
      val contract = values["capability_contract"]?.takeIf { it in setOf("cast-v6", "cast-v7") } ?: continue
      val releaseHash = values["release_hash"]?.takeIf { VcsPaths.HASH_PATTERN.matches(it) } ?: continue
      val launchId = values["launch_id"]?.takeIf { VcsPaths.ID_PATTERN.matches(it) } ?: continue
      val runtimeInstanceId = values["runtime_instance_id"]?.takeIf { VcsPaths.ID_PATTERN.matches(it) } ?: continue
      val controlSocket = values["control_socket"]?.takeIf { VcsPaths.SOCKET_PATTERN.matches(it) } ?: continue
      // The classpath must be exactly the jar under the release directory named by release_hash.
      // The ART line's sha256 of that jar must equal release_hash, which ties the directory name
      // to the file's content.
      if (lines.firstOrNull { it.startsWith("CLASS:") } != "CLASS:/data/local/tmp/vcs/releases/p3/$releaseHash/vcs.jar") continue
      if (lines.firstOrNull { it.startsWith("ART:") }?.removePrefix("ART:")?.substringBefore(' ') != releaseHash) continue
      // The HASH line is the sha256 of the process's cmdline file, kept as the executable digest.
      val executableDigest = lines.firstOrNull { it.startsWith("HASH:") }?.removePrefix("HASH:")?.substringBefore(' ')?.takeIf { VcsPaths.HASH_PATTERN.matches(it) } ?: continue
      // FD lines come from the fdinfo of descriptors pointing at the lock file. The line must name
      // this PID as a WRITE holder and must not contain "->". The whitespace after the PID keeps
      // PID 12 from matching 123, and the number between FD: and the next colon is the descriptor.
      val lockFd = lines.firstOrNull {
        it.startsWith("FD:") &&
          Pattern.compile("\\bWRITE\\s+$pid\\s+").matcher(it).find() &&
          !it.contains("->")
      }?.removePrefix("FD:")?.substringBefore(':')?.toIntOrNull()?.takeIf { it >= 0 } ?: continue
      candidates += RepairRuntimeOwner(pid, start, launchId, releaseHash, contract, runtimeInstanceId, controlSocket, lockFd, executableDigest)
    }
    // When several processes qualify, the first in ps order is returned.
    return candidates.firstOrNull()
  }

  /**
   * target becomes null, so later setSize or scheduleFrame calls fail on their cast; release has
   * to be the last call.
   */
  fun release() {
    (target as SurfaceProducer).release()
    target = null
  }

  /**
   * The factory's raw statics object is adapted to the boundary interface through
   * ContentCompat.castTo.
   */
  override fun getStatics(): StaticsBoundaryInterface = ContentCompat.castTo(StaticsBoundaryInterface::class.java, (target as WebViewProviderFactoryBoundaryInterface).getStatics()) as StaticsBoundaryInterface

  override fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface = ContentCompat.castTo(WebkitToCompatConverterBoundaryInterface::class.java, (target as WebViewProviderFactoryBoundaryInterface).getWebkitToCompatConverter()) as WebkitToCompatConverterBoundaryInterface

  fun setSize(width: Int, height: Int) { (target as SurfaceProducer).setSize(width, height) }

  /**
   * Every branch answers through result with reply, fail or unsupported. The exception is a null
   * target object, where the call returns without answering.
   */
  override fun onMethodCall(call: HttpStatusCodeContent, result: Result2) {
    when (kind) {
      1 -> {
        val state = target as RestorationState
        val data = call.first as String
        val arguments = call.second
        // get marks data as requested. While restoration is enabled and no data has arrived,
        // result is parked as pending, otherwise the current data is encoded and sent at once.
        when (data) {
          "get" -> { state.dataRequested = true; if (!state.dataReceived && state.enabled) state.pending = result else result.reply(RestorationState.encodeState(state.data)) }
          "put" -> { state.data = arguments as ByteArray?; result.reply(null) }
          else -> result.unsupported()
        }
      }
      4 -> {
        // This handler's target is the channel-owning dispatcher. Its target holds an
        // InputMethodManager in first and the View in second.
        val state = (target as PluginDispatcher).target as HttpStatusCodeContent? ?: return
        // isFeatureAvailable answers false below API 34, while isStylusHandwritingAvailable
        // reports an error there, and startStylusHandwriting needs only API 33.
        when (call.first as String) {
          "Scribe.isFeatureAvailable" -> try {
            var available = false
            if (Build.VERSION.SDK_INT >= 34) {
              available = (state.first as InputMethodManager).isStylusHandwritingAvailable()
            }
            result.reply(available)
          } catch (error: IllegalStateException) {
            result.fail("error", error.message, null)
          }
          "Scribe.isStylusHandwritingAvailable" -> {
            if (Build.VERSION.SDK_INT < 34) {
              result.fail("error", "Requires API level 34 or higher.", null)
            } else {
              try {
                result.reply((state.first as InputMethodManager).isStylusHandwritingAvailable())
              } catch (error: IllegalStateException) {
                result.fail("error", error.message, null)
              }
            }
          }
          "Scribe.startStylusHandwriting" -> {
            if (Build.VERSION.SDK_INT < 33) {
              result.fail("error", "Requires API level 33 or higher.", null)
            } else {
              try {
                (state.first as InputMethodManager).startStylusHandwriting(state.second as View)
                result.reply(null)
              } catch (error: IllegalStateException) {
                result.fail("error", error.message, null)
              }
            }
          }
          else -> result.unsupported()
        }
      }
      7 -> {
        val owner = target as PluginDispatcher
        val state = owner.target as ContentSensitivityController? ?: return
        when (call.first as String) {
          "SensitiveContent.getContentSensitivity" -> try {
            // Values 0 to 2 pass through unchanged, and any other value is reported as 3.
            val value = when (state.getContentSensitivity()) {
              0 -> 0
              1 -> 1
              2 -> 2
              else -> 3
            }
            result.reply(value)
          } catch (error: IllegalStateException) {
            result.fail("error", error.message, null)
          } catch (error: IllegalArgumentException) {
            result.fail("error", error.message, null)
          }
          "SensitiveContent.isSupported" -> result.reply(Build.VERSION.SDK_INT >= 35)
          "SensitiveContent.setContentSensitivity" -> {
            // Only indexes 0 to 2 are accepted. Any other throws IllegalArgumentException, which
            // the catch below turns into an error reply.
            val index = call.second as Int
            try {
              (owner.target as ContentSensitivityController).setContentSensitivity(
                when (index) {
                  0 -> 0
                  1 -> 1
                  2 -> 2
                  else -> throw IllegalArgumentException("contentSensitivityIndex $index not known to the SensitiveContentChannel.")
                },
              )
              result.reply(null)
            } catch (error: IllegalStateException) {
              result.fail("error", error.message, null)
            } catch (error: IllegalArgumentException) {
              result.fail("error", error.message, null)
            }
          }
          else -> result.unsupported()
        }
      }
      11 -> {
        val dispatcher = target as PluginDispatcher
        val api = dispatcher.target as SpellCheckApi? ?: return
        if (call.first as String == "SpellCheck.initiateSpellCheck") {
          try {
            val text = call.second as java.util.ArrayList<*>
            // The two list entries are passed in order. result goes to the api, which replies
            // itself, so nothing is sent here on success.
            api.initiate(text[0] as String, text[1] as String, result)
          } catch (error: IllegalStateException) {
            result.fail("error", error.message, null)
          }
        } else {
          result.unsupported()
        }
      }
      else -> {
        val state = target as HttpStatusCodeContent
        // A null holder ends every TextInput call without a reply.
        val holder = state.second as TextInputHolder? ?: return
        val data = call.first as String
        val arguments = call.second
        when (data) {
          "TextInput.setPlatformViewClient" -> try {
            val arg = arguments as JSONObject
            val platformViewId = arg.getInt("platformViewId")
            val usesVirtualDisplay = arg.optBoolean("usesVirtualDisplay", false)
            val tih = (state.second as TextInputHolder).plugin
            // A virtual-display client records KeyEventState type 3 with the platform view id, and
            // other platform views record type 4.
            if (usesVirtualDisplay) {
              val view = tih.a
              view.requestFocus()
              tih.e = KeyEventState(3, platformViewId)
              tih.b.restartInput(view)
              tih.i = false
            } else {
              tih.e = KeyEventState(4, platformViewId)
              tih.j = null
            }
            result.reply(null)
          } catch (error: JSONException) {
            result.fail("error", error.message, null)
          }
          "TextInput.setClient" -> try {
            val arguments = arguments as JSONArray
            val textInputClientId = arguments.getInt(0)
            val jsonConfig = arguments.getJSONObject(1)
            (state.second as TextInputHolder).setClient(textInputClientId, ClientConfig.fromJson(jsonConfig))
            result.reply(null)
          } catch (error: JSONException) {
            result.fail("error", error.message, null)
          } catch (error: NoSuchFieldException) {
            result.fail("error", error.message, null)
          }
          "TextInput.setEditingState" -> try {
            holder.setEditingState(InputStateParser.parse(arguments as JSONObject))
            result.reply(null)
          } catch (error: JSONException) {
            result.fail("error", error.message, null)
          }
          "TextInput.hide" -> {
            val manager = holder.plugin
            // For a type 4 client only d() runs. Any other client also has the soft input hidden
            // from the view's window token.
            if (manager.e.type == 4) {
              manager.d()
            } else {
              val view = manager.a
              manager.d()
              manager.b.hideSoftInputFromWindow(view.applicationWindowToken, 0)
            }
            result.reply(null)
          }
          "TextInput.show" -> {
            val manager = holder.plugin
            val inputManager = manager.b
            val view = manager.a
            val config = manager.f
            // A configuration whose input type is 11 hides the keyboard instead of showing it.
            if (config != null && config.inputType.type == 11) {
              manager.d()
              inputManager.hideSoftInputFromWindow(view.applicationWindowToken, 0)
            } else {
              view.requestFocus()
              inputManager.showSoftInput(view, 0)
            }
            result.reply(null)
          }
          "TextInput.setEditableSizeAndTransform" -> try {
            val arguments = arguments as JSONObject
            val width = arguments.getDouble("width")
            val height = arguments.getDouble("height")
            val componentNodeDesc = arguments.getJSONArray("transform")
            // The transform must hold at least 16 numbers. A shorter array throws JSONException,
            // which becomes an error reply.
            val items = DoubleArray(16)
            for (i in items.indices) {
              items[i] = componentNodeDesc.getDouble(i)
            }
            (state.second as TextInputHolder).setEditableSizeAndTransform(width, height, items)
            result.reply(null)
          } catch (error: JSONException) {
            result.fail("error", error.message, null)
          }
          "TextInput.requestAutofill" -> {
            val container = holder.plugin
            val autoFillManager = container.c
            // Autofill is reported only when both c and g are set.
            if (autoFillManager != null && container.g != null) {
              val viewId = container.f.autofill.uniqueId as String
              val curFragment = IntArray(2)
              val editButton = container.a
              editButton.getLocationOnScreen(curFragment)
              val boundingBox = Rect(container.m)
              // The stored rect is shifted by the view's screen position: (10, 20, 110, 60) with
              // the view at (0, 300) becomes (10, 320, 110, 360). The virtual id is the hash of
              // the autofill unique id.
              boundingBox.offset(curFragment[0], curFragment[1])
              autoFillManager.notifyViewEntered(editButton, viewId.hashCode(), boundingBox)
            }
            result.reply(null)
          }
          "TextInput.finishAutofillContext" -> {
            val shouldSave = arguments as Boolean
            val autoFillManager = holder.plugin.c
            if (autoFillManager != null) {
              // true commits the autofill context and false cancels it. With no manager, only the
              // reply is sent.
              if (shouldSave) {
                autoFillManager.commit()
              } else {
                autoFillManager.cancel()
              }
            }
            result.reply(null)
          }
          "TextInput.sendAppPrivateCommand" -> try {
            val privateCommand = arguments as JSONObject
            val action = privateCommand.getString("action")
            val data = privateCommand.getString("data")
            var bundle: Bundle? = null
            // An empty data string sends the command with a null bundle.
            if (data.isNotEmpty()) {
              bundle = Bundle()
              bundle.putString("data", data)
            }
            val manager = (state.second as TextInputHolder).plugin
            manager.b.sendAppPrivateCommand(manager.a, action, bundle)
            result.reply(null)
          } catch (error: JSONException) {
            result.fail("error", error.message, null)
          }
          "TextInput.clearClient" -> {
            val container = holder.plugin
            val targetView = container.a
            // A type 3 client is left untouched. Other clients are reset to KeyEventState(1, 0)
            // with f, g and m cleared.
            if (container.e.type != 3) {
              container.h.removeListener(container)
              container.d()
              container.f = null
              container.g = null
              container.e = KeyEventState(1, 0)
              container.m = null
              val insets = ContentCompat.getRootInsets(targetView)
              // Restart input only while the keyboard (type 8) is not shown.
              if (insets != null && !insets.impl.isTypeVisible(8)) {
                container.b.restartInput(targetView)
              }
            }
            result.reply(null)
          }
          else -> result.unsupported()
        }
      }
    }
  }

  fun scheduleFrame() { (target as SurfaceProducer).scheduleFrame() }

  /**
   * The flag is written in two places: the decor view's legacy visibility bits when a window
   * exists, and the controller's appearance. Setting passes the same bit as value and mask.
   * Clearing passes 0 with that mask, so the other appearance bits keep their state.
   */
  fun setLightNavigationBars(light: Boolean) {
    val controller = (target as InsetsControllerImpl30).controller
    val window = (target as InsetsControllerImpl30).window
    if (light) {
      if (window != null) {
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() or 0x00000010)
      }
      controller.setSystemBarsAppearance(16, 16)
    } else {
      if (window != null) {
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() and (16).inv())
      }
      controller.setSystemBarsAppearance(0, 16)
    }
  }

  /**
   * Same pattern as the navigation bars, using 0x2000 in the legacy bits and 8 as the appearance
   * mask.
   */
  fun setLightStatusBars(light: Boolean) {
    val controller = (target as InsetsControllerImpl30).controller
    val window = (target as InsetsControllerImpl30).window
    if (light) {
      if (window != null) {
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() or 0x00002000)
      }
      controller.setSystemBarsAppearance(8, 8)
    } else {
      if (window != null) {
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() and (0x00002000).inv())
      }
      controller.setSystemBarsAppearance(0, 8)
    }
  }

  fun setPaymentRequestEnabled(enabled: Boolean) { (target as WebSettingsBoundaryInterface).setPaymentRequestEnabled(enabled) }

  fun setWebauthnSupport(supportLevel: Int) { (target as WebSettingsBoundaryInterface).setWebauthnSupport(supportLevel) }

  /**
   * Kind 3 runs target as the suspend block of a flow. Every other kind hands the collector,
   * wrapped in CollectorWrapper with 1, to target as a FlowDelegate.
   */
  override suspend fun collectTo(collector: Collector) {
    when (kind) {
      3 -> {
        // The block emits through the library's checked collector, released also when collection
        // throws or is cancelled.
        @Suppress("UNCHECKED_CAST")
        flow(target as suspend FlowCollector<Any?>.() -> Unit).collect(collector)
      }
      else -> {
        (target as FlowDelegate).collectTo(CollectorWrapper(collector, 1))
      }
    }
  }
}
