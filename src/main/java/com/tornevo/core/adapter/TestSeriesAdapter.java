/*
 * Shows each test series as a row with its logo, title and a price line. A tap stores the series
 * as the selected one in the given view model, then asks TestSeriesActivity to show its tests. The
 * price line is picked in order: a series marked paid shows purchased, then an offer price of "0"
 * shows free, and otherwise the formatted offer price shows.
 */
package com.tornevo.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tornevo.core.R;
import com.tornevo.core.activity.TestSeriesActivity;
import com.tornevo.core.model.TestSeriesModel;
import com.tornevo.core.viewmodel.TestSeriesViewModel;

import java.util.List;

/**
 * Lists test series with their price, or that they are bought; a row selects its series and
 * shows its tests.
 */
public class TestSeriesAdapter extends RecyclerView.Adapter<TestSeriesAdapter.SeriesViewHolder> {

    /**
     * Typed as TestSeriesActivity because the click calls its showTestTitles; it also formats the
     * price string and gives Glide its lifecycle.
     */
    private final TestSeriesActivity activity;
    private final TestSeriesViewModel testSeriesViewModel;
    private final List<TestSeriesModel> list;

    public TestSeriesAdapter(TestSeriesActivity activity, TestSeriesViewModel testSeriesViewModel, List<TestSeriesModel> list) {
        this.activity = activity;
        this.testSeriesViewModel = testSeriesViewModel;
        this.list = list;
    }

    static class SeriesViewHolder extends RecyclerView.ViewHolder {
        ImageView logo;
        TextView title;
        TextView price;

        SeriesViewHolder(View view) {
            super(view);
            logo = view.findViewById(R.id.logo);
            title = view.findViewById(R.id.title);
            price = view.findViewById(R.id.price);
        }
    }

    @NonNull
    @Override
    public SeriesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SeriesViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_test_series, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SeriesViewHolder holder, int position) {
        TestSeriesModel series = list.get(position);
        holder.title.setText(series.getTitle());
        // The paid test comes first, so isPaid "1" with offer price "0" shows purchased; isPaid
        // "0" or null with offer price "499" shows the price string filled with 499. The
        // constant-first equals keeps a null field from throwing.
        if ("1".equals(series.getIsPaid()))
            holder.price.setText(R.string.purchased);
        else if ("0".equals(series.getOfferPrice()))
            holder.price.setText(R.string.free);
        else
            holder.price.setText(activity.getString(R.string.price, series.getOfferPrice()));
        // The test series drawable shows until the logo loads, and stays if the logo cannot load.
        Glide.with(activity).load(series.getLogo()).placeholder(R.drawable.ic_test_series).into(holder.logo);
        holder.itemView.setOnClickListener(v -> {
            // The selection is set before the activity switches, so the view model already holds
            // this series when its tests are shown.
            testSeriesViewModel.setSelectedTestSeries(series);
            activity.showTestTitles(series);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
