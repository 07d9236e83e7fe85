package unnamed;

import android.app.Activity;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

// kind 0 hands the activity's window token to the registry; kind 1 posts the platform action after the first draw
public final class ViewAttachListener implements View.OnAttachStateChangeListener {

   public final int kind;

   public final Object owner;

   public final Object payload;
 
   public ViewAttachListener(ActivityWindowRegistry registry, Activity activity) {
      this.kind = 0;
      registry.getClass();
      this.owner = registry;
      this.payload = new WeakReference<>(activity);
   }

   private void ignoreView(View view) {
   }

   @Override
   public final void onViewAttachedToWindow(View view) {
      int kind = this.kind;
      Object owner = this.owner;
      switch (kind) {
         case 0: {
            view.getClass();
            view.removeOnAttachStateChangeListener(this);
            Activity activity = (Activity) ((WeakReference) this.payload).get();
            Window window;
            WindowManager.LayoutParams attributes;
            IBinder token;
            if (activity != null && (window = activity.getWindow()) != null
                  && (attributes = window.getAttributes()) != null) {
               token = attributes.token;
            } else {
               token = null;
            }
            if (activity != null && token != null) {
               ((ActivityWindowRegistry) owner).register(token, activity);
            }
            return;
         }
         default: {
            View targetView = (View) owner;
            ViewRunnable runnable = new ViewRunnable(0, this);
            OnDrawOnceListener listener = new OnDrawOnceListener(targetView, runnable);
            targetView.getViewTreeObserver().addOnDrawListener(listener);
            targetView.removeOnAttachStateChangeListener(this);
            return;
         }
      }
   }

   @Override
   public final void onViewDetachedFromWindow(View view) {
      switch (this.kind) {
         case 0:
            view.getClass();
            return;
         default:
            return;
      }
   }

   public ViewAttachListener(View view, io.flutter.plugin.platform.ResizedFrameAction action) {
      this.kind = 1;
      this.owner = view;
      this.payload = action;
   }
}
