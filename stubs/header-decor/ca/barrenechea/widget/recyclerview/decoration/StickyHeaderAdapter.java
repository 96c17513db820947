// Stand-in for the header-decor library's adapter interface (not served by any registry): the
// adapter says which header each row belongs to and makes and binds that header's view.
package ca.barrenechea.widget.recyclerview.decoration;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {

    /** Rows that share an id, one after the other, share one header. */
    long getHeaderId(int position);

    T onCreateHeaderViewHolder(ViewGroup parent);

    /** Binds the header drawn for the row at position. */
    void onBindHeaderViewHolder(T holder, int position);
}
