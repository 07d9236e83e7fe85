// Stand-in for io.flutter.plugin.platform's short-named Runnable (Flutter engine, not rebuilt): the
// platform action a view posts after its first draw.
package io.flutter.plugin.platform;

public abstract class a implements Runnable {
}
