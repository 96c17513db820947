/*
 * Fills the pager of a PagedFragment with two tabs, a ProductsMobileFragment list and a
 * ProductListFragment search, titled from string resources and held by the child fragment manager.
 */
package ar.com.welsatro.clientes.fragment;

import android.support.v4.view.ViewPager;

import ar.com.welsatro.clientes.R;

public class ProductsFragment extends PagedFragment {
    public ProductsFragment() {
    }

    @Override
    protected void populateViewPager(ViewPager viewPager) {
        SectionsAdapter adapter = new SectionsAdapter(getChildFragmentManager());
        adapter.addFragment(new ProductsMobileFragment(), this.getString(R.string.tab_products_mobile));
        adapter.addFragment(new ProductListFragment(), this.getString(R.string.tab_products_search));
        viewPager.setAdapter(adapter);
    }
}
