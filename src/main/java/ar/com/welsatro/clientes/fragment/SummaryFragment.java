/*
 * Shows the client's pending invoices in a list with sticky headers, plus two totals: the sum of
 * all pending amounts and the sum pending on overdue invoices. onCreateView binds the views and
 * starts an asynchronous fetch through ServiceManager. When a non-null array arrives, the callback
 * builds a fresh adapter from it, fills both totals through configureSummary, and then attaches
 * the adapter and the header decoration to the list. The empty adapter made in onCreateView is
 * kept in the field but is not set on the list, so the list has no adapter until the first
 * response arrives.
 */
package ar.com.welsatro.clientes.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ar.com.welsatro.clientes.R;
import ar.com.welsatro.clientes.adapter.SummaryItemAdapter;
import ar.com.welsatro.clientes.model.Invoice;
import ar.com.welsatro.clientes.service.ServiceManager;
import ar.com.welsatro.clientes.util.Util;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;

public class SummaryFragment extends Fragment {
    private RecyclerView recicler;
    private LinearLayoutManager layoutManager;
    private SummaryItemAdapter adapter;
    private TextView summaryTextView;
    private TextView overdueTextView;

    public SummaryFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_summary, container, false);

        recicler = (RecyclerView) view.findViewById(R.id.reciclador);
        layoutManager = new LinearLayoutManager(getActivity());
        recicler.setLayoutManager(layoutManager);
        // This placeholder is replaced in the callback, where the adapter is rebuilt from the
        // response array rather than updated in place.
        adapter = new SummaryItemAdapter(getActivity(), new Invoice[]{});
        summaryTextView = (TextView)view.findViewById(R.id.summary_amount);
        overdueTextView = (TextView)view.findViewById(R.id.summary_overdue);

        updateSummary();

        return view;
    }

    private void updateSummary() {
        ServiceManager.getInstance().getInvoices(new ServiceManager.ServiceResponse<Invoice[]>() {
            @Override
            public void onResponse(Invoice[] response) {
                // A null response leaves the list and both totals exactly as they were.
                if (response != null) {
                    adapter = new SummaryItemAdapter(getActivity(), response);
                    configureSummary(response);
                    recicler.setAdapter(adapter);
                    // The decoration takes the same adapter the list shows, so its headers are
                    // built from the same invoice array.
                    recicler.addItemDecoration(new StickyHeaderDecoration(adapter, false));
                }
            }
        });
    }

    /**
     * Every invoice's pending amount counts toward the total, and overdue ones also count toward
     * the overdue figure. For example, pending 100 (overdue) and 50 (not overdue) give a summary
     * of 150 and overdue of 100, and an empty array shows zero for both. Both values go through
     * Util's money formatter before display.
     */
    private void configureSummary(Invoice[] items) {
        double summary = 0;
        double overdue = 0;
        for (Invoice item:items){
            summary += item.getPending();
            if (item.isOverdue()) {
                overdue += item.getPending();
            }
        }

        summaryTextView.setText(Util.sharedInstance.formatMoney(summary));
        overdueTextView.setText(Util.sharedInstance.formatMoney(overdue));
    }
}
