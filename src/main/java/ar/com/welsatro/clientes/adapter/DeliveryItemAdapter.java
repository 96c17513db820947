/*
 * Lists pending delivery notes as rows under a single sticky header titled "Remitos Pendientes".
 * Each row shows the formatted date tagged " - REM", the document and the note's amount in the
 * pending column, on the overdue background colour. Tapping a row opens an assistance dialog
 * pre-filled with type "Cuenta" and a subject built from the note's document, but only when the
 * login is validated. On click the context is cast to FragmentActivity to reach its fragment
 * manager, so it must be one.
 */
package ar.com.welsatro.clientes.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import ar.com.welsatro.clientes.R;
import ar.com.welsatro.clientes.fragment.AssistanceDialogFragment;
import ar.com.welsatro.clientes.model.Delivery;
import ar.com.welsatro.clientes.service.ServiceManager;
import ar.com.welsatro.clientes.util.Util;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

public class DeliveryItemAdapter extends RecyclerView.Adapter<DeliveryItemAdapter.ViewHolder>
    implements StickyHeaderAdapter<DeliveryItemAdapter.HeaderHolder> {

    private Context context;
    /**
     * The caller's array is stored as given, and rows follow its order.
     */
    private Delivery[] items;

    public DeliveryItemAdapter(Context context, Delivery[] items) {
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
        // Declared final so that the click listener below can capture this row's item.
        final Delivery item = items[i];

        int color = R.color.background_invoice_overdue;
        // Every row gets the same overdue background. It is set on each bind, so a recycled row
        // never carries another colour.
        viewHolder.row.setBackgroundResource(color);

        String dateText = Util.sharedInstance.formatDate(item.getDate())+" - REM";

        viewHolder.date.setText(dateText);
        viewHolder.document.setText(item.getDocument());
        // The amount column is left blank, and the note's amount goes in the pending column
        // instead.
        viewHolder.amount.setText("");
        viewHolder.pending.setText(Util.sharedInstance.formatMoney(item.getAmmount()));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until the logged-in account is validated, and no message is
                // shown when they are ignored.
                if(ServiceManager.getInstance().getLogin().isValidated()) {
                    FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                    // Subject example: document "0001-55" gives "REM - 0001-55". The dialog is
                    // shown under the tag "fragment_assistance".
                    AssistanceDialogFragment assistanceFragment = new AssistanceDialogFragment().withType("Cuenta").withSubject("REM - " + item.getDocument());
                    assistanceFragment.show(fm, "fragment_assistance");
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TableRow row;
        public TextView date;
        public TextView document;
        public TextView amount;
        public TextView pending;

        public ViewHolder(View v) {
            super(v);
            row = (TableRow) v.findViewById(R.id.summary_row);
            date = (TextView) v.findViewById(R.id.summary_date);
            document = (TextView) v.findViewById(R.id.summary_document);
            amount = (TextView) v.findViewById(R.id.summary_amount);
            pending = (TextView) v.findViewById(R.id.summary_pending);
        }
    }

    @Override
    public long getHeaderId(int i) {
        // Every row returns the same id, so the whole list shares one header.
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
        String category = "Remitos Pendientes";
        viewholder.header.setText(category);
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {

        public TextView header;

        public HeaderHolder(View itemView) {
            super(itemView);
            // The root of the header layout is the TextView itself.
            this.header = (TextView)itemView;
        }
    }
}
