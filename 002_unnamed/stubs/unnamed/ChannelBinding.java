// Stand-in for two Flutter engine classes under one name (Flutter engine, not rebuilt):
// io.flutter.plugin.common.BasicMessageChannel as the webview plugin's setup helpers name it, and
// io.flutter.embedding.engine.loader.FlutterApplicationInfo (library name, assets folder, native library folder).
package unnamed;

public final class ChannelBinding extends MessageChannel {
    public final String aotSharedLibraryName;
    public final String flutterAssetsDir;
    public final String nativeLibraryDir;

    public ChannelBinding(SuspendContinuation3 messenger, String name, CertificateValueFactory codec) {
        super(messenger, name, codec);
        this.aotSharedLibraryName = null;
        this.flutterAssetsDir = null;
        this.nativeLibraryDir = null;
    }

    public ChannelBinding(String aotSharedLibraryName, String flutterAssetsDir, String nativeLibraryDir) {
        super(null, null, null);
        this.aotSharedLibraryName = aotSharedLibraryName == null ? "libapp.so" : aotSharedLibraryName;
        this.flutterAssetsDir = flutterAssetsDir == null ? "flutter_assets" : flutterAssetsDir;
        this.nativeLibraryDir = nativeLibraryDir;
    }
}
