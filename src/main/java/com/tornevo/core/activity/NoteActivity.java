/*
 * Hosts NoteFragment as the whole content view, and shows each message resource it reports through
 * NoteListener as a short toast.
 */
package com.tornevo.core.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.tornevo.core.fragment.NoteFragment;
import com.tornevo.core.listener.NoteListener;

/**
 * The notes: NoteFragment, with the messages that say why none are listed.
 */
public class NoteActivity extends CustomAppCompatActivity implements NoteListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on a first start, because after recreation the fragment manager restores the
        // fragment itself and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new NoteFragment())
                    .commit();
        }
    }

    @Override
    public void showMessage(int messageId) {
        Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show();
    }
}
