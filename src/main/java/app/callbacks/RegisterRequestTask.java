/*
 * Runs on a background thread: it posts the registration fields as a URL-encoded form, reads the
 * reply body as UTF-8 from the success or error stream, and parses it into a JSON object. The
 * outcome goes back through runOnUiThread. One callback handles a parsed reply, whatever its
 * status code, and another handles any exception.
 */
package app.callbacks;

import com.selbenia.gcmessenger.RegisterActivity;

import androidx.activity.j_2;
import androidx.activity.o_2;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;

import org.json.JSONObject;

import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

/**
 * Task that submits registration data to the API in the background
 * and passes the result to the UI thread.
 */
public final class RegisterRequestTask implements Runnable {

    public final RegisterActivity activity;
    public final String username;
    public final String email;
    public final String password;
    public final String passwordRepeat;
    public final String sex;
    public final String dob;

    public RegisterRequestTask(RegisterActivity activity, String username, String email, String password, String passwordRepeat, String sex, String dob) {
        this.activity = activity;
        this.username = username;
        this.email = email;
        this.password = password;
        this.passwordRepeat = passwordRepeat;
        this.sex = sex;
        this.dob = dob;
    }

    @Override
    public void run() {
        RegisterActivity activity = this.activity;

        String username = this.username;
        String email = this.email;
        String password = this.password;
        String passwordRepeat = this.passwordRepeat;
        String sex = this.sex;
        String dob = this.dob;
        // Assigned only after all request settings succeed, so the finally block disconnects only
        // from that point on.
        HttpURLConnection connection = null;

        try {
            String urlString = "https://app.example/api/mobile/register";
            URL url = new URL(urlString);
            URLConnection obj = url.openConnection();
            HttpURLConnection httpConnection = (HttpURLConnection) obj;

            httpConnection.setRequestMethod("POST");
            httpConnection.setConnectTimeout(15000);
            httpConnection.setReadTimeout(15000);
            // Output must be enabled before getOutputStream can write the request body.
            httpConnection.setDoOutput(true);
            httpConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpConnection.setRequestProperty("Accept", "application/json");
            connection = httpConnection;

            // Each user value goes through urlEncode, so characters such as & or = cannot split
            // fields. Country is always sent as DK.
            String postData = "user_name=" + RegisterActivity.urlEncode(username) +
                    "&email=" + RegisterActivity.urlEncode(email) +
                    "&password=" + RegisterActivity.urlEncode(password) +
                    "&password_repeat=" + RegisterActivity.urlEncode(passwordRepeat) +
                    "&sex=" + RegisterActivity.urlEncode(sex) +
                    "&dob=" + RegisterActivity.urlEncode(dob) +
                    "&country=DK";

            OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
            // On a write failure, closeFinally closes the writer and the error is rethrown to the
            // outer catch. On success the writer is closed just after.
            try {
                writer.write(postData);
                writer.flush();
            } catch (Throwable throwable) {
                try {
                    throw throwable;
                } finally {
                    CloseableKt.closeFinally(writer, throwable);
                }
            }
            writer.close();

            // Reading the response code sends the request and waits for the reply, within the
            // 15-second read timeout.
            int responseCode = connection.getResponseCode();
            String responseBody = null;

            InputStream responseStream;
            // Non-2xx replies are still read, from the error stream, which may be null, so the
            // server's error JSON reaches the UI too.
            if (200 <= responseCode && responseCode < 300) {
                responseStream = connection.getInputStream();
            } else {
                responseStream = connection.getErrorStream();
            }

            if (responseStream != null) {
                Charset charSet = Charsets.UTF_8;
                InputStreamReader inputStreamReader = new InputStreamReader(responseStream, charSet);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
                try {
                    responseBody = TextStreamsKt.readText(bufferedReader);
                } catch (Throwable throwable) {
                    try {
                        throw throwable;
                    } finally {
                        CloseableKt.closeFinally(bufferedReader, throwable);
                    }
                }
                bufferedReader.close();
            }

            // A missing or blank body becomes an empty JSONObject. A body that is not valid JSON
            // throws and ends in the failure callback instead.
            String safeBody = responseBody == null ? "" : responseBody;
            JSONObject json;
            if (!StringsKt.isBlank(safeBody)) {
                json = new JSONObject(safeBody);
            } else {
                json = new JSONObject();
            }

            // Reached only after parsing succeeds, so this UI callback always gets a non-null
            // object.
            activity.runOnUiThread(new o_2(13, activity, json));

        } catch (Exception e) {
            // Covers network errors, timeouts and JSON parse errors alike; the UI gets no detail.
            activity.runOnUiThread(new j_2(12, activity));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

}
