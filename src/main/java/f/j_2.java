package f;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContract;

import base.BaseActivity;

/** AppCompat activity base, as named by MainActivity. */
public abstract class j_2 extends BaseActivity {

    /** registerForActivityResult, as MainActivity calls it: the launcher for contract, results to callback. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public final c.f_2 j(ActivityResultContract contract, ActivityResultCallback callback) {
        return new c.f_2(registerForActivityResult(contract, callback));
    }
}
