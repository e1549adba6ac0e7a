package com.tornevo.core.fragment;

import com.tornevo.core.communication.AllRecordResponse;
import com.tornevo.core.retrofit.Api;

import retrofit2.Call;

/**
 * The e-books tab of the study material: the server's e-books, each opening its PDF.
 */
public class EBookFragment extends ClassNotesFragment {

    @Override
    Call<AllRecordResponse> request(Api api) {
        return api.getEBooks();
    }
}
