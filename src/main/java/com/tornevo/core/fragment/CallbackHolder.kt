/*
 * One class implements many unrelated callback interfaces, and the kind chosen at construction,
 * together with the untyped target, decides which behaviour an instance carries out. Constructors
 * and companion factories pair a kind with a target: a text view (8), a suspend flow block (12),
 * an activity (19), a JSON object of YouTube player parameters (9), an event logger (6) or a built
 * HTTP client (13). onResponse and onFailure switch on kind to update a terms screen, a YouTube
 * class list, a purchase result or a request dialog; every other kind completes a CallFuture. Most
 * methods cast target to the type they need, so calling one that does not match the instance's
 * kind throws ClassCastException.
 */
package com.tornevo.core.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.tornevo.core.Appx
import com.tornevo.core.adapter.MultiTypeAdapter
import com.tornevo.core.model.CustomResponse
import com.tornevo.core.model.TestTermsResponse
import com.tornevo.core.model.YoutubeClassResponse
import com.tornevo.core.utils.AppUtils
import com.tornevo.core.utils.PaymentHelper
import com.facebook.FacebookException
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import common.EventLogger
import common.ViewBinder
import converter.JsonConverterFactory
import flow.FlowSink
import flow.FlowSource
import flowimpl.GuardedCollector
import futures.FutureBridge
import http.ApiCall
import http.ApiResponse
import http.BodyConverter
import http.CallFuture
import http.QueuedCall
import http.ResponseCallback
import http.ResultAdapter
import install.ResultCallback
import launch.ActivityStarter
import logging.AnalyticsTracker
import net.ClientBuilder
import registry.TagRegistry
import safety.CrashGuard
import support.RequestHandler
import tasks.DialogDismissListener
import tasks.TagProcessor
import wire.WireBody

import java.io.Serializable
import java.lang.reflect.Type
import java.util.UUID

import kotlin.coroutines.coroutineContext

import org.json.JSONException
import org.json.JSONObject

import retrofit2.HttpException

class CallbackHolder : SwipeRefreshLayout.OnRefreshListener, ResponseCallback, com.facebook.internal.d0_2,
    com.journeyapps.barcodescanner.x_2, FlowSource, ResultAdapter, BodyConverter,
    ResultCallback, ActivityStarter {
    // Selects which of the bundled callbacks this instance performs.
    val kind: Int
    /**
     * The object the chosen behaviour acts on; its type depends on kind. It stays null after the
     * kind-only constructor until a caller sets it, as forAppEvents and forBaseUrl do.
     */
    var target: Any? = null

    /**
     * Only the text view is kept as target; the root layout is accepted but not stored.
     */
    constructor(binding: RelativeLayout, textView: TextView) {
        kind = 8
        target = textView
    }

    /**
     * Kind 12 keeps the suspend block so that invokeSuspend can run it later against a guarded
     * collector.
     */
    constructor(block: suspend FlowSink.() -> Unit) {
        kind = 12
        target = block
    }

    /**
     * Kind 19 keeps the activity as target for getActivity and startActivityForResult.
     */
    constructor(activity: Activity) {
        kind = 19
        com.facebook.internal.N_2.d(activity, "activity")
        this.target = activity
    }

    /**
     * Kind 9 fills a JSONObject with YouTube embedded-player parameters, mostly integer 0/1
     * switches such as autoplay off, JavaScript API on and fullscreen off. target is set before
     * the putJsonInt calls because each of them casts target to JSONObject.
     */
    constructor() {
        kind = 9
        val jSONObject = JSONObject()
        target = jSONObject
        putJsonInt(0, "autoplay")
        putJsonInt(0, "mute")
        putJsonInt(0, "controls")
        putJsonInt(1, "enablejsapi")
        putJsonInt(0, "fs")
        // The origin is added directly, and a JSONException is turned into an unchecked
        // RuntimeException, as putJsonInt does.
        try {
            jSONObject.put("origin", "https://www.youtube.com")
        } catch (e: JSONException) {
            throw RuntimeException("Illegal JSON value origin: https://www.youtube.com")
        }
        putJsonInt(0, "rel")
        putJsonInt(0, "showinfo")
        putJsonInt(3, "iv_load_policy")
        putJsonInt(1, "modestbranding")
        putJsonInt(0, "cc_load_policy")
    }

    /**
     * Leaves target null; whoever uses this constructor must assign target before any method that
     * casts it.
     */
    constructor(kind: Int) {
        this.kind = kind
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    companion object {
        @JvmStatic
        fun bindView(rootView: View): CallbackHolder {
            // Binds a layout whose root is a RelativeLayout holding one required TextView; if the
            // view is missing, a NullPointerException naming the resource is thrown instead of
            // returning a half-bound holder.
            val binding = ViewBinder.findChildView(2131363040, rootView) as TextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(
                        rootView.getResources().getResourceName(2131363040)
                    )
                )
            return CallbackHolder(rootView as RelativeLayout, binding)
        }

        @JvmStatic
        fun forAppEvents(context: Context): CallbackHolder {
            // Kind 6 wraps an EventLogger for the given context, which logEvent then uses.
            val holder = CallbackHolder(6)
            holder.target = EventLogger(context, null)
            return holder
        }

        @JvmStatic
        fun forBaseUrl(url: String): CallbackHolder {
            val holder = CallbackHolder(13)
            // A lenient Gson accepts slightly malformed JSON, such as unquoted names, which strict
            // parsing would reject.
            val gson: Gson = GsonBuilder().setLenient().create()
            val normalizedUrl = com.google.crypto.tink.streamingaead.a_2.j(url, "/")
            val builder = ClientBuilder()
            builder.baseUrl(normalizedUrl)
            (builder.converterFactories as ArrayList<Any?>).add(
                JsonConverterFactory.create(gson)
            )
            holder.target = builder.build()
            return holder
        }

        @JvmStatic
        fun getAnonymousDeviceId(context: Context): String? =
            if (!CrashGuard.crashingObjects.contains(EventLogger::class.java)) {
                try {
                    // Double-checked locking: the outer check skips the lock once the id is
                    // cached, and the inner check stops two threads from each generating a
                    // different id.
                    if (EventLogger.anonymousAppDeviceGuid == null) {
                        synchronized(EventLogger.staticLock) {
                            if (EventLogger.anonymousAppDeviceGuid == null) {
                                val sharedPreferences =
                                    context.getSharedPreferences(
                                        "com.facebook.sdk.appEventPreferences", 0
                                    )
                                EventLogger.anonymousAppDeviceGuid =
                                    sharedPreferences.getString("anonymousAppDeviceGUID", null)
                                if (EventLogger.anonymousAppDeviceGuid == null) {
                                    // A new id is "XZ" followed by a random UUID, and it is saved
                                    // at once, so later launches read it instead of making another
                                    // one.
                                    EventLogger.anonymousAppDeviceGuid = "XZ".plus(UUID.randomUUID().toString())
                                    context.getSharedPreferences(
                                        "com.facebook.sdk.appEventPreferences", 0
                                    )
                                        .edit()
                                        .putString("anonymousAppDeviceGUID", EventLogger.anonymousAppDeviceGuid)
                                        .apply()
                                }
                            }
                        }
                    }
                    EventLogger.anonymousAppDeviceGuid
                } catch (th: Throwable) {
                    CrashGuard.handleThrowable(th, EventLogger::class.java)
                    null
                }
            } else null
    }

    /**
     * Writes an int parameter into the target JSONObject and turns a JSONException into a
     * RuntimeException whose message names the key and value.
     */
    fun putJsonInt(value: Int, key: String) {
        try {
            (target as JSONObject).put(key, value)
        } catch (e: JSONException) {
            throw RuntimeException("Illegal JSON value ".plus(key).plus(": ").plus(value))
        }
    }

    /**
     * Returns the future at once, before the call finishes; the callback built from it and passed
     * to enqueue is what later completes it.
     */
    override fun adaptCall(call: QueuedCall): Any {
        val future = CallFuture(call)
        call.enqueue(ClientConfig(future, 13))
        return future
    }

    override fun adaptOptional(obj: Any?): Any {
        // Passes the work to the target converter and wraps the result in Optional, so a null
        // result becomes Optional.empty().
        return java.util.Optional.ofNullable((target as BodyConverter).adaptOptional(obj as WireBody))
    }

    /**
     * Only the result code reaches the ProfileInstallReceiver target; the data argument is not
     * forwarded.
     */
    override fun deliverResult(code: Int, data: Serializable?) {
        if (code == 6 || code == 7 || code == 8) {
            val e = data as Throwable
        }
        (target as ProfileInstallReceiver).setResultCode(code)
    }

    override fun e(
        extras: Bundle?,
        exception: FacebookException?
    ) {
        val activity = (target as com.facebook.internal.l_2).s()
        // The result is -1 (Activity.RESULT_OK) when no exception arrived and 0 (RESULT_CANCELED)
        // otherwise, and the activity is finished right after it is set.
        activity.setResult(
            if (exception == null) -1 else 0,
            com.facebook.internal.S_2.d(activity.getIntent(), extras, exception)
        )
        activity.finish()
    }

    override suspend fun invokeSuspend(collector: FlowSink) {
        // The collector is wrapped with the current coroutine context, and the finally block
        // releases it even when the block throws or is cancelled.
        val safeCollector = GuardedCollector(collector, coroutineContext)
        try {
            @Suppress("UNCHECKED_CAST")
            (target as suspend FlowSink.() -> Unit).invoke(safeCollector)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }

    /**
     * Both getters only cast target, so they are meant for instances built with an activity or a
     * Type.
     */
    override fun getActivity() = target as Activity

    override fun getType() = target as Type

    override fun onFailure(call: ApiCall, t: Throwable) {
        // Network-level failures: each UI kind stops its loading state and shows an error, and
        // every other kind, such as 13 from adaptCall, fails its CallFuture with the Throwable.
        when (kind) {
            1 -> {
                val this_run = target as TestTermsFragment
                (this_run.binding.refreshView as SwipeRefreshLayout).setRefreshing(false)
                (this_run.binding.messageView as TextView).setText(AppUtils.getResString(2132018547))
                (this_run.binding.messageView as TextView).visibility = View.VISIBLE
                (this_run.binding.secondaryView as TextView).visibility = View.GONE
                (this_run.binding.contentView as ConstraintLayout).visibility = View.GONE
            }
            // Stops the spinner, shows the shared error string and hides both the loading view and
            // the list, so no stale content is left on screen.
            2 -> {
                val this_run = target as YoutubeClassFragment
                this_run.swipeRefreshLayout.setRefreshing(false)
                this_run.noDataText.setText(this_run.hostActivity.getString(2132018547))
                this_run.noDataText.visibility = View.VISIBLE
                this_run.noDataLayout.visibility = View.VISIBLE
                this_run.loadingView.visibility = View.GONE
                this_run.recyclerView.visibility = View.GONE
            }
            // A failed purchase request shows a toast and reports "Purchase API Call Failed" to
            // the helper.
            3 -> {
                val this_run = target as PaymentHelper
                Toast.makeText(this_run.context, "Transaction Failed", Toast.LENGTH_LONG).show()
                this_run.reportFailure("Purchase API Call Failed")
            }
            // Kind 10 only shows a short toast; nothing else is reset.
            10 -> {
                val this_run = target as RequestHandler
                Toast.makeText(this_run.context as Context, "Network issue", Toast.LENGTH_SHORT).show()
            }
            else -> FutureBridge.completeWithFailure(target as CallFuture, t)
        }
    }

    override fun onResponse(call: ApiCall, response: ApiResponse) {
        // For kinds 1 and 2, the response is handled in three ways: a success with data shows
        // content, a success without data shows an empty message, a 401 shows a toast and logs
        // out, and any other status shows an error text; the refresh spinner is stopped after
        // every one of them.
        when (kind) {
            1 -> {
                AnalyticsTracker.track()
                val this_run = target as TestTermsFragment
                if (response.raw.isSuccessful()) {
                    val response1 = response.body as TestTermsResponse
                    // The WebView is set to allow JavaScript and DOM storage, fit wide pages,
                    // prefer cached content and use a FragmentWebViewClient before the terms URL
                    // from the body is loaded.
                    if (response1.getData() != null) {
                        response1.toString()
                        AnalyticsTracker.track()
                        (this_run.binding.webView as WebView).settings.setJavaScriptEnabled(true)
                        (this_run.binding.webView as WebView).webChromeClient = WebChromeClient()
                        (this_run.binding.webView as WebView).settings.domStorageEnabled = true
                        (this_run.binding.webView as WebView).settings.loadWithOverviewMode = true
                        (this_run.binding.webView as WebView).settings.useWideViewPort = true
                        (this_run.binding.webView as WebView).settings.cacheMode = 1
                        (this_run.binding.webView as WebView).webViewClient = FragmentWebViewClient(response, 1)
                        (this_run.binding.webView as WebView).loadUrl(response1.getData().getTermsUrl())
                        (this_run.binding.messageView as TextView).setVisibility(View.GONE)
                        (this_run.binding.secondaryView as TextView).setVisibility(View.GONE)
                        (this_run.binding.contentView as ConstraintLayout).setVisibility(View.VISIBLE)
                    } else {
                        (this_run.binding.messageView as TextView).setText(AppUtils.getResString(2132018167))
                        (this_run.binding.messageView as TextView).setVisibility(View.VISIBLE)
                        (this_run.binding.secondaryView as TextView).setVisibility(View.GONE)
                        (this_run.binding.contentView as ConstraintLayout).setVisibility(View.GONE)
                    }
                } else if (401 == response.raw.code) {
                    Toast.makeText(this_run.activityContext, AppUtils.getResString(2132018549), Toast.LENGTH_SHORT).show()
                    this_run.logout()
                } else {
                    (this_run.binding.messageView as TextView).setText(AppUtils.getResString(2132018195))
                    (this_run.binding.messageView as TextView).setVisibility(View.VISIBLE)
                    (this_run.binding.secondaryView as TextView).setVisibility(View.GONE)
                    (this_run.binding.contentView as ConstraintLayout).setVisibility(View.GONE)
                }
                (this_run.binding.refreshView as SwipeRefreshLayout).setRefreshing(false)
            }
            2 -> {
                val this_run = target as YoutubeClassFragment
                if (response.raw.isSuccessful()) {

                    val response2 = response.body as YoutubeClassResponse
                    // A null or empty class list goes to the empty-state branch, not to an empty
                    // adapter.
                    if (response2.getData() != null && response2.getData().size > 0) {
                        this_run.classList = response2.getData()
                        this_run.adapter = MultiTypeAdapter(
                            this_run.s(),
                            2,
                            this_run.classList,
                            16
                        )
                        // A new adapter is built and attached on each successful response,
                        // replacing the previous list.
                        this_run.recyclerView.setAdapter(this_run.adapter)
                        this_run.adapter.e()
                        this_run.noDataText.visibility = View.GONE
                        this_run.noDataLayout.visibility = View.GONE
                        this_run.loadingView.visibility = View.GONE
                        this_run.recyclerView.visibility = View.VISIBLE
                    } else {
                        this_run.noDataText.setText(this_run.hostActivity.getString(2132018167))
                        this_run.noDataText.visibility = View.VISIBLE
                        this_run.noDataLayout.visibility = View.VISIBLE
                        this_run.loadingView.visibility = View.GONE
                        this_run.recyclerView.visibility = View.GONE
                    }
                } else if (401 == response.raw.code) {
                    Toast.makeText(
                        this_run.appContext,
                        this_run.appContext.getResources().getString(2132018549),
                        Toast.LENGTH_SHORT
                    ).show()
                    this_run.logout()
                } else {
                    this_run.noDataText.setText(this_run.hostActivity.getString(2132018195))
                    this_run.noDataText.visibility = View.VISIBLE
                    this_run.noDataLayout.visibility = View.VISIBLE
                    this_run.loadingView.visibility = View.GONE
                    this_run.recyclerView.visibility = View.GONE
                }
                this_run.swipeRefreshLayout.setRefreshing(false)
            }
            // A purchase is treated as recorded only when the HTTP status is successful; any other
            // status reports "Purchase Table not Updated" instead of showing the success toast.
            3 -> {
                val this_run = target as PaymentHelper
                if (response.raw.isSuccessful()) {
                    Toast.makeText(this_run.context, "Transaction Successful", Toast.LENGTH_LONG).show()
                } else {
                    this_run.reportFailure("Purchase Table not Updated")
                }
            }
            10 -> {
                val this_run = target as RequestHandler
                if (response.raw.isSuccessful()) {
                    // On success, every tag currently in TagRegistry is passed through a
                    // TagProcessor before the confirmation bottom sheet is shown.
                    val processor = TagProcessor(Appx.instance)
                    for (tag in TagRegistry.tags) {
                        processor.process(tag as String)
                    }
                    val context = this_run.context as Context
                    val view = LayoutInflater.from(context).inflate(2131559059, null, false)
                    // The sheet layout must contain the button, or a NullPointerException naming
                    // the resource is thrown before the dialog is shown.
                    val button = ViewBinder.findChildView(2131363457, view) as Button?
                        ?: throw NullPointerException(
                            "Missing required view with ID: ".plus(
                                view.getResources().getResourceName(2131363457)
                            )
                        )
                    val layout = view as LinearLayout
                    val dialog = BottomSheetDialog(context, 2132083171)
                    dialog.setContentView(layout)
                    dialog.setCanceledOnTouchOutside(true)
                    // The button dismisses the dialog, and setCanceledOnTouchOutside lets a tap
                    // outside close it as well.
                    button.setOnClickListener(DialogDismissListener(dialog, 1))
                    dialog.show()
                } else Toast.makeText(
                    this_run.context as Context,
                    (response.body as CustomResponse?)?.getMessage(),
                    Toast.LENGTH_SHORT
                ).show()
            }
            else -> {
                // On a successful status the future completes with the body, which may be null. On
                // any other status it completes exceptionally with HttpException, so callers can
                // read the status code.
                val this_run = target as CallFuture
                if (response.raw.isSuccessful()) {
                    FutureBridge.complete(this_run, response.body)
                } else {
                    FutureBridge.completeExceptionally(this_run, HttpException(response))
                }
            }
        }
    }

    /**
     * Pull-to-refresh reloads this teacher's courses; the results are delivered to the fragment's
     * coursesCallback, not handled here.
     */
    override fun onRefresh() {
        val this_run = target as TeacherCoursesFragment
        this_run.courseViewModel.fetchAllGDCoursesbyTeacherId(this_run.teacherId, this_run.coursesCallback)
    }

    /**
     * Used only with an Activity target; the request code is passed through unchanged so that the
     * activity's onActivityResult can match it.
     */
    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        (target as Activity).startActivityForResult(intent, requestCode)
    }

    /**
     * The bundle comes first and the name second, and both are passed to the logger unchanged.
     */
    fun logEvent(bundle: Bundle?, name: String) {
        (target as EventLogger).logEvent(bundle, name)
    }
}
