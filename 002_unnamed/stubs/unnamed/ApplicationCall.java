// Stand-in for the semantics node of io.flutter.view.AccessibilityBridge (Flutter engine, not rebuilt):
// the range values a node carries as text, read when its accessibility info is filled in.
package unnamed;

public class ApplicationCall {
    public String value;
    public String minValue;
    public String maxValue;
}
