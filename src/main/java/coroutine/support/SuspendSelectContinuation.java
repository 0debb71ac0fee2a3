/*
 * Keeps a ResultRegistry and the last result while mapper.b is suspended, and re-enters mapper.b
 * with itself on resume.
 */
package coroutine.support;

import androidx.emoji2.text.r;
import coroutines.impl.BaseContinuation;

public final class SuspendSelectContinuation extends BaseContinuation {

    public final r mapper;

    public Object result;
    public int label;

    public ResultRegistry source;

    public SuspendSelectContinuation(r mapper, BaseContinuation completion) {
        super(completion);
        this.mapper = mapper;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // For example, label 3 becomes 0x80000003 after the OR.
        this.label = label | Integer.MIN_VALUE;
        return mapper.b(null, this);
    }
}
