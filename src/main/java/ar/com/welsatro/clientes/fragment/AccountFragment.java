/*
 * Fills the account screen's pager with three tabs, in order: summary, receipts and deliveries.
 */
package ar.com.welsatro.clientes.fragment;

import android.support.v4.view.ViewPager;

import ar.com.welsatro.clientes.R;

public class AccountFragment extends PagedFragment {
	
	@Override
	protected void populateViewPager(ViewPager viewPager) {
		// The child fragment manager is used because the pages are nested inside this fragment.
		SectionsAdapter adapter = new SectionsAdapter(getChildFragmentManager());
		adapter.addFragment(new SummaryFragment(), getString(R.string.tab_summary));
		adapter.addFragment(new ReceiptFragment(), getString(R.string.tab_receipt));
		adapter.addFragment(new DeliveryFragment(), getString(R.string.tab_delivery));
		viewPager.setAdapter(adapter);
	}
}
