/*
 * Fills a RecyclerView with product lines. Each row shows the line's description and, only for
 * OrderLine instances, the quantity. The adapter reads the list it was given on every count and
 * every bind.
 */
package ar.com.welsatro.clientes.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ar.com.welsatro.clientes.R;
import ar.com.welsatro.clientes.model.OrderLine;
import ar.com.welsatro.clientes.model.ProductLine;

import java.util.List;

public class ProductLineAdapter extends RecyclerView.Adapter<ProductLineAdapter.ViewHolder> {
    /**
     * The list is held by reference. OrdersAdapter passes it a fresh copy on each bind.
     */
    private List<ProductLine> lines;

    public ProductLineAdapter(List<ProductLine> lines) {
        this.lines = lines;
    }

    @Override
    public int getItemCount() {
        return lines.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_line, viewGroup, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        ProductLine line = lines.get(i);

        viewHolder.description.setText(line.getDescription());

        // Only OrderLine rows show a quantity. Other rows hide the view, so a recycled holder does
        // not show a previous line's quantity.
        if(line instanceof OrderLine) {
            OrderLine orderLine = (OrderLine)line;
            // Concatenating with "" turns the number into text. Passing a bare int to setText
            // would be read as a resource id.
            viewHolder.quantity.setText(""+orderLine.getQuantity());
            viewHolder.quantity.setVisibility(View.VISIBLE);
        } else {
            viewHolder.quantity.setVisibility(View.GONE);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView description;
        public TextView quantity;


        public ViewHolder(View v) {
            super(v);
            description = (TextView)v.findViewById(R.id.orderLine_description);
            quantity = (TextView)v.findViewById(R.id.orderLine_quantity);
        }
    }
}
