/*
 * Routes a single click to one of many actions, chosen by an integer mode fixed when the listener
 * is built. Each constructor stores up to three objects in first, second and third, and onClick
 * casts them back to the types its branch expects, so the constructor's argument order and the
 * mode must match that branch. The actions include opening course, PDF and help screens,
 * confirming deletions, following social links, starting purchases, toggling bookmarks, switching
 * test-series categories, gating subjective tests and result dialogs, and opening a YouTube video
 * at a seek position. Any mode outside 0 to 22 takes the default branch, which plays a YouTube
 * video.
 */
package com.tornevo.core.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import cards.MarketingCardHolder;
import com.tornevo.core.Appx;
import com.tornevo.core.activity.BookOrderDetailActivity;
import com.tornevo.core.activity.CourseActivity;
import com.tornevo.core.activity.FolderCourseExploreActivity;
import com.tornevo.core.activity.FolderNewCourseDetailActivity;
import com.tornevo.core.activity.HelpActivity;
import com.tornevo.core.activity.MainActivity;
import com.tornevo.core.activity.PdfViewerActivity;
import com.tornevo.core.activity.SliderCourseActivity;
import com.tornevo.core.activity.TestSeriesCategoryActivityHolderInner;
import com.tornevo.core.activity.TestSeriesWithCategory;
import com.tornevo.core.fragment.BaseFragment;
import com.tornevo.core.fragment.CallbackHolder;
import com.tornevo.core.fragment.TestOmrFragment;
import com.tornevo.core.fragment.TestSeriesCategoriesFragment;
import com.tornevo.core.fragment.TestSeriesCategoryFragmentHolder;
import com.tornevo.core.fragment.TestTitleFragment;
import com.tornevo.core.fragment.TestTitleFragmentFour;
import com.tornevo.core.fragment.TestTitleFragmentThree;
import com.tornevo.core.fragment.TestTitleFragmentTwo;
import com.tornevo.core.fragment.VideoCourseDetailFragment;
import com.tornevo.core.model.AUUIChatModel;
import com.tornevo.core.model.BrokerBodyModel;
import com.tornevo.core.model.CourseModel;
import com.tornevo.core.model.MarketingNotification;
import com.tornevo.core.model.NewDownloadModel;
import com.tornevo.core.model.PurchaseNotificationModel;
import com.tornevo.core.model.PurchaseType;
import com.tornevo.core.model.SocialHelpModel;
import com.tornevo.core.model.SocialLinksType;
import com.tornevo.core.model.StockTrackerDataModel;
import com.tornevo.core.model.TestOmrTestStatus;
import com.tornevo.core.model.TestPdfModel;
import com.tornevo.core.model.TestSeriesModel;
import com.tornevo.core.model.TestSubjectiveModel;
import com.tornevo.core.model.TestTitleModel;
import com.tornevo.core.model.testSeriesModels.TestSeriesCategoriesResponse;
import com.tornevo.core.utils.AdminChatIncomingMessageViewHolder;
import com.tornevo.core.utils.AppUtils;
import com.tornevo.core.utils.BottomDialog;
import com.tornevo.core.viewmodel.CourseViewModel;
import com.tornevo.core.viewmodel.TestOmrViewModel;
import com.tornevo.core.viewmodel.TestSeriesViewModel;
import com.tornevo.core.youtube.YoutubePlayerHolder;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import config.AppConfig;
import databinding.CourseAccessViews;
import databinding.SocialLinkViewHolder;
import databinding.TestSubjectiveViews;
import listeners.ChatMessageBinder;
import listeners.TestSubjectiveNavigator;
import store.TestSeriesStore;
import viewbinding.BookmarkViewHolder;

import java.io.File;

/**
 * Click listener shared by several adapters and fragments. {@link #mode} selects the action,
 * and {@link #first}, {@link #second} and {@link #third} hold the objects that action works on.
 */
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Fixed for the life of the listener. Values 0 to 22 have their own branches, and every other
     * value falls through to the YouTube branch.
     */
    public final int mode;
    /**
     * Each branch reads these slots in its own order. For example, mode 5 reads the item from
     * third, while mode 6 reads it from second.
     */
    public final Object first, second, third;

    /**
     * Always builds mode 0. The download item goes in first, the course view holder in second and
     * the context in third, which is the order branch 0 casts them in.
     */
    public ClickDispatcher(ClickableItemHolder holder, NewDownloadModel newDownloadModel, CourseViewHolder courseHolder, Context context) {
        this.mode = 0; this.first = newDownloadModel; this.second = courseHolder; this.third = context;
    }

    /**
     * The context goes into third and the model into second, even though the parameter list gives
     * them the other way round. Branches 1 and 2 depend on exactly this slot order.
     */
    public ClickDispatcher(Object pdfDownloadHolder, Context context,
                                                                        Object newDownloadModel, int mode) {
        this.mode = mode; this.first = pdfDownloadHolder; this.third = context; this.second = newDownloadModel;
    }

    /**
     * Stores the three objects in parameter order under a caller-chosen mode. The caller must know
     * which types that mode's branch will cast each slot to.
     */
    public ClickDispatcher(Object clickableItem, Object downloadItem, Object finalContext, int mode) {
        this.mode = mode; this.first = clickableItem; this.second = downloadItem; this.third = finalContext;
    }

    /**
     * Mode 7 (buy test series): the holder supplies the toast context, the model is the series to
     * buy, and the listener in third receives the purchase.
     */
    public ClickDispatcher(TestSeriesHolder holder, TestSeriesModel testSeries, TestSeriesFragmentListener listener) {
        this.mode = 7; this.first = holder; this.second = testSeries; this.third = listener;
    }

    /**
     * Mode 6 (open test series): the listener is stored in second and the model in third. This is
     * the reverse of the mode 7 constructor, and branch 6 relies on that order.
     */
    public ClickDispatcher(TestSeriesBuyHandler handler, TestSeriesFragmentListener listener, TestSeriesModel testSeries) {
        this.mode = 6; this.first = handler; this.second = listener; this.third = testSeries;
    }

    /**
     * Each branch casts the slots without checking them first, so a mismatched constructor and
     * mode fails with a ClassCastException when the view is clicked.
     */
    @Override
    public void onClick(View v) {
        // Each case ends in break. Cases 10 and 11 can also break early from inside an if when a
        // purchase is required.
        switch (mode) {
            // Locked items lead to the course screen that unlocks them, or hide the course row
            // when there is no course id. Unlocked items open the saved file in the PDF viewer.
            case 0: {
                NewDownloadModel item = (NewDownloadModel) first; CourseViewHolder holder = (CourseViewHolder) second; Context context = (Context) third;
                // The course screens are started from the row's own context, not from the context
                // in third.
                if (ClickableItemHolder.isLocked(item)) {
                    if (!AppUtils.isEmpty(item.getCourseId())) {
                        Intent intent;
                        // A type containing "1" anywhere, such as "1" or "10", selects the folder
                        // course detail screen. An empty type or one like "2" selects the slider
                        // course screen.
                        if (AppUtils.isEmpty(item.getType()) || !item.getType().contains("1")) {
                            intent = new Intent(((LinearLayout) holder.binding.rootView).getContext(), SliderCourseActivity.class);
                            intent.putExtra("id", item.getCourseId());
                        }
                        else {
                            intent = new Intent(((LinearLayout) holder.binding.rootView).getContext(), FolderNewCourseDetailActivity.class);
                            intent.putExtra("id", item.getCourseId());
                        }
                        ((LinearLayout) holder.binding.rootView).getContext().startActivity(intent);
                    }
                    else {
                        ((LinearLayout) holder.binding.courseLayout).setVisibility(View.GONE);
                    }
                }
                else {
                    // Inside this else, isLocked was false just above, so this test passes and the
                    // toast branch below is reached only if isLocked would answer differently on a
                    // second call.
                    if (!ClickableItemHolder.isLocked(item)) {
                        Intent intent = new Intent(context, PdfViewerActivity.class);
                        // The saved path must be non-null, because it is passed straight into a
                        // File. The viewer receives it as a file URI, alongside the remote link,
                        // save flag and key.
                        String path = item.getSavedPath();
                        File file = new File(path);
                        Uri fileUri = Uri.fromFile(file);
                        intent.putExtra("title", item.getName());
                        intent.putExtra("uri", fileUri);
                        // equals is called on the encryption value, so it must not be null. Only
                        // the exact string "2" adds the encrypted extra.
                        if (item.getEncryption().equals("2"))
                            intent.putExtra("encrypted", true);
                        intent.putExtra("url", item.getDownloadLink());
                        intent.putExtra("save_flag", item.getSaveFlag());
                        intent.putExtra("key", item.getKey());
                        context.startActivity(intent);
                    }
                    else
                        Toast.makeText(context, context.getResources().getString(2132017513), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 1: {
                // Asks for confirmation before anything happens. Only the positive button acts,
                // through DialogClickListener mode 0 with this holder and item, while a null
                // negative listener just lets the dialog close.
                ClickableItemHolder holder = (ClickableItemHolder) first; Context context = (Context) third; ItemWrapper item = (ItemWrapper) second;
                AlertDialog dialog = new AlertDialog.Builder(context).setMessage(context.getString(2132017481)).
                        setPositiveButton(2132017480, new DialogClickListener(holder, item, 0)).
                        setNegativeButton(2132017347, null).show();
                break;
            }
            case 2: {
                // Works the same way as case 1, but shows the dialog with an explicit theme
                // resource and passes the adapter and row to DialogClickListener mode 1.
                DownloadsAdapter adapter = (DownloadsAdapter) first; Context context = (Context) third; DownloadRow row = (DownloadRow) second;
                AlertDialog dialog = new AlertDialog.Builder(context, 2132082992).setMessage(context.getString(2132017482)).
                        setPositiveButton(2132017480, new DialogClickListener(adapter, row, 1)).
                        setNegativeButton(2132017347, null).show();
                break;
            }
            case 3: {
                SocialHelpModel item = (SocialHelpModel) first; SocialLinkViewHolder holder = (SocialLinkViewHolder) second;
                // The switch below uses the enum's ordinal, so reordering the constants in
                // SocialLinksType would silently change which link uses mail, dial or a plain
                // view.
                SocialLinksType type = item.getType();
                switch (type.ordinal()) {
                    // Only this branch catches a failure to start the activity, turning it into a
                    // short toast. The dial and default branches let such exceptions propagate.
                    case 6:
                        // mailto link
                        try {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + item.getUrl()));
                            holder.helpNumber.getContext().startActivity(i);
                        } catch (Exception e) {
                            Toast.makeText(holder.helpNumber.getContext(), "No App Found", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call.
                    case 5: {
                        // phone number
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + item.getUrl()));
                        holder.helpNumber.getContext().startActivity(intent);
                        break;
                    }
                    // Any other link type is opened as a raw URL with ACTION_VIEW.
                    default: {
                        String url = item.getUrl();
                        Context context = holder.helpNumber.getContext();
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        break;
                    }
                }
                break;
            }
            case 4: {
                // Only CourseActivity and MainActivity are handled. For any other context, a paid
                // course does nothing, and an unpaid course only sends the purchase notification.
                CourseModel course = (CourseModel) first; Context courseActivity = (Context) third;
                // A course whose isPaid is "1" goes straight to the next screen through the
                // hosting activity's nextActivity.
                if ("1".equals(course.getIsPaid())) {
                    if (courseActivity instanceof CourseActivity)
                        ((CourseActivity) courseActivity).nextActivity(course);
                    else if (courseActivity instanceof MainActivity)
                        ((MainActivity) courseActivity).nextActivity(course);
                }
                else
                {
                    // These fields are copied into a PurchaseNotificationModel with the type set
                    // to Course and sent before any payment step starts.
                    String courseName = course.getCourseName();
                    String id = course.getId();
                    String courseThumbnail = course.getCourseThumbnail();
                    String price = course.getPrice();
                    String priceWithoutGst = course.getPriceWithoutGst();
                    String mrp = course.getMrp();
                    String test_series_id = course.getTest_series_id();
                    PurchaseType type = PurchaseType.Course;
                    String enableInternationPricing = course.getEnableInternationPricing();
                    String folderWiseCourse = course.getFolderWiseCourse();
                    String currency = course.getCurrency();
                    AppUtils.sendPurchaseNotification(courseActivity, new PurchaseNotificationModel(courseName, id, courseThumbnail, price,
                            priceWithoutGst, mrp, test_series_id, type, enableInternationPricing, folderWiseCourse,
                            currency));

                    // parseDouble throws on a null or non-numeric price, so the price must be a
                    // number string here.
                    String price1 = course.getPrice();
                    // A negative price on a course whose isPaid is "0" shows a toast instead of
                    // starting payment.
                    if (Double.parseDouble(price1) < 0 && "0".equals(course.getIsPaid()))
                        Toast.makeText(courseActivity, courseActivity.getResources().getString(2132018371), Toast.LENGTH_SHORT).show();
                    else {
                        // For example, with price "499", isPaid "0" and no pricing plans,
                        // proceedToPayment is called with "-1". If the course has any pricing
                        // plans, the plan dialog is shown instead.
                        if (courseActivity instanceof CourseActivity) {
                            if (AppUtils.isListEmpty(course.getPricingPlans()))
                                ((CourseActivity) courseActivity).proceedToPayment(course, "-1");
                            else
                                ((CourseActivity) courseActivity).showPricingPlansDialog(course);
                        } else if (courseActivity instanceof MainActivity) {
                            if (AppUtils.isListEmpty(course.getPricingPlans()))
                                ((MainActivity) courseActivity).proceedToPayment(course, "-1");
                            else
                                ((MainActivity) courseActivity).showPricingPlansDialog(course);
                        }
                    }
                }
                break;
            }
            case 5: {
                // The list's contains decides the new state. An item already in the list gets the
                // first icon and bookMark(false, ...), and any other item gets the second icon and
                // bookMark(true, ...).
                StockTrackerDataModel item = (StockTrackerDataModel) third; BookmarkHolder holder = (BookmarkHolder) first; BookmarkViewHolder bind = (BookmarkViewHolder) second;
                // In bookmark mode, a null list counts as "not bookmarked", so the item is added.
                // The last argument to bookMark is true only in this mode.
                if (holder.bookmarkMode) {
                    if(holder.bookmarkedItems != null){
                        if(holder.bookmarkedItems.contains(item))
                        {
                            Glide.with(((RelativeLayout) bind.root).getContext()).load(Integer.valueOf(2131231888)).into((ImageView) bind.bookmarkIcon);
                            holder.listener.bookMark(false, item, true);
                        }
                        else {
                            Glide.with(((RelativeLayout) bind.root).getContext()).load(Integer.valueOf(2131231265)).into((ImageView) bind.bookmarkIcon);
                            holder.listener.bookMark(true, item, true);
                        }
                    }else{
                        Glide.with(((RelativeLayout) bind.root).getContext()).load(Integer.valueOf(2131231265)).into((ImageView) bind.bookmarkIcon);
                        holder.listener.bookMark(true, item, true);
                    }
                }
                else {
                    // Outside bookmark mode, a null or empty list makes the click do nothing.
                    // Otherwise the same toggle runs with false as the last argument.
                    if (!AppUtils.isListEmpty(holder.bookmarkedItems)) {
                        if (holder.bookmarkedItems.contains(item)) {
                            Glide.with(((RelativeLayout) bind.root).getContext()).load(Integer.valueOf(2131231888)).into((ImageView) bind.bookmarkIcon);
                            holder.listener.bookMark(false, item, false);
                        } else {
                            Glide.with(((RelativeLayout) bind.root).getContext()).load(Integer.valueOf(2131231265)).into((ImageView) bind.bookmarkIcon);
                            holder.listener.bookMark(true, item, false);
                        }
                    }
                }
                break;
            }
            case 6: {
                TestSeriesBuyHandler holder = (TestSeriesBuyHandler) first; TestSeriesModel testSeries = (TestSeriesModel) third;
                // The listener is told the series id first, and then the holder opens the series,
                // so both see the same model.
                String id = testSeries.getId();
                ((TestSeriesFragmentListener) second).onTestSeriesClicked(id);
                holder.openTestSeries(testSeries);
                break;
            }
            case 7: {
                TestSeriesModel paidTestSeries = (TestSeriesModel) second;
                // When purchases are disabled in AppConfig, only a toast appears and buyTestSeries
                // is not called.
                if (AppConfig.isPurchaseOptionDisabled())
                    Toast.makeText(((TestSeriesHolder) first).binding.buyButton.getContext(), "This option isn't available", Toast.LENGTH_SHORT).show();
                else {
                    CallbackHolder analyticListener = null;
                    // Analytics are set up only when all three string resources are non-empty. If
                    // any is empty, no event is logged, but the purchase still goes ahead.
                    if (!AppUtils.isEmpty(AppUtils.getResString(2132017691)) && !AppUtils.isEmpty(AppUtils.getResString(2132017700)) && !AppUtils.isEmpty(AppUtils.getResString(2132017692))) {
                        analyticListener = CallbackHolder.getInstance(Appx.appContext);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("id", paidTestSeries.getId());
                    bundle.putString("type", "Test-Series");
                    bundle.putString("title", paidTestSeries.getTitle());
                    if (analyticListener != null)
                        analyticListener.logEvent(bundle, "BUY_NOW_CLICKED_TEST_SERIES");
                    ((TestSeriesFragmentListener) third).buyTestSeries(paidTestSeries);
                }
                break;
            }
            case 8: {
                TestSeriesCategoryHolder holder = (TestSeriesCategoryHolder) first; CategoryPositionProvider categoryPositionProvider = (CategoryPositionProvider) second;
                // A negative selectedPosition means nothing was selected before, so f is only
                // called for a real previous index before the new one is stored.
                int previousActivePos = holder.selectedPosition;
                if (previousActivePos >= 0)
                    holder.f(previousActivePos);
                // The new position comes from the provider, is stored on the holder and is then
                // passed to f, in that order.
                int selection = categoryPositionProvider.d();
                holder.selectedPosition = selection;
                holder.f(selection);
                TestSeriesCategoriesResponse.TestSeriesCategoriesData data = (TestSeriesCategoriesResponse.TestSeriesCategoriesData) third;
                TestSeriesCategoryFragmentHolder seriesCategoryFragmentHolder = holder.categoryListener;
                String category = data.getExamName();
                TestSeriesCategoriesFragment fragment = seriesCategoryFragmentHolder.fragment;
                String id = data.getExamId();
                TestSeriesViewModel testSeriesViewModel = fragment.testSeriesViewModel;
                // The list is reloaded for the exam id of the clicked category through the
                // fragment's own view model, with an empty string as the last argument. The exam
                // name read above is not used in this branch.
                testSeriesViewModel.getTestSeriesByExamId(fragment, id, "");
                break;
            }
            // Follows the same selection steps as case 8, but sets the activity title to the exam
            // name and loads through the shared view model in TestSeriesStore.
            case 9: {
                TestSeriesCategoryActivityHolder holder = (TestSeriesCategoryActivityHolder) first; TestSeriesCategoryPositionProvider categoryPositionProvider = (TestSeriesCategoryPositionProvider) second;
                int previousActivePos = holder.selectedPosition;
                if (previousActivePos >= 0)
                    holder.f(previousActivePos);
                int selection = categoryPositionProvider.d();
                holder.selectedPosition = selection;
                holder.f(selection);
                TestSeriesCategoriesResponse.TestSeriesCategoriesData data = (TestSeriesCategoriesResponse.TestSeriesCategoriesData) third;
                TestSeriesCategoryActivityHolderInner testSeriesCategoryActivityHolderInner = holder.categoryListener;
                String category = data.getExamName();
                TestSeriesWithCategory activity = testSeriesCategoryActivityHolderInner.activity;
                activity.setTitle(category);
                String id = data.getExamId();
                TestSeriesViewModel viewModel = TestSeriesStore.testSeriesViewModel;
                // This uses the variant that takes a category, with the activity as the receiver
                // of the result.
                viewModel.getTestSeriesByExamIdWithCategory(activity, id, "");
                break;
            }
            case 10: {
                TestSubjectiveHolder holder = (TestSubjectiveHolder) first; TestSubjectiveModel subjectiveModel = (TestSubjectiveModel) second; TestSubjectiveBinding one = (TestSubjectiveBinding) third;
                // The purchase check applies only when the test's free flag is "0" and the
                // holder's purchase status is exactly "0". A null status lets the click through.
                if ("0".equals(subjectiveModel.getFreeFlag())) {
                    if (holder.purchaseStatus != null && holder.purchaseStatus.equals("0")) {
                        Toast.makeText(holder.activity, "You have to purchase the course to attempt this test", Toast.LENGTH_SHORT).show();
                        // This break leaves the whole switch, so neither the button-text check nor
                        // navigation runs.
                        break;
                    }
                }
                TestSubjectiveViews views = one.binding;
                // When both button labels equal the two given string resources, ToastHelper shows
                // a toast instead of opening the test. getText() is compared directly with the
                // String from resources.
                if (views.startButton.getText().equals(holder.activity.getResources().getString(2132017269)) && views.solutionButton.getText().equals(holder.activity.getResources().getString(2132018640)))
                    ToastHelper.showToast(holder.activity, 2132018640, holder.activity, 0);
                else
                    ((TestSubjectiveNavigator) holder.listener).moveToTestSubjective(subjectiveModel);
                break;
            }
            case 11: {
                // Identical to case 10 except that the views are reached through
                // TestSubjectiveBindingTwo.
                TestSubjectiveHolder holder = (TestSubjectiveHolder) first; TestSubjectiveModel subjectiveModel = (TestSubjectiveModel) second; TestSubjectiveBindingTwo two = (TestSubjectiveBindingTwo) third;
                if ("0".equals(subjectiveModel.getFreeFlag())) {
                    if (holder.purchaseStatus != null && holder.purchaseStatus.equals("0")) {
                        Toast.makeText(holder.activity, "You have to purchase the course to attempt this test", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                TestSubjectiveViews views = two.binding;
                if (views.startButton.getText().equals(holder.activity.getResources().getString(2132017269)) && views.solutionButton.getText().equals(holder.activity.getResources().getString(2132018640)))
                    ToastHelper.showToast(holder.activity, 2132018640, holder.activity, 0);
                else
                    ((TestSubjectiveNavigator) holder.listener).moveToTestSubjective(subjectiveModel);
                break;
            }
            case 12: {
                MarketingNotification item = (MarketingNotification) first; MarketingCardHolder holder = (MarketingCardHolder) second;
                // A Course opens the slider course screen. A FolderCourse opens the explore or
                // detail screen depending on the FolderCourseFlag in third. Any other type does
                // nothing.
                if (item.getType() == PurchaseType.Course) {
                    Intent intent = new Intent(((CardView) holder.root).getContext(), SliderCourseActivity.class);
                    intent.putExtra("id", item.getId());
                    ((CardView) holder.root).getContext().startActivity(intent);
                }
                else if (item.getType() == PurchaseType.FolderCourse) {
                    Intent intent = ((FolderCourseFlag) third).openExplore ? new Intent(((CardView) holder.root).getContext(), FolderCourseExploreActivity.class)
                            : new Intent(((CardView) holder.root).getContext(), FolderNewCourseDetailActivity.class);
                    intent.putExtra("id", item.getId());
                    ((CardView) holder.root).getContext().startActivity(intent);
                }
                break;
            }
            case 13: {
                BaseFragment fragment = (BaseFragment) first; BrokerBodyModel body = (BrokerBodyModel) second; Dialog dialog = (Dialog) third;
                // An empty result leaves the dialog open and shows a toast. A non-empty one is
                // written into the body before the dialog is dismissed and the purchase request is
                // sent.
                String brokerId = androidx.fragment.app.a_2.B(fragment.binding.brokerIdInput);
                if (!AppUtils.isEmpty(brokerId)) {
                    body.setBrokerId(brokerId);
                    dialog.dismiss();
                    fragment.purchaseViewModel.addPurchaseThroughBrokerId(fragment, body);
                } else
                    Toast.makeText(fragment.binding.root.getContext(), "Please enter the Broker ID", Toast.LENGTH_SHORT).show();
                break;
            }
            case 14: {
                TestTitleModel testTitle = (TestTitleModel) first; TestTitleFragment fragment = (TestTitleFragment) second; Dialog dialog = (Dialog) third;
                // The attempt is fetched only when showResult is exactly "1", through the
                // fragment's view model with its listener. Any other value, including null, shows
                // a toast.
                if ("1".equals(testTitle.getShowResult())) {
                    TestSeriesViewModel testSeriesViewModel = fragment.testSeriesViewModel;
                    TestTitleFragment testTitleFragmentListener = fragment.testTitleFragmentListener;
                    testSeriesViewModel.getTestAttempt(testTitleFragmentListener, testTitle);
                }
                else
                    Toast.makeText(fragment.activity, fragment.o0().getString(2132018570), Toast.LENGTH_SHORT).show();
                // Runs in both branches, so the dialog closes whether or not a result was
                // available.
                dialog.dismiss();
                break;
            }
            case 15: {
                TestPdfModel pdfTestTitle = (TestPdfModel) first; TestOmrFragment fragment = (TestOmrFragment) second; Dialog dialog = (Dialog) third;
                // For the OMR test, the status is set to ENDED before showResult, so the view
                // model already reports the test as over while the result is displayed.
                if ("1".equals(pdfTestTitle.getShowResult())) {
                    TestOmrViewModel testOmrViewModel = fragment.testOmrViewModel;
                    testOmrViewModel.setTestStatus(TestOmrTestStatus.ENDED);
                    fragment.showResult(pdfTestTitle);
                }
                else
                    Toast.makeText(fragment.activity, fragment.o0().getString(2132018570), Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                break;
            }
            case 16: {
                // Same flow as case 14, for TestTitleFragmentTwo.
                TestTitleModel testTitle = (TestTitleModel) first; TestTitleFragmentTwo fragment = (TestTitleFragmentTwo) second; Dialog dialog = (Dialog) third;
                if ("1".equals(testTitle.getShowResult())) {
                    TestSeriesViewModel testSeriesViewModel = fragment.testSeriesViewModel;
                    TestTitleFragmentTwo testTitleFragmentListener = fragment.testTitleFragmentListener;
                    testSeriesViewModel.getTestAttempt(testTitleFragmentListener, testTitle);
                } else
                    Toast.makeText(fragment.activity, fragment.o0().getString(2132018570), Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                break;
            }
            case 17: {
                // Same flow as case 14, for TestTitleFragmentThree, except that the toast text is
                // read through V0().getResources().
                TestTitleModel testTitle = (TestTitleModel) first; TestTitleFragmentThree fragment = (TestTitleFragmentThree) second; Dialog dialog = (Dialog) third;
                if ("1".equals(testTitle.getShowResult())) {
                    TestSeriesViewModel testSeriesViewModel = fragment.testSeriesViewModel;
                    TestTitleFragmentThree testTitleFragmentListener = fragment.testTitleFragmentListener;
                    testSeriesViewModel.getTestAttempt(testTitleFragmentListener, testTitle);
                }
                else
                    Toast.makeText(fragment.activity, fragment.V0().getResources().getString(2132018570), Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                break;
            }
            case 18: {
                // Same flow as case 14, for TestTitleFragmentFour.
                TestTitleModel testTitle = (TestTitleModel) first; TestTitleFragmentFour fragment = (TestTitleFragmentFour) second; Dialog dialog = (Dialog) third;
                if ("1".equals(testTitle.getShowResult())) {
                    TestSeriesViewModel testSeriesViewModel = fragment.testSeriesViewModel;
                    TestTitleFragmentFour testTitleFragmentListener = fragment.testTitleFragmentListener;
                    testSeriesViewModel.getTestAttempt(testTitleFragmentListener, testTitle);
                }
                else
                    Toast.makeText(fragment.activity, fragment.o0().getString(2132018570), Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                break;
            }
            case 19: {
                CourseAccessViews views = (CourseAccessViews) first; VideoCourseDetailFragment fragment = (VideoCourseDetailFragment) second; CourseModel course = (CourseModel) third;
                ((Button) views.requestAccessButton).setText(AppUtils.getResString(2132017204));
                // The button's new text, background and disabled state are set before the request
                // is sent, and a disabled button no longer delivers clicks.
                Drawable dr = fragment.V0().getResources().getDrawable(2131232143);
                ((Button) views.requestAccessButton).setBackground(dr);
                ((Button) views.requestAccessButton).setEnabled(false);
                CourseViewModel courseViewModel = fragment.courseViewModel;
                VideoCourseDetailFragment videoCourseDetailFragment = fragment.videoCourseDetailFragment;
                // Sends the access request for this course, with the fragment's stored
                // videoCourseDetailFragment as the receiver.
                courseViewModel.itemAccessRequests(videoCourseDetailFragment, course);
                break;
            }
            case 20: {
                VideoCourseDetailFragment fragment = (VideoCourseDetailFragment) first; BottomSheetDialog dialog = (BottomSheetDialog) second; CourseModel item = (CourseModel) third;
                // purchaseFlag is set to 1 and both dialogs are closed before the order screen
                // opens.
                fragment.purchaseFlag = 1;
                dialog.dismiss();
                fragment.dismissPleaseWaitDialog();
                Bundle bundle = new Bundle();
                // The course goes in as a Serializable under "courseModel", and "frompaid" is "1",
                // so CourseModel must be Serializable.
                bundle.putSerializable("courseModel", item);
                bundle.putString("frompaid", "1");

                Intent intent = new Intent(fragment.X0(), BookOrderDetailActivity.class);
                intent.putExtras(bundle);
                // The intent is built from X0() and passed to f1 on the fragment.
                fragment.f1(intent);
                break;
            }
            case 21: {
                ChatMessageBinder binder = (ChatMessageBinder) first;
                // Forwards the tapped row's item view and its chat model to the binder.
                View itemView = ((AdminChatIncomingMessageViewHolder) second).itemView;
                AUUIChatModel chatModel = (AUUIChatModel) third;
                binder.onMessageClick(itemView, chatModel);
                break;
            }
            case 22: {
                // The dialog is dismissed first. The help screen is then always started through
                // the context in third.
                BottomDialog dialog = (BottomDialog) first; Activity activity = (Activity) second;Context context = (Context) third;
                dialog.dismiss();
                // When an activity is given, it is used as the intent's package context; otherwise
                // the context itself is used.
                if(activity != null)
                    context.startActivity(new Intent(activity, HelpActivity.class));
                else
                    context.startActivity(new Intent(context, HelpActivity.class));
                break;
            }
            default: {
                // first must be a String video id for any mode outside 0 to 22.
                String videoId = (String) first; YoutubePlayerHolder holder = (YoutubePlayerHolder) second;
                int seconds = holder.seekBarView.getSeekBar().getProgress();
                String videoUrl = "http://www.youtube.com/watch?v=" + videoId + "#t=" + seconds;
                Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl));
                // Any exception from starting the activity is caught here, so the click simply has
                // no effect.
                try {
                    holder.playerView.getContext().startActivity(in);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }
    }
}
