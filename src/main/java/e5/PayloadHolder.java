package e5;

/**
 * A result known without launching anything (ActivityResultContract.SynchronousResult), as
 * androidx.activity.l_2 kind 0 dispatches it.
 */
public final class PayloadHolder {

    public final Object value;

    public PayloadHolder(Object value) {
        this.value = value;
    }
}
