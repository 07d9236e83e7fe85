package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class AsyncLoadTask implements Callable {
   public final int mode;
   public final String cacheId;
   public final Context context;
   public final Object request;
   public final int style;

   public AsyncLoadTask(String cacheId, Context context, Object request, int style, int mode) {
      this.mode = mode;
      this.cacheId = cacheId;
      this.context = context;
      this.request = request;
      this.style = style;
   }

   @Override
   public final Object call() {
      Object result;
      FontResult failure;
      // Only the list form turns any Throwable into FontResult(-3). In the single-entry form,
      // failures reach whoever calls call().
      if (this.mode != 0) {
         try {
            result = TypefaceLoader.getFontSync(this.cacheId, this.context, (ArrayList)this.request, this.style);
         } catch (Throwable e) {
            failure = new FontResult(-3);
            result = failure;
         }
      } else {
         // List.of rejects a null entry with NullPointerException.
         result = TypefaceLoader.getFontSync(this.cacheId, this.context, List.of((FontEntry)this.request), this.style);
      }

      return result;
   }
}
