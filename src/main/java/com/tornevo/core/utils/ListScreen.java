/*
 * B is the response body and T a row's item. The constructor wires the views and loads at once.
 * load checks connectivity, then enqueues a fresh call from the supplier. Every outcome passes
 * through show, which stops the spinner and leaves exactly one of the list, the no-internet text
 * or the no-data text visible.
 */
package com.tornevo.core.utils;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tornevo.core.R;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A list fetched from the server into a list layout (eBook_rcv in ebookRefresh, ebookNoInternet,
 * ebookNoData): the rows, or the no-internet, no-data or server message. Pulling down fetches again.
 */
public class ListScreen<B, T> {

    private final RecyclerView list;
    private final TextView noInternet, noData;
    private final SwipeRefreshLayout refresh;
    /**
     * A supplier is needed because a Retrofit Call runs only once, so every load or
     * pull-to-refresh asks it for a new one.
     */
    private final Supplier<Call<B>> request;
    private final Function<B, List<T>> items;
    private final Function<List<T>, RecyclerView.Adapter<?>> rows;

    public ListScreen(View root, Supplier<Call<B>> request, Function<B, List<T>> items,
                      Function<List<T>, RecyclerView.Adapter<?>> rows) {
        list = root.findViewById(R.id.eBook_rcv);
        list.setLayoutManager(new LinearLayoutManager(root.getContext()));
        noInternet = root.findViewById(R.id.ebookNoInternet);
        noData = root.findViewById(R.id.ebookNoData);
        refresh = root.findViewById(R.id.ebookRefresh);
        this.request = request;
        this.items = items;
        this.rows = rows;
        // The listener is attached before the first load, so a pull can fetch again at any time
        // after construction.
        refresh.setOnRefreshListener(this::load);
        load();
    }

    private void load() {
        // When offline, no request is made at all.
        if (!NetworkCheck.isConnect(list.getContext())) {
            show(noInternet, R.string.no_internet_);
            return;
        }
        refresh.setRefreshing(true);
        request.get().enqueue(new Callback<B>() {
            @Override
            public void onResponse(@NonNull Call<B> call, @NonNull Response<B> response) {
                // items is applied only to a non-null body; Retrofit gives a null body for an
                // unsuccessful response. The status is checked before the list, so for example a
                // 500 reply shows the server message.
                List<T> found = response.body() != null ? items.apply(response.body()) : null;
                if (!response.isSuccessful()) {
                    show(noData, R.string.no_response_from_server);
                } else if (found == null || found.isEmpty()) {
                    show(noData, R.string.no_data_available);
                } else {
                    list.setAdapter(rows.apply(found));
                    // The message argument is ignored here, because the list is not a TextView.
                    show(list, 0);
                }
            }

            @Override
            public void onFailure(@NonNull Call<B> call, @NonNull Throwable t) {
                show(noData, R.string.server_not_responding);
            }
        });
    }

    private void show(View shown, int message) {
        refresh.setRefreshing(false);
        list.setVisibility(shown == list ? View.VISIBLE : View.GONE);
        noInternet.setVisibility(shown == noInternet ? View.VISIBLE : View.GONE);
        noData.setVisibility(shown == noData ? View.VISIBLE : View.GONE);
        // Only the two message views are TextViews, so the list never receives text.
        if (shown instanceof TextView) {
            ((TextView) shown).setText(message);
        }
    }
}
