/*
 * Backs a RecyclerView that shows one of three lists, fixed by the constructor used: purchases
 * split into course, product and test series rows; live class videos with thumbnails; or study
 * subjects drawn as one of two card styles. Every adapter callback switches on adapterType, so the
 * untyped fields data, host and fragment hold different objects in each mode and are cast back at
 * each use. The two flags listViewMode and titleScrollable are read from AppConfig once at
 * construction and then steer which date text, layout, drawable or title behaviour the rows get.
 * Button clicks go to shared listener classes that receive the adapter, a holder or a model, and
 * an integer code that tells the listener which action to run. openInvoice is the purchase-mode
 * helper those listeners can call to either request a signed invoice or open an invoice URL.
 */
package com.tornevo.core.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import bindinginflater.BindingInflater;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tornevo.core.R;
import com.tornevo.core.activity.YoutubePlayer2Activity;
import com.tornevo.core.fragment.MyPurchasesFragment;
import com.tornevo.core.fragment.StudyCourseFragment;
import com.tornevo.core.model.MyCourseStudyModel;
import com.tornevo.core.model.MyPurchaseModel;
import com.tornevo.core.model.NavigationLiveClassDataModel;
import com.tornevo.core.model.PurchasedCourseModel;
import com.tornevo.core.utils.AppUtils;
import com.google.android.material.button.MaterialButton;
import config.AppConfig;
import databinding.PurchaseItemBinding;
import databinding.PurchasedCourseBinding;
import databinding.PurchasedCourseItemBinding;
import itembinding.SubjectItemBinding;
import logging.AnalyticsTracker;
import viewbinding.ViewBinder;
import viewholder.BookmarkViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One adapter class serves all three modes, so a new mode means a new adapterType value plus a new
 * branch in getItemCount, getItemViewType, onCreateViewHolder and onBindViewHolder.
 */
public final class MultiViewCourseAdapter extends RecyclerView.Adapter {

    /**
     * In purchase mode this is read as an ArrayList of MyPurchaseModel, in live class mode it is
     * the list of NavigationLiveClassDataModel, and in subject mode it is the FragmentActivity
     * used as the Context for image loading.
     */
    public Object data;
    /**
     * In purchase mode this becomes the Context of the first parent passed to onCreateViewHolder,
     * in live class mode it is the FragmentActivity, and in subject mode it is the list of
     * MyCourseStudyModel.
     */
    public Object host;
    /**
     * 0 is purchases, 1 is live classes, 2 is subjects; getItemCount and onBindViewHolder treat
     * any value other than 0 and 1 as subjects.
     */
    public final int adapterType;
    /**
     * Holds the MyPurchasesFragment in purchase mode, an Intent for YoutubePlayer2Activity in live
     * class mode, and the StudyCourseFragment in subject mode.
     */
    public Object fragment;
    /**
     * Purchases: show the expiry date. Subjects: pick SubjectGridViewHolder instead of
     * SubjectListViewHolder. Live classes: taken straight from AppConfig and not read by the code
     * below.
     */
    public final boolean listViewMode;
    /**
     * Purchases: show the purchase date when the expiry date is off. Subjects: let titles scroll
     * on one line. Live classes: choose the play button's start drawable.
     */
    public final boolean titleScrollable;

    /**
     * Purchase mode leaves data and host unset; data must be given an ArrayList of MyPurchaseModel
     * before RecyclerView asks for the count, or the cast and size call throw, and host is filled
     * in lazily by onCreateViewHolder.
     */
    public MultiViewCourseAdapter(MyPurchasesFragment fragment) {
        this.adapterType = 0;
        // With no config loaded, the expiry date is shown and the purchase date is not; with
        // config loaded, each follows its own flag being exactly "1".
        this.listViewMode = !AppConfig.isConfigLoaded() || "1".equals(AppConfig.getConfig().getBasic().getSHOW_EXPIRY_DATE_IN_MY_PURCHASES());
        this.titleScrollable = AppConfig.isConfigLoaded() && "1".equals(AppConfig.getConfig().getBasic().getSHOW_PURCHASE_DATE_IN_MY_PURCHASES());
        this.fragment = fragment;
    }

    /**
     * Subject mode stores the activity in data and the subject list in host, the reverse of the
     * live class constructor.
     */
    public MultiViewCourseAdapter(FragmentActivity requireActivity, List<MyCourseStudyModel> studyCourseModels, StudyCourseFragment courseFragment) {
        this.adapterType = 2;
        // The defaults differ when no config is loaded: the list style is off, while scrolling
        // titles are on.
        this.listViewMode = AppConfig.isConfigLoaded() && "1".equals(AppConfig.getConfig().getCourse().getLIST_VIEW_IN_RECORDED_TAB());
        this.titleScrollable = !AppConfig.isConfigLoaded() || "1".equals(AppConfig.getConfig().getCourse().getSUBJECT_TITLE_SCROLLABLE());
        this.data = requireActivity;
        this.host = studyCourseModels;
        this.fragment = courseFragment;
    }

    /**
     * Live class mode; both flags come from AppConfig helpers rather than from the basic or course
     * config sections.
     */
    public MultiViewCourseAdapter(FragmentActivity requireActivity, List<NavigationLiveClassDataModel> list) {
        this.adapterType = 1;
        this.listViewMode = AppConfig.getLiveClassListFlag();
        this.titleScrollable = AppConfig.getLiveClassIconFlag();
        this.data = list;
        this.host = requireActivity;
        if (requireActivity != null) {
            requireActivity.getApplicationContext().getSharedPreferences("login-check", Context.MODE_PRIVATE).edit();
            // The Intent is built from the application context, and fragment stays null when no
            // activity is passed in.
            this.fragment = new Intent(requireActivity.getApplicationContext(), YoutubePlayer2Activity.class);
        }
    }
    /**
     * Only purchase mode has more than one view type; the other modes share one type and pick
     * their holder class in other ways.
     */
    @Override
    public int getItemViewType(int position) {
        // Purchase mapping by itemtypeid: "1" gives 0 (course), "2", "4" or "5" gives 1 (product),
        // and anything else gives 2 (test series). For example, "4" gives 1 and "3" gives 2. A
        // null itemtypeid throws here.
        return switch (this.adapterType) {
            case 0 -> {
                MyPurchaseModel model = ((MyPurchaseModel) ((ArrayList<?>) this.data).get(position));
                yield model.getItemtypeid().equals("1") ? 0 : (model.getItemtypeid().equals("2") || model.getItemtypeid().equals("4") || model.getItemtypeid().equals("5")) ? 1 : 2;
            }
            // RecyclerView's default implementation returns 0, so live class and subject rows all
            // share a single view type.
            default -> super.getItemViewType(position);
        };
    }

    /**
     * The count is read from whichever field holds the list in the current mode: data for
     * purchases and live classes, host for subjects.
     */
    @Override
    public int getItemCount() {
        return switch (this.adapterType) {
            case 0 -> ((ArrayList<?>) this.data).size();
            case 1 -> ((List<?>) this.data).size();
            default -> ((List<?>) this.host).size();
        };
    }

    /**
     * Builds holders per mode; purchase holders keep their generated binding, and live class
     * holders cache their child views so binding never has to search for them again.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (this.adapterType) {
            case 0:
                RecyclerView.ViewHolder viewHolder;
                // The first parent's Context is kept in host, because the bind code and
                // openInvoice later cast host to Context for resources and toasts.
                if (this.host == null) {
                    this.host = parent.getContext();
                }
                if (viewType == 0) {
                    PurchasedCourseBinding binding = (PurchasedCourseBinding) BindingInflater.inflate(parent, LayoutInflater.from(parent.getContext()), 2131558699);
                    viewHolder = new PurchasedCourseViewHolder(binding.root);
                    ((PurchasedCourseViewHolder) viewHolder).binding = binding;
                    return viewHolder;
                } else if (viewType == 1) {
                    // Product rows and test series rows inflate the same layout but use different
                    // holder classes, so onBindViewHolder can cast to the right type for each row.
                    PurchaseItemBinding binding = (PurchaseItemBinding) BindingInflater.inflate(parent, LayoutInflater.from(parent.getContext()), 2131559234);
                    viewHolder = new PurchasedProductViewHolder(binding.root);
                    ((PurchasedProductViewHolder) viewHolder).binding = binding;
                    return viewHolder;
                } else {
                    PurchaseItemBinding binding = (PurchaseItemBinding) BindingInflater.inflate(parent, LayoutInflater.from(parent.getContext()), 2131559234);
                    viewHolder = new PurchasedTestSeriesViewHolder(binding.root);
                    ((PurchasedTestSeriesViewHolder) viewHolder).binding = binding;
                    return viewHolder;
                }

            case 1:
                // Each child view is looked up once, here, and stored on the holder;
                // onBindViewHolder then only uses these fields.
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                LiveClassViewHolder liveClassHolder = new LiveClassViewHolder(inflater.inflate(2131559086, parent, false));
                liveClassHolder.thumbnail = liveClassHolder.itemView.findViewById(R.id.thumbnail);
                liveClassHolder.title = liveClassHolder.itemView.findViewById(R.id.video_title);
                liveClassHolder.liveIcon = liveClassHolder.itemView.findViewById(R.id.liveIcon);
                liveClassHolder.date = liveClassHolder.itemView.findViewById(R.id.videoDate);
                liveClassHolder.playButton = liveClassHolder.itemView.findViewById(R.id.navigation_class_video_btnIcon);
                liveClassHolder.container = liveClassHolder.itemView.findViewById(R.id.full_layout);
                return liveClassHolder;

            default:
                // When listViewMode is true, SubjectGridViewHolder is built and its three required
                // children are checked by hand; otherwise the generated SubjectItemBinding does
                // the binding.
                if (this.listViewMode) {
                    SubjectGridViewHolder subjectGridHolder = new SubjectGridViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131559118, parent, false));
                    View view = subjectGridHolder.itemView;
                    // missingId is changed just before each lookup, so when a check fails it still
                    // names the view that was being checked.
                    int missingId = R.id.mi_logo;
                    CircleImageView icon = (CircleImageView) ViewBinder.findChildViewById(R.id.mi_logo, view);
                    if (icon != null) {
                        // The inflated root must be a LinearLayout, or this cast throws before the
                        // other lookups run.
                        LinearLayout layout = (LinearLayout) view;
                        missingId = R.id.mi_subject_name;
                        TextView textView = (TextView) ViewBinder.findChildViewById(R.id.mi_subject_name, view);
                        if (textView != null) {
                            missingId = R.id.middle_card;
                            if (((CardView) ViewBinder.findChildViewById(R.id.middle_card, view)) != null) {
                                // A holder is returned only when the icon, the name text and the
                                // card are all present; the root layout is passed as two of the
                                // constructor's arguments.
                                subjectGridHolder.binding = new BookmarkViewHolder(layout, icon, layout, textView, 15);
                                return subjectGridHolder;
                            }
                        }
                    }
                    // The first child view that could not be found is reported
                    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
                } else {
                    // Used for the other subject style; SubjectItemBinding.bind runs its own
                    // checks on the inflated view.
                    SubjectListViewHolder subjectListHolder = new SubjectListViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131559034, parent, false));
                    subjectListHolder.binding = SubjectItemBinding.bind(subjectListHolder.itemView);
                    return subjectListHolder;
                }
        }
    }

    /**
     * The button is shown when the invoice is marked signed ("1") or when an invoice URL exists.
     * For example, isSigned "0" with URL "" gives GONE, while isSigned "1" with a null URL gives
     * VISIBLE.
     */
    public static void setInvoiceVisibility(View btnCheckInvoice, String isSigned, String invoiceURL) {
        if ((!AppUtils.isNullOrEmpty(isSigned) && "1".equals(isSigned)) || !AppUtils.isNullOrEmpty(invoiceURL)) {
            btnCheckInvoice.setVisibility(View.VISIBLE);
        } else {
            btnCheckInvoice.setVisibility(View.GONE);
        }
    }

    /**
     * Fills a recycled holder for the row at position; each mode and view type reads its model
     * again from the list field for that mode.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.adapterType) {
            case 0:
                // The view type is worked out again from the model, so it always matches the
                // holder class that onCreateViewHolder built for this row.
                if (getItemViewType(position) == 0) {
                    PurchasedCourseViewHolder viewHolder = (PurchasedCourseViewHolder) holder;
                    MyPurchaseModel purchaseModel = ((MyPurchaseModel) ((ArrayList<?>) this.data).get(position));
                    // A course purchase with a null or empty course list is not bound at all; only
                    // the first course is shown.
                    if (purchaseModel.getCourse() != null && purchaseModel.getCourse().size() > 0) {
                        PurchasedCourseModel purchasedCourseModel = purchaseModel.getCourse().get(0);
                        purchasedCourseModel.toString();
                        AnalyticsTracker.log();
                        if (AppUtils.isNullOrEmpty(purchaseModel.getDownloadLink())) {
                            viewHolder.binding.downloadButton.setVisibility(View.GONE);
                        } else {
                            viewHolder.binding.downloadButton.setVisibility(View.VISIBLE);
                        }
                        // The download listener is set even when the button is hidden, so a later
                        // change in visibility needs no rebind.
                        viewHolder.binding.downloadButton.setOnClickListener(new ItemClickListener(11, viewHolder, purchaseModel));
                        // Extend validity is hidden if the extra validity is zero or less, if the
                        // price is "-1", or if AppUtils rules out the end date. For example "30",
                        // "499" and an allowed end date show the button, with "30" put into the
                        // format string. A non-numeric or null validity makes parseInt throw.
                        if (Integer.parseInt(purchasedCourseModel.getExtendedValidity()) <= 0 || purchasedCourseModel.getExtendedValidityPrice().equalsIgnoreCase("-1") || !AppUtils.canExtendValidity(purchaseModel.getEnddatetime())) {
                            viewHolder.binding.extendValidityButton.setVisibility(View.GONE);
                        } else {
                            // host is cast to Context here; it was set in onCreateViewHolder from
                            // the parent.
                            viewHolder.binding.extendValidityButton.setText(String.format(((Context) this.host).getResources().getString(2132017687), purchasedCourseModel.getExtendedValidity()));
                            viewHolder.binding.extendValidityButton.setVisibility(View.VISIBLE);
                        }
                        setInvoiceVisibility(viewHolder.binding.invoiceButton, purchaseModel.getIsInvoiceSigned(), purchaseModel.getInvoiceURL());
                        if (AppUtils.isNullOrEmpty(purchaseModel.getCertificateUrl())) {
                            viewHolder.binding.certificateButton.setVisibility(View.GONE);
                        } else {
                            viewHolder.binding.certificateButton.setVisibility(View.VISIBLE);
                        }
                        viewHolder.binding.certificateButton.setOnClickListener(new PurchaseClickListener(this, purchaseModel, 14));
                        AppUtils.loadImage(viewHolder.binding.root.getContext(), viewHolder.binding.courseThumbnail, purchasedCourseModel.getCourseThumbnail());
                        // Set the bound course, mark it dirty and rebind
                        ((PurchasedCourseItemBinding) viewHolder.binding).course = purchasedCourseModel;
                        synchronized ((PurchasedCourseItemBinding) viewHolder.binding) {
                            ((PurchasedCourseItemBinding) viewHolder.binding).dirtyFlags |= 1;
                        }
                        ((PurchasedCourseItemBinding) viewHolder.binding).notifyCourseChanged();
                        ((PurchasedCourseItemBinding) viewHolder.binding).rebind();
                        // Expiry mode shows "Validity till exam" or the formatted end date.
                        // Otherwise the purchase date is shown when titleScrollable is set; if it
                        // is not, the date text is hidden.
                        if (this.listViewMode) {
                            TextView textView = viewHolder.binding.dateText;
                            String endDate = purchaseModel.getEnddatetime();
                            textView.setText(AppUtils.isValidityTillExam(endDate) ? "Validity till exam" : "Expiry Date: "+AppUtils.formatDate(endDate));
                        } else {
                            if (this.titleScrollable) {
                                viewHolder.binding.dateText.setText("Purchased On : " + AppUtils.formatDate(purchaseModel.getDateTime()));
                            } else {
                                viewHolder.binding.dateText.setVisibility(View.GONE);
                            }
                        }
                        // The EMI button is shown only when getShowEmiPay is exactly 1; its
                        // listener gets the adapter and the course model.
                        viewHolder.binding.emiPayButton.setVisibility(purchasedCourseModel.getShowEmiPay() == 1 ? View.VISIBLE : View.GONE);
                        viewHolder.binding.emiPayButton.setOnClickListener(new ItemClickListener(12, this, purchasedCourseModel));
                        // This listener gets both the course and the purchase, because extending
                        // validity needs the course's price and terms and the purchase it belongs
                        // to.
                        viewHolder.binding.extendValidityButton.setOnClickListener(new com.tornevo.core.activity.ActionClickListener(this, purchasedCourseModel, purchaseModel, 27));
                        viewHolder.binding.invoiceButton.setOnClickListener(new PurchaseClickListener(this, purchaseModel, 15));
                        // A null status leaves the subscription views as they were. CANCELLED
                        // hides and disables the action and may show an end date, ENDED and ACTIVE
                        // each set their own status text, ACTIVE also shows and enables the
                        // action, and any other status hides all three parts. The action listener
                        // after this block is attached for every status, null included.
                        if (purchaseModel.getSubscriptionStatus() != null) {
                            if (purchaseModel.getSubscriptionStatus().equalsIgnoreCase("CANCELLED")) {
                                ((MaterialButton) viewHolder.binding.subscriptionLayout.actionButton).setVisibility(View.GONE);
                                ((MaterialButton) viewHolder.binding.subscriptionLayout.actionButton).setEnabled(false);
                                ((MaterialButton) viewHolder.binding.subscriptionLayout.actionButton).setClickable(false);
                                ((MaterialButton) viewHolder.binding.subscriptionLayout.actionButton).setFocusable(false);
                                ((TextView) viewHolder.binding.subscriptionLayout.statusText).setText(2132018615);
                                ((LinearLayout) viewHolder.binding.subscriptionLayout.statusLayout).setVisibility(View.VISIBLE);
                                // The end date is read as year-month-day and shown as
                                // day-month-year. DateFormat.parse(String) does not have to use
                                // the whole string, so text after the date part, such as a time,
                                // is ignored.
                                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                                try {
                                    Date date = inputFormat.parse(purchaseModel.getEnddatetime());
                                    Date currentDate = new Date();
                                    // The end notice is shown only when the subscription ends in
                                    // the future; an end date that is past or equal to now hides
                                    // it.
                                    if (date != null && date.after(currentDate)) {
                                        ((TextView) viewHolder.binding.subscriptionLayout.endDateText).setVisibility(View.VISIBLE);
                                        ((TextView) viewHolder.binding.subscriptionLayout.endDateText).setText("Subscription will end on " + outputFormat.format(date));
                                    } else {
                                        ((TextView) viewHolder.binding.subscriptionLayout.endDateText).setVisibility(View.GONE);
                                    }
                                } catch (ParseException e) {
                                    // If the end date cannot be parsed, the end date, the action
                                    // button and the status layout are all hidden, so no
                                    // half-filled status is left.
                                    e.printStackTrace();
                                    ((TextView) viewHolder.binding.subscriptionLayout.endDateText).setVisibility(View.GONE);
                                    ((MaterialButton) viewHolder.binding.subscriptionLayout.actionButton).setVisibility(View.GONE);
                                    ((LinearLayout) viewHolder.binding.subscriptionLayout.statusLayout).setVisibility(View.GONE);
                                }
                            } else if (purchaseModel.getSubscriptionStatus().equalsIgnoreCase("ENDED")) {
                                ((MaterialButton) viewHolder.binding.subscriptionLayout.actionButton).setVisibility(View.GONE);
                                ((TextView) viewHolder.binding.subscriptionLayout.endDateText).setVisibility(View.GONE);
                                ((LinearLayout) viewHolder.binding.subscriptionLayout.statusLayout).setVisibility(View.VISIBLE);
                                ((TextView) viewHolder.binding.subscriptionLayout.statusText).setText(2132018616);
                            } else if (purchaseModel.getSubscriptionStatus().equalsIgnoreCase("ACTIVE")) {
                                ((MaterialButton) viewHolder.binding.subscriptionLayout.actionButton).setVisibility(View.VISIBLE);
                                ((MaterialButton) viewHolder.binding.subscriptionLayout.actionButton).setEnabled(true);
                                ((MaterialButton) viewHolder.binding.subscriptionLayout.actionButton).setClickable(true);
                                ((MaterialButton) viewHolder.binding.subscriptionLayout.actionButton).setFocusable(true);
                                ((MaterialButton) viewHolder.binding.subscriptionLayout.actionButton).setText(2132017350);
                                ((TextView) viewHolder.binding.subscriptionLayout.endDateText).setVisibility(View.GONE);
                                ((LinearLayout) viewHolder.binding.subscriptionLayout.statusLayout).setVisibility(View.GONE);
                                ((TextView) viewHolder.binding.subscriptionLayout.statusText).setText(2132018614);
                            } else {
                                ((MaterialButton) viewHolder.binding.subscriptionLayout.actionButton).setVisibility(View.GONE);
                                ((TextView) viewHolder.binding.subscriptionLayout.endDateText).setVisibility(View.GONE);
                                ((LinearLayout) viewHolder.binding.subscriptionLayout.statusLayout).setVisibility(View.GONE);
                            }
                        }
                        ((MaterialButton) viewHolder.binding.subscriptionLayout.actionButton).setOnClickListener(new com.tornevo.core.activity.ActionClickListener(this, purchaseModel, viewHolder, 28));
                    }
                    return;
                } else if (getItemViewType(position) == 1) {
                    // Product rows: itemtypeid 2 is study material, 4 is notes and 5 is physical
                    // products; each case shows the first item's title.
                    PurchasedProductViewHolder viewHolder = (PurchasedProductViewHolder) holder;
                    MyPurchaseModel purchaseModel = ((MyPurchaseModel) ((ArrayList<?>) this.data).get(position));
                    viewHolder.binding.downloadButton.setVisibility(AppUtils.isNullOrEmpty(purchaseModel.getDownloadLink()) ? View.GONE : View.VISIBLE);
                    viewHolder.binding.downloadButton.setOnClickListener(new ItemClickListener(10, viewHolder, purchaseModel));
                    // getItemViewType sends only "2", "4" and "5" here, so parseInt gets one of
                    // those values.
                    switch (Integer.parseInt(purchaseModel.getItemtypeid())) {
                        case 2:
                            // A null study material list throws; an empty one leaves the row
                            // unbound. Only the first item's title is shown. The action button is
                            // shown again, as a product-only row may have hidden it.
                            if (purchaseModel.getStudymaterial().size() > 0) {
                                setInvoiceVisibility(viewHolder.binding.invoiceButton, purchaseModel.getIsInvoiceSigned(), purchaseModel.getInvoiceURL());
                                viewHolder.binding.certificateButton.setVisibility(AppUtils.isNullOrEmpty(purchaseModel.getCertificateUrl()) ? View.GONE : View.VISIBLE);
                                viewHolder.binding.titleText.setText(purchaseModel.getStudymaterial().get(0).getTitle());
                                viewHolder.binding.subtitleText.setVisibility(View.INVISIBLE);
                                viewHolder.binding.actionButton.setText(((Context) this.host).getResources().getString(2132018787));
                                viewHolder.binding.actionButton.setVisibility(View.VISIBLE);
                                // The three buttons get different codes, so one listener class can
                                // route open, invoice and certificate actions for study material.
                                viewHolder.binding.actionButton.setOnClickListener(new PurchaseClickListener(this, purchaseModel, 2));
                                viewHolder.binding.invoiceButton.setOnClickListener(new PurchaseClickListener(this, purchaseModel, 3));
                                viewHolder.binding.certificateButton.setOnClickListener(new PurchaseClickListener(this, purchaseModel, 4));
                            }
                            break;
                        case 4:
                            // Notes use the same rules as study material: a null list throws, an
                            // empty list leaves the row unbound, and the codes differ so the
                            // listener can tell note actions apart.
                            if (purchaseModel.getNotes().size() > 0) {
                                setInvoiceVisibility(viewHolder.binding.invoiceButton, purchaseModel.getIsInvoiceSigned(), purchaseModel.getInvoiceURL());
                                viewHolder.binding.certificateButton.setVisibility(!AppUtils.isNullOrEmpty(purchaseModel.getCertificateUrl()) ? View.VISIBLE : View.GONE);
                                viewHolder.binding.titleText.setText(purchaseModel.getNotes().get(0).getTitle());
                                viewHolder.binding.subtitleText.setVisibility(View.INVISIBLE);
                                viewHolder.binding.actionButton.setText(((Context) this.host).getResources().getString(2132018787));
                                viewHolder.binding.actionButton.setVisibility(View.VISIBLE);
                                viewHolder.binding.actionButton.setOnClickListener(new PurchaseClickListener(this, purchaseModel, 5));
                                viewHolder.binding.invoiceButton.setOnClickListener(new PurchaseClickListener(this, purchaseModel, 6));
                                viewHolder.binding.certificateButton.setOnClickListener(new PurchaseClickListener(this, purchaseModel, 7));
                                break;
                            }
                            break;
                        case 5:
                            // With both an order and a product, the row shows order tracking: the
                            // subtitle only when a tracking id exists, and the "Track Order"
                            // button only when a tracking link exists. For example, an empty
                            // tracking id with a set link hides the subtitle but shows the button.
                            if (purchaseModel.getOrders().size() > 0 && purchaseModel.getProducts().size() > 0) {
                                setInvoiceVisibility(viewHolder.binding.invoiceButton, purchaseModel.getIsInvoiceSigned(), purchaseModel.getInvoiceURL());
                                viewHolder.binding.certificateButton.setVisibility(AppUtils.isNullOrEmpty(purchaseModel.getCertificateUrl()) ? View.GONE : View.VISIBLE);
                                viewHolder.binding.titleText.setText(purchaseModel.getProducts().get(0).getTitle());
                                viewHolder.binding.subtitleText.setVisibility(AppUtils.isNullOrEmpty(purchaseModel.getOrders().get(0).getTracking_id()) ? View.GONE : View.VISIBLE);
                                // The text is set even when the subtitle was just hidden, so the
                                // row shows correct text if it is made visible later.
                                viewHolder.binding.subtitleText.setText("Tracking ID - " + purchaseModel.getOrders().get(0).getTracking_id());
                                viewHolder.binding.actionButton.setVisibility(AppUtils.isNullOrEmpty(purchaseModel.getOrders().get(0).getTracking_link()) ? View.GONE : View.VISIBLE);
                                viewHolder.binding.actionButton.setText("Track Order");
                                viewHolder.binding.actionButton.setOnClickListener(new PurchaseClickListener(this, purchaseModel, 8));
                                viewHolder.binding.invoiceButton.setOnClickListener(new PurchaseClickListener(this, purchaseModel, 10));
                                viewHolder.binding.certificateButton.setOnClickListener(new PurchaseClickListener(this, purchaseModel, 11));
                                break;
                            } else if (purchaseModel.getProducts().size() > 0) {
                                setInvoiceVisibility(viewHolder.binding.invoiceButton, purchaseModel.getIsInvoiceSigned(), purchaseModel.getInvoiceURL());
                                viewHolder.binding.certificateButton.setVisibility(AppUtils.isNullOrEmpty(purchaseModel.getCertificateUrl()) ? View.GONE : View.VISIBLE);
                                viewHolder.binding.titleText.setText(purchaseModel.getProducts().get(0).getTitle());
                                viewHolder.binding.subtitleText.setVisibility(View.INVISIBLE);
                                viewHolder.binding.actionButton.setText(((Context) this.host).getResources().getString(2132018787));
                                viewHolder.binding.actionButton.setVisibility(View.GONE);
                                viewHolder.binding.invoiceButton.setOnClickListener(new PurchaseClickListener(this, purchaseModel, 0));
                                viewHolder.binding.certificateButton.setOnClickListener(new PurchaseClickListener(this, purchaseModel, 1));
                                break;
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    // Test series rows: the download button is set for every row, and the rest
                    // only when the guard passes; the first test series supplies logo, title and
                    // first feature.
                    PurchasedTestSeriesViewHolder viewHolder = (PurchasedTestSeriesViewHolder) holder;
                    MyPurchaseModel purchaseModel = ((MyPurchaseModel) ((ArrayList<?>) this.data).get(position));
                    viewHolder.binding.downloadButton.setVisibility(AppUtils.isNullOrEmpty(purchaseModel.getDownloadLink()) ? View.GONE : View.VISIBLE);
                    viewHolder.binding.downloadButton.setOnClickListener(new ItemClickListener(9, viewHolder, purchaseModel));
                    // Both conditions must hold; a null test series list throws when the course
                    // list is present.
                    if (purchaseModel.getCourse() != null && purchaseModel.getTestseries().size() > 0) {
                        setInvoiceVisibility(viewHolder.binding.invoiceButton, purchaseModel.getIsInvoiceSigned(), purchaseModel.getInvoiceURL());
                        if (AppUtils.isNullOrEmpty(purchaseModel.getCertificateUrl())) {
                            viewHolder.binding.certificateButton.setVisibility(View.GONE);
                        } else {
                            viewHolder.binding.certificateButton.setVisibility(View.VISIBLE);
                        }
                        AppUtils.loadImage(viewHolder.binding.root.getContext(), viewHolder.binding.logoImage, purchaseModel.getTestseries().get(0).getLogo());
                        viewHolder.binding.titleText.setText(purchaseModel.getTestseries().get(0).getTitle());
                        viewHolder.binding.subtitleText.setText(purchaseModel.getTestseries().get(0).getFeature1());
                        viewHolder.binding.subtitleText.setVisibility(View.VISIBLE);
                        // The action button keeps its text and listener while hidden, so showing
                        // it needs only a change in visibility.
                        viewHolder.binding.actionButton.setText(((Context) this.host).getResources().getString(2132017778));
                        viewHolder.binding.actionButton.setVisibility(View.GONE);
                        viewHolder.binding.actionButton.setOnClickListener(new PurchaseClickListener(this, purchaseModel, 9));
                        viewHolder.binding.invoiceButton.setOnClickListener(new PurchaseClickListener(this, purchaseModel, 12));
                        viewHolder.binding.certificateButton.setOnClickListener(new PurchaseClickListener(this, purchaseModel, 13));
                    }
                }
                return;

            case 1:
                // Live class rows: title, thumbnail, optional date, alternating background, live
                // badge, and two click targets.
                NavigationLiveClassDataModel model = ((NavigationLiveClassDataModel) ((List<?>) this.data).get(position));
                model.toString();
                AnalyticsTracker.log();
                LiveClassViewHolder liveClassHolder = (LiveClassViewHolder) holder;
                liveClassHolder.title.setText(model.getTitle());
                // host is the activity from the constructor; Glide and the drawable and color
                // lookups are all tied to it.
                FragmentActivity activity = (FragmentActivity) this.host;

                // A full URL has the video id after a fixed 24-character prefix. A URL shorter
                // than 24 characters makes substring throw, and a URL of exactly 24 characters
                // gives an empty id.
                if (model.getVideoId().startsWith("https://")) {
                    int lastIndex = model.getVideoId().length();
                    
                    // Glide setup; the video id follows a fixed 24-character URL prefix
                    String thumbnailUrl = AppUtils.getYoutubeThumbnailUrl(model.getVideoId().substring(24, lastIndex));
                    // Glide shows the placeholder while loading and switches to the fallback
                    // thumbnail request if the main one fails.
                    Glide.with(activity).load(thumbnailUrl).error(Glide.with(activity).load(AppUtils.getYoutubeFallbackThumbnailUrl(model.getVideoId().substring(24, lastIndex)))).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(2131230873).into(liveClassHolder.thumbnail);
                } else {
                    int len;
                    // A bare id is cut to at most 11 characters; for example, a 14-character value
                    // keeps its first 11, and an 8-character value is used whole. A null id throws
                    // at startsWith above.
                    if (model.getVideoId().length() > 11) {
                        len = 11;
                    } else {
                        len = model.getVideoId().length();
                    }
                    String videoId = model.getVideoId().substring(0, len);
                    
                    Glide.with(activity).load(AppUtils.getYoutubeThumbnailUrl(videoId)).error(Glide.with(activity).load(AppUtils.getYoutubeFallbackThumbnailUrl(videoId))).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(2131230873).into(liveClassHolder.thumbnail);
                }
                
                // The date view is shown again on every row that has a date, because a recycled
                // holder may have hidden it.
                if (AppUtils.isNullOrEmpty(model.getDateAndTime())) liveClassHolder.date.setVisibility(View.GONE);
                else {
                    liveClassHolder.date.setVisibility(View.VISIBLE);
                    liveClassHolder.date.setText(model.getDateAndTime());
                }
                
                // Rows alternate between two colors, starting from the first at position 0, so row
                // 3 uses the second color.
                if (position % 2 == 0) liveClassHolder.container.setBackgroundColor(activity.getResources().getColor(2131100998));
                else liveClassHolder.container.setBackgroundColor(activity.getResources().getColor(2131099710));
                
                // The live badge is shown only for status exactly "1"; a null status throws.
                if (model.getLiveStatus().equals("1"))
                    liveClassHolder.liveIcon.setVisibility(View.VISIBLE);
                else
                    liveClassHolder.liveIcon.setVisibility(View.GONE);
                
                // Both the play button and the whole row get click listeners with code 13; the
                // play button's listener gets the adapter and model, and the row's gets the
                // holder.
                liveClassHolder.playButton.setOnClickListener(new ItemClickListener(13, this, model));
                liveClassHolder.container.setOnClickListener(new ClickRouter(liveClassHolder, 13));
                
                // The drawable is set as the start drawable, keeping its own size; the icon
                // depends only on titleScrollable.
                liveClassHolder.playButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        this.titleScrollable ? ContextCompat.getDrawable(activity, 2131231676) : ContextCompat.getDrawable(activity, 2131231706),
                        null, null, null);
                return;

            default:
                // The holder class was chosen by listViewMode when the holder was created, so the
                // check here matches the subject style in use.
                if (holder instanceof SubjectGridViewHolder) {
                    SubjectGridViewHolder viewHolder = (SubjectGridViewHolder) holder;
                    MyCourseStudyModel courseModel = ((MyCourseStudyModel) ((List<?>) this.host).get(position));
                    ((TextView) viewHolder.binding.title).setText(courseModel.getSubject_name());
                    TextView txtSubjectName = (TextView) viewHolder.binding.title;
                    // TextView marquee needs the selected state, so titleScrollable lets grid
                    // titles scroll.
                    txtSubjectName.setSelected(this.titleScrollable);
                    // data is the activity in this mode; the logo is loaded into the circular
                    // image from the binding.
                    AppUtils.loadImage((Context) this.data, (CircleImageView) viewHolder.binding.image, courseModel.getSubject_logo());
                    // Code 1 marks a click from the grid style and code 0 below marks a click from
                    // the list style, so the shared listener can tell them apart.
                    SubjectClickListener listener = new SubjectClickListener(this, courseModel, 1);
                    ((LinearLayout) viewHolder.binding.container).setOnClickListener(listener);
                } else {
                    SubjectListViewHolder viewHolder = (SubjectListViewHolder) holder;
                    MyCourseStudyModel courseModel = ((MyCourseStudyModel) ((List<?>) this.host).get(position));
                    ((TextView) viewHolder.binding.name).setText(courseModel.getSubject_name());
                    SubjectItemBinding binding = viewHolder.binding;
                    // Scrolling titles stay on one selected line; otherwise each title is fixed to
                    // exactly two lines, so cards have the same height.
                    if (this.titleScrollable) {
                        ((TextView) binding.name).setSelected(true);
                        ((TextView) binding.name).setSingleLine(true);
                    } else {
                        ((TextView) binding.name).setSingleLine(false);
                        ((TextView) binding.name).setMinLines(2);
                        ((TextView) binding.name).setMaxLines(2);
                    }

                    // The logo's height comes from one dimension resource on tablets and another
                    // on other devices, while its width always fills the parent; fresh params are
                    // set on every bind.
                    if (AppUtils.isTablet(((LinearLayout) binding.root).getContext())) {
                        ((CircleImageView) binding.logo).setLayoutParams(new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ((LinearLayout) binding.root).getContext().getResources().getDimensionPixelSize(2131165398)
                        ));
                    } else {
                        ((CircleImageView) binding.logo).setLayoutParams(new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ((LinearLayout) binding.root).getContext().getResources().getDimensionPixelSize(2131165377)
                        ));
                    }

                    // The logo is loaded after its size is set, into the same view that was just
                    // resized.
                    AppUtils.loadImage((Context) this.data, (CircleImageView) binding.logo, courseModel.getSubject_logo());
                    SubjectClickListener subjectClickListener = new SubjectClickListener(this, courseModel, 0);
                    ((LinearLayout) binding.container).setOnClickListener(subjectClickListener);
                }
        }
    }

    /**
     * Called for purchase rows. A signed invoice ("1") is asked for through the fragment's view
     * model; otherwise the stored URL is opened, and a toast is shown when there is no URL. Both
     * host and fragment must be set for purchase mode.
     */
    public void openInvoice(MyPurchaseModel purchaseModel) {
        String isSigned;
        String invoiceURL;
        // If a getter throws, the same short toast is shown and nothing else runs.
        try {
            isSigned = purchaseModel.getIsInvoiceSigned();
            invoiceURL = purchaseModel.getInvoiceURL();
        } catch (Exception e) {
            Toast.makeText((Context) this.host, "No invoice found at the moment", 0).show();
            return;
        }

        // This cast is outside both try blocks, so calling this from another mode throws
        // ClassCastException to the caller.
        MyPurchasesFragment fragmentInstance = (MyPurchasesFragment) this.fragment;
        try {
            if ((!AppUtils.isNullOrEmpty(isSigned) && "1".equals(isSigned))) {
                // The fragment is passed along with the purchase id, so the view model knows which
                // fragment the invoice request is for.
                fragmentInstance.purchaseViewModel.getInvoice(purchaseModel.getPurchaseid(), fragmentInstance);
            } else if (invoiceURL == null || invoiceURL.isEmpty()) {
                Toast.makeText((Context) this.host, "No invoice found at the moment", 0).show();
            } else {
                fragmentInstance.openUrl(purchaseModel.getInvoiceURL());
            }
        } catch (Exception e2) {
            Toast.makeText((Context) this.host, "No invoice found at the moment", 0).show();
        }
    }
}
