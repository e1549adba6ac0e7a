/*
 * Handles clicks on the doubts screen, with the constructor's integer choosing among five actions.
 * Type 0 opens the doubt's image full screen, type 1 marks the current doubt as the selected
 * record, and type 2 posts the typed doubt. Type 3 shows a dialog of posting options wired to
 * DoubtPostClickListener and DismissClickListener. Any other value hides the audio layout and
 * clears the recorded audio. The fragment's doubt, binding and view model fields are treated as
 * late-initialized. When one is still null, the branch throws an uninitialized-property exception
 * naming that field instead of continuing.
 */
package com.tornevo.core.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.tornevo.core.R;
import com.tornevo.core.activity.FullImageViewActivity;
import com.tornevo.core.model.AllRecordModel;
import com.tornevo.core.model.DoubtListDataModel;
import com.tornevo.core.utils.AppUtils;
import com.tornevo.core.viewmodel.CustomDoubtsViewModel;
import com.tornevo.core.viewmodel.ImageHelperViewModel;

import components.FragmentBinding;
import kotlin.jvm.internal.Intrinsics;

public final class DoubtActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; values other than 0 to 3 take the audio-clearing default
     * branch.
     */
    public final int type;
    public final DoubtsFragment fragment;

    public DoubtActionClickListener(DoubtsFragment doubtsFragment, int i) {
        this.type = i;
        this.fragment = doubtsFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        DoubtsFragment doubtsFragment = this.fragment;
        switch (i) {
            case 0:
                // The doubt's image value goes in the "image" extra, and the activity is started
                // only when doubt is set.
                Intent intent = new Intent(doubtsFragment.X0(), FullImageViewActivity.class);
                DoubtListDataModel doubtListDataModel = doubtsFragment.doubt;
                if (doubtListDataModel != null) {
                    intent.putExtra("image", doubtListDataModel.getImage());
                    doubtsFragment.f1(intent);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("doubt");
                throw null;
            case 1:
                DoubtListDataModel doubtListDataModel2 = doubtsFragment.doubt;
                if (doubtListDataModel2 != null) {
                    String id = doubtListDataModel2.getId();
                    DoubtListDataModel doubtListDataModel3 = doubtsFragment.doubt;
                    if (doubtListDataModel3 != null) {
                        String doubt = doubtListDataModel3.getDoubt();
                        DoubtListDataModel doubtListDataModel4 = doubtsFragment.doubt;
                        if (doubtListDataModel4 != null) {
                            // Each of the three reads of doubt is null-checked separately. The
                            // record is built from the doubt's id, text and audio, in that order.
                            doubtsFragment.setSelectedRecord(new AllRecordModel(id, doubt, doubtListDataModel4.getAudio()));
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("doubt");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("doubt");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("doubt");
                    throw null;
                }
            case 2:
                FragmentBinding fragmentBinding = doubtsFragment.binding;
                if (fragmentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                } else if (!AppUtils.isTextEmpty(m5.g_2.W(fragmentBinding.doubtInput.getText().toString()).toString())) {
                    // Audio takes precedence. When audioUri is set, only the audio is uploaded,
                    // even if an image was also chosen; imageUri is checked only when there is no
                    // audio.
                    Uri uri = doubtsFragment.audioUri;
                    if (uri != null) {
                        CustomDoubtsViewModel customDoubtsViewModel = doubtsFragment.viewModel;
                        if (customDoubtsViewModel != null) {
                            customDoubtsViewModel.uploadAudioByApi(doubtsFragment, "-1", uri);
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                            throw null;
                        }
                    } else {
                        Uri uri2 = doubtsFragment.imageUri;
                        if (uri2 != null) {
                            ImageHelperViewModel imageHelperViewModel = doubtsFragment.imageHelperViewModel;
                            if (imageHelperViewModel != null) {
                                // The image upload is given the extension string ".jpg" and a null
                                // final argument.
                                imageHelperViewModel.uploadByApi(doubtsFragment, ".jpg", uri2, null);
                                return;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("imageHelperViewModel");
                                throw null;
                            }
                        } else {
                            // With neither attachment set, the doubt is added directly with two
                            // empty strings.
                            doubtsFragment.addDoubts("", "");
                            return;
                        }
                    }
                } else {
                    Toast.makeText(doubtsFragment.X0(), "Enter a doubt to post", 0).show();
                    return;
                }
            case 3:
                A6.a_2.b();
                // A fresh dialog is made on each click. Its three buttons share
                // DoubtPostClickListener, told apart by types 0, 1 and 2, and the addDoubt image
                // closes the dialog through DismissClickListener.
                Dialog dialog = new Dialog(doubtsFragment.X0());
                dialog.setCancelable(true);
                Window window = dialog.getWindow();
                // Fails fast with an exception if the dialog has no window, before the background
                // is set on it.
                Intrinsics.checkNotNull(window);
                window.setBackgroundDrawableResource(17170445);
                dialog.setContentView(R.layout.doubt_add_choose_option);
                ((Button) dialog.findViewById(R.id.uploadaudio)).setOnClickListener(new DoubtPostClickListener(dialog, doubtsFragment, 0));
                ((Button) dialog.findViewById(R.id.uploadimage)).setOnClickListener(new DoubtPostClickListener(dialog, doubtsFragment, 1));
                ((Button) dialog.findViewById(R.id.postdoubt)).setOnClickListener(new DoubtPostClickListener(dialog, doubtsFragment, 2));
                ((ImageView) dialog.findViewById(R.id.addDoubt)).setOnClickListener(new DismissClickListener(dialog, 1));
                dialog.show();
                return;
            default:
                FragmentBinding fragmentBinding2 = doubtsFragment.binding;
                if (fragmentBinding2 != null) {
                    // Hiding the layout and clearing audioUri together mean a later type 2 post no
                    // longer uploads audio and falls through to the image or plain path.
                    fragmentBinding2.audioLayout.setVisibility(View.GONE);
                    doubtsFragment.audioUri = null;
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
        }
    }
}
