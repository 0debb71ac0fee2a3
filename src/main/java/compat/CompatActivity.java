package compat;

import androidx.appcompat.app.AppCompatActivity;

/** The app's activity base: AppCompat's activity, met in the code under several names. */
public abstract class CompatActivity extends AppCompatActivity {
}
