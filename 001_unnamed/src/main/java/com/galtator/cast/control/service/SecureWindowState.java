package com.galtator.cast.control.service;

/** What the focused window says about capture: not known yet, no secure flag, or secure. */
public enum SecureWindowState {
    UNKNOWN,
    CLEAR,
    PROTECTED;

    public boolean isDefinitive() {
        return this != UNKNOWN;
    }

    public boolean getBlocksCapture() {
        return this == PROTECTED;
    }
}
