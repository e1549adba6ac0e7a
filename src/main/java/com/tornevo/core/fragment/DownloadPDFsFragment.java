/*
 * Lists the PDF entries stored in the local TinyDb table, skipping rows of any type other than
 * "pdf". Optional "url" and "title" arguments are passed once to the list adapter as an item to
 * download. updateList rebuilds the adapter and switches between the list and the no-items layout,
 * and can be called again from outside. The list view and the empty layout are static, so they
 * always refer to the most recently created view.
 */
package com.tornevo.core.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.R;
import com.tornevo.core.adapter.DownloadPdfAdapter;
import com.tornevo.core.db.sqlite.TinyDb;
import com.tornevo.core.model.DownloadModel;

import java.util.ArrayList;
import java.util.List;

public class DownloadPDFsFragment extends Fragment {
    private final String TAG = DownloadPDFsFragment.class.getSimpleName();

    /**
     * Holds this fragment so updateList can pass it to the adapter.
     */
    private DownloadPDFsFragment downloadPDFsFragment;

    private List<DownloadModel> recyclerViewItems = new ArrayList<>();
    /**
     * Static, so it is shared across instances and replaced by each new onViewCreated.
     */
    public static RecyclerView recyclerView;

    public static LinearLayout noDownloads;

    private TinyDb tinyDb;

    /**
     * Filled from the arguments; url is cleared once handed to an adapter.
     */
    private String url, title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_download_pdfs, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        downloadPDFsFragment = this;
        recyclerView = view.findViewById(R.id.rv_downloading_pdf);
        tinyDb = new TinyDb(getContext());
        // Arguments are read before updateList so the first adapter gets the pending download;
        // noDownloads is found before updateList toggles it.
        FetchDataFromBundle(getArguments());
        noDownloads = view.findViewById(R.id.no_item_layout);
        noDownloads.setVisibility(View.GONE);
        updateList();
    }

    public void updateList() {
        // Cleared first so repeated calls do not duplicate rows.
        recyclerViewItems.clear();
        try{
            // Columns are read by name, one model per row; any exception stops the loop and keeps
            // only the rows read so far.
            Cursor c = tinyDb.GetAllTable();
            if (c.moveToFirst()) {
                do {
                    String name = c.getString(c.getColumnIndex("title"));
                    String image = c.getString(c.getColumnIndex("image"));
                    String link = c.getString(c.getColumnIndex("link"));
                    String path = c.getString(c.getColumnIndex("path"));
                    String type = c.getString(c.getColumnIndex("type"));
                    String flag = c.getString(c.getColumnIndex("isdownload"));
                    String save = c.getString(c.getColumnIndex("save_flag"));
                    DownloadModel downloadModel = new DownloadModel(name, image, link, path, type, flag, save);
                    Log.e(TAG, "name = " + downloadModel.getNAME() + "\n link = " + downloadModel.getDOWNLOAD_LINK() + "\ntype = " + downloadModel.getTYPE() +
                            "\n downloaded = " + downloadModel.getIS_DOWNLOADED());
                    if(downloadModel.getTYPE().equals("pdf"))
                        recyclerViewItems.add(downloadModel);
                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The adapter is rebuilt only while a context exists, but the visibility switch below
        // still runs.
        if(getContext() != null){
            DownloadPdfAdapter adapter = new DownloadPdfAdapter(getContext(), recyclerViewItems, recyclerView, downloadPDFsFragment);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter.setToDownload(title, url);
            // Cleared after one hand-off, so a later updateList does not request the same download
            // again.
            url = null;
            recyclerView.setAdapter(adapter);
        }

        // With no PDF rows, only the no-items layout is shown.
        if (recyclerViewItems.isEmpty()) {
            noDownloads.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noDownloads.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    void FetchDataFromBundle(Bundle data) {
        // A missing bundle or key leaves url and title unchanged.
        if (data == null) return;
        if (data.containsKey("url")) url = data.getString("url");
        if (data.containsKey("title")) title = data.getString("title");

    }
}
