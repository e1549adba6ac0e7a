/*
 * Shows the quiz test titles of one selected quiz test series, with the series title, price,
 * features and logo, and sends the user into a test. On view creation the view model is asked for
 * the selected series and hands it to setView. setView stores it and requests its titles, which
 * come back through setTestTitle; that keeps only free titles when isPaid is "0" and shows at most
 * quizListDisplayCount of them. getTestAttemptsCount asks the view model for an attempt count,
 * then testAttemptCountSuccess picks a test mode from any stored attempt and selectTestTitle opens
 * the section or test screen. markForRefetch and onResume together reload the list once after the
 * fragment returns to the foreground.
 */
package com.tornevo.core.fragment

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.tornevo.core.activity.CustomAppCompatActivity
import com.tornevo.core.activity.TestActivity
import com.tornevo.core.activity.TestSectionActivity
import com.tornevo.core.activity.TestSubjectiveActivity
import com.tornevo.core.adapter.TestTitleAdapter
import com.tornevo.core.adapter.TestTitleAdapterListener
import com.tornevo.core.model.DiscountModel
import com.tornevo.core.model.DiscountRequestModel
import com.tornevo.core.model.NewQuizDataItem
import com.tornevo.core.model.TestPaperModel
import com.tornevo.core.model.TestSeriesModel
import com.tornevo.core.model.TestSubjectiveAttemptModel
import com.tornevo.core.model.TestSubjectiveModel
import com.tornevo.core.model.TestTitleModel
import com.tornevo.core.utils.AnalyticsTracker
import com.tornevo.core.utils.AppUtil
import com.tornevo.core.utils.AppUtils
import com.tornevo.core.viewmodel.CustomPaymentViewModel
import com.tornevo.core.viewmodel.TestSeriesViewModel
import com.tornevo.core.config.AppConfig
import com.tornevo.core.databinding.FragmentBinding
import com.tornevo.core.databinding.PaymentsBinding
import com.tornevo.core.databinding.TestAttemptDialogBinding
import com.tornevo.core.listener.PaymentListener
import com.tornevo.core.listener.TestAttemptListener
import com.tornevo.core.listener.TestSeriesDataListener
import com.tornevo.core.listener.TestSeriesListener
import com.tornevo.core.utils.PaymentHelper

class QuizTestSeriesFragment : BaseFragment(), TestSeriesDataListener, TestAttemptListener, TestTitleAdapterListener, PaymentListener {
  /**
   * Initial number of rows in the list: the loaded config's QUIZ_LIST_DISPLAY_COUNT when it is not
   * blank, else 10; a non-numeric config value makes toInt throw while the fragment is being
   * constructed.
   */
  val quizListDisplayCount: Int = if (AppConfig.isConfigLoaded() &&
    !AppUtils.isBlank(AppConfig.getConfig().quiz.QUIZ_LIST_DISPLAY_COUNT)
  ) {
    AppConfig.getConfig().quiz.QUIZ_LIST_DISPLAY_COUNT.toInt()
  } else {
    10
  }

  lateinit var testSeriesViewModel: TestSeriesViewModel
  lateinit var recyclerAdapter: TestTitleAdapter
  /**
   * Set by markForRefetch; onResume clears it and reloads the list.
   */
  var refetchPending: Boolean = false
  lateinit var testSeriesModel: NewQuizDataItem
  /**
   * Filtered titles from the last setTestTitle; the adapter may show only its leading part.
   */
  lateinit var recyclerList: ArrayList<TestTitleModel>
  lateinit var paymentHelper: PaymentHelper
  lateinit var paymentsBinding: PaymentsBinding
  lateinit var binding: FragmentBinding
  lateinit var dialogBinding: TestAttemptDialogBinding
  var hasLoaded: Boolean = false
  /**
   * Read from the "subjectId" argument; every title request sends "-1" when it is null.
   */
  var subjectId: String? = null

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    // Inflated without a parent; the caller attaches the returned root.
    val view = inflater.inflate(2131558979, null, false)

    // Looks up a required child view; the first missing one is reported by its resource name.
    fun <T : View> requireChild(id: Int): T {
      // The cast is unchecked here, so a view of the wrong class fails with ClassCastException
      // where the result is assigned to a typed local, not inside this function.
      @Suppress("UNCHECKED_CAST")
      val child = view.findViewById<View>(id) as T?
      return child ?: throw NullPointerException(
        "Missing required view with ID: " + view.resources.getResourceName(id)
      )
    }

    val primaryActionView: LinearLayout = requireChild(2131362085)
    val searchInput: EditText = requireChild(2131362557)
    val feature1Text: TextView = requireChild(2131362650)
    val feature2Text: TextView = requireChild(2131362651)
    val feature3Text: TextView = requireChild(2131362652)
    val actionImage: ImageView = requireChild(2131362993)
    val secondaryActionLayout: LinearLayout = requireChild(2131363096)
    val purchaseLayout: LinearLayout = requireChild(2131363248)
    val titleText: TextView = requireChild(2131363305)
    val scrollView: NestedScrollView = requireChild(2131363366)
    val noDataImage: ImageView = requireChild(2131363385)
    val noDataLayout: RelativeLayout = requireChild(2131363386)
    // These lookups only make creation fail early when the view is absent; the binding does not
    // keep them.
    requireChild<TextView>(2131363387)
    val placeholderLayout: LinearLayout = requireChild(2131363400)
    val priceText: TextView = requireChild(2131363428)
    val logoImage: ImageView = requireChild(2131363514)
    requireChild<TextView>(2131363644)
    requireChild<ImageButton>(2131364020)
    val optionalLayout: LinearLayout = requireChild(2131364023)
    requireChild<TextView>(2131364025)
    val swipeRefreshLayout: SwipeRefreshLayout = requireChild(2131364200)
    val recyclerView: RecyclerView = requireChild(2131364373)

    // The layout's root must be a RelativeLayout or this cast throws.
    val rootLayout = view as RelativeLayout
    // Arguments are positional, so their order must match the binding's constructor or views end
    // up under the wrong names.
    binding = FragmentBinding(
      rootLayout,
      primaryActionView,
      searchInput,
      feature1Text,
      feature2Text,
      feature3Text,
      actionImage,
      secondaryActionLayout,
      purchaseLayout,
      titleText,
      scrollView,
      noDataImage,
      noDataLayout,
      placeholderLayout,
      priceText,
      logoImage,
      optionalLayout,
      swipeRefreshLayout,
      recyclerView
    )
    return rootLayout
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?,
  ) {
    super.onViewCreated(view, savedInstanceState)
    // requireArguments throws when the fragment was created without arguments; a missing key only
    // leaves subjectId null.
    subjectId = requireArguments().getString("subjectId")
    // The host activity is required to implement TestSeriesListener.
    activity as TestSeriesListener
    testSeriesViewModel = ViewModelProvider(this).get(TestSeriesViewModel::class.java)
    paymentViewModel = ViewModelProvider(this).get(CustomPaymentViewModel::class.java)
    paymentHelper = PaymentHelper(requireActivity() as CustomAppCompatActivity, this)
    // The next line reads testSeriesModel, which throws UninitializedPropertyAccessException
    // unless setView has already run, so the series must reach setView during this call.
    testSeriesViewModel.getSelectedQuizTestSeries(this)
    recyclerAdapter = TestTitleAdapter(activity, this, TestSeriesModel(testSeriesModel), this, null).apply {
      setup()
    }
    binding.recyclerView.layoutManager = LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false)
    binding.recyclerView.adapter = recyclerAdapter
    Thread(MarkLoadedTask(this, 0)).start()
    // Titles already held by the view model are shown at once, with empty PDF and subjective
    // lists.
    if (testSeriesViewModel.getTestTitles() != null) setTestTitle(
      testSeriesViewModel.getTestTitles(),
      ArrayList<Any>(),
      ArrayList<Any>()
    )
    binding.swipeRefreshLayout.setOnRefreshListener(SearchRefreshListener(this, 12))
    binding.primaryActionView.setOnClickListener(QuizSeriesClickListener(this, 0))
    binding.secondaryActionLayout.setOnClickListener(QuizSeriesClickListener(this, 1))
    binding.scrollView.viewTreeObserver.addOnScrollChangedListener(LoadMoreScrollListener(this, 8))
    // The optional layout stays hidden unless the config flag enables it.
    binding.optionalLayout.visibility = if (AppConfig.isOptionalLayoutEnabled()) View.VISIBLE else View.GONE
    binding.searchInput.addTextChangedListener(SearchTextWatcher(this, 10))
    binding.searchInput.setOnEditorActionListener(SearchActionListener(this, 11))
    binding.actionImage.setOnClickListener(QuizSeriesClickListener(this, 2))
  }

  /**
   * Only records the request; the reload waits for onResume, so several calls still lead to one
   * fetch.
   */
  override fun markForRefetch() {
    refetchPending = true
  }

  override fun onResume() {
    super.onResume()
    paymentViewModel.resetDiscountModel()
    // The flag is cleared before fetching so a later resume does not repeat the request; the query
    // is empty, as in setView.
    if (refetchPending) {
      refetchPending = false
      testSeriesViewModel.fetchQuizTestTitles(
        this,
        testSeriesModel.id,
        subjectId ?: "-1",
        ""
      )
    }
  }

  /**
   * Same request as the resume reload but with the typed query; results arrive through
   * setTestTitle.
   */
  fun searchTestTitles(query: String) {
    testSeriesViewModel.fetchQuizTestTitles(
      this,
      testSeriesModel.id,
      subjectId ?: "-1",
      query
    )
  }

  override fun loadingData(isLoading: Boolean) {
    if (isLoading) {
      showPleaseWaitDialog()
    } else {
      dismissPleaseWaitDialog()
    }
  }

  override fun setTestTitleForLive(list: List<*>?) {
  }

  override fun setTestTitle(
    testTitleModelList: List<*>,
    testPdfModelList: List<*>,
    testSubjectiveModelList: List<*>,
  ) {
    // Returns early, so the purchase layout and the adapter's previous items are left as they
    // were.
    if (AppUtils.isListEmpty(testTitleModelList as List<TestTitleModel>)) {
      Toast.makeText(activityContext, "No Data", Toast.LENGTH_SHORT).show()
      binding.recyclerView.visibility = View.GONE
      binding.placeholderLayout.visibility = View.GONE
      binding.noDataLayout.visibility = View.VISIBLE
      binding.swipeRefreshLayout.isRefreshing = false
      return
    }
    binding.recyclerView.visibility = View.VISIBLE
    binding.placeholderLayout.visibility = View.GONE
    binding.noDataLayout.visibility = View.GONE
    binding.swipeRefreshLayout.isRefreshing = false
    // The purchase bar shows only when isPaid is "0" and the offer price is above zero; for
    // example isPaid "0" with offer price 0 is shown by the first check and then hidden by the
    // second.
    binding.purchaseLayout.visibility = if ("0" == testSeriesModel.isPaid) {
      View.VISIBLE
    } else {
      View.GONE
    }
    if (testSeriesModel.offerPrice.toInt() <= 0) {
      binding.purchaseLayout.visibility = View.GONE
    }
    val arrayList = ArrayList<TestTitleModel>()
    // With isPaid "0" only titles whose freeFlag is "1" are kept, otherwise all are; for example 5
    // titles of which 2 are free give 2 rows.
    for (next in testTitleModelList) {
      if ("0" == testSeriesModel.isPaid) {
        if ("1" == next.freeFlag) {
          arrayList.add(next)
        }
      } else {
        arrayList.add(next)
      }
    }
    recyclerList = arrayList
    // With 25 titles and a count of 10 the adapter gets titles 0 to 9 from a subList view backed
    // by recyclerList; with 10 or fewer the adapter's items become the same list object as
    // recyclerList.
    recyclerAdapter.items.clear()
    if (recyclerList.size > quizListDisplayCount) {
      recyclerAdapter.addItems(recyclerList.subList(0, quizListDisplayCount))
    } else {
      recyclerAdapter.items = recyclerList
      recyclerAdapter.notifyDataSetChanged()
    }
  }

  /**
   * Stores the title in the view model before launching; a null title throws on the !! below.
   */
  override fun selectTestTitle(testTitleModel: TestTitleModel?) {
    testSeriesViewModel.setSelectedTestTitle(testTitleModel)
    dismissPleaseWaitDialog()
    // The section screen opens only when the title asks for a section selector and the mode is 1,
    // which testAttemptCountSuccess sets when no attempt is stored; both screens get
    // isQuizTestSeries set to true.
    if ("1" == testTitleModel!!.showSectionSelector &&
      testSeriesViewModel.getTestMode() == 1
    ) {
      val intent = Intent(activityContext, TestSectionActivity::class.java)
      intent.putExtra("isQuizTestSeries", true)
      activityContext.startActivity(intent)
    } else {
      val intent = Intent(activityContext, TestActivity::class.java)
      intent.putExtra("isQuizTestSeries", true)
      activityContext.startActivity(intent)
    }
  }

  /**
   * Unlike the empty-list case in setTestTitle, this also hides the purchase bar.
   */
  override fun setLayoutForNoConnection() {
    binding.swipeRefreshLayout.isRefreshing = false
    binding.recyclerView.visibility = View.GONE
    binding.noDataLayout.visibility = View.VISIBLE
    binding.purchaseLayout.visibility = View.GONE
  }

  /**
   * Pause, stop and destroy each dismiss the wait dialog, so none stays open after the fragment
   * leaves the foreground.
   */
  override fun onStop() {
    super.onStop()
    dismissPleaseWaitDialog()
  }

  override fun onDestroy() {
    super.onDestroy()
    dismissPleaseWaitDialog()
  }

  override fun onPause() {
    super.onPause()
    dismissPleaseWaitDialog()
  }

  override fun setView(model: TestSeriesModel?) {
  }

  override fun setView(quizTestSeriesDataModel: NewQuizDataItem) {
    // Must be assigned before the fetch, because setTestTitle and later requests read
    // testSeriesModel.
    testSeriesModel = quizTestSeriesDataModel
    testSeriesViewModel.fetchQuizTestTitles(
      this,
      quizTestSeriesDataModel.id,
      subjectId ?: "-1",
      ""
    )
    AnalyticsTracker.track()
    binding.titleText.text = quizTestSeriesDataModel.title
    binding.priceText.text = AppUtils.formatPrice(quizTestSeriesDataModel.offerPrice)
    binding.feature1Text.text = quizTestSeriesDataModel.feature1
    binding.feature2Text.text = quizTestSeriesDataModel.feature2
    binding.feature3Text.text = quizTestSeriesDataModel.feature3
    AppUtils.loadImage(activityContext, binding.logoImage, quizTestSeriesDataModel.logo)
  }

  override fun getTestAttemptsCount(
    testTitleModel: TestTitleModel?,
    isReattempt: Boolean,
  ) {
    testSeriesViewModel.getTestAttemptsCount(this, testTitleModel, isReattempt)
  }

  override fun testAttemptCountSuccess(
    testTitleModel: TestTitleModel?,
    isReattempt: Boolean,
  ) {
    // A reattempt goes to the view model with this fragment as listener; otherwise nothing happens
    // while the network is unavailable.
    if (isReattempt) {
      showPleaseWaitDialog()
      testSeriesViewModel.reattemptTest(testTitleModel, this)
    } else if (AppUtil.isNetworkAvailable(activityContext)) {
      showPleaseWaitDialog()
      // Mode 3 for a stored, completed attempt, 2 for a stored attempt not yet completed, 1 for
      // none; for example a half-finished paper gives 2. The presence check runs first, so the
      // paper is fetched only when it exists.
      if (isTestPaperPresent(testTitleModel) && getTestPaperPresent(testTitleModel).isCompleted) {
        setTestMode(3)
      } else if (isTestPaperPresent(testTitleModel)) {
        setTestMode(2)
      } else {
        setTestMode(1)
      }
      dismissPleaseWaitDialog()
      selectTestTitle(testTitleModel)
    }
  }

  /**
   * The dialog has no title and a transparent window background so only the inflated layout shows;
   * dialogBinding is replaced on each failure.
   */
  override fun testAttemptCountFailure(testTitleModel: TestTitleModel) {
    val dialog = Dialog(requireActivity())
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialogBinding = TestAttemptDialogBinding.inflate(layoutInflater)
    dialog.setContentView(dialogBinding.root)
    // The confirm button's listener receives the failed title and this fragment.
    dialogBinding.confirmButton.setOnClickListener(ShowResultsClickListener(8, testTitleModel, this))
    dialog.show()
  }

  /**
   * Both attempt lookups delegate to the view model, which holds the stored attempts.
   */
  override fun getTestPaperPresent(testTitleModel: TestTitleModel?): TestPaperModel = testSeriesViewModel.getTestAttemptPresent(testTitleModel)

  override fun isTestPaperPresent(testTitleModel: TestTitleModel?): Boolean = testSeriesViewModel.isTestAttemptPresent(testTitleModel)

  override fun playBillingMessage(message: String) {
  }

  override fun playBillingPaymentStatus(
    success: Boolean,
    message: String,
  ) {
  }

  override fun showCouponMessage(
    discountModel: DiscountModel?,
    discountRequestModel: DiscountRequestModel?,
  ) {
    // paymentsBinding must already be initialized, or this lateinit read throws.
    dismissPleaseWaitDialog()
    showCouponResult(
      paymentsBinding,
      discountModel,
      discountRequestModel,
    )
  }

  /**
   * The mode lives in the view model, where selectTestTitle reads it back through getTestMode.
   */
  override fun setTestMode(testMode: Int) {
    testSeriesViewModel.setTestMode(testMode)
  }

  override fun isTestSubjectivePresent(testSubjectiveModel: TestSubjectiveModel?): Boolean = false

  override fun getTestSubjectivePresent(testSubjectiveModel: TestSubjectiveModel?): TestSubjectiveAttemptModel {
    TODO()
  }

  /**
   * The chosen subjective test is stored in the view model, then the subjective screen starts
   * without extras.
   */
  override fun moveToTestSubjective(testSubjectiveModel: TestSubjectiveModel?) {
    testSeriesViewModel.setSelectedTestSubjective(testSubjectiveModel)
    startActivity(
      Intent(activity, TestSubjectiveActivity::class.java)
    )
  }
}
