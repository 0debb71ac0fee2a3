/*
 * Lets subclasses build row holders without a view type. RecyclerView calls the final two-argument
 * onCreateViewHolder, which ignores viewType and forwards to the one-argument form.
 */
package recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in: RecyclerView's Adapter under the name the app's adapters extend. Each of them has one
 * row layout, so its onCreateViewHolder takes no view type.
 */
public abstract class BaseAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public abstract BaseViewHolder onCreateViewHolder(ViewGroup parent);

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(parent);
    }
}
