/*
 * Lists news items fetched asynchronously from ServiceManager. The view is created with a vertical
 * RecyclerView and the request is sent straight away. On a non-null reply, a NewsAdapter over the
 * returned array becomes both the field and the list's adapter, and a StickyHeaderDecoration bound
 * to that adapter draws the section headers.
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
import ar.com.welsatro.clientes.adapter.NewsAdapter;
import ar.com.welsatro.clientes.model.NewsItem;
import ar.com.welsatro.clientes.service.ServiceManager;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;

public class NewsFragment extends Fragment {
    private RecyclerView recicler;
    private LinearLayoutManager layoutManager;
    /**
     * Rebuilt from each non-null reply rather than updated in place.
     */
    private NewsAdapter adapter;

    public NewsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        recicler = (RecyclerView) view.findViewById(R.id.reciclador);
        layoutManager = new LinearLayoutManager(getActivity());
        recicler.setLayoutManager(layoutManager);

        // initialize the adapter with empty data, since the web data fetching is asynchronous
        adapter = new NewsAdapter(getActivity(), new NewsItem[0]);

        // now trigger the update (asynchronously)
        updateNews();

        return view;
    }

    private void updateNews() {
        ServiceManager.getInstance().getNews(new ServiceManager.ServiceResponse<NewsItem[]>() {
            @Override
            public void onResponse(NewsItem[] response) {
                // Null means no data was obtained; the list keeps what it had.
                if (response != null) {
                    adapter = new NewsAdapter(getActivity(), response);
                    recicler.setAdapter(adapter);

                    // add headers
                    StickyHeaderDecoration decor = new StickyHeaderDecoration(adapter, false);
                    recicler.addItemDecoration(decor);
                }
            }
        });
    }
}
