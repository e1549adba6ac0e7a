package com.tornevo.core.fragment

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import android.widget.Toast
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tornevo.core.R
import com.tornevo.core.databinding.PaymentsBinding
import com.tornevo.core.listener.PaymentDiscountListener
import com.tornevo.core.listener.TestSeriesListener
import com.tornevo.core.model.DiscountModel
import com.tornevo.core.model.DiscountRequestModel
import com.tornevo.core.model.TestTitleModel

// The listeners that QuizTestSeriesFragment sets on its views. The number each takes tells which
// of the fragment's listeners it is.

/** Marks the fragment as loaded once its view is made. */
class MarkLoadedTask(private val fragment: QuizTestSeriesFragment, private val which: Int) : Runnable {
  override fun run() {
    fragment.hasLoaded = true
  }
}

/** Pull to refresh fetches the tests again, for the search in the box. */
class SearchRefreshListener(private val fragment: QuizTestSeriesFragment, private val which: Int) : SwipeRefreshLayout.OnRefreshListener {
  override fun onRefresh() {
    fragment.searchTestTitles(fragment.binding.searchInput.text.toString())
  }
}

/** 0 buy: the payment sheet; 1 share the series; 2 search for the text in the box. */
class QuizSeriesClickListener(private val fragment: QuizTestSeriesFragment, private val which: Int) : View.OnClickListener {
  override fun onClick(view: View) {
    when (which) {
      0 -> showPaymentSheet()
      1 -> share()
      else -> fragment.searchTestTitles(fragment.binding.searchInput.text.toString())
    }
  }

  /** A coupon is checked for the series (item type 3); a gateway row starts paying through the host. */
  private fun showPaymentSheet() {
    val series = fragment.testSeriesModel
    val sheet = BottomSheetDialog(fragment.requireActivity())
    val payments = PaymentsBinding.inflate(fragment.layoutInflater)
    fragment.paymentsBinding = payments
    sheet.setContentView(payments.root)
    payments.applyCoupon.visibility = if (fragment.paymentViewModel.isDiscountEnabled) View.VISIBLE else View.GONE
    payments.applyCoupon.setOnClickListener { payments.couponLayout.visibility = View.VISIBLE }
    payments.submitCoupon.setOnClickListener {
      val coupon = payments.couponText.text.toString()
      if (coupon.isEmpty()) {
        Toast.makeText(fragment.activityContext, R.string.coupon_alert, Toast.LENGTH_SHORT).show()
      } else {
        fragment.paymentViewModel.applyDiscount(object : PaymentDiscountListener {
          override fun showCouponMessage(discountModel: DiscountModel?) = fragment.showCouponMessage(discountModel, null)

          override fun showCouponMessage(discountModel: DiscountModel?, requestModel: DiscountRequestModel?) =
            fragment.showCouponMessage(discountModel, requestModel)

          override fun showDialog() = fragment.showPleaseWaitDialog()

          override fun dismissDialog() = fragment.dismissPleaseWaitDialog()
        }, DiscountRequestModel(coupon, "", "3", series.id))
      }
    }
    for ((row, gateway) in listOf(payments.razorpayLayout to 0, payments.paytmLayout to 1)) {
      row.setOnClickListener {
        sheet.dismiss()
        (fragment.activity as TestSeriesListener).startTransaction(series.id.toInt(), 3, series.title,
          fragment.paymentViewModel.getTransactionPrice(series.offerPrice), gateway)
      }
    }
    sheet.show()
  }

  private fun share() {
    val message = fragment.getString(R.string.test_series_get) + " \"" + fragment.testSeriesModel.title + "\" " +
      fragment.getString(R.string.quiz_from) + "\n" + fragment.getString(R.string.download_app)
    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, message)
    fragment.startActivity(Intent.createChooser(send, fragment.getString(R.string.share)))
  }
}

/** At the bottom of the scroll, the next quizListDisplayCount tests of the list join the rows. */
class LoadMoreScrollListener(private val fragment: QuizTestSeriesFragment, private val which: Int) : ViewTreeObserver.OnScrollChangedListener {
  override fun onScrollChanged() {
    val scrollView = fragment.binding.scrollView
    val content = scrollView.getChildAt(0) ?: return
    val shown = fragment.recyclerAdapter.items
    if (content.bottom > scrollView.height + scrollView.scrollY || shown.isEmpty() || shown === fragment.recyclerList) return
    val all = fragment.recyclerList
    if (shown.size < all.size) {
      fragment.recyclerAdapter.addItems(ArrayList(all.subList(shown.size, minOf(shown.size + fragment.quizListDisplayCount, all.size))))
    }
  }
}

/** Each change of the search box searches the tests for it. */
class SearchTextWatcher(private val fragment: QuizTestSeriesFragment, private val which: Int) : TextWatcher {
  override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
  }

  override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
  }

  override fun afterTextChanged(s: Editable) {
    fragment.searchTestTitles(s.toString())
  }
}

/** The keyboard's search key searches the tests for the box's text. */
class SearchActionListener(private val fragment: QuizTestSeriesFragment, private val which: Int) : TextView.OnEditorActionListener {
  override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
    fragment.searchTestTitles(view.text.toString())
    return true
  }
}

/** The attempts-used-up dialog's button opens the test's results, if this phone keeps its sheet. */
class ShowResultsClickListener(private val which: Int, private val testTitleModel: TestTitleModel, private val fragment: QuizTestSeriesFragment) :
  View.OnClickListener {
  override fun onClick(view: View) {
    if (!fragment.isTestPaperPresent(testTitleModel)) {
      Toast.makeText(fragment.activityContext, R.string.no_data_available, Toast.LENGTH_SHORT).show()
      return
    }
    fragment.setTestMode(3)
    fragment.selectTestTitle(testTitleModel)
  }
}
