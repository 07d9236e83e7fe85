package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

// reports to the listener whether focus is inside the layout whenever global focus moves
public final class FocusChangeForwarder implements ViewTreeObserver.OnGlobalFocusChangeListener {
   /**
    * The mode is 0 when built with a PlatformViewLayout and 1 when built with a MutatorLayout. The
    * cast in onGlobalFocusChanged relies on this pairing.
    */
   public final int mode;
   public final View.OnFocusChangeListener listener;
   public final FrameLayout layout;

   public FocusChangeForwarder(View.OnFocusChangeListener listener, PlatformViewLayout layout) {
      this.mode = 0;
      this.listener = listener;
      this.layout = layout;
   }

   @Override
   public final void onGlobalFocusChanged(View oldFocus, View newFocus) {
      // Both focus arguments are ignored. The answer is recomputed on every change by searching
      // the layout's view tree.
      switch(this.mode) {
      case 0:
         PlatformViewLayout platformView = (PlatformViewLayout)this.layout;
         this.listener.onFocusChange(platformView, ViewHierarchy.findViewInTree(platformView, View::hasFocus));
         return;
      default:
         MutatorLayout mutatorView = (MutatorLayout)this.layout;
         this.listener.onFocusChange(mutatorView, ViewHierarchy.findViewInTree(mutatorView, View::hasFocus));
      }
   }

   public FocusChangeForwarder(MutatorLayout layout, View.OnFocusChangeListener listener) {
      this.mode = 1;
      this.layout = layout;
      this.listener = listener;
   }
}
