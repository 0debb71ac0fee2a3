/*
 * Runs the account sign-up screen: it builds the form with a year-of-birth list, a gender list and
 * a consent checkbox whose text carries tappable links, then checks the entries and passes them to
 * a background task. The form fields are filled in by onCreate, and submitRegistration reads them,
 * so it can only work after onCreate has run. Checks run in a fixed order, and the first failure
 * shows a toast and stops. Data that passes is handed to RegisterRequestTask on a single-thread
 * executor, and onDestroy shuts that executor down.
 */
package com.selbenia.gcmessenger;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;

import androidx.appcompat.app.AppCompatActivity;
import base.ThemeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import app.callbacks.EditorActionListener;
import app.callbacks.LinkSpan;
import app.callbacks.PreferencesProvider;
import app.callbacks.RegisterNavClickListener;
import app.callbacks.RegisterRequestTask;

import kotlin.Pair;
import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

/**
 * Registration screen: collects the account details, validates them and
 * hands the request to a background task.
 */
public final class RegisterActivity extends AppCompatActivity {

    /**
     * Used in addLink as the lower bound for a match index; indexOf returns -1 when there is no
     * match.
     */
    public static final int ZERO = 0;
    /**
     * Initial WebView scale in percent, so the logo page renders at 100% instead of being zoomed
     * to fit.
     */
    private static final int HUNDRED = 100;
    /**
     * Having one thread means registration requests run one at a time, in the order they were
     * submitted.
     */
    public final java.util.concurrent.ExecutorService executor = java.util.concurrent.Executors.newSingleThreadExecutor();
    public final Lazy preferences;

    public TextInputEditText usernameInput, emailInput, passwordInput, passwordRepeatInput;
    public AutoCompleteTextView dobSpinner, genderSpinner;
    public MaterialCheckBox ageAgreeCheck, sensitiveDataCheck;
    public MaterialButton submitButton;

    // Gender labels shown in the dropdown, mapped to the codes passed to the registration task
    public final LinkedHashMap<String, String> genderOptions;

    public RegisterActivity() {
        // Lazy delays building the provider's value until it is first read.
        preferences = LazyKt.lazy(new PreferencesProvider(this, 1));
        Pair[] pairs = {
                new Pair("Mand", "1"),
                new Pair("Kvinde", "2"),
                new Pair("Trans", "3"),
                new Pair("Par", "4"),
                new Pair("Andet", "5")
        };
        // LinkedHashMap keeps insertion order, so the dropdown lists the labels in the order
        // declared above, and the first label becomes the default selection.
        LinkedHashMap<String, String> options = new LinkedHashMap<>(MapsKt.mapCapacity(5));
        for (int i = 0; i < 5; i++) {
            Pair pair = pairs[i];
            options.put((String) pair.getFirst(), (String) pair.getSecond());
        }
        genderOptions = options;
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        android.content.SharedPreferences appPrefs = getSharedPreferences("selbenia_app", android.content.Context.MODE_PRIVATE);
        // Written before ThemeUtils.applyTheme and super.onCreate, so anything reading the preference
        // during creation sees true.
        if (!appPrefs.getBoolean("dark_mode", true)) {
            appPrefs.edit().putBoolean("dark_mode", true).apply();
        }
        // Runs before super.onCreate so the theme is in place before the activity inflates any
        // views.
        ThemeUtils.applyTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        usernameInput = findViewById(R.id.regUsernameInput);
        emailInput = findViewById(R.id.regEmailInput);
        dobSpinner = findViewById(R.id.regDobSpinner);
        genderSpinner = findViewById(R.id.regGenderSpinner);
        passwordInput = findViewById(R.id.regPasswordInput);
        passwordRepeatInput = findViewById(R.id.regPasswordRepeatInput);
        ageAgreeCheck = findViewById(R.id.regAgeAgreeCheck);
        sensitiveDataCheck = findViewById(R.id.regSensitiveDataCheck);
        submitButton = findViewById(R.id.regSubmitButton);

        // Render the SVG logo from the assets in a transparent WebView
        android.webkit.WebView logoWebView = findViewById(R.id.regLogoWebView);
        logoWebView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        logoWebView.getSettings().setUseWideViewPort(false);
        logoWebView.getSettings().setLoadWithOverviewMode(false);
        logoWebView.setInitialScale(HUNDRED);
        // The asset base URL lets the page load the SVG from the app's assets folder, and the
        // body's transparent background lets the layout show through.
        logoWebView.loadDataWithBaseURL(
                "file:///android_asset/",
                "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0\"></head>\n" +
                        "<body style=\"margin:0;padding:0;display:flex;align-items:center;justify-content:center;background:transparent;width:100%;height:100%;\">\n" +
                        "<img src=\"file:///android_asset/chatlogo.svg\" style=\"width:100%;height:100%;object-fit:contain;\" />\n" +
                        "</body></html>",
                "text/html", "UTF-8", null);

        // DOB: placeholder, then years from currentYear-18 down to currentYear-100
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        List<String> dobYears = new ArrayList<>(ArraysKt.asList(new String[]{
                getString(R.string.reg_select_year)
        }));
        // The range covers ages 18 to 100: 83 years listed newest first after the placeholder,
        // giving 84 entries in all.
        int minYear = currentYear - 100;
        int maxYear = currentYear - 18;
        if (minYear <= maxYear) {
            for (int y = maxYear; y >= minYear; y--) dobYears.add(String.valueOf(y));
        }
        ArrayAdapter<String> dobAdapter = new ArrayAdapter<>(
                this, android.R.layout.simple_dropdown_item_1line, dobYears);
        dobSpinner.setAdapter(dobAdapter);
        // Passing false stops AutoCompleteTextView from filtering the list against this text, so
        // the full list stays available and the placeholder is what shows at first.
        dobSpinner.setText((CharSequence) CollectionsKt.first(dobYears), false);

        // Gender options
        List<String> genderLabels = CollectionsKt.toList(genderOptions.keySet());
        ArrayAdapter<String> genderAdapter = new ArrayAdapter<>(
                this, android.R.layout.simple_dropdown_item_1line, genderLabels);
        genderSpinner.setAdapter(genderAdapter);
        // The first gender label is preselected, so this field is never blank on submit unless the
        // user clears it.
        genderSpinner.setText((CharSequence) CollectionsKt.first(genderLabels), false);

        submitButton.setOnClickListener(new RegisterNavClickListener(this, 1));
        passwordRepeatInput.setOnEditorActionListener(new EditorActionListener(this, 2));

        String termsText = getString(R.string.reg_age_terms_agree);
        android.text.SpannableString spannableString = new android.text.SpannableString(termsText);
        int Color = getColor(R.color.messenger_blue);
        // Each phrase is matched case-sensitively against the resource text; if a translation
        // lacks the exact phrase, that link is skipped without any error.
        addLink(spannableString, "vilkår og betingelser", "https://community-site.example/terms", Color);
        addLink(spannableString, "privatlivspolitik", "https://community-site.example/privacy", Color);
        addLink(spannableString, "cookiepolitik", "https://community-site.example/page/cookiepolicy", Color);
        addLink(spannableString, "chatregler", "https://community-site.example/page/reglervilkaar", Color);
        ageAgreeCheck.setText(spannableString);
        // LinkMovementMethod is what sends taps to the clickable spans; without it the links would
        // render but do nothing, and the transparent highlight hides the tap flash.
        ageAgreeCheck.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
        ageAgreeCheck.setHighlightColor(android.graphics.Color.TRANSPARENT);

        // Back to login button
        MaterialButton backBtn = findViewById(R.id.regBackToLoginBtn);
        backBtn.setOnClickListener(new RegisterNavClickListener(this, 0));
    }

    @Override public final void onDestroy() {
        // shutdownNow interrupts a request that is running and drops any that are queued, so no
        // task goes on after the activity is gone.
        executor.shutdownNow();
        super.onDestroy();
    }

    /**
     * Links only the first occurrence of filter in sp, from its start index up to the index just
     * past its last character. For example, if the filter first appears at index 10 and is 5
     * characters long, the span covers indices 10 to 15, end excluded. EXCLUSIVE_EXCLUSIVE means
     * text inserted at either edge does not join the span.
     */
    public final void addLink(android.text.SpannableString sp, String filter, String url, int color) {
        String full = sp.toString();
        int idx = StringsKt.indexOf(full, filter, 0, false);
        if (idx < ZERO) return;
        int end = idx + filter.length();
        sp.setSpan(new LinkSpan(url, this, color, 1), idx, end, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public final void submitRegistration() {
        // Username and email are trimmed, but passwords are read exactly as typed, so leading and
        // trailing spaces count in the match check.
        String username = StringsKt.trim(
                usernameInput.getText() == null ? "" : usernameInput.getText().toString()
        ).toString();
        String email = StringsKt.trim(
                emailInput.getText() == null ? "" : emailInput.getText().toString()
        ).toString();
        String password = passwordInput.getText() == null ? "" : passwordInput.getText().toString();
        String passwordRepeat = passwordRepeatInput.getText() == null ? "" : passwordRepeatInput.getText().toString();
        String genderLabel = genderSpinner.getText() == null ? "" : genderSpinner.getText().toString();
        String gender = genderOptions.get(genderLabel);
        // If the label typed in the field matches no key in the map, the code "1" is sent.
        if (gender == null) gender = "1";
        String dobYear = dobSpinner.getText() == null ? "" : dobSpinner.getText().toString();

        if (StringsKt.isBlank(username)) {
            Toast.makeText(this, getString(R.string.reg_error_username_required), Toast.LENGTH_SHORT).show();
            return;
        }
        // The length is checked after trimming, so "  ab " counts as 2 characters and is rejected.
        if (username.length() < 3) {
            Toast.makeText(this, getString(R.string.reg_error_username_short), Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringsKt.isBlank(email)) {
            Toast.makeText(this, getString(R.string.reg_error_email_required), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Toast.makeText(this, getString(R.string.reg_error_email_invalid), Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringsKt.isBlank(password)) {
            Toast.makeText(this, getString(R.string.reg_error_password_required), Toast.LENGTH_SHORT).show();
            return;
        }
        // The password is only checked for being non-blank; any non-blank value passes if both
        // fields match.
        if (!password.equals(passwordRepeat)) {
            Toast.makeText(this, getString(R.string.reg_error_password_mismatch), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!ageAgreeCheck.isChecked()) {
            Toast.makeText(this, getString(R.string.reg_error_age_agree), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!sensitiveDataCheck.isChecked()) {
            Toast.makeText(this, getString(R.string.reg_error_sensitive_agree), Toast.LENGTH_SHORT).show();
            return;
        }

        // A four-character year such as 1990 becomes "1990-01-01"; any entry of a different length
        // is sent as an empty date.
        String dob = dobYear.length() == 4 ? (dobYear + "-01-01") : "";

        // Disabling the button before queueing the task stops repeated taps from queueing
        // duplicate requests.
        submitButton.setEnabled(false);
        submitButton.setText(getString(R.string.reg_state_creating));

        executor.execute(new RegisterRequestTask(this, username, email, password, passwordRepeat, gender, dob));
    }

    /**
     * Form-encodes s as UTF-8, so "a b&c" becomes "a+b%26c". UTF-8 is always supported, so the
     * declared exception does not arise here.
     */
    public static String urlEncode(String s) throws java.io.UnsupportedEncodingException {
        String result = java.net.URLEncoder.encode(s, Charsets.UTF_8.name());
        return result;
    }
}
