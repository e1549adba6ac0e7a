/*
 * Shows the stored notifications in a list and clears the unread count on MainActivity when it
 * opens. It reads every row of TinyDb's notification cursor into NotificationEntity objects. It
 * then reverses them so the cursor's last row comes first, and shows the empty-state layout when
 * there are no rows.
 */
package com.tornevo.core.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.R;
import com.tornevo.core.activity.MainActivity;
import com.tornevo.core.adapter.NotificationListAdapter;
import com.tornevo.core.db.entity.NotificationEntity;
import com.tornevo.core.db.sqlite.TinyDb;
import com.tornevo.core.utils.AppUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NotificationFragment extends Fragment {
    public static final String TAG = "NotificationFragment";
    private RecyclerView recyclerView;
    private LinearLayout noContentLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);

        noContentLayout = view.findViewById(R.id.no_item_layout);

        // Hidden at first; onViewCreated shows it only if the list ends up empty.
        noContentLayout.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only a MainActivity host has its notification count cleared; other hosts skip this step.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).DisableNotificationCount();
        }

        TinyDb tinydb = new TinyDb(getContext());

        tinydb.getWritableDatabase();
        Cursor res = tinydb.getNotifications();

        List<NotificationEntity> list  = new ArrayList<>();

        // Columns are read by position, 1 through 7, so their order must match the columns of
        // TinyDb's notification query.
        if (res != null) {
            if (res.moveToFirst()) {
                do {
                    NotificationEntity notification = new NotificationEntity();
                    notification.setTitle(res.getString(1));
                    notification.setMessage(res.getString(2));
                    // Column 3 holds the time as a number in text, which AppUtil.getDate formats.
                    // Text that is not a long throws NumberFormatException.
                    notification.setTime(AppUtil.getDate(Long.parseLong(res.getString(3))));
                    notification.setItemtype(res.getString(4));
                    notification.setItemid(res.getString(5));
                    notification.setUrl(res.getString(6));
                    notification.setNotification_title(res.getString(7));

                    list.add(notification);
                } while (res.moveToNext());
            }
            // Closed after all rows are read; a null cursor leaves the list empty.
            res.close();
        }

        // Reversed so the last row from the cursor is shown at the top.
        Collections.reverse(list);

        if(list.isEmpty())
            noContentLayout.setVisibility(View.VISIBLE);

        recyclerView = view.findViewById(R.id.notification_recycler);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(new NotificationListAdapter(getContext(), list));
    }
}
