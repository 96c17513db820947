/*
 * Shows the user's claims and lets them send a new one. The list is fetched whenever the view is
 * created, and again after each successful submission. That refetch goes through a success
 * runnable handed to AssistanceDialogFragment in CLAIM mode. Each fetch replaces the adapter and
 * its sticky header decoration.
 */
package ar.com.welsatro.clientes.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import ar.com.welsatro.clientes.R;
import ar.com.welsatro.clientes.adapter.ClaimsAdapter;
import ar.com.welsatro.clientes.model.Claim;
import ar.com.welsatro.clientes.service.ServiceManager;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;

public class ClaimsFragment extends Fragment {

	private RecyclerView recicler;
	/**
	 * The current decoration is kept here so the next fetch can remove it before adding its own.
	 */
	private RecyclerView.ItemDecoration itemDecoration;
	private LinearLayoutManager layoutManager;
	private ClaimsAdapter adapter;
	Button claimButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_claims, container, false);
		claimButton = (Button)view.findViewById(R.id.claimButton);
		claimButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				claim();
			}
		});
		recicler = (RecyclerView)view.findViewById(R.id.reciclador);
		layoutManager = new LinearLayoutManager(getActivity());
		recicler.setLayoutManager(layoutManager);

		adapter = new ClaimsAdapter(new Claim[0]);

		// Unlike the assistance list, this list loads as soon as the view exists, without waiting
		// for a visibility hint.
		updateClaims();

		return view;
	}

	public void updateClaims() {
		ServiceManager.getInstance().getClaims(new ServiceManager.ServiceResponse<Claim[]>() {
			@Override
			public void onResponse(Claim[] response) {
				// A null response leaves the current list and decoration in place.
				if(response != null) {
					adapter = new ClaimsAdapter(response);
					recicler.setAdapter(adapter);
					if (itemDecoration != null) {
						recicler.removeItemDecoration(itemDecoration);
					}
					itemDecoration = new StickyHeaderDecoration(adapter, false);
					recicler.addItemDecoration(itemDecoration);
				}
			}
		});
	}

	public void claim() {
		// getActivity must be non-null, which holds while the button is on screen.
		FragmentManager fm = getActivity().getSupportFragmentManager();
		new AssistanceDialogFragment().withBehavior(AssistanceDialogFragment.Behavior.CLAIM).withSuccessRunnable(new Runnable() {
			@Override
			public void run() {
				// This runs after the dialog has been dismissed, so the refreshed list includes
				// the claim just sent.
				updateClaims();
			}
		}).show(fm, "fragment_assistance");
	}
}
