// Stand-in for io.flutter.embedding.engine.plugins.activity.ActivityAware (Flutter engine, not rebuilt).
package unnamed;

public interface ActivityAttachment {
    void onAttachedToActivity(BindingHolder binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(BindingHolder binding);

    void onDetachedFromActivity();
}
