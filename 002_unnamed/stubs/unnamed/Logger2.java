// Stand-in for io.flutter.embedding.engine.dart.DartMessenger as PlatformMessageTask names it (Flutter engine,
// not rebuilt): the messenger that hands Dart's messages to their handlers and answers through flutterJNI.
package unnamed;

import io.flutter.embedding.engine.FlutterJNI;

public class Logger2 {
    public final FlutterJNI flutterJNI;

    public Logger2(FlutterJNI flutterJNI) {
        this.flutterJNI = flutterJNI;
    }
}
