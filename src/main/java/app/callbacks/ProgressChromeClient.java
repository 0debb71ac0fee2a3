package app.callbacks;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.selbenia.gcmessenger.MainActivity;

// Shows the website progress bar while a page loads and hides it when loading is done.
public final class ProgressChromeClient extends WebChromeClient {
    public final MainActivity activity;

    public ProgressChromeClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        MainActivity activity = this.activity;
        View progressBar = activity.websiteProgress;
        // Any progress below 100 keeps the bar visible and updates it. Only 100 hides it.
        if (newProgress < 100) {
            progressBar.setVisibility(View.VISIBLE);
            activity.websiteProgress.setProgress(newProgress);
            return;
        }
        // GONE rather than INVISIBLE also gives the bar's layout space back.
        progressBar.setVisibility(View.GONE);
    }
}
