/*
 * Receives download callbacks and forwards each one to either PdfDownloadFragment (type 0) or
 * CourseFragment (any other type), casting the stored BaseFragment to match. The constructor's
 * type must agree with the fragment's class, or the cast throws ClassCastException. Some methods
 * update the adapter's progress row, and others refresh the matching item through
 * updateDownloadItem. Methods a, e and i first look the download up with findDownload and do
 * nothing when the fragment has no matching entry. Method e removes records whose file is missing
 * on disk. Method i treats tiny files as failures and, for course downloads with a zip link,
 * extracts the archive.
 */
package com.tornevo.core.fragment;

import androidx.fragment.app.FragmentActivity;

import com.tornevo.core.R;
import com.tornevo.core.adapter.AdapterUtils;
import com.tornevo.core.model.NewDownloadModel;

import components.DoubtFilterListener;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.List;

public final class DownloadProgressListener implements Y3.f_2 {
    /**
     * Selects the fragment branch in every callback; 0 means PDF and any other value means course.
     */
    public final int type;
    public final BaseFragment fragment;

    public DownloadProgressListener(BaseFragment baseFragment, int i) {
        this.type = i;
        this.fragment = baseFragment;
    }

    @Override
    public final void a(Z3.e_2 download, long etaMillis, long bytesPerSecond) {
        int i = this.type;
        BaseFragment baseFragment = this.fragment;
        switch (i) {
            case 0:
                String listId = download.c;
                PdfDownloadFragment pdfDownloadFragment = (PdfDownloadFragment) baseFragment;
                if (pdfDownloadFragment.findDownload(listId) != null) {
                    pdfDownloadFragment.adapter.updatePdfProgress(download, etaMillis, bytesPerSecond);
                    return;
                }
                return;
            default:
                A6.a_2.b();
                String listId2 = download.c;
                CourseFragment courseFragment = (CourseFragment) baseFragment;
                if (courseFragment.findDownload(listId2) != null) {
                    courseFragment.adapter.updateVideoProgress(download, etaMillis, bytesPerSecond);
                    return;
                }
                return;
        }
    }

    @Override
    public final void b(Y3.a_2 download, Y3.c_2 downloadError, Exception exc) {
        int i = this.type;
        BaseFragment baseFragment = this.fragment;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(download, "download");
                Intrinsics.checkNotNullParameter(downloadError, "error");
                ((PdfDownloadFragment) baseFragment).updateDownloadItem(download);
                return;
            default:
                A6.a_2.b();
                Intrinsics.checkNotNullParameter(download, "download");
                Intrinsics.checkNotNullParameter(downloadError, "error");
                ((CourseFragment) baseFragment).updateDownloadItem(download);
                return;
        }
    }

    @Override
    public final void d(Y3.a_2 download) {
        Intrinsics.checkNotNullParameter(download, "download");
    }

    @Override
    public final void c(boolean waiting, Y3.a_2 download) {
        int i = this.type;
        BaseFragment baseFragment = this.fragment;
        switch (i) {
            case 0:
                ((PdfDownloadFragment) baseFragment).updateDownloadItem(download);
                return;
            default:
                A6.a_2.b();
                ((CourseFragment) baseFragment).updateDownloadItem(download);
                return;
        }
    }

    @Override
    public final void e(Y3.a_2 download) {
        int i = this.type;
        BaseFragment baseFragment = this.fragment;
        switch (i) {
            case 0:
                String listId = ((Z3.e_2) download).c;
                PdfDownloadFragment pdfDownloadFragment = (PdfDownloadFragment) baseFragment;
                if (pdfDownloadFragment.findDownload(listId) != null) {
                    download.toString();
                    A6.a_2.b();
                    if (new File(((Z3.e_2) download).d).exists()) {
                        pdfDownloadFragment.adapter.updateItem(download);
                        return;
                    }
                    // The file is gone, so drop the download record as well
                    pdfDownloadFragment.fetch.l(((Z3.e_2) download).a);
                    String removedListId = ((Z3.e_2) download).c;
                    // The key chooses which stored download list loses the entry; the course
                    // branch below uses "VIDEO_DOWNLOAD_LIST" instead.
                    pdfDownloadFragment.viewModel.deleteFileFromDownloadList(removedListId, "PDF_DOWNLOAD_LIST");
                    return;
                }
                return;
            default:
                A6.a_2.b();
                String listId2 = ((Z3.e_2) download).c;
                CourseFragment courseFragment = (CourseFragment) baseFragment;
                if (courseFragment.findDownload(listId2) != null) {
                    if (new File(((Z3.e_2) download).d).exists()) {
                        courseFragment.adapter.updateItem(download);
                        return;
                    }
                    courseFragment.fetch.l(((Z3.e_2) download).a);
                    String removedListId2 = ((Z3.e_2) download).c;
                    courseFragment.viewModel.deleteFileFromDownloadList(removedListId2, "VIDEO_DOWNLOAD_LIST");
                    return;
                }
                return;
        }
    }

    @Override
    public final void h(Y3.a_2 download) {
        int i = this.type;
        BaseFragment baseFragment = this.fragment;
        switch (i) {
            case 0:
                ((PdfDownloadFragment) baseFragment).updateDownloadItem(download);
                return;
            default:
                A6.a_2.b();
                ((CourseFragment) baseFragment).updateDownloadItem(download);
                return;
        }
    }

    @Override
    public final void g(Y3.a_2 download) {
        int i = this.type;
        BaseFragment baseFragment = this.fragment;
        switch (i) {
            case 0:
                ((PdfDownloadFragment) baseFragment).adapter.updatePdfProgress(download, -1, 0);
                return;
            default:
                A6.a_2.b();
                ((CourseFragment) baseFragment).adapter.updateVideoProgress(download, -1, 0);
                return;
        }
    }

    @Override
    public final void l(Y3.a_2 download) {
        int i = this.type;
        BaseFragment baseFragment = this.fragment;
        switch (i) {
            case 0:
                ((PdfDownloadFragment) baseFragment).adapter.updatePdfProgress(download, -1, 0);
                return;
            default:
                A6.a_2.b();
                ((CourseFragment) baseFragment).adapter.updateVideoProgress(download, -1, 0);
                return;
        }
    }

    @Override
    public final void k(Y3.a_2 download) {
        int i = this.type;
        BaseFragment baseFragment = this.fragment;
        switch (i) {
            case 0:
                ((PdfDownloadFragment) baseFragment).updateDownloadItem(download);
                return;
            default:
                A6.a_2.b();
                ((CourseFragment) baseFragment).updateDownloadItem(download);
                return;
        }
    }

    @Override
    public final void i(Y3.a_2 download) {
        NewDownloadModel newDownloadModel;
        int i = this.type;
        BaseFragment baseFragment = this.fragment;
        switch (i) {
            case 0:
                int id = ((Z3.e_2) download).a;
                A6.a_2.b();
                String listId = ((Z3.e_2) download).c;
                PdfDownloadFragment pdfDownloadFragment = (PdfDownloadFragment) baseFragment;
                if (pdfDownloadFragment.findDownload(listId) != null) {
                    download.toString();
                    A6.a_2.b();
                    pdfDownloadFragment.adapter.updatePdfProgress(download, -1, 0);
                    // A download under 1 KB is treated as failed
                    if (((Z3.e_2) download).h < 1024) {
                        FragmentActivity fragmentActivity = pdfDownloadFragment.activity;
                        AdapterUtils.showToast(fragmentActivity, R.string.unable_to_connect_to_server, fragmentActivity, 0);
                        pdfDownloadFragment.handleFailedDownload(download);
                        return;
                    }
                    return;
                }
                return;
            default:
                int id2 = ((Z3.e_2) download).a;
                A6.a_2.b();
                String listId2 = ((Z3.e_2) download).c;
                CourseFragment courseFragment = (CourseFragment) baseFragment;
                newDownloadModel = courseFragment.findDownload(listId2);
                if (newDownloadModel != null) {
                    download.toString();
                    A6.a_2.b();
                    // As in the PDF branch, a failed download returns here, before the zip check
                    // and progress update.
                    if (((Z3.e_2) download).h < 1024) {
                        FragmentActivity fragmentActivity2 = courseFragment.activity;
                        AdapterUtils.showToast(fragmentActivity2, R.string.unable_to_connect_to_server, fragmentActivity2, 0);
                        courseFragment.handleFailedDownload(download);
                        return;
                    }
                    // Zip downloads are extracted next to the saved file, into a folder named by the download id
                    if (newDownloadModel.getDownloadLink().contains(".zip")) {
                        DoubtFilterListener doubtFilterListener = new DoubtFilterListener(1);
                        File file = new File(com.bumptech.glide.c_2.n(((Z3.e_2) download).d).getPath());
                        // For example, a saved path /x/videos/a.mp4 and model id 42 give the
                        // target folder /x/videos/42.
                        File file2 = new File(new File(newDownloadModel.getSavedPath()).getParent() + "/" + newDownloadModel.getId());
                        doubtFilterListener.extractZip(file, file2, courseFragment, download, courseFragment.m0);
                    }
                    // Runs whether or not extraction was started above.
                    courseFragment.adapter.updateVideoProgress(download, -1, 0);
                    return;
                }
                return;
        }
    }

    @Override
    public final void j(Z3.e_2 download, h4.b_2 downloadBlock, int i) {
        Intrinsics.checkNotNullParameter(download, "download");
        Intrinsics.checkNotNullParameter(downloadBlock, "downloadBlock");
    }

    @Override
    public final void f(Z3.e_2 download, List list, int i) {
        Intrinsics.checkNotNullParameter(download, "download");
    }
}
