/*
 * Lists pending orders under a single sticky header titled "Pedidos Pendientes". Each row can
 * expand to show the order's lines. Binding fills the date tagged " - PED", the document, a
 * multi-line status text and the amount. It then attaches a nested RecyclerView, driven by a new
 * ProductLineAdapter, over a copy of the order's lines. The nested list starts hidden, and the
 * row's click listener toggles it, finding it through the view tag set during binding.
 */
package ar.com.welsatro.clientes.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import ar.com.welsatro.clientes.R;
import ar.com.welsatro.clientes.model.Order;
import ar.com.welsatro.clientes.model.ProductLine;
import ar.com.welsatro.clientes.util.Util;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

import java.util.ArrayList;

public class OrdersAdapter extends RecyclerView.Adapter<OrdersAdapter.ViewHolder>
        implements StickyHeaderAdapter<OrdersAdapter.HeaderHolder> {

    private Context context;
    private Order[] items;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TableRow row;
        public TextView date;
        public TextView document;
        public TextView amount;
        public TextView pending;
        public TextView details;
        /**
         * Holds the order's line list. It is private, but the enclosing adapter can still reach it
         * because ViewHolder is nested in it.
         */
        private RecyclerView recicler;

        public ViewHolder(View v) {
            super(v);
            row = (TableRow) v.findViewById(R.id.summary_row);
            date = (TextView) v.findViewById(R.id.summary_date);
            document = (TextView) v.findViewById(R.id.summary_document);
            amount = (TextView) v.findViewById(R.id.summary_amount);
            pending = (TextView) v.findViewById(R.id.summary_pending);
            details = (TextView) v.findViewById(R.id.summary_detail);
            recicler = (RecyclerView) v.findViewById(R.id.reciclador);
        }
    }

    public OrdersAdapter(Context context, Order[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.summary, viewGroup, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        Order item = items[i];

        int color = R.color.background_invoice_overdue;
        viewHolder.row.setBackgroundResource(color);

        String dateText = Util.sharedInstance.formatDate(item.getDate())+" - PED";

        viewHolder.date.setText(dateText);
        viewHolder.document.setText(item.getDocument());

        // Details example: status "Abierto", no shipping and 3 pieces give "Estado: Abierto" with
        // "Bultos: 3" on a second line. A piece count of zero or less adds no line.
        String detailsText = "Estado: " + item.getStatus();
        String shipping = item.getShipping();
        if(shipping != null) {
            detailsText += "\n" + shipping;
        }
        int pieces = item.getPieces();
        if(pieces > 0) {
            detailsText += "\nBultos: " + item.getPieces();
        }
        viewHolder.details.setText(detailsText);

        // The amount column is left blank, and the order's amount goes in the pending column.
        viewHolder.amount.setText("");
        viewHolder.pending.setText(Util.sharedInstance.formatMoney(item.getAmmount()));
        // A new layout manager and adapter are made on every bind, so a recycled holder shows only
        // the current order's lines.
        viewHolder.recicler.setLayoutManager(new LinearLayoutManager(context));
        // The order's lines are copied into a new list, which the nested adapter keeps.
        ArrayList<ProductLine>lineas = new ArrayList<>(item.getLines());
        ProductLineAdapter adapter = new ProductLineAdapter(lineas);
        viewHolder.recicler.setAdapter(adapter);
        // The list is collapsed on every bind, so a row that was expanded and then recycled does
        // not open expanded for another order.
        viewHolder.recicler.setVisibility(View.GONE);
        // The tag lets the listener reach this holder's nested list from the clicked view alone,
        // without holding the holder.
        viewHolder.itemView.setTag(viewHolder.recicler);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View recicler = (View)v.getTag();
                int visibility = recicler.getVisibility();
                if(visibility == View.GONE) {
                    recicler.setVisibility(View.VISIBLE);
                } else {
                    recicler.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public long getHeaderId(int i) {
        // The id is constant, so every order sits under the one header.
        return 0;
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.product_category, viewGroup, false);
        return new HeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder viewholder, int i) {
        String category = "Pedidos Pendientes";
        viewholder.header.setText(category);
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {

        public TextView header;

        public HeaderHolder(View itemView) {
            super(itemView);
            this.header = (TextView)itemView;
        }
    }
}
