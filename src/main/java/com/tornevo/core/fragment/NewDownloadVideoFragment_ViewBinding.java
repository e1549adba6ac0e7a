package com.tornevo.core.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornevo.core.R;

/**
 * Binds the views of NewDownloadVideoFragment, and unbind() releases them. Each view is looked up
 * by id and cast to its field's type; a missing id or a wrong type throws, and the quoted text
 * names the field in that error.
 */
public class NewDownloadVideoFragment_ViewBinding implements Unbinder {
  private NewDownloadVideoFragment target;

  public NewDownloadVideoFragment_ViewBinding(NewDownloadVideoFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.networkSwitch = Utils.findRequiredViewAsType(source, R.id.networkSwitch, "field 'networkSwitch'", SwitchCompat.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.noItemLayout = Utils.findRequiredViewAsType(source, R.id.no_item_layout, "field 'noItemLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NewDownloadVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.networkSwitch = null;
    target.layout = null;
    target.noItemLayout = null;
  }
}
