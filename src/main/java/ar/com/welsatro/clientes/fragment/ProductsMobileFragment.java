/*
 * Lists products fetched from ServiceManager with sticky section headers. Unlike the other list
 * fragments, onCreateView attaches an empty ProductAdapter right away and then starts the request.
 * When a non-null array comes back, a new ProductAdapter over it replaces the empty one on the
 * list, and a StickyHeaderDecoration reading from that adapter is added.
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
import ar.com.welsatro.clientes.adapter.ProductAdapter;
import ar.com.welsatro.clientes.model.Product;
import ar.com.welsatro.clientes.service.ServiceManager;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;

public class ProductsMobileFragment extends Fragment {
    private RecyclerView recicler;
    private LinearLayoutManager layoutManager;
    private ProductAdapter adapter;

    public ProductsMobileFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_products_mobile, container, false);
        recicler = (RecyclerView) view.findViewById(R.id.reciclador);
        layoutManager = new LinearLayoutManager(getActivity());
        recicler.setLayoutManager(layoutManager);

        // initialize the adapter with empty data, since the web data fetching is asynchronous
        adapter = new ProductAdapter(getActivity(), new Product[0]);
        // Attached immediately, so the list has a valid adapter and shows no rows until the fetch
        // completes.
        recicler.setAdapter(adapter);

        // now trigger the update (asynchronously)
        updateProducts();

        return view;
    }

    private void updateProducts() {
        ServiceManager.getInstance().getProducts(new ServiceManager.ServiceResponse<Product[]>() {
            @Override
            public void onResponse(Product[] products) {
                // A null array keeps the empty adapter in place.
                if (products != null) {
                    adapter = new ProductAdapter(getActivity(), products);
                    recicler.setAdapter(adapter);

                    // add headers
                    StickyHeaderDecoration decor = new StickyHeaderDecoration(adapter, false);
                    recicler.addItemDecoration(decor);
                }
            }
        });
    }
}
