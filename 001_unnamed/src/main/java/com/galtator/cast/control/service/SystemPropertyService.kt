package com.galtator.cast.control.service

import unnamed.KeyValidator
import unnamed.StringDecoder
import unnamed.Text

object SystemPropertyService {

    private val propertyName = KeyValidator(StringDecoder.decode(Text.text(""), Text.text("")))

    fun get(key: String): String? {
        requireValidName(key)
        return runCatching {
            val targetClass = Class.forName(StringDecoder.decode(Text.text(""), Text.text("")))
            targetClass.getMethod(StringDecoder.decode(Text.text(""), Text.text("")), String::class.java).invoke(null, key) as? String
        }.getOrNull()?.trim()
    }

    fun requireValidName(key: String) {
        require(propertyName.isValid(key)) { "Invalid system property name: $key" }
    }
}
