package recycler;

import androidx.recyclerview.widget.DiffUtil;

/** Stand-in: DiffUtil's Callback under the name MessageDiffCallback extends. */
public abstract class DiffCallback extends DiffUtil.Callback {
}
