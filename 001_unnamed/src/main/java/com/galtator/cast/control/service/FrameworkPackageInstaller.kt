package com.galtator.cast.control.service

import android.os.Bundle
import android.os.Environment
import com.ixdelin.scrcpy.FakeContext
import com.ixdelin.scrcpy.Workarounds
import java.io.File
import java.io.IOException
import java.util.concurrent.atomic.AtomicLong
import java.util.zip.ZipFile
import org.json.JSONException
import org.json.JSONObject
import unnamed.StringDecoder
import unnamed.Text

object FrameworkPackageInstaller {

    private val TEMP_DIR: String = StringDecoder.decode(Text.unpack(""), Text.unpack(""))

    private val SPLIT_CONTAINER_EXT = arrayOf(
        StringDecoder.decode(Text.unpack(""), Text.unpack("")),
        StringDecoder.decode(Text.unpack(""), Text.unpack("")),
        StringDecoder.decode(Text.unpack(""), Text.unpack("")),
        StringDecoder.decode(Text.unpack(""), Text.unpack(""))
    )

    private val installSeq = AtomicLong()

    private val ctx: FakeContext by lazy {
        Workarounds.apply()
        FakeContext.get()
    }

    @Throws(JSONException::class)
    public fun install(path: String): JSONObject {
        val file = File(path)
        if (!file.isFile) return json(StringDecoder.decode(Text.unpack(""), Text.unpack("")), false, null, "file not found: " + path)
        var tmp: File? = null
        return try {
            val apkList: List<File> = if (isSplitContainer(file)) {
                tmp = File(TEMP_DIR, "split_" + java.lang.System.nanoTime() + "_" + installSeq.incrementAndGet())
                tmp!!.mkdirs()
                extractApks(file, tmp!!)
            } else {
                listOf(file)
            }
            val params = SessionParamsCompat()
                .setInstallFlagAllowTestRef()
                .setRequestDowngradeRef(true)
                .setReplaceExistingRef()
                .setInstallerPackageNameRef(StringDecoder.decode(Text.unpack(""), Text.unpack("")))
                .setDisableVerification()
            val result = SystemPackageManager.installPackageSync(ctx, apkList.toTypedArray<File>(), params)
            val ok = isSuccess(result)
            // 拆分包容器安装成功后，再把容器内的 OBB 数据复制到外部存储
            if (ok && isSplitContainer(file)) copyObbFromContainer(file)
            json(
                StringDecoder.decode(Text.unpack(""), Text.unpack("")), ok,
                result.getString(StringDecoder.decode(Text.unpack(""), Text.unpack(""))),
                outputOf(ok, result)
            )
        } catch (e: Exception) {
            json(
                StringDecoder.decode(Text.unpack(""), Text.unpack("")), false, null,
                e.message ?: StringDecoder.decode(Text.unpack(""), Text.unpack(""))
            )
        } finally {
            tmp?.deleteRecursively()
        }
    }

    @Throws(JSONException::class)
    public fun uninstall(pkg: String): JSONObject {
        val result = SystemPackageManager.uninstallPackageSync(ctx, pkg)
        val ok = isSuccess(result)
        return json(
            StringDecoder.decode(Text.unpack(""), Text.unpack("")), ok,
            result.getString(StringDecoder.decode(Text.unpack(""), Text.unpack(""))) ?: pkg,
            outputOf(ok, result)
        )
    }

    private fun isSplitContainer(f: File): Boolean {
        for (ext in SPLIT_CONTAINER_EXT) {
            if (f.name.endsWith(ext, ignoreCase = true)) return true
        }
        return false
    }

    @Throws(IOException::class)
    private fun extractApks(
        container: File,
        destDir: File,
    ): List<File> {
        unzip(container, destDir)
        val apks = destDir.walkTopDown()
            .filter { it.isFile && it.name.endsWith(StringDecoder.decode(Text.unpack(""), Text.unpack("")), ignoreCase = true) }
            .toList()
        require(apks.isNotEmpty()) { "no apk entries in container: " + container.name }
        return apks.sortedWith(
            compareBy<File> { !it.name.endsWith(StringDecoder.decode(Text.unpack(""), Text.unpack(""))) }.thenBy { it.name }
        )
    }

    @Throws(IOException::class)
    private fun unzip(
        zip: File,
        destDir: File,
    ) {
        val rootPathWithSep = destDir.canonicalPath + File.separator
        ZipFile(zip).use { zf ->
            val entries = zf.entries()
            while (entries.hasMoreElements()) {
                val entry = entries.nextElement()
                val dest = safeDest(destDir, rootPathWithSep, entry.name)
                if (entry.isDirectory) {
                    dest.mkdirs()
                } else {
                    dest.parentFile?.mkdirs()
                    zf.getInputStream(entry).use { input -> dest.outputStream().use { output -> input.copyTo(output) } }
                }
            }
        }
    }

    private fun isSuccess(result: Bundle): Boolean =
        result.containsKey(StringDecoder.decode(Text.unpack(""), Text.unpack(""))) &&
            result.getInt(StringDecoder.decode(Text.unpack(""), Text.unpack(""))) == 0

    private fun outputOf(ok: Boolean, result: android.os.Bundle): String =
        if (ok) StringDecoder.decode(Text.unpack(""), Text.unpack(""))
        else result.getString(StringDecoder.decode(Text.unpack(""), Text.unpack("")))
            ?: "status=" + result.getInt(StringDecoder.decode(Text.unpack(""), Text.unpack(""))).toString()

    @Throws(JSONException::class)
    private fun json(key: String, ok: Boolean, pkg: String?, output: String): JSONObject =
        JSONObject()
            .put(key, ok)
            .put(StringDecoder.decode(Text.unpack(""), Text.unpack("")), pkg ?: JSONObject.NULL)
            .put(StringDecoder.decode(Text.unpack(""), Text.unpack("")), output)

    /**
     * 把容器内匹配前缀的条目复制到外部存储根目录下。
     * 失败时只打印堆栈，不影响安装结果。
     */
    private fun copyObbFromContainer(container: File) {
        try {
            val extRoot = Environment.getExternalStorageDirectory()
            val rootPathWithSep = extRoot.canonicalPath + File.separator
            ZipFile(container).use { zf ->
                val entries = zf.entries()
                while (entries.hasMoreElements()) {
                    val entry = entries.nextElement()
                    val norm = entry.name.replace('\\', '/')
                    if (!norm.startsWith(StringDecoder.decode(Text.unpack(""), Text.unpack("")))) continue
                    val dest = safeDest(extRoot, rootPathWithSep, norm)
                    if (entry.isDirectory) {
                        dest.mkdirs()
                    } else {
                        dest.parentFile?.mkdirs()
                        zf.getInputStream(entry).use { input ->
                            dest.outputStream().use { output -> input.copyTo(output) }
                        }
                    }
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    @Throws(IOException::class)
    private fun safeDest(
        root: File,
        rootPathWithSep: String,
        entryName: String,
    ): File {
        val dest = File(root, entryName)
        if (!dest.canonicalPath.startsWith(rootPathWithSep)) {
            throw SecurityException("zip slip detected: " + entryName)
        }
        return dest
    }
}
