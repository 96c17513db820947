/*
 * Lists the user's assistance requests in a RecyclerView with sticky headers. Data is fetched only
 * when the fragment becomes visible to the user while resumed. Each successful fetch installs a
 * fresh adapter and header decoration.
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
import ar.com.welsatro.clientes.adapter.AssistanceAdapter;
import ar.com.welsatro.clientes.model.Assistance;
import ar.com.welsatro.clientes.service.ServiceManager;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;

public class AssistancesFragment extends Fragment {

	private RecyclerView recicler;
	private StickyHeaderDecoration decorator;
	private LinearLayoutManager layoutManager;
	private AssistanceAdapter adapter;

 	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_assistances, container, false);

		recicler = (RecyclerView)view.findViewById(R.id.reciclador);
        layoutManager = new LinearLayoutManager(getActivity());
        recicler.setLayoutManager(layoutManager);

        adapter = new AssistanceAdapter(new Assistance[0]);

		return view;
	}

	/**
	 * A null response keeps whatever list is already shown. Before the new decoration is added,
	 * the old one is removed so that headers are not drawn twice.
	 */
	private void updateAssistances() {
		ServiceManager.getInstance().getAsistances(new ServiceManager.ServiceResponse<Assistance[]>() {
			@Override
			public void onResponse(Assistance[] response) {
				if(response != null) {
					adapter = new AssistanceAdapter(response);
					recicler.setAdapter(adapter);
					if (decorator != null) {
						recicler.removeItemDecoration(decorator);
					}
					decorator = new StickyHeaderDecoration(adapter, false);
					recicler.addItemDecoration(decorator);
				}
			}
		});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// A pager can call setUserVisibleHint before onCreateView, when recicler is still null.
		// The isResumed check keeps the fetch from running that early.
		if (isVisibleToUser && isResumed()) {
			updateAssistances();
		}
	}
}
