/*
 * Shows a list of study records fetched from the server, in the studymycoursefragment layout. Once
 * the view exists, it hands ListScreen four things: the view, a supplier that makes the request,
 * the way to take the list out of an AllRecordResponse, and a factory that wraps that list in a
 * PaidCourseRecordAdapter. A subclass changes only request, as EBookFragment does for e-books.
 */
package com.tornevo.core.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.tornevo.core.R;
import com.tornevo.core.adapter.PaidCourseRecordAdapter;
import com.tornevo.core.communication.AllRecordResponse;
import com.tornevo.core.retrofit.Api;
import com.tornevo.core.retrofit.RetrofitClient;
import com.tornevo.core.utils.ListScreen;

import retrofit2.Call;

/**
 * The class notes tab of the study material: the server's notes, each opening its PDF.
 */
public class ClassNotesFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.studymycoursefragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new ListScreen<>(view, () -> request(RetrofitClient.getInstance().getApi()), AllRecordResponse::getData,
                notes -> new PaidCourseRecordAdapter(requireActivity(), notes, new Dialog(requireActivity())));
    }

    /** The list this tab shows. */
    Call<AllRecordResponse> request(Api api) {
        // Reached through the supplier built in onViewCreated, so an override of this
        // package-private method changes which endpoint is used while the rest of the screen stays
        // the same.
        return api.getClassNotes();
    }
}
