/*
 * Handles clicks on a CaViewHolder's views, and the kind fixed at construction picks the
 * behaviour. Kind 0 disables the holder's item button and posts a task to run 2.5 seconds later on
 * a new Handler. It then passes the item at index d() in the adapter's items list to the adapter's
 * listener, cast to CaItemListener. Any other kind builds share text from the adapter's context
 * resources, caType and the item, then passes it to AppUtils.shareText, or requests
 * WRITE_EXTERNAL_STORAGE through the adapter's activity.
 */
package com.tornevo.core.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.model.CaModel;
import com.tornevo.core.utils.AppUtils;

import java.util.ArrayList;

/**
 * Click listener for CaViewHolder: kind 0 hands the item to the adapter's listener,
 * any other kind shares the item's title and PDF link (asking for storage
 * permission first if needed).
 */
public final class CaClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick. Only 0 takes the listener path, and every other value takes
     * the share path.
     */
    public final int kind;
    public final CaViewHolder owner;

    public CaClickListener(CaViewHolder owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                CaViewHolder holder = owner;
                // The button stays disabled at least until the posted task runs, and 2500L is in
                // milliseconds. A Handler built with no arguments uses the looper of the calling
                // thread, which is the main thread for click callbacks.
                holder.itemButton.setEnabled(false);
                new Handler().postDelayed(new E.a_2(holder, 9), 2500L);
                CaAdapter adapter = holder.adapter;
                // The listener call is skipped when the listener is null or d() equals
                // NO_POSITION, but the button has already been disabled in both cases.
                if (adapter.listener != null && holder.d() != RecyclerView.NO_POSITION) {
                    CaItemListener listener = (CaItemListener) adapter.listener;
                    ArrayList list = (ArrayList) adapter.items;
                    listener.onCaClick((CaModel) list.get(holder.d()));
                }
                break;
            }
            default: {
                CaAdapter adapter = owner.adapter;
                // A holder being removed has no position, and nothing is shared.
                if (owner.d() == RecyclerView.NO_POSITION) break;
                // If the permission is missing, it is requested with code 9 and nothing is shared
                // on this click.
                if (ContextCompat.checkSelfPermission(adapter.context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    StringBuilder builder = new StringBuilder();
                    Context context = adapter.context;
                    // caType is cast to String, so a null caType throws NullPointerException here.
                    // A case-insensitive match on "Daily" picks the formatted header string, and
                    // any other value picks the plain one.
                    if (((String) adapter.caType).equalsIgnoreCase("Daily")) {
                        builder.append(context.getResources().getString(2132017469, "Example Academy"));
                    } else {
                        builder.append(context.getResources().getString(2132018050));
                    }
                    ArrayList items = (ArrayList) adapter.items;
                    // The text is built in this order: header, a space, the title in double
                    // quotes, a newline, the PDF link, a newline, then a closing resource string.
                    builder.append(" \"")
                            .append(((CaModel) items.get(owner.d())).getTitle())
                            .append("\" \n")
                            .append(((CaModel) items.get(owner.d())).getPdfLink())
                            .append("\n")
                            .append(context.getResources().getString(2132017519));
                    ((CaModel) items.get(owner.d())).getPdfLink();
                    A6.a_2.b();
                    A6.a_2.b();
                    AppUtils.shareText(context, builder.toString());
                } else {
                    // The cast requires adapter.activity to be a FragmentActivity, or a
                    // ClassCastException is thrown. Request code 9 is the value the activity's
                    // permission result callback receives.
                    ActivityCompat.requestPermissions((FragmentActivity) adapter.activity,
                            new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 9);
                }
                break;
            }
        }
    }
}
