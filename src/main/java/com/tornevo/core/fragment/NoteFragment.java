/*
 * Shows the study notes for one category in a list. The category comes from the fragment
 * arguments. The fragment passes itself and its host activity as listeners to
 * NoteViewModel.getNotes, and setNotes, the NoteListListener callback, fills the list.
 */
package com.tornevo.core.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.R;
import com.tornevo.core.adapter.RcvAdapter;
import com.tornevo.core.listener.NoteListListener;
import com.tornevo.core.listener.NoteListener;
import com.tornevo.core.model.StudyModel;
import com.tornevo.core.viewmodel.NoteViewModel;

import java.util.List;

public class NoteFragment extends Fragment implements NoteListListener {

    private static final String TAG = "NoteFragment";

    private RcvAdapter mAdapter;
    private RecyclerView list;
    private NoteViewModel noteViewModel;
    private NoteListener noteListener;
    private NoteListListener noteListListener;
    /**
     * Stays empty unless the constructor sets it or the arguments supply it.
     */
    private String category = "";

    public NoteFragment() {

    }

    /**
     * The category is kept in the arguments, so a fragment that Android recreates with the
     * no-argument constructor still has it.
     */
    public NoteFragment(String category) {
        this.category = category;
        Bundle args = new Bundle();
        args.putString("category", category);
        setArguments(args);
    }

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        View view = inflater.inflate(R.layout.fragment_note, container, false);
        // The host activity must implement NoteListener, or this cast throws.
        noteListener = (NoteListener) getActivity();
        noteListListener = this;
        noteViewModel = ViewModelProviders.of(this).get(NoteViewModel.class);
        list = view.findViewById(R.id.list);
        // The arguments take precedence over the field, so a recreated fragment gets its category
        // back; a missing key leaves the empty default.
        if (getArguments() != null) category = getArguments().getString("category", "");
        noteViewModel.getNotes(noteListListener, noteListener, category);
        return view;
    }

    @Override
    public void setNotes(List<StudyModel> studyModels) {
        Log.e(TAG, "setNotes : " + studyModels.toString());
        // Each call replaces the adapter with a new one over the given list.
        mAdapter = new RcvAdapter(getActivity(), studyModels);
        list.setHasFixedSize(true);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }
}
