/*
 * Shows each PDF entry of a list as a row with its title, and a tap on a row starts
 * PdfViewerActivity with that entry's title, save flag and URL as extras. Each of the three
 * constructors ends in the first, which keeps only the activity and the list. The listener, series
 * model, purchase string and quiz item are accepted but not stored. The list is held by reference,
 * not copied, so the rows follow whatever it holds when the RecyclerView next binds.
 */
package com.tornevo.core.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.R;
import com.tornevo.core.activity.PdfViewerActivity;
import com.tornevo.core.listener.TestTitleFragmentListener;
import com.tornevo.core.model.NewQuizDataItem;
import com.tornevo.core.model.TestPdfModel;
import com.tornevo.core.model.TestSeriesModel;

import java.util.List;

/**
 * Lists the PDFs of a test series or quiz series; a row opens its PDF.
 */
public class TestPdfAdapter extends RecyclerView.Adapter<TestPdfAdapter.PdfViewHolder> {

    /**
     * Used both as the intent's source and to start the viewer from a row's click.
     */
    private final Activity activity;
    private final List<TestPdfModel> testPdfModelList;

    public TestPdfAdapter(Activity activity, TestTitleFragmentListener testTitleFragmentListener,
                          List<TestPdfModel> testPdfModelList, TestSeriesModel testSeriesModel) {
        this.activity = activity;
        this.testPdfModelList = testPdfModelList;
    }

    public TestPdfAdapter(Activity activity, TestTitleFragmentListener testTitleFragmentListener,
                          List<TestPdfModel> testPdfModelList, TestSeriesModel testSeriesModel, String isPurchased) {
        this(activity, testTitleFragmentListener, testPdfModelList, testSeriesModel);
    }

    public TestPdfAdapter(Activity activity, TestTitleFragmentListener testTitleFragmentListener,
                          List<TestPdfModel> testPdfModelList, NewQuizDataItem quizDataItem) {
        // A bare null would match both four-argument constructors, so the cast picks the
        // TestSeriesModel one.
        this(activity, testTitleFragmentListener, testPdfModelList, (TestSeriesModel) null);
    }

    static class PdfViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        PdfViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
        }
    }

    @NonNull
    @Override
    public PdfViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PdfViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_test_pdf, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PdfViewHolder holder, int position) {
        // The click handler captures pdf, so a tap sends the extras of the entry bound here;
        // rebinding the holder to another position installs a new listener.
        TestPdfModel pdf = testPdfModelList.get(position);
        holder.title.setText(pdf.getTitle());
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(activity, PdfViewerActivity.class);
            // The viewer reads these three extras under the keys "title", "save_flag" and "url",
            // so renaming a key here breaks that link.
            intent.putExtra("title", pdf.getTitle());
            intent.putExtra("save_flag", pdf.getSaveFlag());
            intent.putExtra("url", pdf.getPdfUrl());
            activity.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the list's current size.
        return testPdfModelList.size();
    }
}
