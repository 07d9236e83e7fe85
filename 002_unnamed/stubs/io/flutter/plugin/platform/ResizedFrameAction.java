// Stand-in for io.flutter.plugin.platform.a (Flutter engine, not rebuilt; short name): the action a
// virtual display's platform view runs 128 ms after its resized view is first drawn. Its real name is
// not known, so it is named here for that role.
package io.flutter.plugin.platform;

public interface ResizedFrameAction extends Runnable {
}
