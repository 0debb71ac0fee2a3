/*
 * Keeps the login screen's view flipper in step with a state machine by showing the child whose
 * index matches each new state's position.
 */
package app.callbacks;

import android.widget.ViewAnimator;

import com.selbenia.gcmessenger.LoginActivity;

import state.StateListener;
import state.ViewState;

public final class LoginStateListener implements StateListener {
   public final LoginActivity activity;

   public LoginStateListener(LoginActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onStateChanged(ViewState viewState) {
      LoginActivity activity = this.activity;
      ViewAnimator flipper = activity.loginFlipper;
      int position = viewState.position;
      // The position must be a valid child index of the flipper.
      flipper.setDisplayedChild(position);
   }

   /**
    * Entering and exiting a state need no work here; only the change itself moves the flipper.
    */
   @Override
   public final void onStateEntered(ViewState viewState){
   }

   @Override
   public final void onStateExited(ViewState viewState){
   }
}
