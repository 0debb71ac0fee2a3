package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * The activity-result contracts MainActivity registers, chosen by kind: 1 picks a piece of content
 * (GetContent: a mime type in, the picked Uri or null out), 3 asks for a permission
 * (RequestPermission: a permission in, granted or not out).
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class a0_2 extends ActivityResultContract<Object, Object> {
    private final ActivityResultContract contract;

    public a0_2(int kind) {
        this.contract = kind == 3
                ? new ActivityResultContracts.RequestPermission()
                : new ActivityResultContracts.GetContent();
    }

    @Override
    public Intent createIntent(Context context, Object input) {
        return contract.createIntent(context, input);
    }

    @Override
    public SynchronousResult<Object> getSynchronousResult(Context context, Object input) {
        return contract.getSynchronousResult(context, input);
    }

    @Override
    public Object parseResult(int resultCode, Intent intent) {
        return contract.parseResult(resultCode, intent);
    }
}
