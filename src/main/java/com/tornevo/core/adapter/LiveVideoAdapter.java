/*
 * Drives one RecyclerView adapter in four modes, fixed by the chosen constructor and kept in
 * viewType: mode 0 lists live class cards with a lock state and PDF buttons, mode 1 lists daily
 * quizzes with loading placeholders and a time window, mode 2 lists scheduled and live classes by
 * status, and mode 3 lists mixed PDF and video material. The loosely typed fields hold different
 * objects in each mode and are cast back at each use, so a method only works in a mode whose
 * constructor stored the matching types. Binding attaches listener objects that carry numeric
 * action codes, while the public helpers open PDFs, share quizzes and start StreamingActivity.
 * openLiveVideo either starts playback directly or fills a dialog with a quality list and saves
 * the dialog's image view, which both quality callbacks later click, so that dialog path has to
 * run before those callbacks.
 */
package com.tornevo.core.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.activity.PdfViewerActivity;
import com.tornevo.core.activity.StreamingActivity;
import com.tornevo.core.fragment.BaseFragment;
import com.tornevo.core.fragment.LiveVideosFragment;
import com.tornevo.core.fragment.SpecialClassFragment;
import com.tornevo.core.model.AllRecordModel;
import com.tornevo.core.model.AppLinkType;
import com.tornevo.core.model.DynamicLinkModel;
import com.tornevo.core.model.LiveStreamModel;
import com.tornevo.core.model.LiveVideoModel;
import com.tornevo.core.model.QualityModel;
import com.tornevo.core.model.QuizTitleModel;
import com.tornevo.core.utils.AppUtils;
import com.bumptech.glide.Glide;

import actions.HolderClickListener;
import analytics.AnalyticsTracker;
import binding.CourseItemBinding;
import callbacks.ClickListenerWrapper;
import callbacks.DailyQuizListener;
import callbacks.ErrorView;
import callbacks.LiveClassListener;
import callbacks.RecordVideoSelectionListener;
import config.AppConfig;
import databinding.LiveVideoItemBinding;
import helper.ViewBinder;
import ui.ViewStyler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * It implements both quality listener interfaces and passes itself to DownloadQualityAdapter in
 * openLiveVideo.
 */
public final class LiveVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements QualityButtonListener, LiveStreamQualityListener {
    /**
     * Adapter mode, set once by the constructor: 0 for live class cards, 1 for daily quizzes, 2
     * for the scheduled and live class list, and 3 from the no-argument constructor. Every
     * overridden adapter method switches on it, and inside onCreateViewHolder it is shadowed by
     * the row-type parameter of the same name.
     */
    public final int viewType;

    /**
     * Row list in modes 0, 2 and 3; in mode 1 it holds the DailyQuizListener instead, and the rows
     * sit in context.
     */
    public Object items;
    /**
     * Mode 0: the status string that isFreeVideo compares with "0"; mode 1: the quiz action
     * listener; mode 2: the same context cast to Activity, used for resources, image loading and
     * screen size.
     */
    public Object freeStatus;
    /**
     * A FragmentActivity in mode 0 and a Context in mode 2, but in mode 1 the ArrayList of quiz
     * rows, where a null entry stands for a loading row.
     */
    public Object context;
    /**
     * Mode 0: the live class listener; mode 1: the BaseFragment used by shareDailyQuiz; mode 2:
     * the Dialog that openLiveVideo fills with the quality list.
     */
    public Object host;
    /**
     * Mode 0: a fragment; mode 1: the SimpleDateFormat for quiz start and end times. After
     * openLiveVideo shows its dialog, it holds the dialog's ImageView, which the quality callbacks
     * click.
     */
    public Object auxView;
    /**
     * Receives the chosen AllRecordModel; depending on the path, it is cast to
     * SpecialClassFragment or to RecordVideoSelectionListener.
     */
    public ErrorView selector;
    /**
     * Mode 0: a live class config flag; mode 1: the dynamic link flag read by shareDailyQuiz; mode
     * 2: the showQuizDialog argument, which when true skips row colouring and the compact layout.
     * In mode 3 it stays false.
     */
    public boolean linkEnabled;

    /**
     * Mode 3 leaves every other field null and linkEnabled false, so items has to be assigned
     * before use, because getItemCount casts it to List and calls size.
     */
    public LiveVideoAdapter() {
        this.viewType = 3;
    }

    /**
     * Mode 0: the listener goes to host and the two fragment arguments to auxView and selector;
     * freeStatus keeps the string later tested by isFreeVideo.
     */
    public LiveVideoAdapter(FragmentActivity activity, LiveClassListener listener, List items, String freeStatus, LiveVideosFragment liveVideosFragment, LiveVideosFragment liveVideosFragment2) {
        this.viewType = 0;
        this.linkEnabled = AppConfig.isLiveClassFlagEnabled();
        this.context = activity;
        this.items = items;
        this.freeStatus = freeStatus;
        this.host = listener;
        this.auxView = liveVideosFragment;
        this.selector = liveVideosFragment2;
    }
    
    private void onQualityPickedAlt(QualityModel selQuality, AllRecordModel allRecordModel) {
    }

    private void onQualityPicked(QualityModel quality, AllRecordModel allRecordModel) {
    }

    /**
     * Takes one of two paths. If the video has download qualities, it fills the host Dialog with a
     * quality list and returns, leaving playback to the quality callback. Otherwise it builds the
     * record itself and starts StreamingActivity directly. It needs host to be a Dialog and
     * context a Context, as the mode 2 constructor stores them.
     */
    public static void openLiveVideo(LiveVideoAdapter adapter, LiveVideoModel liveVideoModel) {
        List<QualityModel> downloadLinks = liveVideoModel.getDownloadLinks();
        Context context = (Context) adapter.context;
        if (downloadLinks != null && !downloadLinks.isEmpty()) {
            Dialog dialog = (Dialog) adapter.host;
            // The content is replaced on every call, so the same Dialog instance is reused from
            // one video to the next.
            dialog.setContentView(2131559299);
            RecyclerView recyclerView = (RecyclerView) dialog.findViewById(2131363689);
            // Kept on the adapter so that qualityButtonOnClick and onLiveStreamQualitySelected can
            // later trigger this image's click listener.
            adapter.auxView = (ImageView) dialog.findViewById(2131362205);
            // Clears the window background so only the inflated layout draws.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            DownloadQualityAdapter qualityAdapter = new DownloadQualityAdapter(downloadLinks, liveVideoModel, adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(qualityAdapter);
            ((ImageView) adapter.auxView).setOnClickListener(new ClickRouter(adapter, 29));
            dialog.show();
            return;
        }
        // Path with no quality list: both download links go into the record, with the first also
        // set as the current URL and the second as the secondary URL; the second and third
        // constructor arguments are empty strings.
        AllRecordModel allRecordModel = new AllRecordModel(liveVideoModel.getChatStatus(), "", "", liveVideoModel.getId(), liveVideoModel.getTitle(), liveVideoModel.getDownloadLink2(), liveVideoModel.getDownloadLink(), liveVideoModel.getThumbnail());
        allRecordModel.setCurrentUrl(liveVideoModel.getDownloadLink());
        allRecordModel.setSecondaryUrl(liveVideoModel.getDownloadLink2());
        allRecordModel.setYtFlag(liveVideoModel.getYtFlag());
        allRecordModel.setCourseId(liveVideoModel.getCourseId());
        ((SpecialClassFragment) adapter.selector).setSelectedRecordVideo(allRecordModel);
        allRecordModel.toString();
        AnalyticsTracker.track();
        // The record itself is not put in the intent; it was handed to the selector just above,
        // and only the special-class flag and course model travel as extras.
        Intent intent = new Intent(context, StreamingActivity.class);
        intent.putExtra("specialClass", true);
        intent.putExtra("specialCourseModel", liveVideoModel.getSpecialCourse());
        context.startActivity(intent);
    }

    @Override
    public void onLiveStreamQualitySelected(LiveStreamModel liveStreamModel, AllRecordModel allRecordModel) {
        if (allRecordModel != null) {
            ((ImageView) this.auxView).callOnClick();
        }
    }

    @Override
    public void qualityButtonOnClick(QualityModel qualityModel, AllRecordModel allRecordModel) {
    }

    @Override
    public void qualityButtonOnClick(QualityModel qualityModel, LiveVideoModel liveVideoModel) {
        // Mode 2 treats the selector as a RecordVideoSelectionListener, while every other mode
        // requires it to be a SpecialClassFragment.
        switch (this.viewType) {
            case 2: {
                AllRecordModel allRecordModel = new AllRecordModel(liveVideoModel.getChatStatus(), liveVideoModel.getQuizTitleId(), "", liveVideoModel.getId(), liveVideoModel.getTitle(), "", qualityModel.getPath(), !AppUtils.isNullOrEmpty(liveVideoModel.getThumbnail()) ? liveVideoModel.getThumbnail() : AppUtils.thumbnailFromLink(liveVideoModel.getFileLink()));
                allRecordModel.setCourseId(liveVideoModel.getCourseId());
                allRecordModel.setYtFlag(liveVideoModel.getYtFlag());
                allRecordModel.setShowQualities(false);
                ((RecordVideoSelectionListener) this.selector).setSelectedRecordVideo(allRecordModel);
                Context context = (Context) this.context;
                Intent intent = new Intent(context, StreamingActivity.class);
                intent.putExtra("specialClass", true);
                intent.putExtra("specialCourseModel", liveVideoModel.getSpecialCourse());
                context.startActivity(intent);
                ((ImageView) this.auxView).callOnClick();
                return;
            }
            default: {
                AllRecordModel allRecordModel = new AllRecordModel(liveVideoModel.getChatStatus(), liveVideoModel.getQuizTitleId(), "", liveVideoModel.getId(), liveVideoModel.getTitle(), "", qualityModel.getPath(), !AppUtils.isNullOrEmpty(liveVideoModel.getThumbnail()) ? liveVideoModel.getThumbnail() : AppUtils.thumbnailFromLink(liveVideoModel.getFileLink()));
                allRecordModel.setCourseId(liveVideoModel.getCourseId());
                allRecordModel.setYtFlag(liveVideoModel.getYtFlag());
                allRecordModel.setShowQualities(false);
                ((SpecialClassFragment) this.selector).setSelectedRecordVideo(allRecordModel);
                Context context = (Context) this.context;
                Intent intent = new Intent(context, StreamingActivity.class);
                intent.putExtra("specialClass", true);
                intent.putExtra("specialCourseModel", liveVideoModel.getSpecialCourse());
                context.startActivity(intent);
                ((ImageView) this.auxView).callOnClick();
                return;
            }
        }
    }

    /**
     * True only when both the adapter's status string and the row's free flag equal "0". A null on
     * either side gives false, because the literal is the receiver of equals. onBindViewHolder
     * treats a true result as a locked row; freeStatus must be a String, as in mode 0.
     */
    public boolean isFreeVideo(LiveVideoModel model) {
        return "0".equals((String) this.freeStatus) && "0".equals(model.getFreeFlag());
    }

    /**
     * Opens the first PDF link in PdfViewerActivity and needs context to be a FragmentActivity, as
     * in mode 0. The key extra is added only when the encrypted flag is exactly "1", and the
     * encrypted boolean only when the version is "2", so either can appear without the other. Both
     * getters are dereferenced, so neither may return null.
     */
    public void openPdf(LiveVideoModel videoModel) {
        Activity activity = (FragmentActivity) this.context;
        Intent intent = new Intent(activity, PdfViewerActivity.class);
        intent.putExtra("url", videoModel.getPdfLink());
        intent.putExtra("title", videoModel.getTitle());
        intent.putExtra("save_flag", videoModel.getSaveFlag());
        if (videoModel.getIsPdfEncrypted().equals("1")) {
            intent.putExtra("key", videoModel.getPdfEncryptionKey());
        }
        if (videoModel.getPdf_encryption_version().equals("2")) {
            intent.putExtra("encrypted", true);
        }
        activity.startActivity(intent);
    }

    /**
     * Same steps as openPdf, but reads the second link and the second set of encryption fields;
     * the title and save flag are shared by both.
     */
    public void openPdfAlt(LiveVideoModel videoModel) {
        Activity activity = (FragmentActivity) this.context;
        Intent intent = new Intent(activity, PdfViewerActivity.class);
        intent.putExtra("url", videoModel.getPdfLink2());
        intent.putExtra("title", videoModel.getTitle());
        intent.putExtra("save_flag", videoModel.getSaveFlag());
        if (videoModel.getIsPdf2Encrypted().equals("1")) {
            intent.putExtra("key", videoModel.getPdf2EncryptionKey());
        }
        if (videoModel.getPdf2_encryption_version().equals("2")) {
            intent.putExtra("encrypted", true);
        }
        activity.startActivity(intent);
    }

    /**
     * With linkEnabled set, asks the host fragment for a DailyQuiz dynamic link built from id,
     * title and description; otherwise it shares the title alone and ignores id and description.
     * Host must be a BaseFragment, as the mode 1 constructor stores it.
     */
    public void shareDailyQuiz(String id, String title, String description) {
        if (this.linkEnabled) {
            ((BaseFragment) this.host).generateDynamicLink(new DynamicLinkModel(id, title, AppLinkType.DailyQuiz, description));
            return;
        }
        ((BaseFragment) this.host).shareWithoutLink(title);
    }

    /**
     * Mode 1: the quiz row list in context starts empty, so getItemCount returns zero until rows
     * are put into it.
     */
    public LiveVideoAdapter(DailyQuizListener dailyQuizListener, QuizActionListener quizActionListener, BaseFragment baseFragment, BaseFragment baseFragment2) {
        this.viewType = 1;
        // The format expects a date, a 24-hour time with seconds, and a trailing zone name such as
        // UTC. It is shared by every bound row and uses the default locale.
        this.auxView = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
        this.selector = null;
        this.items = dailyQuizListener;
        // The quiz action listener is stored through a BaseFragment cast, so the argument must be
        // a BaseFragment at run time.
        this.freeStatus = (BaseFragment) quizActionListener;
        this.context = new ArrayList<>();
        this.linkEnabled = AppConfig.isDynamicLinkEnabled();
        this.host = baseFragment;
        this.selector = baseFragment2;
    }

    /**
     * Mode 2: the same Context is stored twice, once as context and once cast to Activity in
     * freeStatus, so it must be an Activity. showQuizDialog lands in linkEnabled, where true turns
     * off alternating colours and the small-screen layout.
     */
    public LiveVideoAdapter(Context context, ArrayList liveShortVideoModels, Dialog dialog, boolean showQuizDialog, RecordVideoSelectionListener selector) {
        this.viewType = 2;
        this.context = context;
        this.items = liveShortVideoModels;
        this.freeStatus = (Activity) context;
        this.host = dialog;
        this.linkEnabled = showQuizDialog;
        this.selector = selector;
    }
    
    @Override
    public long getItemId(int i) {
        // Mode 3 reports the position as the item id; other modes fall back to RecyclerView's
        // default, which is NO_ID.
        switch (this.viewType) {
            case 3:
                return (long) i;
            default:
                return super.getItemId(i);
        }
    }

    @Override
    public int getItemViewType(int i) {
        switch (this.viewType) {
            case 1:
                // Mode 1: a null entry in the quiz list becomes type 1, the loading row; any other
                // entry is type 0, a quiz.
                return ((ArrayList) this.context).get(i) == null ? 1 : 0;
            case 2:
                ArrayList arrayList = (ArrayList) this.items;
                // Mode 2: a live status of "1" gives 1 and "3" gives 2, ignoring case, and
                // anything else gives 0. onCreateViewHolder builds a scheduled card only for 0, so
                // types 1 and 2 share the live class card. A null status throws.
                return ((LiveVideoModel) arrayList.get(i)).getLiveStatus().equalsIgnoreCase("1") ? 1 : ((LiveVideoModel) arrayList.get(i)).getLiveStatus().equalsIgnoreCase("3") ? 2 : 0;
            case 3:
                // Mode 3: a material type of "PDF" in any case gives 0, a PDF row; every other
                // type gives 1, a video row.
                return !((LiveVideoModel) ((List) this.items).get(i)).getMaterialType().equalsIgnoreCase("PDF") ? 1 : 0;
            default:
                // Mode 0 has a single row type.
                return super.getItemViewType(i);
        }
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        // The switch is on the adapter mode; the parameter viewType is the row type from
        // getItemViewType.
        switch (this.viewType) {
            case 0: {
                // Mode 0 inflates the card and then checks nine child views one after another; the
                // first absent one raises the NullPointerException below with its resource name.
                // The first child, a LinearLayout, and the fifth, a TextView, are only checked for
                // presence and are not passed into the binding.
                final View view = LayoutInflater.from((FragmentActivity) this.context).inflate(2131558768, viewGroup, false);
                // id of the first child view found missing, reported in the exception below
                int missingId = 2131362394;
                if ((LinearLayout) ViewBinder.findChildViewById(2131362394, view) != null) {
                    missingId = 2131362894;
                    final ImageView imageView = (ImageView) ViewBinder.findChildViewById(2131362894, view);
                    if (imageView != null) {
                        missingId = 2131363028;
                        final LinearLayout linearLayout = (LinearLayout) ViewBinder.findChildViewById(2131363028, view);
                        if (linearLayout != null) {
                            missingId = 2131363114;
                            final ImageView imageView2 = (ImageView) ViewBinder.findChildViewById(2131363114, view);
                            if (imageView2 != null) {
                                missingId = 2131364447;
                                if ((TextView) ViewBinder.findChildViewById(2131364447, view) != null) {
                                    missingId = 2131364461;
                                    final TextView textView = (TextView) ViewBinder.findChildViewById(2131364461, view);
                                    if (textView != null) {
                                        missingId = 2131364736;
                                        final TextView textView2 = (TextView) ViewBinder.findChildViewById(2131364736, view);
                                        if (textView2 != null) {
                                            missingId = 2131364737;
                                            final TextView textView3 = (TextView) ViewBinder.findChildViewById(2131364737, view);
                                            if (textView3 != null) {
                                                missingId = 2131364767;
                                                final LinearLayout linearLayout2 = (LinearLayout) ViewBinder.findChildViewById(2131364767, view);
                                                if (linearLayout2 != null) {
                                                    // The root is cast to LinearLayout and passed first,
                                                    // followed by the seven remaining children in lookup
                                                    // order.
                                                    return new LiveVideoViewHolder(new LiveVideoItemBinding((LinearLayout) view, imageView, linearLayout, imageView2, textView, textView2, textView3, linearLayout2));
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
            }

            case 1: {
                // Mode 1: row type 0 gets a quiz card; any other type gets a loading row.
                if (viewType == 0) {
                    return new QuizViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(2131559272, viewGroup, false));
                }
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(2131559279, viewGroup, false);
                LoadingViewHolder loadingViewHolder = new LoadingViewHolder(view);
                ViewStyler.style(view);
                return loadingViewHolder;
            }

            case 2: {
                // Mode 2: only type 0, which is neither live nor status 3, gets the scheduled
                // card.
                if (viewType == 0) {
                    return new ScheduledClassViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(2131559392, viewGroup, false));
                }
                return new LiveClassViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(2131559382, viewGroup, false));
            }

            default: {
                // Mode 3 and any other mode: type 0 gets the PDF holder and anything else the
                // video holder, which is inflated from the adapter's context rather than the
                // parent's.
                if (viewType == 0) {
                    return new PdfViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(2131559238, viewGroup, false));
                }
                return new VideoViewHolder(this, LayoutInflater.from((Context) this.context).inflate(2131558643, viewGroup, false));
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (this.viewType) {
            case 0: {
                // Mode 0 assumes the holder came from the mode 0 branch of onCreateViewHolder.
                LiveVideoViewHolder liveVideoViewHolder = (LiveVideoViewHolder) viewHolder;
                final LiveVideoModel liveVideoModel = (LiveVideoModel) ((List) this.items).get(position);
                // A true result from isFreeVideo is used as the lock state: when both strings are
                // "0", the card is dimmed to 80% opacity and the lock view is shown.
                boolean locked = isFreeVideo(liveVideoModel);
                LiveVideoItemBinding binding = liveVideoViewHolder.binding;
                FragmentActivity activity = (FragmentActivity) this.context;
                if (locked) {
                    binding.itemCard.setAlpha(0.8f);
                    binding.lockView.setVisibility(View.VISIBLE);
                    binding.watchButton.setBackgroundColor(ContextCompat.getColor(activity, 2131100070));
                } else {
                    binding.itemCard.setAlpha(1.0f);
                    binding.lockView.setVisibility(View.GONE);
                }
                binding.title.setText(liveVideoModel.getTitle());
                // Tablets fit the whole thumbnail inside the view with CENTER_INSIDE, while phones
                // stretch it to the view's bounds with FIT_XY.
                if (AppUtils.isTablet(activity)) {
                    binding.thumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                } else {
                    binding.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                // Falls back to a thumbnail drawn from the video file link when the row has no
                // image URL.
                if (!AppUtils.isNullOrEmpty(liveVideoModel.getThumbnail())) {
                    AppUtils.loadImage(activity, binding.thumbnail, liveVideoModel.getThumbnail());
                } else {
                    AppUtils.loadVideoThumbnail(activity, binding.thumbnail, liveVideoModel.getFileLink());
                }

                // Positions are never negative, so the remainder is 0 or 1 and one of the two
                // shades is always set: row 0 gets #FCFCFC and row 3 gets #F5F5F5.
                int parity = position % 2;

                if (parity == 0) {
                    binding.itemCard.setBackgroundColor(Color.parseColor("#FCFCFC"));
                } else if (parity == 1) {
                    binding.itemCard.setBackgroundColor(Color.parseColor("#F5F5F5"));
                }

                // The card click goes through a wrapped action built from the holder, and the
                // watch button gets a VideoClickAction with code 0 for this row's model.
                binding.itemCard.setOnClickListener(new ClickListenerWrapper(new androidx.activity.d_2(liveVideoViewHolder, 5)));
                binding.watchButton.setOnClickListener(new ClickListenerWrapper(new VideoClickAction(this, liveVideoModel, 0)));
                View pdfButton2 = binding.pdfButton2;
                View pdfButton = binding.pdfButton;
                // The four branches cover every combination of the two PDF links, so exactly one
                // runs. With a single link, the first button is the one shown, with code 0 when
                // only the second link exists and code 1 when only the first does. With both
                // links, the buttons get codes 2 and 3; with neither, no listener is set.
                if (AppUtils.isNullOrEmpty(liveVideoModel.getPdfLink())
                        && AppUtils.isNullOrEmpty(liveVideoModel.getPdfLink2())) {
                    pdfButton.setVisibility(View.GONE);
                    pdfButton2.setVisibility(View.GONE);
                } else if (AppUtils.isNullOrEmpty(liveVideoModel.getPdfLink())
                        && !AppUtils.isNullOrEmpty(liveVideoModel.getPdfLink2())) {
                    pdfButton.setVisibility(View.VISIBLE);
                    pdfButton2.setVisibility(View.GONE);
                    pdfButton.setOnClickListener(new PdfClickListener(this, liveVideoModel, 0));
                } else if (!AppUtils.isNullOrEmpty(liveVideoModel.getPdfLink())
                        && AppUtils.isNullOrEmpty(liveVideoModel.getPdfLink2())) {
                    pdfButton.setVisibility(View.VISIBLE);
                    pdfButton2.setVisibility(View.GONE);
                    pdfButton.setOnClickListener(new PdfClickListener(this, liveVideoModel, 1));
                } else if (!AppUtils.isNullOrEmpty(liveVideoModel.getPdfLink())
                        && !AppUtils.isNullOrEmpty(liveVideoModel.getPdfLink2())) {
                    pdfButton2.setVisibility(View.VISIBLE);
                    pdfButton.setVisibility(View.VISIBLE);
                    pdfButton.setOnClickListener(new PdfClickListener(this, liveVideoModel, 2));
                    pdfButton2.setOnClickListener(new PdfClickListener(this, liveVideoModel, 3));
                }
                return;
            }

            case 1:
                // Mode 1 binds only quiz holders; loading rows made for null entries get nothing.
                if (viewHolder instanceof QuizViewHolder) {
                    QuizViewHolder quizViewHolder = (QuizViewHolder) viewHolder;
                    QuizTitleModel quizTitleModel = (QuizTitleModel) ((ArrayList) this.context).get(position);
                    CourseItemBinding courseItemBinding = quizViewHolder.binding;
                    ((TextView) courseItemBinding.title).setText(quizTitleModel.getTitle());
                    ((TextView) courseItemBinding.totalQuestions).setText(quizTitleModel.getTotalquestion());
                    View solutionVideoButton = (TextView) courseItemBinding.solutionVideoButton;
                    // The solution button is shown only when the show flag is "1" and the video
                    // link is non-empty and not the literal "0"; for example, a link of "0" hides
                    // it even with the flag set.
                    solutionVideoButton.setVisibility((quizTitleModel.getShowSolutionsVideo().equals("1") && !AppUtils.isNullOrEmpty(quizTitleModel.getQuizSolutionsVideo()) && !quizTitleModel.getQuizSolutionsVideo().equalsIgnoreCase("0")) ? View.VISIBLE : View.GONE);
                    solutionVideoButton.setOnClickListener(new ItemActionClickListener(26, quizViewHolder, quizTitleModel));
                    View optionLayout = (LinearLayout) courseItemBinding.optionLayout;
                    optionLayout.setVisibility(View.GONE);
                    if (!AppUtils.isNullOrEmpty(quizTitleModel.getImage())) {
                        Glide.with((LinearLayout) courseItemBinding.root).load(quizTitleModel.getImage()).into((ImageView) courseItemBinding.image);
                    }
                    optionLayout.setOnClickListener(new ItemActionClickListener(27, this, quizTitleModel));
                    SimpleDateFormat dateFormat = (SimpleDateFormat) this.auxView;
                    // Both times are parsed with the shared zone-aware format set in the mode 1
                    // constructor.
                    long startMillis = AppUtils.parseDateToMillis(quizTitleModel.getDateTimeStart(), dateFormat);
                    long endMillis = AppUtils.parseDateToMillis(quizTitleModel.getDateTimeEnd(), dateFormat);
                    long currentTimeMillis = System.currentTimeMillis();
                    View actionLayout = (LinearLayout) courseItemBinding.actionLayout;
                    TextView statusText = (TextView) courseItemBinding.statusText;
                    View view = quizViewHolder.itemView;
                    // Active when now lies within start and end inclusive, when start equals end,
                    // or when start is after end and now has passed start, so such an end is
                    // treated as open. For example, start 10:00, end 09:00 and now 11:00 give an
                    // enabled row with its actions shown.
                    if ((currentTimeMillis >= startMillis && currentTimeMillis <= endMillis) || startMillis == endMillis || (currentTimeMillis >= startMillis && startMillis > endMillis)) {
                        statusText.setVisibility(View.GONE);
                        view.setEnabled(true);
                        actionLayout.setVisibility(View.VISIBLE);
                    } else if (AppUtils.isAfterNow(quizTitleModel.getDateTimeStart())) {
                        statusText.setVisibility(View.VISIBLE);
                        String str = AppUtils.getStringResource(2132018412);
                        String dateTimeStart = quizTitleModel.getDateTimeStart();
                        try {
                            // The pattern is detected from an upper-cased copy, but parsing uses
                            // the original string. An empty pattern or any parse failure keeps the
                            // raw start text, and a successful parse reformats it to dd-MM-yy
                            // hh:mm a.
                            String pattern = AppUtils.detectDatePattern(dateTimeStart.toUpperCase(Locale.ROOT));
                            if (!pattern.isEmpty()) {
                                Date startDate = new SimpleDateFormat(pattern, Locale.getDefault()).parse(dateTimeStart);
                                dateTimeStart = new SimpleDateFormat("dd-MM-yy hh:mm a", Locale.getDefault()).format(startDate);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        androidx.fragment.app.a_2.x(str, " ", dateTimeStart, statusText);
                        view.setEnabled(false);
                        actionLayout.setVisibility(View.GONE);
                    } else if (AppUtils.isBeforeNow(quizTitleModel.getDateTimeEnd()) && startMillis <= endMillis) {
                        statusText.setVisibility(View.VISIBLE);
                        statusText.setText(AppUtils.getStringResource(2132018640));
                        view.setEnabled(false);
                        actionLayout.setVisibility(View.GONE);
                    }

                    // The whole row uses code 0 and the action button code 1, both carrying the
                    // same model and holder.
                    view.setOnClickListener(new QuizItemClickListener(this, quizTitleModel, quizViewHolder, 0));
                    ((TextView) courseItemBinding.actionButton).setOnClickListener(new QuizItemClickListener(this, quizTitleModel, quizViewHolder, 1));

                    // Starts as the current time, so if the literal below fails to parse, the day
                    // difference is taken between two current times.
                    Date date = Calendar.getInstance().getTime();
                    try {
                        // A fixed reference day, parsed with the default locale.
                        date = new SimpleDateFormat("dd/MM/yyyy").parse("01/06/2020");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Days since the reference day are multiplied by a factor chosen by row
                    // parity: 2245 for even rows and 2276 for odd ones. For example, 10 days on
                    // row 0 gives 22450.
                    long nTotal = AppUtils.daysBetween(date, Calendar.getInstance().getTime()) * (position % 2 == 0 ? 2245L : 2276L);

                    // Adds the numeric quiz id, so id 7 with the example above shows 22457.
                    // Long.parseLong throws NumberFormatException if the id is not a whole number.
                    long nTotalData = Long.parseLong(quizTitleModel.getId()) + nTotal;

                    TextView attemptedCount = (TextView) courseItemBinding.attemptedCount;
                    // The threshold tests the product alone, without the id. From 100000 upward,
                    // the label shows a fixed string resource instead of a number; for example, 45
                    // days on an even row gives 101025.
                    if (nTotal >= 100000L) {
                        attemptedCount.setText(2132018775);
                    } else {
                        attemptedCount.setText(String.valueOf(nTotalData));
                    }
                }
                return;

            case 2: {
                // Mode 2 recomputes the row type from the live status, so the cast matches the
                // holder built in onCreateViewHolder.
                int itemType = getItemViewType(position);
                ArrayList list = (ArrayList) this.items;
                if (itemType == 0) {
                    ScheduledClassViewHolder scheduledHolder = (ScheduledClassViewHolder) viewHolder;
                    LiveVideoModel liveVideoModel = (LiveVideoModel) list.get(position);
                    String title = liveVideoModel.getTitle();
                    scheduledHolder.title.setText(title);
                    ImageView thumbnail = scheduledHolder.thumbnail;
                    // Images and context come through the adapter reference the holder was built
                    // with.
                    LiveVideoAdapter adapter = scheduledHolder.adapter;
                    if (!AppUtils.isNullOrEmpty(liveVideoModel.getThumbnail())) {
                        AppUtils.loadImage((Context) adapter.context, thumbnail, liveVideoModel.getThumbnail());
                    } else {
                        AppUtils.loadVideoThumbnail((Context) adapter.context, thumbnail, liveVideoModel.getFileLink());
                    }
                    // The date line is a string resource, a space, and the row's date-and-time
                    // text exactly as received, without reformatting.
                    String dateText = ((Activity) adapter.freeStatus).getResources().getString(2132017921) + " " + liveVideoModel.getDateAndTime();
                    scheduledHolder.dateTime.setText(dateText);
                    scheduledHolder.playButton.setOnClickListener(new HolderClickListener(scheduledHolder, 5));
                    // Alternating card colours apply only when the showQuizDialog flag was false:
                    // even positions take one colour resource and odd positions the other.
                    if (!adapter.linkEnabled) {
                        Context context = (Context) adapter.context;
                        View cardLayout = scheduledHolder.cardLayout;
                        if (position % 2 == 0) {
                            cardLayout.setBackgroundColor(context.getResources().getColor(2131100998));
                        } else {
                            cardLayout.setBackgroundColor(context.getResources().getColor(2131099710));
                        }
                    }
                } else {
                    LiveClassViewHolder liveClassHolder = (LiveClassViewHolder) viewHolder;
                    LiveVideoModel liveVideoModel = (LiveVideoModel) list.get(position);
                    liveClassHolder.title.setText(liveVideoModel.getTitle());
                    ImageView thumbnail = liveClassHolder.thumbnail;
                    LiveVideoAdapter adapter = liveClassHolder.adapter;
                    if (!AppUtils.isNullOrEmpty(liveVideoModel.getThumbnail())) {
                        AppUtils.loadImage((Activity) adapter.freeStatus, thumbnail, liveVideoModel.getThumbnail());
                    } else {
                        AppUtils.loadVideoThumbnail((Activity) adapter.freeStatus, thumbnail, liveVideoModel.getFileLink());
                    }

                    // Play uses code 0, and the PDF buttons below use codes 1 to 4 in the same
                    // four-case layout as mode 0.
                    liveClassHolder.playButton.setOnClickListener(new LiveClassClickListener(liveClassHolder, liveVideoModel, 0));

                    View cardLayout = liveClassHolder.cardLayout;
                    cardLayout.setOnClickListener(new ClickRouter(liveClassHolder, 28));
                    View pdfButton2 = liveClassHolder.pdfButton2;
                    View pdfButton = liveClassHolder.pdfButton;
                    // Exactly one branch runs. With a single link, only the first button shows,
                    // with code 1 when only the second link exists and code 2 when only the first
                    // does.
                    if (AppUtils.isNullOrEmpty(liveVideoModel.getPdfLink())
                            && AppUtils.isNullOrEmpty(liveVideoModel.getPdfLink2())) {
                        pdfButton.setVisibility(View.GONE);
                        pdfButton2.setVisibility(View.GONE);
                    } else if (AppUtils.isNullOrEmpty(liveVideoModel.getPdfLink())
                            && !AppUtils.isNullOrEmpty(liveVideoModel.getPdfLink2())) {
                        pdfButton.setVisibility(View.VISIBLE);
                        pdfButton2.setVisibility(View.GONE);
                        pdfButton.setOnClickListener(new LiveClassClickListener(liveClassHolder, liveVideoModel, 1));
                    } else if (!AppUtils.isNullOrEmpty(liveVideoModel.getPdfLink())
                            && AppUtils.isNullOrEmpty(liveVideoModel.getPdfLink2())) {
                        pdfButton.setVisibility(View.VISIBLE);
                        pdfButton2.setVisibility(View.GONE);
                        pdfButton.setOnClickListener(new LiveClassClickListener(liveClassHolder, liveVideoModel, 2));
                    } else if (!AppUtils.isNullOrEmpty(liveVideoModel.getPdfLink())
                            && !AppUtils.isNullOrEmpty(liveVideoModel.getPdfLink2())) {
                        pdfButton2.setVisibility(View.VISIBLE);
                        pdfButton.setVisibility(View.VISIBLE);
                        pdfButton.setOnClickListener(new LiveClassClickListener(liveClassHolder, liveVideoModel, 3));
                        pdfButton2.setOnClickListener(new LiveClassClickListener(liveClassHolder, liveVideoModel, 4));
                    }
                    if (!adapter.linkEnabled) {
                        Context context = (Context) adapter.context;
                        if (position % 2 == 0) {
                            cardLayout.setBackgroundColor(context.getResources().getColor(2131100998));
                        } else {
                            cardLayout.setBackgroundColor(context.getResources().getColor(2131099710));
                        }
                    }
                    // Compact layout when the flag is false and getScreenSizeInches reports 4.5 or
                    // less. The card takes weight 7 in its parent, and the thumbnail (weight 2)
                    // and details (weight 4) get zero width so the weights split the row. Each
                    // gets a 10 px left margin, and the card gets 5 px padding.
                    if (!adapter.linkEnabled && AppUtils.getScreenSizeInches((Activity) adapter.freeStatus) <= 4.5d) {
                        cardLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 7.0f));
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2.0f);
                        layoutParams.setMargins(10, 0, 0, 0);
                        liveClassHolder.thumbnailLayout.setLayoutParams(layoutParams);
                        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 4.0f);
                        layoutParams2.setMargins(10, 0, 0, 0);
                        liveClassHolder.detailsLayout.setLayoutParams(layoutParams2);
                        cardLayout.setPadding(5, 5, 5, 5);
                    }
                }
                return;
            }

            default: {
                // Mode 3: type 0 binds a PDF row and type 1 a video row, the only two values
                // getItemViewType gives here.
                int itemType = getItemViewType(position);
                List list = (List) this.items;
                if (itemType == 0) {
                    PdfViewHolder pdfViewHolder = (PdfViewHolder) viewHolder;
                    LiveVideoModel liveVideoModel2 = (LiveVideoModel) list.get(position);
                    String title3 = liveVideoModel2.getTitle();
                    pdfViewHolder.title.setText(title3);
                    // PDF rows only get a title and an open button with action code 2.
                    pdfViewHolder.openButton.setOnClickListener(new MultiActionClickListener(2, pdfViewHolder, liveVideoModel2));
                } else if (itemType == 1) {
                    VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
                    LiveVideoModel liveVideoModel3 = (LiveVideoModel) list.get(position);
                    videoViewHolder.title.setText(liveVideoModel3.getTitle());
                    LiveVideoAdapter adapter = videoViewHolder.adapter;
                    if (!AppUtils.isNullOrEmpty(liveVideoModel3.getThumbnail())) {
                        AppUtils.loadImage((Context) adapter.context, videoViewHolder.thumbnail, liveVideoModel3.getThumbnail());
                    } else {
                        AppUtils.loadVideoThumbnail((Context) adapter.context, videoViewHolder.thumbnail, liveVideoModel3.getFileLink());
                    }
                    View cardLayout = videoViewHolder.cardLayout;
                    // The card, play and quiz buttons get codes 0, 1 and 2, and the PDF buttons
                    // get 3 to 6 by the same four cases as the other modes.
                    cardLayout.setOnClickListener(new VideoItemClickListener(videoViewHolder, liveVideoModel3, 0));
                    videoViewHolder.playButton.setOnClickListener(new VideoItemClickListener(videoViewHolder, liveVideoModel3, 1));
                    View quizButton = videoViewHolder.quizButton;
                    quizButton.setOnClickListener(new VideoItemClickListener(videoViewHolder, liveVideoModel3, 2));
                    View pdfButton2 = videoViewHolder.pdfButton2;
                    View pdfButton = videoViewHolder.pdfButton;
                    if (AppUtils.isNullOrEmpty(liveVideoModel3.getPdfLink())
                            && AppUtils.isNullOrEmpty(liveVideoModel3.getPdfLink2())) {
                        pdfButton.setVisibility(View.GONE);
                        pdfButton2.setVisibility(View.GONE);
                    } else if (AppUtils.isNullOrEmpty(liveVideoModel3.getPdfLink())
                            && !AppUtils.isNullOrEmpty(liveVideoModel3.getPdfLink2())) {
                        pdfButton.setVisibility(View.VISIBLE);
                        pdfButton2.setVisibility(View.GONE);
                        pdfButton.setOnClickListener(new VideoItemClickListener(videoViewHolder, liveVideoModel3, 3));
                    } else if (!AppUtils.isNullOrEmpty(liveVideoModel3.getPdfLink())
                            && AppUtils.isNullOrEmpty(liveVideoModel3.getPdfLink2())) {
                        pdfButton.setVisibility(View.VISIBLE);
                        pdfButton2.setVisibility(View.GONE);
                        pdfButton.setOnClickListener(new VideoItemClickListener(videoViewHolder, liveVideoModel3, 4));
                    } else if (!AppUtils.isNullOrEmpty(liveVideoModel3.getPdfLink())
                            && !AppUtils.isNullOrEmpty(liveVideoModel3.getPdfLink2())) {
                        pdfButton2.setVisibility(View.VISIBLE);
                        pdfButton.setVisibility(View.VISIBLE);
                        pdfButton.setOnClickListener(new VideoItemClickListener(videoViewHolder, liveVideoModel3, 5));
                        pdfButton2.setOnClickListener(new VideoItemClickListener(videoViewHolder, liveVideoModel3, 6));
                    }
                    // The quiz button appears only when linkEnabled is set and the quiz title id
                    // parses to a positive integer; Integer.parseInt throws on a non-numeric id.
                    // The no-argument constructor leaves linkEnabled false, so the button stays
                    // hidden unless the field is assigned.
                    if (adapter.linkEnabled) {
                        if (Integer.parseInt(liveVideoModel3.getQuizTitleId()) > 0) {
                            quizButton.setVisibility(View.VISIBLE);
                        } else {
                            quizButton.setVisibility(View.GONE);
                        }
                    } else {
                        quizButton.setVisibility(View.GONE);
                    }
                    // Here the small-screen layout does not depend on linkEnabled, and unlike mode
                    // 2 it sets no margins and no thumbnail weight.
                    if (AppUtils.getScreenSizeInches((Activity) adapter.freeStatus) <= 4.5d) {
                        cardLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 7.0f));
                        videoViewHolder.detailsLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 4.0f));
                        cardLayout.setPadding(5, 5, 5, 5);
                    }
                }
                return;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Mode 1 counts the quiz list held in context, including null loading entries; every other
        // mode counts items.
        switch (this.viewType) {
            case 0:
                return ((List) this.items).size();
            case 1:
                return ((ArrayList) this.context).size();
            case 2:
                return ((ArrayList) this.items).size();
            default:
                return ((List) this.items).size();
        }
    }
}
