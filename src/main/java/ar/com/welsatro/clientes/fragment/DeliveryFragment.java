/*
 * Shows a scrolling list of Delivery records fetched through ServiceManager. onCreateView inflates
 * the layout, gives the RecyclerView a vertical linear layout and starts the fetch, then returns
 * before any data exists. When a non-null array arrives, a new DeliveryItemAdapter built from it
 * is stored in the field, attached to the list, and paired with a sticky-header decoration that
 * reads its headers from that same adapter.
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
import ar.com.welsatro.clientes.adapter.DeliveryItemAdapter;
import ar.com.welsatro.clientes.model.Delivery;
import ar.com.welsatro.clientes.service.ServiceManager;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;

public class DeliveryFragment extends Fragment {
    private RecyclerView recicler;
    private LinearLayoutManager layoutManager;
    /**
     * Replaced on every non-null response, so it always refers to the adapter built from the
     * latest data.
     */
    private DeliveryItemAdapter adapter;

    public DeliveryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_delivery, container, false);
        recicler = (RecyclerView) view.findViewById(R.id.reciclador);
        layoutManager = new LinearLayoutManager(getActivity());
        recicler.setLayoutManager(layoutManager);

        // initialize the adapter with empty data, since the web data fetching is asynchronous
        adapter = new DeliveryItemAdapter(getActivity(), new Delivery[0]);

        // now trigger the update (asynchronously)
        updateDelivery();

        return view;
    }

    private void updateDelivery() {
        ServiceManager.getInstance().getDelivery(new ServiceManager.ServiceResponse<Delivery[]>() {
            @Override
            public void onResponse(Delivery[] response) {
                // A null response leaves the list untouched and shows no error.
                if (response != null) {
                    adapter = new DeliveryItemAdapter(getActivity(), response);
                    recicler.setAdapter(adapter);

                    // add headers
                    StickyHeaderDecoration decor = new StickyHeaderDecoration(adapter, false);
                    recicler.addItemDecoration(decor);
                }
            }
        });
    }
}
