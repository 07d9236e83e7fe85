/*
 * Turns window dump text and package strings into a secure state and a foreground package.
 * parseSecureState scans every window-flags match, and dumpHasSecureFlag reduces its result to a
 * boolean. resolveForegroundPackage reconciles an explicit package name, a component-style
 * identity and the owner package list.
 */
package com.galtator.cast.control.service

import unnamed.Zk
import unnamed.cm

internal object SecureWindowParse {
    /** 与 [android.view.WindowManager.LayoutParams.FLAG_SECURE] 的取值相同。 */
    private const val FLAG_SECURE: Int = 0x2000

    private val COMPONENT_RE = Regex(Zk.a(cm.f(""), cm.f("")))
    private val PACKAGE_RE = Regex(Zk.a(cm.f(""), cm.f("")))
    private val FOCUS_RE = Regex(Zk.a(cm.f(""), cm.f("")))
    private val FOCUS_FIELD_RE = Regex(Zk.a(cm.f(""), cm.f("")))
    private val FL_RE = Regex(Zk.a(cm.f(""), cm.f("")))
    private val HEX_RE = Regex(Zk.a(cm.f(""), cm.f("")))

    val patternStringsForTest: List<String>
        get() = listOf(
            FOCUS_RE.pattern, FOCUS_FIELD_RE.pattern, FL_RE.pattern,
            HEX_RE.pattern, COMPONENT_RE.pattern, PACKAGE_RE.pattern,
        )

    /**
     * Preference order: a valid explicit package found among owners, then a sole owner that passes
     * the package pattern, then the identity's package if it is among owners. Example: owners [a,
     * a] dedupe to one entry, so a is returned even without packageName.
     */
    fun resolveForegroundPackage(
        identity: String?,
        packageName: String?,
        ownerPackages: List<String>?,
        hasOwnerUid: Boolean = false,
    ): String? {
        val parsedPackage = parsePackageName(packageName)
        val identityPackage = parseForegroundPackage(identity)
        if (ownerPackages == null) {
            // 没有 owner 包列表时，只有在没有 owner UID 的情况下才回退到身份中解析出的包名。
            return parsedPackage ?: if (identityPackage != null && !hasOwnerUid) identityPackage else null
        }
        val owners = ownerPackages.distinct()
        if (parsedPackage != null && parsedPackage in owners) return parsedPackage
        if (owners.size == 1) return owners.single().takeIf(PACKAGE_RE::matches)
        if (identityPackage != null && identityPackage in owners) return identityPackage
        return null
    }

    fun dumpHasSecureFlag(dump: String): Boolean = parseSecureState(dump) == SecureWindowState.PROTECTED

    fun hasFocusField(dump: String): Boolean = dump.contains(FOCUS_FIELD_RE)

    fun parseFocusName(dump: String): String? {
        val focus = FOCUS_RE.find(dump)
            ?.groupValues
            ?.get(1)
            ?.trim()
            .orEmpty()
        // Blank focus yields null, and a focus equal to the fixed string below is rejected as
        // well.
        return focus.ifEmpty { null }?.takeIf { it != Zk.a(cm.f(""), cm.f("")) }
    }

    fun parseForegroundPackage(identity: String?): String? {
        val value = identity?.trim()
        // Only a whole-string component match yields a package, taken from capture group 1; null
        // input stays null.
        return value?.let { COMPONENT_RE.matchEntire(it) }?.groupValues?.get(1)
    }

    fun parsePackageName(packageName: String?): String? = packageName?.takeIf(PACKAGE_RE::matches)

    fun parseSecureState(dump: String): SecureWindowState {
        // 逐个检查 dump 中的窗口标志字段；只要有一个表明受保护就返回 PROTECTED，
        // 找到过标志但都未受保护时返回 CLEAR，完全没有标志时返回 UNKNOWN。
        var sawWindowFlags = false
        FL_RE.findAll(dump).forEach { match ->
            val flags = match.groupValues[1].trim().split(Regex(Zk.a(cm.f(""), cm.f(""))))
                .takeWhile { !it.contains('=') }
                .filter(String::isNotBlank)
                .takeIf(List<String>::isNotEmpty)
                ?: return@forEach
            sawWindowFlags = true
            if (flags.any { it == Zk.a(cm.f(""), cm.f("")) }) return SecureWindowState.PROTECTED
            // Only the first hex token is used, and a token too long for a Long parses to null and
            // is passed over.
            val value = flags.firstNotNullOfOrNull {
                HEX_RE.matchEntire(it)?.groupValues?.get(1)?.toLongOrNull(16)
            } ?: return@forEach
            // Example: 0x2400 and 0x2000 gives 0x2000, so the result is PROTECTED; 0x400 leaves
            // this match clear and scanning continues.
            if ((value and FLAG_SECURE.toLong()) != 0L) return SecureWindowState.PROTECTED
        }
        return if (sawWindowFlags) SecureWindowState.CLEAR else SecureWindowState.UNKNOWN
    }
}
