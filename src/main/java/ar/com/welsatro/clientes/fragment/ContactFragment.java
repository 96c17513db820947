/*
 * Fills the pager of a PagedFragment with three tabs, news, assistances and claims. Each tab is a
 * new child fragment titled from a string resource.
 */
package ar.com.welsatro.clientes.fragment;

import android.support.v4.view.ViewPager;

import ar.com.welsatro.clientes.R;

public class ContactFragment extends PagedFragment {
    public ContactFragment() {
    }

    @Override
    protected void populateViewPager(ViewPager viewPager) {
        // The child fragment manager ties the tab fragments to this fragment's lifecycle rather
        // than the activity's.
        SectionsAdapter adapter = new SectionsAdapter(getChildFragmentManager());
        adapter.addFragment(new NewsFragment(), this.getString(R.string.tab_news));
        adapter.addFragment(new AssistancesFragment(), this.getString(R.string.tab_assistances));
        adapter.addFragment(new ClaimsFragment(), this.getString(R.string.tab_claims));
        viewPager.setAdapter(adapter);
    }
}
