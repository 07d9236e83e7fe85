/*
 * Loads a typeface synchronously for a list of font requests. It first checks a 16-entry LRU cache
 * under the caller's key, then queries the font provider. The query status and the per-font result
 * codes fold into one code, and a non-zero code becomes a failed `FontResult`. Otherwise the
 * typeface is built, with fallback when more than one font list comes back, and cached.
 * `buildFontCacheKey` forms keys from entry identifiers and the weight.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Trace;

import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class TypefaceLoader {
   public static final LoaderRegistry loaderRegistry = new LoaderRegistry();
   public static final Object lock = new Object();
   public static final ObjectLruCache typefaceCache = new ObjectLruCache(16);
   public static final ThreadPoolExecutor executor;

   /**
    * Example: identifiers `"a"` and `"b"` with weight 400 give `"a-400;b-400"`. An empty list
    * gives `""`.
    */
   public static String buildFontCacheKey(int weight, List list) {
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < list.size(); i++) {
         sb.append(((FontEntry) list.get(i)).identifier);
         sb.append("-");
         sb.append(weight);
         if (i < list.size() - 1) {
            sb.append(";");
         }
      }
      return sb.toString();
   }

   static {
      NamedThreadFactory threadFactory = new NamedThreadFactory();
      LinkedBlockingDeque<Runnable> workQueue = new LinkedBlockingDeque<>();
      TimeUnit timeUnit = TimeUnit.MILLISECONDS;
      // The pool has no core threads, at most one thread and a 10-second idle timeout. With the
      // unbounded deque it never grows past one thread, so tasks run one at a time.
      ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 10000L, timeUnit, workQueue, threadFactory);
      threadPoolExecutor.allowCoreThreadTimeOut(true);
      executor = threadPoolExecutor;
   }

   public static FontResult getFontSync(String str, Context context, List list, int weight) {
      int resultCode;
      ObjectLruCache lruCache = typefaceCache;
      Trace.beginSection(BridgeHelpers.truncateString("getFontSync"));
      try {
         // A cache hit returns at once without querying the provider.
         Typeface typeface = (Typeface) lruCache.get(str);
         if (typeface != null) {
            return new FontResult(typeface);
         }
         FontQueryResult queryResult;
         try {
            queryResult = FontProvider.getFontFamilyResult(context, list);
         } catch (PackageManager.NameNotFoundException unused) {
            return new FontResult(-1);
         }
         List fonts = (List) queryResult.fonts;
         int status = queryResult.statusCode;
         // Status 0 inspects the fonts, status 1 gives -2, and any other status gives -3. A null
         // or empty first array gives 1.
         if (status == 0) {
            FontInfo[] fontInfoArr = (FontInfo[]) fonts.get(0);
            if (fontInfoArr == null || fontInfoArr.length == 0) {
               resultCode = 1;
            } else {
               int length = fontInfoArr.length;
               int index = 0;
               // The first non-zero font result wins; negative codes map to -3
               while (true) {
                  if (index >= length) {
                     resultCode = 0;
                     break;
                  }
                  resultCode = fontInfoArr[index].resultCode;
                  if (resultCode != 0) {
                     if (resultCode < 0) {
                        resultCode = -3;
                     }
                     break;
                  }
                  index++;
               }
            }
         } else if (status != 1) {
            resultCode = -3;
         } else {
            resultCode = -2;
         }
         if (resultCode != 0) {
            return new FontResult(resultCode);
         }
         Typeface created;
         // When more than one font list comes back, the fallback builder is used inside its own
         // trace section, which is closed in the finally.
         if (fonts.size() > 1) {
            Trace.beginSection(BridgeHelpers.truncateString("TypefaceCompat.createFromFontInfoWithFallback"));
            try {
               created = TypefaceCompat.a.b(context, fonts, weight);
            } finally {
               Trace.endSection();
            }
         } else {
            created = TypefaceCompat.a(context, (FontInfo[]) fonts.get(0), weight);
         }
         // A null typeface yields -3 and is not cached.
         if (created != null) {
            lruCache.put(str, created);
            return new FontResult(created);
         }
         return new FontResult(-3);
      } finally {
         Trace.endSection();
      }
   }
}
