/*
 * Searches product lines by a text filter and lists the matches. The list starts empty. A search
 * runs only when the filter field loses focus, which happens either when Enter is pressed or when
 * the root view is touched; both go through onEditComplete, which hides the keyboard and clears
 * focus. Each non-null result replaces the adapter with a new ProductLineAdapter over a mutable
 * copy of the array.
 */
package ar.com.welsatro.clientes.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import ar.com.welsatro.clientes.R;
import ar.com.welsatro.clientes.adapter.ProductLineAdapter;
import ar.com.welsatro.clientes.model.ProductLine;
import ar.com.welsatro.clientes.service.ServiceManager;

import java.util.ArrayList;
import java.util.Arrays;

public class ProductListFragment extends Fragment {
    private RecyclerView recicler;
    private LinearLayoutManager layoutManager;
    private ProductLineAdapter adapter;
    TextView filterTextView;
    /**
     * The root view is kept so onEditComplete can pass its window token when hiding the keyboard.
     */
    View view;

    public ProductListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_product_list, container, false);
        // if touched some empty space, close the keyboard
        view.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN) {
                    ProductListFragment.this.onEditComplete();
                }
                // Returning true consumes every touch on the root view, not only ACTION_DOWN.
                return true;
            }
        });

        recicler = (RecyclerView) view.findViewById(R.id.reciclador);
        layoutManager = new LinearLayoutManager(getActivity());
        recicler.setLayoutManager(layoutManager);

        // start with an empty list until a search is made
        adapter = new ProductLineAdapter(new ArrayList<ProductLine>());
        recicler.setAdapter(adapter);

        filterTextView = (TextView) view.findViewById(R.id.filterEditText);
        filterTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus loss is the single trigger for a search, so Enter and outside touches work
                // by clearing focus.
                if (hasFocus == false) {
                    updateProductList();
                }
            }
        });
        filterTextView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                // Only the key-down half of Enter is handled; the key-up event falls through with
                // false.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    onEditComplete();
                    handled = true;
                }
                return handled;
            }
        });

        return view;
    }

    private void onEditComplete() {
        // Without focus there is nothing to clear, so no focus change fires and no search starts.
        if (filterTextView.hasFocus() == true) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            filterTextView.clearFocus();
        }
    }

    private void updateProductList() {
        // The filter text is sent as typed, including an empty string.
        ServiceManager.getInstance().getProductList(filterTextView.getText().toString(), new ServiceManager.ServiceResponse<ProductLine[]>() {
            @Override
            public void onResponse(ProductLine[] products) {
                if (products != null) {
                    // Arrays.asList returns a fixed-size view, so it is copied into an ArrayList
                    // before being handed to the adapter.
                    adapter = new ProductLineAdapter(new ArrayList<>(Arrays.asList(products)));
                    recicler.setAdapter(adapter);
                }
            }
        });
    }
}
