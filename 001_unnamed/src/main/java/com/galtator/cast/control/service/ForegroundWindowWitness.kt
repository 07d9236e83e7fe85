package com.galtator.cast.control.service

data class ForegroundWindowWitness(
    val revision: Long,
    val source: String,
)
