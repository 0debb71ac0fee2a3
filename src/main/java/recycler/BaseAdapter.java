package recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import f1.k0_2;

/**
 * Stand-in: RecyclerView's Adapter under the name the app's adapters extend. Each of them has one
 * row layout, so its onCreateViewHolder takes no view type. `a` is the adapter's change notifier
 * (RecyclerView keeps its own observable private).
 */
public abstract class BaseAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public final k0_2 a = new k0_2(this);

    public abstract BaseViewHolder onCreateViewHolder(ViewGroup parent);

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(parent);
    }
}
