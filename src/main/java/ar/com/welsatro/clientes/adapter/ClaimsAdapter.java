package ar.com.welsatro.clientes.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ar.com.welsatro.clientes.R;
import ar.com.welsatro.clientes.model.Claim;
import ar.com.welsatro.clientes.util.Util;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

/**
 * Shows suggestions with their response, where there is one, in the assistance row layout under
 * one fixed header.
 */
public class ClaimsAdapter extends RecyclerView.Adapter<AssistanceAdapter.ViewHolder>
        implements StickyHeaderAdapter<ProductAdapter.HeaderHolder> {

    private Claim[] items;

    public ClaimsAdapter(Claim[] items) {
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
        Claim item = items[i];

        viewHolder.date.setText(Util.sharedInstance.formatDate(item.getDate()));
        viewHolder.subject.setText(item.getText());
        String response = item.getResponse();
        viewHolder.text.setText(response != null ? "RESPUESTA\n" + response : "");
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
        viewholder.header.setText("Sugerencias");
    }
}
