/*
 * Success listener that, once its task succeeds, stores the retention flag given at construction
 * under proxy_retention in the messaging preferences.
 */
package com.google.firebase.messaging;

import android.content.SharedPreferences;
import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;

public final class v_2 implements OnSuccessListener {
   public final Context o;
   public final boolean p;

   public v_2(Context context, boolean retention) {
      this.o = context;
      this.p = retention;
   }

   @Override
   public final void onSuccess(Object result) {
      SharedPreferences.Editor editor = MessagingPreferences.getPreference(this.o).edit();
      editor.putBoolean("proxy_retention", this.p);
      editor.apply();
   }
}
