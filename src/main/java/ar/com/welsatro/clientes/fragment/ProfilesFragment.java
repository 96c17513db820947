/*
 * Shows the logged-in account's profiles without any network request. The adapter is built
 * straight from ServiceManager's current login inside onCreateView, and a sticky-header decoration
 * reads its headers from that adapter.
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
import ar.com.welsatro.clientes.adapter.ProfilesAdapter;
import ar.com.welsatro.clientes.service.ServiceManager;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;

public class ProfilesFragment extends Fragment {
    private RecyclerView recicler;
    private LinearLayoutManager layoutManager;
    private ProfilesAdapter adapter;

    public ProfilesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profiles, container, false);
        recicler = (RecyclerView) view.findViewById(R.id.reciclador);
        layoutManager = new LinearLayoutManager(getActivity());
        recicler.setLayoutManager(layoutManager);

        // The adapter receives whatever getLogin() returns at the moment the view is created.
        adapter = new ProfilesAdapter(getActivity(), ServiceManager.getInstance().getLogin());
        recicler.setAdapter(adapter);

        // add headers
        StickyHeaderDecoration decor = new StickyHeaderDecoration(adapter, false);
        recicler.addItemDecoration(decor);

        return view;
    }
}
