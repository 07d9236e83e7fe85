/*
 * Singleton over native calls loaded in the static initializer. A handle from create is passed to
 * message and secret, and the sequence ends with destroy.
 */
package com.galtator.cast.mobile.nativecast;

// SPAKE 配对协议的 JNI 入口。
public final class NativeSpake {
  static {
    System.loadLibrary("vmos_pair");
  }

  public static final NativeSpake INSTANCE = new NativeSpake();

  private NativeSpake() {}

  public native long create(boolean client);

  public native byte[] message(long handle, byte[] password);

  public native byte[] secret(long handle, byte[] peerMessage);

  public native void destroy(long handle);
}
