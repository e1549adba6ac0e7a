/*
 * Sends three kinds of search to the backend through getApi and reports the outcome to a listener:
 * an instructor search by keyword, a general content search built from a SearchRequestModel, and a
 * store search. Each method checks connectivity with AppUtils.isOnline first. When offline it
 * sends no request and shows a device-offline toast; search and storeSearch also put their
 * listener into its empty state. When online it enqueues an asynchronous Retrofit call. The
 * callback counts a successful reply with a code below 300 as success and passes any other code to
 * handleErrorAuth. A network failure always ends in a toast.
 */
package com.tornevo.core.viewmodel;

import analytics.AnalyticsTracker;

import android.app.Application;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.tornevo.core.R;
import com.tornevo.core.model.InstructorSearchResponseModel;
import com.tornevo.core.model.SearchRequestModel;
import com.tornevo.core.model.SearchResponseModel;
import com.tornevo.core.model.StoreSearchResponseModel;
import com.tornevo.core.utils.AppUtils;

import listeners.InstructorSearchListener;
import listeners.SearchListener;
import listeners.StoreSearchListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchViewModel extends CustomViewModel {

    public SearchViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * The wait dialog is shown only after connectivity is confirmed, so the offline branch has
     * nothing to dismiss. Both callbacks dismiss it before anything else, so it closes on success,
     * on an error code and on a failed call.
     */
    public void instructorSearch(InstructorSearchListener searchListener, String keyword){
        if (AppUtils.isOnline(getApplication())) {
            searchListener.showPleaseWaitDialog();
            getApi().searchInstructors(keyword).enqueue(new Callback<InstructorSearchResponseModel>() {
                @Override
                public void onResponse(@NonNull Call<InstructorSearchResponseModel> call, @NonNull Response<InstructorSearchResponseModel> response) {
                    searchListener.dismissPleaseWaitDialog();
                    // Success needs a successful response with a code below 300. A successful
                    // reply with a null body dismisses the dialog and delivers nothing.
                    if (response.raw().isSuccessful() && response.raw().code() < 300) {
                        if (response.body() != null) {
                            InstructorSearchResponseModel response1 = response.body();
                            searchListener.instructorSearchResult(response1.getData());
                        }
                    }
                    else handleErrorAuth(searchListener, response.raw().code());
                }

                @Override
                public void onFailure(@NonNull Call<InstructorSearchResponseModel> call, @NonNull Throwable t) {
                    // A failed call ends here with the dialog dismissed and a toast. No listener
                    // result method and no handleErrorAuth are called.
                    searchListener.dismissPleaseWaitDialog();
                    Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.something_went_wrong_in_network), Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.device_offline), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * The dialog is shown before the connectivity check, and only when isShowDialog is true.
     * Before sending, the login manager's user id is written into searchRequestModel, so the
     * caller's object is changed by this call.
     */
    public void search(SearchListener searchListener, SearchRequestModel searchRequestModel, boolean isShowDialog) {
        AnalyticsTracker.track();
        if (isShowDialog)
            searchListener.showDialog();
        if (AppUtils.isOnline(getApplication())) {
            searchRequestModel.setUserId(getLoginManager().getUserId());
            getApi().search(searchRequestModel).enqueue(new Callback<SearchResponseModel>() {
                @Override
                public void onResponse(@NonNull Call<SearchResponseModel> call, @NonNull Response<SearchResponseModel> response) {
                    boolean isSuccess = response.raw().isSuccessful();
                    int responseCode = response.raw().code();
                    if (isSuccess && responseCode < 300) {
                        // A successful reply with a null body calls nothing on the listener.
                        if (response.body() != null) {
                            SearchResponseModel response1 = response.body();
                            // Results are delivered in a fixed priority. A non-empty free-records
                            // list wins and ends the callback. Next comes a non-empty paid-records
                            // list. The nine content lists are checked only when both are empty.
                            // For example, a reply holding free records and courses delivers only
                            // the free records.
                            if (!AppUtils.isEmpty(response1.getFreeRecordsList())) {
                                searchListener.setFreeRecords(response1.getFreeRecordsList());
                                return;
                            }
                            if (!AppUtils.isEmpty(response1.getPaidRecordsList())) {
                                searchListener.setPaidRecords(response1.getPaidRecordsList());
                                return;
                            }
                            if (!AppUtils.isEmpty(response1.getCourseList()) || !AppUtils.isEmpty(response1.getTestSeriesList()) || !AppUtils.isEmpty(response1.getCourseWithFolderList()) ||
                                    !AppUtils.isEmpty(response1.getFreeNotesList()) || !AppUtils.isEmpty(response1.getPaidNotesList()) || !AppUtils.isEmpty(response1.getTestPassTestSeries()) ||
                                    !AppUtils.isEmpty(response1.getQuizSeriesList()) || !AppUtils.isEmpty(response1.getStudyMaterialList()) || !AppUtils.isEmpty(response1.getProductsList())) {
                                // Inside this branch setCourseList is called unconditionally, so
                                // it may receive a list that AppUtils.isEmpty reports empty. Each
                                // of the other lists goes to the listener only when it has items.
                                searchListener.setCourseList(response1.getCourseList());

                                if (!AppUtils.isEmpty(response1.getTestSeriesList()))
                                    searchListener.setTestSeriesList(response1.getTestSeriesList());

                                if (!AppUtils.isEmpty(response1.getTestPassTestSeries()))
                                    searchListener.setTestPassList(response1.getTestPassTestSeries());

                                if (!AppUtils.isEmpty(response1.getProductsList()))
                                    searchListener.setProducts(response1.getProductsList());

                                if (!AppUtils.isEmpty(response1.getCourseWithFolderList()))
                                    searchListener.setCoursesWithFolder(response1.getCourseWithFolderList());

                                if (!AppUtils.isEmpty(response1.getFreeNotesList()))
                                    searchListener.setFreeNotes(response1.getFreeNotesList());

                                if (!AppUtils.isEmpty(response1.getPaidNotesList()))
                                    searchListener.setPaidNotes(response1.getPaidNotesList());

                                if (!AppUtils.isEmpty(response1.getQuizSeriesList()))
                                    searchListener.setQuizSeries(response1.getQuizSeriesList());

                                if (!AppUtils.isEmpty(response1.getStudyMaterialList()))
                                    searchListener.setStudyMaterialList(response1.getStudyMaterialList());
                            }
                            else if (searchRequestModel.getStart() == 0) {
                                searchListener.setNoResultLayout(getApplication().getResources().getString(R.string.no_video_changed));
                            } else {
                                searchListener.dismissDialog();
                            }
                        }
                    } else {
                        // The no-result layout is set before handleErrorAuth runs with the
                        // response code.
                        searchListener.setNoResultLayout(getApplication().getResources().getString(R.string.something_went_wrong_in_network));
                        handleErrorAuth(searchListener, responseCode);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<SearchResponseModel> call, @NonNull Throwable t) {
                    // A failed call is tracked. It shows the same no_video_changed layout used for
                    // an empty start-0 reply, together with a network-error toast.
                    t.toString();
                    AnalyticsTracker.track();
                    searchListener.setNoResultLayout(getApplication().getResources().getString(R.string.no_video_changed));
                    Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.something_went_wrong_in_network), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            AnalyticsTracker.track();
            searchListener.setNoResultLayout(getApplication().getResources().getString(R.string.device_offline));
            Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.device_offline), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The wait dialog is shown only when the request's start is 0. Both callbacks call
     * dismissPleaseWaitDialog whatever the start value.
     */
    public void storeSearch(StoreSearchListener listener, SearchRequestModel requestModel) {
        if (AppUtils.isOnline(getApplication())) {
           if(requestModel.getStart() == 0) listener.showPleaseWaitDialog();

            getApi().storeSearch(requestModel).enqueue(new Callback<StoreSearchResponseModel>() {
                @Override
                public void onResponse(@NonNull Call<StoreSearchResponseModel> call, @NonNull Response<StoreSearchResponseModel> response) {
                    listener.dismissPleaseWaitDialog();
                    // Success needs a successful response, a code below 300 and a body. The body's
                    // product records then go straight to the listener.
                    if (response.raw().isSuccessful() && response.raw().code() < 300 && response.body() != null)  listener.setResults(response.body().getProductRecords());
                    else {
                        // Every non-success reaches this branch, including a successful reply with
                        // a null body. In every case noResult runs first, then handleErrorAuth
                        // receives the raw code, which is 200 in the null-body case.
                        listener.noResult();
                        handleErrorAuth(listener, response.raw().code());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<StoreSearchResponseModel> call, @NonNull Throwable t) {
                    // A failed call dismisses the dialog, is tracked and reports noResult with a
                    // network-error toast, without calling handleErrorAuth.
                    listener.dismissPleaseWaitDialog();
                    t.toString();
                    AnalyticsTracker.track();
                    listener.noResult();
                    Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.something_went_wrong_in_network), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Offline, noResult is called even though no dialog was shown and no request was sent.
            listener.noResult();
            AnalyticsTracker.track();
            Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.device_offline), Toast.LENGTH_SHORT).show();
        }

    }
}
