/*
 * Binds quiz series to rows showing a logo, title, test count and price label. A tap first stores
 * the series with the fragment listener and then asks the screen listener to move to the test
 * list; the selection is stored before the move is requested.
 */
package com.tornevo.core.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tornevo.core.R;
import com.tornevo.core.listener.TestSeriesFragmentListener;
import com.tornevo.core.listener.TestSeriesListener;
import com.tornevo.core.model.NewQuizDataItem;

import java.util.List;

/**
 * Lists quiz series with their number of tests and their price, or that they are bought; a row
 * selects its series and has the host show its tests.
 */
public class NewQuizTestSeriesAdapter extends RecyclerView.Adapter<NewQuizTestSeriesAdapter.SeriesViewHolder> {

    private final Activity activity;
    /**
     * Held by reference; the adapter never changes it.
     */
    private final List<NewQuizDataItem> list;
    private final TestSeriesFragmentListener testSeriesFragmentListener;
    private final TestSeriesListener testSeriesListener;

    public NewQuizTestSeriesAdapter(Activity activity, List<NewQuizDataItem> list,
                                    TestSeriesFragmentListener testSeriesFragmentListener, TestSeriesListener testSeriesListener) {
        this.activity = activity;
        this.list = list;
        this.testSeriesFragmentListener = testSeriesFragmentListener;
        this.testSeriesListener = testSeriesListener;
    }

    static class SeriesViewHolder extends RecyclerView.ViewHolder {
        ImageView logo;
        TextView title;
        TextView testCount;
        TextView price;

        SeriesViewHolder(View view) {
            super(view);
            logo = view.findViewById(R.id.logo);
            title = view.findViewById(R.id.title);
            testCount = view.findViewById(R.id.test_count);
            price = view.findViewById(R.id.price);
        }
    }

    @NonNull
    @Override
    public SeriesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SeriesViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quiz_test_series, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SeriesViewHolder holder, int position) {
        NewQuizDataItem series = list.get(position);
        holder.title.setText(series.getTitle());
        holder.testCount.setText(activity.getString(R.string.quiz_series_tests, series.getTotaltesttitle()));
        // The price label is chosen in order. An isPaid of "1" shows "bought" whatever the price.
        // Otherwise an offer price of "0" shows "free". Anything else shows the rupee string, a
        // space and the offer price, so "149" appears after the rs text.
        if ("1".equals(series.getIsPaid()))
            holder.price.setText(R.string.quiz_series_bought);
        else if ("0".equals(series.getOfferPrice()))
            holder.price.setText(R.string.quiz_series_free);
        else
            holder.price.setText(activity.getString(R.string.rs) + " " + series.getOfferPrice());
        // Glide replaces any earlier request on the same view, so a recycled row gets this series'
        // logo, with the placeholder shown while it loads.
        Glide.with(activity).load(series.getLogo()).placeholder(R.drawable.ic_test_series).into(holder.logo);
        // Order matters: the series is set as selected before the move to the test list is
        // requested.
        holder.itemView.setOnClickListener(v -> {
            testSeriesFragmentListener.setSelectedTestSeries(series);
            testSeriesListener.moveToTestTitleFragment();
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
