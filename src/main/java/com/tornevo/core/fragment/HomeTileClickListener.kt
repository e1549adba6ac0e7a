/*
 * Routes taps on home-screen tiles, social icons and folder shortcuts to the matching screen or
 * link, picking the branch from the index given at construction. The main and secondary tiles read
 * flags from AppConfig in a fixed order and fall back to an activity whose class is looked up by
 * name from the config. Folder shortcuts first write a course filter to the fragment's
 * SharedPreferences under NEW_COURSE_FILTER, then launch FolderCoursesActivity. Everything the
 * branches need, such as context, preferences, bindings and view models, is read from the fragment
 * at click time.
 */
package com.tornevo.core.fragment

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import com.tornevo.core.R
import com.tornevo.core.activity.BlogActivity
import com.tornevo.core.activity.FeedActivity
import com.tornevo.core.activity.FolderCoursesActivity
import com.tornevo.core.activity.NavigationLiveClassActivity
import com.tornevo.core.activity.ShortsActivity
import com.tornevo.core.activity.TestSeriesActivity
import com.tornevo.core.activity.TestimonialActivity
import com.tornevo.core.utils.AppUtils
import config.AppConfig

class HomeTileClickListener(
    private val fragment: HomeTileFragment,
    private val _index: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Branches 0 to 18 are listed explicitly; every other index, including negatives and
        // anything above 18, opens the second folder filter.
        when (this._index) {
            0 -> {
                val packageManager = fragment.X0()
                // A flag only counts when the config is available, the value is non-empty and it
                // equals "1"; the first match wins, so with shorts "0" and embeds "1" the
                // secondary tile opens live classes, and with both set to "1" it opens shorts.
                if (AppConfig.isConfigAvailable() && !AppUtils.isTextEmpty(AppConfig.getConfig().basic.OPEN_SHORTS_FROM_SECONDRY_TILE) && "1".equals(
                        AppConfig.getConfig().basic.OPEN_SHORTS_FROM_SECONDRY_TILE
                    )
                ) {
                    val intent10 = Intent(packageManager, ShortsActivity::class.java)
                    fragment.startActivity(intent10)
                } else if (AppConfig.isConfigAvailable() && !AppUtils.isTextEmpty(
                        AppConfig.getConfig().basic.OPEN_EMBEDS_FROM_SECONDARY_TILE
                    ) && "1".equals(AppConfig.getConfig().basic.OPEN_EMBEDS_FROM_SECONDARY_TILE)
                ) {
                    val intent2 = Intent(
                        fragment.activity,
                        NavigationLiveClassActivity::class.java
                    )
                    intent2.putExtra(
                        "title",
                        fragment.activity.getString(R.string.online_classes)
                    )
                    fragment.startActivity(intent2)
                } else {
                    // The secondary tile's course filter is stored only when the configured
                    // activity name passes the check against "Folder"; apply() updates the
                    // in-memory preferences at once and writes to disk later.
                    if (m5.g_2.C(AppConfig.getSecondaryTileActivity(), "Folder", false)) {
                        val str3 = fragment.secondaryTileCourseFilter
                        fragment.sharedPreferences.edit().putString("NEW_COURSE_FILTER", str3)
                            .apply()
                    }
                    // The target activity is configured by its simple class name
                    val coursesClass: Class<*> =
                        Class.forName("com.tornevo.core.activity." + AppConfig.getSecondaryTileActivity())
                    // A configured name that matches no class in that package makes Class.forName
                    // above throw ClassNotFoundException, which is not caught here.
                    val intent11 = Intent(packageManager, coursesClass)
                    intent11.putExtra("title", AppUtils.getStringRes(R.string.my_courses))
                    fragment.startActivity(intent11)
                }

            }
            1 -> {
                val packageManager2 = fragment.X0()
                // The main tile checks blogs, then shorts, then feeds, using the same available,
                // non-empty and "1" rule, before it falls back to the configured activity.
                if (AppConfig.isConfigAvailable() && !AppUtils.isTextEmpty(AppConfig.getConfig().basic.OPEN_BLOGS_FROM_MAIN_TILE) && "1".equals(
                        AppConfig.getConfig().basic.OPEN_BLOGS_FROM_MAIN_TILE
                    )
                ) {
                    val intent8 = Intent(fragment.activity, BlogActivity::class.java)
                    intent8.putExtra(
                        "title",
                        fragment.activity.getString(R.string.latest_blogs)
                    )
                    fragment.startActivity(intent8)
                } else if (AppConfig.isConfigAvailable() && !AppUtils.isTextEmpty(AppConfig.getConfig().basic.OPEN_SHORTS_FROM_MAIN_TILE) && "1".equals(
                        AppConfig.getConfig().basic.OPEN_SHORTS_FROM_MAIN_TILE
                    )
                ) {
                    val intent = Intent(packageManager2, ShortsActivity::class.java)
                    fragment.startActivity(intent)
                } else if (AppConfig.isConfigAvailable() && !AppUtils.isTextEmpty(AppConfig.getConfig().basic.OPEN_FEEDS_FROM_MAIN_TILE) && "1".equals(
                        AppConfig.getConfig().basic.OPEN_FEEDS_FROM_MAIN_TILE
                    )
                ) {
                    val intent = Intent(packageManager2, FeedActivity::class.java)
                    fragment.startActivity(intent)
                } else {
                    // This is the same filter step as the secondary tile, but it uses
                    // mainTileCourseFilter and the main tile's configured activity name.
                    if (m5.g_2.C(AppConfig.getMainTileActivity(), "Folder", false)) {
                        val str4 = fragment.mainTileCourseFilter
                        fragment.sharedPreferences.edit().putString("NEW_COURSE_FILTER", str4)
                            .apply()
                    }
                    val coursesClass2: Class<*> =
                        Class.forName("com.tornevo.core.activity." + AppConfig.getMainTileActivity())
                    val intent9 = Intent(packageManager2, coursesClass2)
                    // Unlike the secondary tile's fallback, this one is titled with the dpp
                    // string.
                    intent9.putExtra("title", AppUtils.getStringRes(R.string.dpp))
                    fragment.startActivity(intent9)
                }
            }
            2 -> {
                val m0 = fragment.activityContext
                fragment.startActivity(Intent(m0, TestimonialActivity::class.java))
            }
            // Replays the click on the tile container, so it runs whatever listener that view has
            // and does nothing extra when it has none.
            3 -> {
                (fragment.binding.tileLayout.container as LinearLayout).callOnClick()
            }
            4 -> {
                val intent5 = Intent(
                    fragment.activity,
                    NavigationLiveClassActivity::class.java
                )
                intent5.putExtra(
                    "title",
                    fragment.activity.getString(R.string.online_classes)
                )
                fragment.startActivity(intent5)
            }
            5 -> {
                // Any exception from getSocialUrl or from the first openUrl call is caught; the
                // handler then makes a second openUrl call and prints the stack trace.
                try {
                    AppUtils.openUrl(
                        fragment.X0(),
                        HomeTileFragment.getSocialUrl(
                            fragment.X0()
                        )
                    )
                } catch (e: Exception) {
                    AppUtils.openUrl(fragment.X0(), "")
                    e.printStackTrace()
                }
            }
            6 -> {

                // Branches 6 to 9 and 13 open fixed profile addresses; branch 8 goes through
                // openTelegramUrl, while the rest use openUrl.
                AppUtils.openUrl(
                    fragment.X0(),
                    "https://www.instagram.com/example_academy/"
                )
            }
            7 -> {
                AppUtils.openUrl(
                    fragment.X0(),
                    "https://youtube.com/channel/UC0000000000000000000000"
                )
            }
            8 -> {
                AppUtils.openTelegramUrl(
                    fragment.X0(),
                    "https://t.me/example_academy"
                )
            }
            9 -> {
                AppUtils.openUrl(
                    fragment.X0(),
                    "https://twitter.com/example_academy"
                )
            }
            10 -> {
                AppUtils.openSocialApp(
                    fragment.X0()
                )
            }
            11 -> {
                AppUtils.openUrl(
                    fragment.X0(),
                    ""
                )
            }
            12 -> {
                AppUtils.openUrl(
                    fragment.X0(),
                    ""
                )
            }
            13 -> {
                AppUtils.openUrl(
                    fragment.X0(),
                    "https://www.linkedin.com/in/example-academy"
                )
            }
            14 -> {

                // The links shown come from the fragment's configuration object rather than from
                // fixed addresses.
                AppUtils.showSocialLinks(fragment.s(), fragment.configuration.socialLinks)
            }
            15 -> {
                // Branch 15, branch 18 and the else branch share one pattern: save the folder's
                // filter under NEW_COURSE_FILTER, then open FolderCoursesActivity titled with the
                // formatted text of that folder's label.
                val str = fragment.folderFilterFour
                fragment.sharedPreferences.edit().putString("NEW_COURSE_FILTER", str).apply()
                val intent = Intent(fragment.activityContext, FolderCoursesActivity::class.java)
                intent.putExtra("title", AppUtils.formatTitle(fragment.folderFilterFourTitle.text.toString()))
                fragment.startActivity(intent)
            }
            16 -> {
                fragment.startActivity(Intent(fragment.activityContext, TestSeriesActivity::class.java))
            }
            17 -> {
                // Toggle between English and Hindi, then restart the activity
                if ("en".equals(fragment.settingViewModel.language)) {
                    fragment.settingViewModel.language = "hi"
                } else if ("hi".equals(fragment.settingViewModel.language)) {
                    fragment.settingViewModel.language = "en";
                }
                // The launch intent is read before finish() so the same intent can be reused to
                // start the screen again.
                val intent = (fragment.activityContext as Activity).intent
                fragment.V0().finish()
                fragment.V0().startActivity(intent)
            }
            18 -> {
                val str = fragment.folderFilterOne
                fragment.sharedPreferences.edit().putString("NEW_COURSE_FILTER", str).apply()
                val intent = Intent(fragment.activityContext, FolderCoursesActivity::class.java)
                intent.putExtra("title", AppUtils.formatTitle(fragment.binding.folderFilterOneTitle.text.toString()))
                fragment.startActivity(intent)
            }
            else -> {
                val str = fragment.folderFilterTwo
                fragment.sharedPreferences.edit().putString("NEW_COURSE_FILTER", str).apply()
                val intent = Intent(fragment.activityContext, FolderCoursesActivity::class.java)
                intent.putExtra("title", AppUtils.formatTitle(fragment.binding.folderFilterTwoTitle.text.toString()))
                fragment.startActivity(intent)
            }
        }
    }
}
