/*
 * Passes the row view straight to RecyclerView.ViewHolder and adds no state or behaviour of its
 * own.
 */
package recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Stand-in: RecyclerView's ViewHolder under the name the app's row holders extend. */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
