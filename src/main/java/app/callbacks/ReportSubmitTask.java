/*
 * Uploads a user report as a multipart/form-data POST: five text fields, then the screenshot read
 * from its content URI, then the closing boundary. Text goes through a buffered UTF-8 writer,
 * while the file bytes go straight to the raw connection stream. For this reason the writer is
 * flushed before the bytes, and the raw stream before the closing boundary. The reply is parsed to
 * JSON and handed, null on any failure, to a ResponseTask posted on the UI thread.
 */
package app.callbacks;

import android.net.Uri;

import com.selbenia.gcmessenger.MainActivity;
import com.selbenia.gcmessenger.model.ConversationSummary;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;

import org.json.JSONObject;

import kotlin.io.CloseableKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.ConstantsKt;
import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

// Task for submitting report with screenshot as multipart form data
public final class ReportSubmitTask implements Runnable {
    public final MainActivity activity;
    public final ConversationSummary conversation;
    public final int reasonCode;
    public final String comment;
    public final Uri screenshotUri;

    public ReportSubmitTask(MainActivity activity, ConversationSummary conversation, int reasonCode, String comment, Uri screenshotUri) {
        this.activity = activity;
        this.conversation = conversation;
        this.reasonCode = reasonCode;
        this.comment = comment;
        this.screenshotUri = screenshotUri;
    }

    @Override
    public void run() {
        MainActivity activity = this.activity;
        ConversationSummary conversation = this.conversation;
        int reasonCode = this.reasonCode;
        String comment = this.comment;
        Uri screenshotUri = this.screenshotUri;
        HttpURLConnection connection = null;
        // Stays null unless a reply is read and parsed, so null is what the UI receives after any
        // failure.
        JSONObject response = null;
        try {
            // The boundary includes the current time in milliseconds, making a clash with the
            // uploaded content unlikely.
            String boundary = "----ReportBoundary" + System.currentTimeMillis();
            String url = "https://app.example/api/mobile/submit-report";
            URLConnection urlConnection = new URL(url).openConnection();
            HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnection;
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setConnectTimeout(30000);
            // Allows 30 seconds to connect and 60 seconds per read while waiting for the reply.
            httpURLConnection.setReadTimeout(60000);
            httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            httpURLConnection.setRequestProperty("Accept", "application/json");
            // The same token is sent both as a Bearer header and as the cn_auth_key cookie; a
            // blank token sends neither.
            if (!StringsKt.isBlank(activity.authToken)) {
                httpURLConnection.setRequestProperty("Authorization", "Bearer " + activity.authToken);
                httpURLConnection.setRequestProperty("Cookie", "cn_auth_key=" + activity.authToken);
            }
            connection = httpURLConnection;
            // Kept apart from the writer so the screenshot bytes can be copied to it without
            // character encoding.
            OutputStream outputStream = connection.getOutputStream();
            Charset charset = Charsets.UTF_8;
            OutputStreamWriter writer = new OutputStreamWriter(outputStream, charset);
            BufferedWriter buffered = new BufferedWriter(writer, 8192);
            // The fields are written in this order, before the file part; report_type and
            // chat_type are fixed values.
            MainActivity.writeFormPart(buffered, boundary, "report_type", "2");
            MainActivity.writeFormPart(buffered, boundary, "report_for", String.valueOf(conversation.getUserId()));
            MainActivity.writeFormPart(buffered, boundary, "report_reason", String.valueOf(reasonCode));
            MainActivity.writeFormPart(buffered, boundary, "report_comment", comment);
            MainActivity.writeFormPart(buffered, boundary, "chat_type", "0");
            // Without a display name the file gets a time-based .jpg name, and without a resolver
            // type it is labelled image/jpeg.
            String fileName = activity.queryDisplayName(screenshotUri);
            if (fileName == null) {
                fileName = "report_" + System.currentTimeMillis() + ".jpg";
            }
            String contentType = activity.getContentResolver().getType(screenshotUri);
            if (contentType == null) {
                contentType = "image/jpeg";
            }
            buffered.write("--" + boundary + "\r\n");
            buffered.write("Content-Disposition: form-data; name=\"report_screenshot\"; filename=\"" + fileName + "\"\r\n");
            buffered.write("Content-Type: " + contentType + "\r\n\r\n");
            // Flushing here pushes the part headers to the connection before the raw bytes.
            // Without it they would stay buffered and land after the file.
            buffered.flush();
            InputStream inputStream = activity.getContentResolver().openInputStream(screenshotUri);
            // If the screenshot cannot be opened, the writer is closed without the closing
            // boundary, no reply is read and response stays null.
            if (inputStream == null) {
                buffered.close();
            } else {
                // The screenshot bytes go straight to the connection's stream
                try {
                    ByteStreamsKt.copyTo(inputStream, outputStream, ConstantsKt.DEFAULT_BUFFER_SIZE);
                }
                catch (Throwable throwable) {
                    try {
                        throw throwable;
                    }
                    finally {
                        CloseableKt.closeFinally(inputStream, throwable);
                    }
                }
                inputStream.close();
                // The closing boundary is written only after the raw bytes are flushed, which
                // keeps the multipart order intact.
                outputStream.flush();
                buffered.write("\r\n--" + boundary + "--\r\n");
                buffered.flush();
                // Closing the writer also closes the connection's output stream, which ends the
                // request body.
                buffered.close();
                int responseCode = connection.getResponseCode();
                // Any status outside 200 to 299 reads the error stream, which may be null.
                InputStream responseStream = 200 <= responseCode && responseCode < 300 ? connection.getInputStream() : connection.getErrorStream();
                String responseText = null;
                if (responseStream != null) {
                    InputStreamReader reader = new InputStreamReader(responseStream, charset);
                    BufferedReader bufferedReader = new BufferedReader(reader, 8192);
                    try {
                        responseText = TextStreamsKt.readText(bufferedReader);
                    }
                    catch (Throwable throwable) {
                        try {
                            throw throwable;
                        }
                        finally {
                            CloseableKt.closeFinally(bufferedReader, throwable);
                        }
                    }
                    bufferedReader.close();
                }
                String raw = responseText;
                if (raw == null) {
                    raw = "";
                }
                // A blank body gives an empty object; invalid JSON throws and leaves response
                // null.
                response = StringsKt.isBlank(raw) ? new JSONObject() : new JSONObject(raw);
            }
        }
        catch (Exception ex) {
            // On failure the UI gets a null response
        }
        finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Posted after the finally block, so the UI callback runs on every outcome, success or
        // failure.
        activity.runOnUiThread(new ResponseTask(activity, response, 1));
    }
}
