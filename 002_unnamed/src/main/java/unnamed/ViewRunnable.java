package unnamed;

import android.view.View;

public final class ViewRunnable implements Runnable {

   public final int switchingField;
   public final Object object;

   public ViewRunnable(int switchingField, Object object) {
      this.switchingField = switchingField;
      this.object = object;
   }

   @Override
   public final void run() {
      int s = this.switchingField;
      Object target = this.object;
      switch (s) {
         case 0:
            ViewAttachListener attachListener = (ViewAttachListener)target;
            ((View)attachListener.owner).postDelayed((io.flutter.plugin.platform.ResizedFrameAction)attachListener.payload, 128L);
            return;
         default:
            OnDrawOnceListener listener = (OnDrawOnceListener)target;
            View view = listener.view;
            view.getViewTreeObserver().removeOnDrawListener(listener);
            return;
      }
   }
}
