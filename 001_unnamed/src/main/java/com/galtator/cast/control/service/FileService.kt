package com.galtator.cast.control.service

import java.io.File
import org.json.JSONArray
import org.json.JSONObject
import unnamed.StringDecoder
import unnamed.Text

object FileService {

    fun list(path: String): JSONArray {
        val arr = JSONArray()
        val dir = File(path)
        dir.listFiles()?.sortedBy { it.name }?.forEach { f ->
            arr.put(
                JSONObject()
                    .put(StringDecoder.a(Text.f(""), Text.f("")), f.name)
                    .put(StringDecoder.a(Text.f(""), Text.f("")), f.absolutePath)
                    .put(StringDecoder.a(Text.f(""), Text.f("")), f.isDirectory)
                    .put(StringDecoder.a(Text.f(""), Text.f("")), if (f.isFile) f.length() else 0L)
                    .put(StringDecoder.a(Text.f(""), Text.f("")), f.lastModified())
            )
        }
        return arr
    }
}
