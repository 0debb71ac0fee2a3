/*
 * Presents the sign-in screen, or forwards straight to MainActivity when a non-blank auth_token is
 * already stored in the lazily created preferences. onCreate binds every view and attaches
 * listener objects that each hold this activity; the fields stay null until that binding branch
 * has run. attemptLogin and attemptGuestLogin validate their form, disable their button, build a
 * URL-encoded form body and queue a ConnectionAsyncWorker on a single-thread executor together
 * with a LoginResultHandler. handleLoginResult takes a token, a message and a success flag, and
 * either stores the token and opens MainActivity or shows a toast. onDestroy shuts the executor
 * down.
 */
package com.selbenia.gcmessenger;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.pusher.client.connection.websocket.ConnectionAsyncWorker;

import androidx.appcompat.app.AppCompatActivity;

import base.ThemeUtils;

import kotlin.jvm.internal.Intrinsics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import app.callbacks.EditorActionListener;
import app.callbacks.LinkSpan;
import app.callbacks.LoginClickListener;
import app.callbacks.LoginResultHandler;
import app.callbacks.LoginStateListener;
import app.callbacks.PreferencesProvider;

import kotlin.Pair;
import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class LoginActivity extends AppCompatActivity {

    public static final int DEFAULT_FLAGS = 0;
    /**
     * One worker thread, so login requests run one at a time in the order they were queued.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Built on first getValue(), which here happens in onCreate and again in handleLoginResult;
     * both calls see the same instance.
     */
    public final Lazy preferencesHolder = LazyKt.lazy(new PreferencesProvider(this, 0));
    /**
     * Every view field below stays null until onCreate binds it in its not-logged-in branch.
     */
    public TextInputEditText usernameInput;
    public TextInputEditText passwordInput;
    public MaterialButton loginButton;
    public MaterialCheckBox ageConfirmCheck;
    public TextInputEditText guestNameInput;
    public AutoCompleteTextView guestGenderSpinner;
    public MaterialCheckBox guestSensitiveCheck;
    public MaterialButton guestLoginButton;
    public TabLayout loginTabs;
    public ViewFlipper loginFlipper;
    /**
     * Insertion-ordered, so the dropdown lists the labels in the order they are declared and its
     * first entry is the first pair.
     */
    public final LinkedHashMap<String, String> genderValues;

    public LoginActivity() {
        // Display label -> value sent to the server
        Pair[] genderPairs = {
            new Pair("Mand", "m"),
            new Pair("Kvinde", "f"),
            new Pair("Trans", "t"),
            new Pair("Par", "c"),
            new Pair("Andet", "o")
        };
        // mapCapacity(5) sizes the table so the five entries fit without a rehash.
        LinkedHashMap<String, String> map = new LinkedHashMap<>(MapsKt.mapCapacity(5));
        for (int i = 0; i < 5; i++) {
            Pair pair = genderPairs[i];
            map.put((String) pair.getFirst(), (String) pair.getSecond());
        }
        this.genderValues = map;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        SharedPreferences prefs = getSharedPreferences("selbenia_app", 0);
        // A stored false is overwritten with true; a missing key already reads as true, so nothing
        // is written in that case.
        if (!prefs.getBoolean("dark_mode", true)) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean("dark_mode", true);
            edit.apply();
        }
        // Runs before super.onCreate and setContentView, so whatever theme it applies is in place
        // before any view is inflated.
        ThemeUtils.applyTheme();
        super.onCreate(bundle);

        // Check if already logged in (token stored in SharedPreferences)
        SharedPreferences prefs2 = (SharedPreferences) preferencesHolder.getValue();
        String string = prefs2.getString("auth_token", "");
        // A null result is folded into the empty string so the single isBlank check below covers
        // both cases.
        if (string == null) {
            string = "";
        }
        // Any non-blank stored token is treated as a valid session; it is not checked against the
        // server here.
        if (!StringsKt.isBlank(string)) {
            Intent intent = new Intent(this, (Class<?>) MainActivity.class);
            intent.putExtra("extra_auth_token", string);
            startActivity(intent);
            // finish() removes this activity from the back stack, so pressing back in MainActivity
            // does not return to the login screen.
            finish();
        } else {
            // Only this branch binds the views and wires the listeners; the attempt methods depend
            // on it having run.
            setContentView(R.layout.activity_login);
            View viewFindViewById = findViewById(R.id.loginTabs);
            this.loginTabs = (TabLayout) viewFindViewById;
            View viewFindViewById2 = findViewById(R.id.loginFlipper);
            this.loginFlipper = (ViewFlipper) viewFindViewById2;
            View viewFindViewById3 = findViewById(R.id.usernameInput);
            this.usernameInput = (TextInputEditText) viewFindViewById3;
            View viewFindViewById4 = findViewById(R.id.passwordInput);
            this.passwordInput = (TextInputEditText) viewFindViewById4;
            View viewFindViewById5 = findViewById(R.id.loginButton);
            this.loginButton = (MaterialButton) viewFindViewById5;
            View viewFindViewById6 = findViewById(R.id.guestNameInput);
            this.guestNameInput = (TextInputEditText) viewFindViewById6;
            View viewFindViewById7 = findViewById(R.id.guestGenderSpinner);
            this.guestGenderSpinner = (AutoCompleteTextView) viewFindViewById7;
            View viewFindViewById8 = findViewById(R.id.ageConfirmCheck);
            this.ageConfirmCheck = (MaterialCheckBox) viewFindViewById8;
            View viewFindViewById9 = findViewById(R.id.guestSensitiveCheck);
            this.guestSensitiveCheck = (MaterialCheckBox) viewFindViewById9;
            View viewFindViewById10 = findViewById(R.id.guestLoginButton);
            this.guestLoginButton = (MaterialButton) viewFindViewById10;
            TabLayout tabLayout = this.loginTabs;
            // Each of these null checks throws with the field's name if a view is used before it
            // has been bound.
            if (tabLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("loginTabs");
                throw null;
            }
            LoginStateListener loginStateListener = new LoginStateListener(this);
            tabLayout.addOnTabSelectedListener(loginStateListener);

            MaterialButton materialButton = this.loginButton;
            if (materialButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("loginButton");
                throw null;
            }
            // The same listener class is reused for five buttons with distinct integers: 3 here, 4
            // for the guest button, and 0, 1 and 2 for register, forgot-password and the guest
            // register prompt.
            materialButton.setOnClickListener(new LoginClickListener(this, 3));

            TextInputEditText textInputEditText = this.passwordInput;
            if (textInputEditText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("passwordInput");
                throw null;
            }
            // The password field and the guest name field share EditorActionListener with
            // different integers, 0 and 1.
            textInputEditText.setOnEditorActionListener(new EditorActionListener(this, 0));

            Set<String> setKeySet = this.genderValues.keySet();
            // Copies the keys to a list, so the adapter holds a snapshot of the display labels in
            // map order.
            List<String> listZ = CollectionsKt.toList(setKeySet);
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, listZ);

            AutoCompleteTextView autoCompleteTextView = this.guestGenderSpinner;
            if (autoCompleteTextView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("guestGenderSpinner");
                throw null;
            }
            autoCompleteTextView.setAdapter(arrayAdapter);

            AutoCompleteTextView autoCompleteTextView2 = this.guestGenderSpinner;
            if (autoCompleteTextView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("guestGenderSpinner");
                throw null;
            }
            // Preselects the first label; the false argument sets the text without filtering and
            // without opening the dropdown.
            autoCompleteTextView2.setText((CharSequence) CollectionsKt.first(listZ), false);

            // Links are attached to a SpannableString by searching for exact phrases inside this
            // resource text.
            String string2 = getString(R.string.reg_age_terms_agree);
            SpannableString spannableString = new SpannableString(string2);

            int color = getColor(R.color.messenger_blue);

            // Each phrase must appear verbatim in the resource string; a phrase that is missing is
            // skipped silently by addLink.
            addLink(spannableString, "vilkår og betingelser", "https://chatservice.example/terms", color);
            addLink(spannableString, "privatlivspolitik", "https://chatservice.example/privacy", color);
            addLink(spannableString, "cookiepolitik", "https://chatservice.example/page/cookiepolicy", color);
            addLink(spannableString, "chatregler", "https://chatservice.example/page/reglervilkaar", color);

            MaterialCheckBox materialCheckBox = this.ageConfirmCheck;
            if (materialCheckBox == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ageConfirmCheck");
                throw null;
            }
            materialCheckBox.setText(spannableString);

            MaterialCheckBox materialCheckBox2 = this.ageConfirmCheck;
            if (materialCheckBox2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ageConfirmCheck");
                throw null;
            }
            // LinkMovementMethod is required for taps on the spans to reach them; without it the
            // text would show links that do nothing.
            materialCheckBox2.setMovementMethod(LinkMovementMethod.getInstance());

            MaterialCheckBox materialCheckBox3 = this.ageConfirmCheck;
            if (materialCheckBox3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ageConfirmCheck");
                throw null;
            }
            // A zero highlight color is transparent, so a tapped link leaves no colored box
            // behind.
            materialCheckBox3.setHighlightColor(0);

            MaterialButton materialButton2 = this.guestLoginButton;
            if (materialButton2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("guestLoginButton");
                throw null;
            }
            materialButton2.setOnClickListener(new LoginClickListener(this, 4));

            TextInputEditText textInputEditText2 = this.guestNameInput;
            if (textInputEditText2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("guestNameInput");
                throw null;
            }
            textInputEditText2.setOnEditorActionListener(new EditorActionListener(this, 1));

            View viewFindViewById11 = findViewById(R.id.registerButton);
            ((MaterialButton) viewFindViewById11).setOnClickListener(new LoginClickListener(this, 0));

            View viewFindViewById12 = findViewById(R.id.forgotPasswordButton);
            ((MaterialButton) viewFindViewById12).setOnClickListener(new LoginClickListener(this, 1));

            View viewFindViewById13 = findViewById(R.id.guestRegisterCta);
            ((MaterialButton) viewFindViewById13).setOnClickListener(new LoginClickListener(this, 2));

            View viewFindViewById14 = findViewById(R.id.logoWebView);
            WebView webView = (WebView) viewFindViewById14;

            // A zero color is fully transparent, letting the layout background show around the
            // logo.
            webView.setBackgroundColor(0);
            // Wide viewport and overview mode are both off, so the page's own viewport meta and
            // the fixed initial scale control the layout.
            webView.getSettings().setUseWideViewPort(false);
            webView.getSettings().setLoadWithOverviewMode(false);
            // 100 means 100 percent, so the page is shown at one-to-one scale.
            webView.setInitialScale(100);

            String str = "<html><head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, " +
                "maximum-scale=1.0\"></head>\n" +
                "<body style=\"margin:0;padding:0;display:flex;align-items:center;justify-content:center;" +
                "background:transparent;width:100%;height:100%;\">\n" +
                "<img src=\"file:///android_asset/chatlogo.svg\" style=\"width:100%;height:100%;object-fit:contain;\" />\n" +
                "</body></html>";

            // The asset base URL lets the page load its image from the app assets; the null last
            // argument leaves no history URL.
            webView.loadDataWithBaseURL("file:///android_asset/", str, "text/html", "UTF-8", null);
        }
    }

    @Override
    public final void onDestroy() {
        // shutdownNow interrupts a request in progress and drops queued ones, so a pending login
        // never reaches handleLoginResult after this.
        this.executor.shutdownNow();
        super.onDestroy();
    }

    /**
     * Puts a LinkSpan over the first case-sensitive occurrence of str in the text, passing it the
     * URL, this activity and the color.
     */
    public final void addLink(SpannableString spannableString, String str, String str2, int i) {
        String string = spannableString.toString();
        int iY = StringsKt.indexOf(string, str, 0, false);
        // A phrase that is not found leaves the text unchanged, so a reworded resource silently
        // loses that link.
        if (iY < 0) {
            return;
        }
        // Example: a 10-character phrase found at index 12 covers [12, 22). Flag 33 is
        // SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge is not added to the span.
        spannableString.setSpan(new LinkSpan(str2, this, i, 0), iY, str.length() + iY, 33);
    }

    public final void attemptLogin() {
        TextInputEditText textInputEditText = this.usernameInput;
        if (textInputEditText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("usernameInput");
            throw null;
        }
        Editable text = textInputEditText.getText();
        String string = null;
        // The username is trimmed but the password below is not, so spaces inside a password are
        // kept exactly as typed.
        String string2 = text != null ? StringsKt.trim(text.toString()).toString() : "";

        TextInputEditText textInputEditText2 = this.passwordInput;
        if (textInputEditText2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("passwordInput");
            throw null;
        }
        Editable text2 = textInputEditText2.getText();
        if (text2 != null) {
            string = text2.toString();
        }
        String string3 = string != null ? string : "";

        // Blank means empty or whitespace only; a password of three spaces is therefore rejected
        // here even though it is not trimmed.
        if (StringsKt.isBlank(string2) || StringsKt.isBlank(string3)) {
            Toast.makeText(this, getString(R.string.error_login_required_fields), Toast.LENGTH_SHORT).show();
            return;
        }

        MaterialButton materialButton = this.loginButton;
        if (materialButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loginButton");
            throw null;
        }
        // The button stays disabled with the signing-in label until the activity is replaced; a
        // failed result does not restore it.
        materialButton.setEnabled(false);

        MaterialButton materialButton2 = this.loginButton;
        if (materialButton2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loginButton");
            throw null;
        }
        String string5 = getString(R.string.state_signing_in);
        materialButton2.setText(string5);

        Charset charset = Charsets.UTF_8;
        String strEncode;
        String strEncode2;
        try {
            // URLEncoder encodes for form bodies: a space becomes + and @ becomes %40. UTF-8 is
            // always supported, so the catch should never run.
            strEncode = URLEncoder.encode(string2, charset.name());
            strEncode2 = URLEncoder.encode(string3, charset.name());
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }

        String str = "email=" + strEncode + "&password=" + strEncode2 + "&remember_me=1";
        LoginResultHandler loginResultHandler = new LoginResultHandler(this, 1);

        // The endpoint path, the result handler, this activity and the body all go to the worker,
        // which runs off the main thread.
        executor.execute(new ConnectionAsyncWorker("api/mobile/login", loginResultHandler, this, str));
    }

    /**
     * Checks run in a fixed order and stop at the first failure with its own toast: blank name,
     * length, characters, age consent, sensitive-data consent.
     */
    public final void attemptGuestLogin() {
        TextInputEditText textInputEditText = this.guestNameInput;
        if (textInputEditText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("guestNameInput");
            throw null;
        }
        Editable text = textInputEditText.getText();
        String string = text != null ? StringsKt.trim(text.toString()).toString() : "";

        if (StringsKt.isBlank(string)) {
            Toast.makeText(this, getString(R.string.guest_name_required), Toast.LENGTH_SHORT).show();
        } else {
            // Length is counted after trimming, so "  ab  " counts as 2 and is rejected as too
            // short.
            int length = string.length();
            if (length < 3) {
                Toast.makeText(this, getString(R.string.guest_name_too_short), Toast.LENGTH_SHORT).show();
            } else {
                // Allows only ASCII letters, digits, hyphen and the Danish letters æ, ø and å:
                // "Åse-7" passes, while "a b" fails on the space and "a_b" on the underscore.
                Pattern patternCompile = Pattern.compile("^[a-zA-Z0-9æøåÆØÅ\\-]+$");
                if (!patternCompile.matcher(string).matches()) {
                    Toast.makeText(this, getString(R.string.guest_name_invalid), Toast.LENGTH_SHORT).show();
                } else {
                    MaterialCheckBox materialCheckBox = this.ageConfirmCheck;
                    if (materialCheckBox == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ageConfirmCheck");
                        throw null;
                    }
                    if (!materialCheckBox.isChecked()) {
                        Toast.makeText(this, getString(R.string.reg_error_age_agree), Toast.LENGTH_SHORT).show();
                    } else {
                        MaterialCheckBox materialCheckBox2 = this.guestSensitiveCheck;
                        if (materialCheckBox2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("guestSensitiveCheck");
                            throw null;
                        }
                        if (!materialCheckBox2.isChecked()) {
                            Toast.makeText(this, getString(R.string.reg_error_sensitive_agree), Toast.LENGTH_SHORT).show();
                        } else {
                            AutoCompleteTextView autoCompleteTextView = this.guestGenderSpinner;
                            if (autoCompleteTextView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("guestGenderSpinner");
                                throw null;
                            }
                            Editable text2 = autoCompleteTextView.getText();
                            // The text is free input, so it may not be one of the labels.
                            String strObj = text2 != null ? text2.toString() : "";

                            LinkedHashMap<String, String> linkedHashMap = this.genderValues;
                            String str = linkedHashMap.get(strObj);
                            // Any text that is not an exact label falls back to "m"; for example
                            // "Kvinde" maps to "f", while "kvinde" in lower case gives "m".
                            if (str == null) {
                                str = "m";
                            }

                            MaterialButton materialButton = this.guestLoginButton;
                            if (materialButton == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("guestLoginButton");
                                throw null;
                            }
                            materialButton.setEnabled(false);

                            MaterialButton materialButton2 = this.guestLoginButton;
                            if (materialButton2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("guestLoginButton");
                                throw null;
                            }
                            String string7 = getString(R.string.state_signing_in);
                            materialButton2.setText(string7);

                            Charset charset = Charsets.UTF_8;
                            String strEncode;
                            String strEncode2;
                            try {
                                strEncode = URLEncoder.encode(string, charset.name());
                                strEncode2 = URLEncoder.encode(str, charset.name());
                            } catch (UnsupportedEncodingException e) {
                                throw sneakyThrow(e);
                            }
                            // Example: name "Åse" with label "Kvinde" gives
                            // guest_name=%C3%85se&sex=f, since Å is sent as its UTF-8 bytes.
                            String str2 = "guest_name=" + strEncode + "&sex=" + strEncode2;
                            // The integer differs from the one used in attemptLogin (1 there, 0
                            // here).
                            LoginResultHandler loginResultHandler = new LoginResultHandler(this, 0);

                            executor.execute(new ConnectionAsyncWorker("api/mobile/guest-login", loginResultHandler, this, str2));
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * str is the token, str2 an optional message and z the success flag; both a true flag and a
     * non-blank token are needed to count as success.
     */
    public final void handleLoginResult(String str, String str2, boolean z) {
        // A true flag with a blank or null token falls through to the failure branch and shows the
        // message.
        if (z && str != null && !StringsKt.isBlank(str)) {
            SharedPreferences prefs = (SharedPreferences) preferencesHolder.getValue();
            SharedPreferences.Editor editorEdit = prefs.edit();
            // Stored under the same key that onCreate reads, so the next launch skips the login
            // screen.
            editorEdit.putString("auth_token", str);
            editorEdit.apply();

            Intent intent = new Intent(this, (Class<?>) MainActivity.class);
            intent.putExtra("extra_auth_token", str);
            startActivity(intent);
            // Same hand-off as in onCreate: the token travels in the intent extra and this
            // activity is finished.
            finish();
        } else {
            // On failure this method leaves both login buttons unchanged.
            // The server's message is shown, or the generic one when there is none.
            if (str2 == null) {
                str2 = getString(R.string.error_login_failed);
            }
            Toast.makeText(this, str2, Toast.LENGTH_SHORT).show();
        }
    }

    // Rethrows the exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original checked exception propagates
        // unwrapped; the RuntimeException return type only lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}
