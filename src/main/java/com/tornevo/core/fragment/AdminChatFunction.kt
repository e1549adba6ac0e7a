/*
 * Acts as a one-argument callback whose branch is fixed by the index passed in at construction.
 * With index 0 the value is read as a nullable Long and only decides the flag given to the view
 * model's initializeUser. Any other index reads the value as a Firebase DataSnapshot of chat
 * messages and keeps those whose userFlag passes the check. It marks messages from other users as
 * read both locally and through the view model, then turns the kept list into AUUIChatModel rows
 * for the fragment's adapter.
 */
package com.tornevo.core.fragment

import analytics.AnalyticsTracker
import com.tornevo.core.model.AUUIChatModel
import com.tornevo.core.model.AdminUserChatModel
import com.tornevo.core.model.ChatUser
import com.tornevo.core.utils.AppUtils
import com.google.firebase.database.DataSnapshot

class AdminChatFunction(
    private val fragment: AdminChatFragment,
    private val _index: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (this._index) {
            0 -> {
                // initializeUser gets true only for an exact 0; a null value compares unequal to
                // 0L and gives false.
                var timestamp = value as Long?;
                fragment.adminUserChatViewModel.initializeUser(timestamp == 0.toLong());
            }
            else -> {
                val snapshot = value as DataSnapshot;

                // Collect the user-side messages and mark the other user's ones as read
                val messages = ArrayList<AdminUserChatModel>()
                for (snapshot1 in snapshot.children) {
                    // The non-null cast throws if a child holds no value.
                    val userChatModel = snapshot1.getValue(AdminUserChatModel::class.java) as AdminUserChatModel

                    if (userChatModel.userFlag != null && m5.o_2.x(
                            userChatModel.userFlag,
                            "0",
                            true
                        )
                    ) {

                        // Messages from others get readStatus "1" on the in-memory model before
                        // they join the list, so the rows built below already show them as read;
                        // the user's own messages keep their stored status.
                        if (userChatModel.userId != fragment.loginManager.getUserId()) {
                            userChatModel.readStatus = "1"
                            val reference = snapshot1.ref
                            reference.s()
                            AnalyticsTracker.track()
                            fragment.adminUserChatViewModel.setReadStatus()
                            fragment.adminUserChatViewModel.updateReadStatus(reference.s())
                        }

                        messages.add(userChatModel)
                    }
                }
                // The list is empty when the snapshot has no children or when none of them passes
                // the userFlag check.
                if (messages.isEmpty()) {
                    androidx.fragment.app.a_2.t(fragment.sharedPreferences, "HELP_FIRST_MESSAGE", false);
                }

                if (!AppUtils.isListEmpty(messages)) {
                    messages.toString()
                    AnalyticsTracker.track()
                    fragment.adapter.t()
                    val uiChatModels = ArrayList<AUUIChatModel>()
                    for (message2 in messages) {
                        val chatUser = ChatUser(
                            message2.userId,
                            message2.userName,
                            ""
                        )
                        // postedAt must hold a Long here; any other type, or null, makes the cast
                        // throw.
                        uiChatModels.add(
                            AUUIChatModel(
                                message2.userId, message2.userName,
                                message2.userComment,
                                message2.userFlag,
                                message2.postedAt as Long,
                                chatUser,
                                message2.userEmail,
                                message2.userPhone,
                                message2.readStatus,
                                message2.image,
                                message2.type,
                                message2.url
                            )
                        )
                    }
                    fragment.adapter.r(uiChatModels)
                }
            }
        }
    }
}
