package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.PixelCopy;

import kotlin.Result;

public final class ScreenshotCopyListener implements PixelCopy.OnPixelCopyFinishedListener {
  public final AndroidPlatform platform;
  public final Bitmap bitmap;
  public final ResultCallback callback;
  public final Handler handler;
  public final Context context;

  public ScreenshotCopyListener(AndroidPlatform platform, Bitmap bitmap, ResultCallback callback, Handler handler, Context context) {
    this.platform = platform;
    this.bitmap = bitmap;
    this.callback = callback;
    this.handler = handler;
    this.context = context;
  }

  @Override
  public final void onPixelCopyFinished(int copyResult) {
    Bitmap bitmap = this.bitmap;
    ResultCallback defaults = this.callback;
    if (copyResult != 0 || !((Boolean) this.platform.invoke()).booleanValue()) {
      bitmap.recycle();
      defaults.resumeWith(Results.box_impl(Results.constructor_impl(new Result.Failure(new IllegalStateException("SCREENSHOT_UNAVAILABLE")))));
      return;
    }
    new Thread(new CallbackRunnable(bitmap, this.handler, this.platform, this.context, defaults, 3), "cast-screenshot").start();
  }
}
