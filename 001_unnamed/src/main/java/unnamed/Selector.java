package unnamed;

import com.typesafe.config.ConfigUtil;

import java.util.List;

/** A config path: first key and the rest of the path (Typesafe Config's path, parsed by ConfigUtil). */
public final class Selector {
    public final String key;
    public final Selector child;

    public Selector(String key, Selector child) {
        this.key = key;
        this.child = child;
    }

    public static Selector parse(String path) {
        List<String> keys = ConfigUtil.splitPath(path);
        Selector selector = null;
        for (int i = keys.size() - 1; i >= 0; i--) {
            selector = new Selector(keys.get(i), selector);
        }
        return selector;
    }

    public String render() {
        return child == null ? ConfigUtil.joinPath(key) : ConfigUtil.joinPath(key) + "." + child.render();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Selector && ((Selector) other).render().equals(render());
    }

    @Override
    public int hashCode() {
        return render().hashCode();
    }

    @Override
    public String toString() {
        return "Path(" + render() + ")";
    }
}
