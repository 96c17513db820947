package ar.com.welsatro.clientes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ar.com.welsatro.clientes.R;
import ar.com.welsatro.clientes.model.NewsItem;
import ar.com.welsatro.clientes.util.Util;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

/**
 * Shows news items (date, subject, text) in the assistance row layout, under one fixed header.
 */
public class NewsAdapter extends RecyclerView.Adapter<AssistanceAdapter.ViewHolder>
        implements StickyHeaderAdapter<ProductAdapter.HeaderHolder> {

    private NewsItem[] items;

    public NewsAdapter(Context context, NewsItem[] items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public AssistanceAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.assistance, viewGroup, false);

        return new AssistanceAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AssistanceAdapter.ViewHolder viewHolder, int i) {
        NewsItem item = items[i];

        viewHolder.date.setText(Util.sharedInstance.formatDate(item.getDate()));
        viewHolder.subject.setText(item.getSubject());
        viewHolder.text.setText(item.getText());
    }

    @Override
    public long getHeaderId(int position) {
        return 0;
    }

    @Override
    public ProductAdapter.HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_category, parent, false);
        return new ProductAdapter.HeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(ProductAdapter.HeaderHolder viewholder, int position) {
        viewholder.header.setText("Novedades");
    }
}
