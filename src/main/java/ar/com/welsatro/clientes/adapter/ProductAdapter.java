package ar.com.welsatro.clientes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ar.com.welsatro.clientes.R;
import ar.com.welsatro.clientes.model.Product;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

import java.util.ArrayList;

/**
 * Lists the catalogue under sticky headers, one header per category. The server sends products
 * sorted by category.
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder>
        implements StickyHeaderAdapter<ProductAdapter.HeaderHolder> {

    private Product[] items;
    private ArrayList<String> categories = new ArrayList<>();

    public ProductAdapter(Context context, Product[] items) {
        this.items = items;
        for (Product item : items) {
            if (!categories.contains(item.getCategory())) {
                categories.add(item.getCategory());
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.product, viewGroup, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.description.setText(items[i].getDescription());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView description;

        public ViewHolder(View v) {
            super(v);
            description = (TextView) v.findViewById(R.id.product_description);
        }
    }

    @Override
    public long getHeaderId(int position) {
        return categories.indexOf(items[position].getCategory());
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_category, parent, false);
        return new HeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder viewholder, int position) {
        viewholder.header.setText(items[position].getCategory());
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        public TextView header;

        public HeaderHolder(View itemView) {
            super(itemView);
            header = (TextView) itemView;
        }
    }
}
