/*
 * Child-first class loader: a name is looked up in the URL-backed delegate first and falls back to
 * normal parent delegation only when the delegate throws ClassNotFoundException. Closing this
 * loader closes the delegate.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

public final class PluginClassLoader extends ClassLoader implements Closeable {
   public final ChildUrlLoader delegate;

   public PluginClassLoader(ArrayList urls, ClassLoader parent)  {
      super(parent);
      // toArray into a URL[] requires every list element to be a URL.
      URL[] urlset = (URL[])urls.toArray(new URL[0]);
      ClassLoader actualParent = this.getParent();
      Checks2.notNullValue(actualParent, "getParent(...)");
      this.delegate = new ChildUrlLoader(urlset, actualParent);
   }

   @Override
   public final void close() throws IOException {
      this.delegate.close();
   }

   @Override
   public final synchronized Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
      Checks2.notNullParam(name, "name");

      Class loaded;
      try {
         loaded = this.delegate.findClass(name);
      } catch (ClassNotFoundException e) {
         // Only the fallback path passes resolve on; classes found by the delegate are returned as
         // found.
         loaded = super.loadClass(name, resolve);
         Checks2.notNull(loaded);
      }

      return loaded;
   }

}
