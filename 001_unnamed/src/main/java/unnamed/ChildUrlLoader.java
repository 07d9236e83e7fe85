package unnamed;

import java.net.URL;
import java.net.URLClassLoader;

/** Loads classes from its own URLs first (no parent), then from the given parent. */
public final class ChildUrlLoader extends URLClassLoader {
    public final ClassLoader realParent;

    public ChildUrlLoader(URL[] urls, ClassLoader realParent) {
        super(urls, null);
        this.realParent = realParent;
    }

    @Override
    public Class findClass(String name) throws ClassNotFoundException {
        Class loaded = findLoadedClass(name);
        if (loaded != null) {
            return loaded;
        }
        try {
            return super.findClass(name);
        } catch (ClassNotFoundException e) {
            return realParent.loadClass(name);
        }
    }
}
