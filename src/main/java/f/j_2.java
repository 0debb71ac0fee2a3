package f;

import base.BaseActivity;

/** AppCompat activity base, as named by MainActivity. */
public abstract class j_2 extends BaseActivity {
}
