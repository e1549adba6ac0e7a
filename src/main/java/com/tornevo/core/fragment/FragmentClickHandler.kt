/*
 * Turns a click into one action chosen by the integer code given at construction, with the host
 * MainFragment supplying context, binding, preferences, settings and view models. One class can
 * serve many buttons, each with its own code. Most codes open an external page through AppUtils.
 * Others start activities through the fragment's startIntent, forward the click to another view,
 * or switch the app language and restart the host activity.
 */
package com.tornevo.core.fragment

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import com.tornevo.core.activity.SearchSharesActivity
import com.tornevo.core.activity.TestimonialActivity
import com.tornevo.core.activity.TrendingNewsListActivity
import com.tornevo.core.utils.AppUtils

class FragmentClickHandler(
    val mainFragment: MainFragment,
    val clickType: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (clickType) {
            // Both the share URL lookup and the open call run inside this try, so a failure in
            // either reaches the catch and its stack trace is printed instead of crashing the
            // click.
            14 -> try {
                AppUtils.openUrl(
                    mainFragment.requireContext(),
                    MainFragment.Companion.getShareUrl(mainFragment.requireContext())
                )
            } catch (e: Exception) {
                AppUtils.openUrl(mainFragment.requireContext(), "")
                e.printStackTrace()
            }
            13 -> mainFragment.startIntent(
                Intent(
                    mainFragment.activity,
                    SearchSharesActivity::class.java
                )
            )
            // When the trending list is empty, the click does nothing.
            12 -> if (mainFragment.trendingNewsList.size > 0) {
                mainFragment.startIntent(
                    Intent(
                        mainFragment.activity,
                        TrendingNewsListActivity::class.java
                    )
                )
            }
            // callOnClick runs that layout's own click listener, so this button reuses that
            // layout's behaviour.
            11 -> (mainFragment.binding.container.layout as LinearLayout).callOnClick()
            10 -> mainFragment.startIntent(Intent(mainFragment.hostContext, TestimonialActivity::class.java))
            9 -> {
                // The filter is stored before the activity starts so the new screen can read it.
                // apply updates the in-memory preferences at once and writes to disk later.
                mainFragment.sharedPreferences.edit().putString("NEW_COURSE_FILTER", mainFragment.courseFilter)
                    .apply()
                // The target activity is resolved by name at runtime
                mainFragment.startIntent(
                    Intent(
                        mainFragment.requireContext(),
                        Class.forName(
                            "com.tornevo.core.activity." + config.AppConfig.getActivityClassName()
                        )
                    )
                )
            }
            8 -> AppUtils.showSocialLinks(
                mainFragment.s(),
                mainFragment.settings.socialLinks
            )
            7 -> AppUtils.openUrl(
                mainFragment.requireContext(),
                "https://www.linkedin.com/in/example-profile"
            )
            6 -> AppUtils.openUrl(mainFragment.requireContext(), "")
            5 -> AppUtils.openUrl(mainFragment.requireContext(), "")
            4 -> AppUtils.openSupportLink(mainFragment.requireContext())
            3 -> AppUtils.openUrl(
                mainFragment.requireContext(),
                "https://twitter.com/ExampleAccount"
            )
            2 -> AppUtils.openTelegramLink(mainFragment.requireContext(), "https://t.me/example_channel")
            1 -> AppUtils.openUrl(
                mainFragment.requireContext(),
                "https://youtube.com/channel/EXAMPLE_CHANNEL_ID"
            )
            0 -> {
                // Toggle between English and Hindi, then restart the host activity
                if ("en" == mainFragment.settingViewModel.language) {
                    mainFragment.settingViewModel.language = "hi"
                } else if ("hi" == mainFragment.settingViewModel.language) {
                    mainFragment.settingViewModel.language = "en"
                }
                // The relaunch intent is read from the host activity before finish, so the
                // restarted screen gets the same extras. A language other than "en" or "hi" is
                // left unchanged, but the restart still happens.
                val intent: Intent? = (mainFragment.hostContext as Activity).intent
                mainFragment.requireActivity().finish()
                mainFragment.requireActivity().startActivity(intent)
            }
            else -> AppUtils.openUrl(
                mainFragment.requireContext(),
                "https://www.instagram.com/example_account/"
            )
        }
    }
}
