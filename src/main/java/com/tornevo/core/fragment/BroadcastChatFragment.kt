/*
 * Shows a broadcast chat feed in a ChatKit message list and lets the signed-in user post text or
 * uploaded images to it. onCreateView inflates the layout and stores the input and list views in a
 * ViewBindingHolder. onViewCreated reads those views back from binding, so it must run after
 * onCreateView. It builds the adapter, starts listening through BroadcastViewModel and registers
 * this fragment, so the view model can call back setBroadcastCount and setBroadcastMessages.
 * Outgoing messages are sent through the view model and also put straight into the list, so the
 * sender sees them at once.
 */
package com.tornevo.core.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.lifecycle.ViewModelProvider

import com.tornevo.core.databinding.ViewBindingHolder
import com.tornevo.core.model.AdminUserChatModel
import com.tornevo.core.model.BroadcastAdapterModel
import com.tornevo.core.model.BroadcastModel
import com.tornevo.core.model.ChatUser
import com.tornevo.core.utils.AppUtils
import com.tornevo.core.utils.BroadcastCustomIncomingImageViewHolder
import com.tornevo.core.utils.BroadcastCustomIncomingMessageViewHolder
import com.tornevo.core.viewmodel.BroadcastViewModel
import com.tornevo.core.viewmodel.VideoRecordViewModel
import com.google.firebase.database.ServerValue
import com.stfalcon.chatkit.messages.MessageHolders
import com.stfalcon.chatkit.messages.MessageInput
import com.stfalcon.chatkit.messages.MessagesList
import com.stfalcon.chatkit.messages.MessagesListAdapter
import com.tornevo.core.utils.AppUtil
import com.tornevo.core.utils.ChatFormatter
import com.tornevo.core.listener.BroadcastListener
import com.tornevo.core.listener.UploadListener

class BroadcastChatFragment : BaseFragment(), MessageInput.InputListener,
    MessageInput.TypingListener, BroadcastListener, UploadListener {

    /**
     * Holds the inflated root, with the MessageInput as firstView and the MessagesList as
     * secondView; the casts in onViewCreated and onSubmit depend on that order.
     */
    lateinit var binding: ViewBindingHolder
    lateinit var broadcastViewModel: BroadcastViewModel
    lateinit var videoRecordViewModel: VideoRecordViewModel
    lateinit var author: ChatUser
    lateinit var chatAdapter: MessagesListAdapter<BroadcastAdapterModel>
    lateinit var userId: String
    lateinit var userName: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching it to the container, because the fragment framework attaches
        // the returned root itself.
        val rootView = inflater.inflate(2131558868, null, false)
        // Each required view is looked up first, and a missing one throws NullPointerException
        // naming its resource, so binding is never built with a null view.
        val input = rootView.findViewById<View>(2131362949) as MessageInput?
        if (input != null) {
            val list = rootView.findViewById<View>(2131363235) as MessagesList?
            if (list != null) {
                // The layout root must be a RelativeLayout, or this cast throws.
                binding = ViewBindingHolder(rootView as RelativeLayout, input, list, 23)
                return rootView
            } else {
                throw NullPointerException(
                    "Missing required view with ID: ".plus(rootView.getResources().getResourceName(2131363235))
                )
            }
        } else {
            throw NullPointerException(
                "Missing required view with ID: ".plus(rootView.getResources().getResourceName(2131362949))
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ViewModelProvider(this) scopes both view models to this fragment, so they outlive
        // configuration changes but are not shared with the host activity.
        this.broadcastViewModel = ViewModelProvider(this).get(BroadcastViewModel::class.java)
        this.videoRecordViewModel = ViewModelProvider(this).get(VideoRecordViewModel::class.java)
        this.userId = loginManager.getuserid()
        this.userName = loginManager.getname()
        this.author = ChatUser(this.userId, this.userName, "")
        val messageHolders = MessageHolders()
        messageHolders.setIncomingTextConfig(BroadcastCustomIncomingMessageViewHolder::class.java, 2131559075)
        messageHolders.setIncomingImageConfig(BroadcastCustomIncomingImageViewHolder::class.java, 2131559074)
        // userId is ChatKit's sender id, which decides whether a message is outgoing or incoming;
        // only the incoming text and image holders are customised above, so the user's own
        // messages use ChatKit's default outgoing layouts.
        chatAdapter = MessagesListAdapter<BroadcastAdapterModel>(
            userId, messageHolders,
            FragmentImageLoader(this, 3)
        )
        this.chatAdapter.setDateHeadersFormatter(ChatFormatter(15))
        (this.binding.secondView as MessagesList).setAdapter(this.chatAdapter)
        (this.binding.firstView as MessageInput).setInputListener(this)
        (this.binding.firstView as MessageInput).setTypingListener(this)
        // Starts the message listener; results come back through setBroadcastMessages, and the
        // count comes back through setBroadcastCount because this fragment is passed as the
        // listener.
        this.broadcastViewModel.listenToBroadcast()
        this.broadcastViewModel.getBroadcastCount(this)
        (this.binding.firstView as MessageInput).setVisibility(View.GONE)
    }

    override fun onSubmit(text: CharSequence?): Boolean {
        // Reads the edit text directly and trims it, so a whitespace-only entry returns false, and
        // ChatKit then keeps the text in the box instead of clearing it.
        val message = (binding.firstView as MessageInput).getInputEditText().text.toString().trim()
        if (AppUtils.isTextEmpty(message)) {
            return false
        }
        sendMessage(message, "")
        return true
    }


    /**
     * An upload result is sent as an image-only message, with empty text and the uploaded URL.
     */
    override fun uploadedSuccessfully(url: String) {
        this.sendMessage("", url)
    }

    fun sendMessage(message: String, imageUrl: String?) {
        // The blocked state from VideoRecordViewModel goes into the stored message as "1" or "0".
        val userFlag = if (videoRecordViewModel.isUserBlocked()) "1" else "0"
        val time = AppUtil.getDate(System.currentTimeMillis())
        // ServerValue.TIMESTAMP is a Firebase placeholder that the server replaces with its own
        // time on write, while time is the formatted device date.
        val timestamp = ServerValue.TIMESTAMP

        val broadcast = BroadcastModel(
            userId,
            userName,
            message,
            imageUrl,
            userFlag, time, timestamp, "0"
        )



        this.broadcastViewModel.sendMessage(broadcast)
        // The local copy uses device milliseconds because the server timestamp is not known yet;
        // it goes to the top of the list, and true asks the list to scroll there.
        val curTime = System.currentTimeMillis()
        chatAdapter.addToStart(
            BroadcastAdapterModel(
                userId,
                userName,
                message,
                "0",
                curTime,
                this.author,
                imageUrl,
                "",
                ""
            ), true
        )
    }

    override fun onStartTyping() {
    }

    override fun onStopTyping() {
    }

    /**
     * Keeps the latest count in shared preferences under "BROADCAST_COUNT".
     */
    override fun setBroadcastCount(publisherCount: Long) {
        sharedPreferences.edit().putLong("BROADCAST_COUNT", publisherCount).apply()
    }

    /**
     * A null or empty list leaves the shown messages as they are; otherwise the adapter is cleared
     * and refilled, so each call replaces the whole list instead of appending to it.
     */
    override fun setBroadcastMessages(messages: MutableList<*>?) {
        if (!AppUtils.isListEmpty(messages)) {
            chatAdapter.clear()
            val list = ArrayList<BroadcastAdapterModel>()
            for (item in messages as ArrayList<*>) {
                // postedAt must already be a Long here, or the cast below throws.
                val model: AdminUserChatModel = item as BroadcastModel
                list.add(
                    BroadcastAdapterModel(
                        model.getUserId(),
                        model.getUserName(),
                        model.getUserComment(),
                        model.getUserFlag(),
                        model.getPostedAt() as Long,
                        ChatUser(
                            model.getUserId(),
                            model.getUserName(),
                            ""
                        ),
                        model.getImage(),
                        model.getType(),
                        model.getUrl(),
                    )
                )
            }
            // reverse is false, so the items keep the order in which the view model delivered
            // them.
            chatAdapter.addToEnd(list, false)
        }
    }
}
