// Stand-in for androidx.collection.SimpleArrayMap as the font loader's pending-request map (androidx
// collection, not served).
package unnamed;

public class LoaderRegistry extends BaseArrayMap {
}
