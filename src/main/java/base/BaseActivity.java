package base;

import compat.CompatActivity;

/** AppCompat activity base, as named by the link spans. */
public abstract class BaseActivity extends CompatActivity {
}
