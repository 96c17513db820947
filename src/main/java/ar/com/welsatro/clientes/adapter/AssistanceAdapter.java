/*
 * Shows assistance records in a RecyclerView under sticky headers, one header per run of records
 * that share a type. The constructor copies the array into a list and builds a list of header
 * texts from it. getHeaderId maps a row to an index in that header list, and
 * onBindHeaderViewHolder reads the text back by that index. Each row shows the formatted date, the
 * subject and a body that adds the response date and the response when they are set.
 */
package ar.com.welsatro.clientes.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ar.com.welsatro.clientes.R;
import ar.com.welsatro.clientes.model.Assistance;
import ar.com.welsatro.clientes.util.Util;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

import java.util.ArrayList;

public class AssistanceAdapter extends RecyclerView.Adapter<AssistanceAdapter.ViewHolder>
        implements StickyHeaderAdapter<AssistanceAdapter.HeaderHolder> {

    /**
     * Rows in array order. Every position the callbacks receive indexes into this list.
     */
    ArrayList<Assistance> assistances;
    /**
     * Header texts, with a type added whenever it differs from the previous row's type. For types
     * A, A, B, A the list holds A, B, A.
     */
    ArrayList<String> categories;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView date;
        public TextView subject;
        public TextView text;

        public ViewHolder(View v) {
            super(v);
            date = (TextView) v.findViewById(R.id.assistance_date);
            subject = (TextView) v.findViewById(R.id.assistance_subject);
            text = (TextView) v.findViewById(R.id.assistance_text);

        }
    }

    public AssistanceAdapter(Assistance[] list) {
        super();
        assistances = new ArrayList<>();
        categories = new ArrayList<>();
        String lastCategory = null;
        for (Assistance assistance : list) {
            assistances.add(assistance);
            String category = assistance.getType();

            // Only the previous row is compared, so there is one header per type only when the
            // rows come grouped by type.
            if(!TextUtils.equals(category, lastCategory)) {
                categories.add(category);
                lastCategory = category;
            }
        }
    }

    @Override
    public int getItemCount() {
        return assistances.size();
    }

    @Override
    public AssistanceAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.assistance, viewGroup, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AssistanceAdapter.ViewHolder viewHolder, int i) {
        Assistance assistance = assistances.get(i);

        viewHolder.date.setText(Util.sharedInstance.formatDate(assistance.getDate()));
        viewHolder.subject.setText(assistance.getSubject());

        String text = assistance.getText();

        // Body example: for text "X", a response date and response "Y", the body is "X", a blank
        // line, the formatted date with " - RESPUESTA", then "Y" on the next line. Each added part
        // is skipped when it is null.
        String responseDate = assistance.getResponseDate();
        if(responseDate != null) {
            text += "\n\n" + Util.sharedInstance.formatDate(responseDate) + " - RESPUESTA";
        }

        String response = assistance.getResponse();
        if(response != null) {
            text += "\n" + response;
        }

        viewHolder.text.setText(text);
    }

    @Override
    public long getHeaderId(int position) {
        Assistance assistance = assistances.get(position);
        String category = assistance.getType();

        // indexOf returns the first matching entry, so rows of the same type share an id and a
        // header. For types A, A, B the ids are 0, 0, 1.
        return categories.indexOf(category);
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_category, parent, false);
        return new HeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder viewholder, int position) {
        // The header id is an index into categories, so it is cast back to int to read the text.
        String category = categories.get((int) getHeaderId(position));
        viewholder.header.setText(category);
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {

        public TextView header;

        public HeaderHolder(View itemView) {
            super(itemView);
            // The root of the inflated header layout is used as the TextView itself.
            this.header = (TextView)itemView;
        }
    }
}
