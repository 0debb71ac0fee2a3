/*
 * A clickable text span that opens its URL with a view intent and draws itself in a fixed colour
 * without an underline. The kind decides whether the login or the registration screen launches the
 * intent.
 */
package app.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import com.selbenia.gcmessenger.LoginActivity;
import com.selbenia.gcmessenger.RegisterActivity;

public final class LinkSpan extends ClickableSpan {
   public final int kind;
   public final String url;
   public final AppCompatActivity target;
   public final int color;

   /**
    * The target must be a LoginActivity for kind 0 and a RegisterActivity for any other kind, or
    * onClick throws ClassCastException.
    */
   public LinkSpan(String url, AppCompatActivity target, int color, int kind) {
      this.kind = kind;
      this.url = url;
      this.target = target;
      this.color = color;
   }

   // Kind 0 opens the link from the login screen, any other kind from the registration screen.
   @Override
   public final void onClick(View view) {
      switch (this.kind){
         case 0:
            // ACTION_VIEW with the parsed URL lets the system pick an app that handles the link.
            Intent loginIntent = new Intent("android.intent.action.VIEW", Uri.parse(this.url));
            LoginActivity loginActivity = (LoginActivity)this.target;
            loginActivity.startActivity(loginIntent);
            break;
         default:
            Intent registerIntent = new Intent("android.intent.action.VIEW", Uri.parse(this.url));
            RegisterActivity registerActivity = (RegisterActivity)this.target;
            registerActivity.startActivity(registerIntent);
      }
   }

   @Override
   public final void updateDrawState(TextPaint paint) {
      // Both kinds draw the same way: no underline, and the colour given at construction.
      int textColor;
      switch (this.kind){
         case 0:
            paint.setUnderlineText(false);
            textColor = this.color;
            paint.setColor(textColor);
            break;
         default:
            paint.setUnderlineText(false);
            textColor = this.color;
            paint.setColor(textColor);
            break;
      }
   }
}
