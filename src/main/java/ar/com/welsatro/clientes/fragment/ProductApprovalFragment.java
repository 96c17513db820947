/*
 * Lists the product approvals fetched from ServiceManager. onCreateView prepares a vertical
 * RecyclerView and starts the request, returning the view at once. For a non-null array, the
 * callback creates a ProductApprovalItemAdapter, stores and attaches it, and adds a
 * StickyHeaderDecoration tied to it. This fragment is also what ProductApprovalContactFragment
 * shows again after cancel or a successful post, so each return re-runs the fetch.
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
import ar.com.welsatro.clientes.adapter.ProductApprovalItemAdapter;
import ar.com.welsatro.clientes.model.ProductApproval;
import ar.com.welsatro.clientes.service.ServiceManager;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;

public class ProductApprovalFragment extends Fragment {
    private RecyclerView recicler;
    private LinearLayoutManager layoutManager;
    /**
     * Swapped for a new instance built from each non-null response.
     */
    private ProductApprovalItemAdapter adapter;

    public ProductApprovalFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_approval, container, false);
        recicler = (RecyclerView) view.findViewById(R.id.reciclador);
        layoutManager = new LinearLayoutManager(getActivity());
        recicler.setLayoutManager(layoutManager);

        // initialize the adapter with empty data, since the web data fetching is asynchronous
        adapter = new ProductApprovalItemAdapter(getActivity(), new ProductApproval[0]);

        // now trigger the update (asynchronously)
        updateProductApproval();

        return view;
    }

    private void updateProductApproval() {
        ServiceManager.getInstance().getProductApprovals(new ServiceManager.ServiceResponse<ProductApproval[]>() {
            @Override
            public void onResponse(ProductApproval[] response) {
                // A null response is ignored and the list stays as it was.
                if (response != null) {
                    adapter = new ProductApprovalItemAdapter(getActivity(), response);
                    recicler.setAdapter(adapter);

                    // add headers
                    StickyHeaderDecoration decor = new StickyHeaderDecoration(adapter, false);
                    recicler.addItemDecoration(decor);
                }
            }
        });
    }
}
