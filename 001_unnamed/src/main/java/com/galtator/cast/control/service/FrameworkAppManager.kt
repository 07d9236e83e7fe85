package com.galtator.cast.control.service

import android.content.Intent
import android.content.pm.ApplicationInfo
import com.ixdelin.scrcpy.FakeContext
import com.ixdelin.scrcpy.Workarounds
import com.ixdelin.scrcpy.wrappers.ServiceManager
import org.json.JSONArray
import org.json.JSONObject
import unnamed.StringDecoder
import unnamed.Text

object FrameworkAppManager {
    private val ctxLazy = lazy {
        Workarounds.apply()
        FakeContext.get()
    }
    private val ctx: FakeContext get() = ctxLazy.value

    fun list(thirdPartyOnly: Boolean): JSONArray {
        val arr = JSONArray()
        @Suppress("DEPRECATION")
        val pkgs = ctx.packageManager.getInstalledPackages(0)
        for (pkg in pkgs) {
            val ai = pkg.applicationInfo ?: continue
            if (thirdPartyOnly && (ai.flags and ApplicationInfo.FLAG_SYSTEM) != 0) continue
            arr.put(pkg.packageName)
        }
        return arr
    }

    fun start(pkg: String): JSONObject {
        val launch = ctx.packageManager.getLaunchIntentForPackage(pkg)
            ?: return JSONObject().put(StringDecoder.a(Text.f(""), Text.f("")), false)
                .put(StringDecoder.a(Text.f(""), Text.f("")), StringDecoder.a(Text.f(""), Text.f("")))
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val result = ServiceManager.getActivityManager().startActivity(launch)
        return JSONObject().put(StringDecoder.a(Text.f(""), Text.f("")), result >= 0).put(StringDecoder.a(Text.f(""), Text.f("")), "startActivity=$result")
    }

    fun stop(pkg: String): JSONObject {
        ServiceManager.getActivityManager().forceStopPackage(pkg)
        return JSONObject().put(StringDecoder.a(Text.f(""), Text.f("")), true).put(StringDecoder.a(Text.f(""), Text.f("")), StringDecoder.a(Text.f(""), Text.f("")))
    }
}
