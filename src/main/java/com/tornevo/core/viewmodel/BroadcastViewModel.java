/*
 * Reads, counts and posts the broadcast messages kept in a Firebase Realtime Database list.
 * getBroadcastCount stores the caller's listener in a field and answers it once with a count.
 * listenToBroadcast keeps a live subscription, and each of its snapshots rebuilds the whole
 * message list and hands it to that stored listener. Until getBroadcastCount has run, the field is
 * null and those lists are dropped. sendMessage appends under a generated key, which the live
 * subscription then reports again. onCleared detaches the subscription.
 */
package com.tornevo.core.viewmodel;

import androidx.lifecycle.ViewModel;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.tornevo.core.Appx;
import com.tornevo.core.R;
import com.tornevo.core.listener.BroadcastListener;
import com.tornevo.core.model.BroadcastModel;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The broadcast messages under "broadcast" in the app's Firebase database. The listener that asks
 * for the count also hears the messages, newest first, now and after every change.
 */
public class BroadcastViewModel extends ViewModel {

    /**
     * The database instance is chosen by the URL string resource, and every read and write below
     * goes under its "broadcast" child.
     */
    private final DatabaseReference broadcastRef = FirebaseDatabase.getInstance(Appx.getContext().getString(R.string.firebase_database_url))
            .getReference().child("broadcast");
    /**
     * Set only by getBroadcastCount. The live subscription reads it on every snapshot, so a later
     * getBroadcastCount call redirects the message lists to the newer listener.
     */
    private BroadcastListener listener;

    private final ValueEventListener messagesListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot snapshot) {
            // Each snapshot holds the full list, so the list is rebuilt from scratch rather than
            // patched.
            ArrayList<BroadcastModel> messages = new ArrayList<>();
            for (DataSnapshot child : snapshot.getChildren()) {
                messages.add(child.getValue(BroadcastModel.class));
            }
            // The query sorts by postedAt in ascending order, and reversing makes it descending:
            // messages posted at 100, 200 and 300 arrive as 300, 200, 100.
            Collections.reverse(messages);
            if (listener != null) {
                listener.setBroadcastMessages(messages);
            }
        }

        @Override
        public void onCancelled(DatabaseError error) {
        }
    };

    public void listenToBroadcast() {
        // Each call registers messagesListener on the postedAt-ordered query.
        broadcastRef.orderByChild("postedAt").addValueEventListener(messagesListener);
    }

    public void getBroadcastCount(BroadcastListener listener) {
        this.listener = listener;
        broadcastRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                long count = 0;
                // Only the children are counted; their values are never read.
                for (DataSnapshot ignored : snapshot.getChildren()) {
                    count++;
                }
                // This uses the parameter, not the field, although both refer to the same object
                // here.
                listener.setBroadcastCount(count);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }

    public void sendMessage(BroadcastModel message) {
        // push() makes a new unique child key, so a message never overwrites an earlier one.
        broadcastRef.push().setValue(message);
    }

    @Override
    protected void onCleared() {
        // Pairs with listenToBroadcast, which registers messagesListener.
        broadcastRef.removeEventListener(messagesListener);
    }
}
