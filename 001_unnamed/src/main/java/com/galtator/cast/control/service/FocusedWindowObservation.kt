package com.galtator.cast.control.service

data class FocusedWindowObservation(
    val identity: String,
    val secureState: SecureWindowState,
    val ownerUid: Int = -1,
    val packageName: String? = null,
)
