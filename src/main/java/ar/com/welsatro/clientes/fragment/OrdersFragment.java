/*
 * Shows the customer's orders in a scrolling list. onCreateView sets up the RecyclerView with a
 * vertical layout and requests the orders from ServiceManager. The callback, when given a non-null
 * array, wraps it in a fresh OrdersAdapter, sets that as the list's adapter and adds a
 * sticky-header decoration driven by the same adapter instance.
 */
package ar.com.welsatro.clientes.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ar.com.welsatro.clientes.R;
import ar.com.welsatro.clientes.adapter.OrdersAdapter;
import ar.com.welsatro.clientes.model.Order;
import ar.com.welsatro.clientes.service.ServiceManager;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;

public class OrdersFragment extends Fragment {
    private RecyclerView recicler;
    private LinearLayoutManager layoutManager;
    /**
     * Holds the adapter currently shown once a response has arrived.
     */
    private OrdersAdapter adapter;

    public OrdersFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_orders, container, false);
        recicler = (RecyclerView) view.findViewById(R.id.reciclador);
        layoutManager = new LinearLayoutManager(getActivity());
        recicler.setLayoutManager(layoutManager);

        // initialize the adapter with empty data, since the web data fetching is asynchronous
        adapter = new OrdersAdapter(getActivity(), new Order[0]);

        // now trigger the update (asynchronously)
        updateOrders();

        return view;
    }

    private void updateOrders() {
        ServiceManager.getInstance().getOrders(new ServiceManager.ServiceResponse<Order[]>() {
            @Override
            public void onResponse(Order[] response) {
                // Without a response, nothing changes on screen.
                if (response != null) {
                    adapter = new OrdersAdapter(getActivity(), response);
                    recicler.setAdapter(adapter);

                    // add headers
                    StickyHeaderDecoration decor = new StickyHeaderDecoration(adapter, false);
                    recicler.addItemDecoration(decor);
                }
            }
        });
    }
}
