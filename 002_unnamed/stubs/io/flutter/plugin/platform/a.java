// Stand-in for io.flutter.plugin.platform.a (Flutter engine, not rebuilt; short name): the action a
// virtual display's platform view runs 128 ms after its resized view is first drawn.
package io.flutter.plugin.platform;

public interface a extends Runnable {
}
