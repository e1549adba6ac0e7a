/*
 * Binds SearchActivity's layout views into its fields and wires its two clickable views to its
 * onViewClicked handler, then undoes all of it in unbind. The constructors look up each view by id
 * in the given root, cast it, and store it on the target. unbind nulls those fields and removes
 * the listeners, and one unbind call is allowed per binding.
 */
package com.tornevo.core.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tornevo.core.R;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means unbind has already run.
   */
  private SearchActivity target;

  /**
   * Kept so unbind can remove the click listener from the back view.
   */
  private View view7f0a006f;

  private View view7f0a039e;

  /**
   * Searches the activity window's decor view, so the content view must already be set before this
   * runs.
   */
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with a message naming this field and method if the id is absent, so
    // a layout without it fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", FrameLayout.class);
    view7f0a006f = view;
    // Back and search both forward to the same onViewClicked, which receives the clicked view and
    // must tell them apart itself; the debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.searchText = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'searchText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'onViewClicked'");
    target.search = Utils.castView(view, R.id.search, "field 'search'", FrameLayout.class);
    view7f0a039e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.freeRecordList = Utils.findRequiredViewAsType(source, R.id.free_record_list, "field 'freeRecordList'", RecyclerView.class);
    target.paidRecordList = Utils.findRequiredViewAsType(source, R.id.paid_record_list, "field 'paidRecordList'", RecyclerView.class);
    target.noDataImage = Utils.findRequiredViewAsType(source, R.id.no_data_image, "field 'noDataImage'", ImageView.class);
    target.noDataText = Utils.findRequiredViewAsType(source, R.id.no_data_text, "field 'noDataText'", TextView.class);
    target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'noDataLayout'", LinearLayout.class);
    target.courseList = Utils.findRequiredViewAsType(source, R.id.course_list, "field 'courseList'", RecyclerView.class);
    target.testSeriesList = Utils.findRequiredViewAsType(source, R.id.test_series_list, "field 'testSeriesList'", RecyclerView.class);
    target.testSeriesLayout = Utils.findRequiredViewAsType(source, R.id.test_series_layout, "field 'testSeriesLayout'", LinearLayout.class);
    target.courseLayout = Utils.findRequiredViewAsType(source, R.id.course_layout, "field 'courseLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind is rejected instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.searchText = null;
    target.search = null;
    target.freeRecordList = null;
    target.paidRecordList = null;
    target.noDataImage = null;
    target.noDataText = null;
    target.noDataLayout = null;
    target.courseList = null;
    target.testSeriesList = null;
    target.testSeriesLayout = null;
    target.courseLayout = null;

    // Clearing the listeners stops the views from calling into the target after unbinding.
    view7f0a006f.setOnClickListener(null);
    view7f0a006f = null;
    view7f0a039e.setOnClickListener(null);
    view7f0a039e = null;
  }
}
