/*
 * Carries out one click, chosen by kind, on host. host must be the type that kind's case casts it
 * to, or a ClassCastException is thrown. Most cases relay the click to another view of the host.
 * Some use performClick, which also plays the click sound and sends an accessibility event, and
 * some use callOnClick, which only runs the target's listener. The remaining cases open
 * FullSolutionFragment for a quiz question, dismiss a dialog, start PreferenceCategoryActivity or
 * show a short toast.
 */
package com.tornevo.core.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.tornevo.core.activity.PreferenceCategoryActivity;
import com.tornevo.core.fragment.FullSolutionFragment;
import com.tornevo.core.model.QuizQuestionsModel;
import com.tornevo.core.utils.AppUtils;
import com.tornevo.core.utils.FragmentHelper;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

import cards.CardItemBinding;
import databinding.ClickableCardBinding;
import databinding.LogoCardBinding;
import databinding.PreferenceHeaderBinding;
import databinding.StartItemBinding;
import items.ItemRootBinding;
import layouts.CategoryItemBinding;
import panels.MarketingCardHolder;
import rows.LinearRowBinding;
import rows.ListRowBinding;

/**
 * Shared click listener: {@code kind} selects the host type, and the click is
 * mostly forwarded to another view of that host.
 */
public final class ClickRouter implements View.OnClickListener {

    /**
     * Each value from 0 to 28 selects one case in onClick, and the names are labels only. Several
     * kinds run identical code, such as K_CARD0, K_CARD2 and K_CARD5, or K_CARD1, K_CARD3, K_CARD6
     * and K_CARD7.
     */
    static final int K_FULL_SOLUTION = 0;
    static final int K_LAYOUT_CALL = 1;
    static final int K_COVER_CLICK = 2;
    static final int K_P_PERFORM = 3;
    static final int K_LABEL_CALL = 4;
    static final int K_PHOTO_PER = 5;
    static final int K_DIALOG_DISMISS = 6;
    static final int K_SUBMIT_BTN = 7;
    static final int K_OPEN_PREFERENCES = 8;
    static final int K_PHOTO_CALL = 9;
    static final int K_START_CALL = 10;
    static final int K_CA_TILE = 11;
    static final int K_TOAST_MESSAGE = 12;
    static final int K_SUBMIT_PERFORM = 13;
    static final int K_CARD0 = 14;
    static final int K_CARD1 = 15;
    static final int K_CARD2 = 16;
    static final int K_CARD3 = 17;
    static final int K_CARD4 = 18;
    static final int K_CARD5 = 19;
    static final int K_CARD6 = 20;
    static final int K_CARD7 = 21;
    static final int K_CARD8 = 22;
    static final int K_CARD9 = 23;
    static final int K_CARD10 = 24;
    static final int K_CARD11 = 25;
    static final int K_BODY0 = 26;
    static final int K_BODY1 = 27;
    static final int K_SELECT = 28;

    public final int kind;
    /**
     * Typed as Object so that one listener class can serve many host types. Each case casts it to
     * the type it expects.
     */
    public final Object host;

    public ClickRouter(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case K_FULL_SOLUTION: {
                QuizQuestionViewHolder h = (QuizQuestionViewHolder) host;
                QuizQuestionAdapter adapter = h.adapter;
                Context context = (Context) adapter.context;
                // The question is taken from the adapter's questions list at index d(). It is set
                // on a new FullSolutionFragment, which FragmentHelper.AddFragment then receives
                // with 0 and the tag "FullSolutionFragment".
                QuizQuestionsModel model = (QuizQuestionsModel) ((ArrayList) adapter.questions).get(h.d());
                FullSolutionFragment fragment = new FullSolutionFragment();
                fragment.questionsModel = model;
                FragmentHelper.AddFragment(context, 0, fragment, "FullSolutionFragment");
                break;
            }
            case K_LAYOUT_CALL: {
                ActionViewHolder h = (ActionViewHolder) host;
                // callOnClick runs only actionView's own listener, with no sound or accessibility
                // event. It does nothing when no listener is set.
                h.actionView.callOnClick();
                break;
            }
            case K_COVER_CLICK: {
                CardBindingViewHolder h = (CardBindingViewHolder) host;
                ((CardView) h.binding.cardView).callOnClick();
                break;
            }
            case K_P_PERFORM: {
                ButtonBindingViewHolder h = (ButtonBindingViewHolder) host;
                // performClick runs the button's listener the way a real tap would, including the
                // click sound and accessibility event.
                h.binding.actionButton.performClick();
                break;
            }
            case K_LABEL_CALL: {
                CategoryItemBinding h = (CategoryItemBinding) host;
                ((TextView) h.nameText).callOnClick();
                break;
            }
            case K_PHOTO_PER: {
                HeaderBindingViewHolder h = (HeaderBindingViewHolder) host;
                h.binding.headerView.performClick();
                break;
            }
            case K_DIALOG_DISMISS: {
                DialogAdapter h = (DialogAdapter) host;
                // Closes the dialog held by a DialogAdapter host. The default case does the same
                // for a DialogController host.
                h.dialog.dismiss();
                break;
            }
            case K_SUBMIT_BTN: {
                SubmitViewHolder h = (SubmitViewHolder) host;
                h.submitButton.performClick();
                break;
            }
            case K_OPEN_PREFERENCES: {
                PreferenceHeaderBinding h = (PreferenceHeaderBinding) host;
                // The root view's context is used both to build the explicit Intent and to start
                // PreferenceCategoryActivity.
                h.root.getContext().startActivity(new Intent(h.root.getContext(), PreferenceCategoryActivity.class));
                break;
            }
            case K_PHOTO_CALL: {
                RoundedImageViewHolder h = (RoundedImageViewHolder) host;
                ((RoundedImageView) h.binding.roundedImage).callOnClick();
                break;
            }
            case K_START_CALL: {
                StartItemBinding h = (StartItemBinding) host;
                h.startView.callOnClick();
                break;
            }
            case K_CA_TILE: {
                CardItemBinding h = (CardItemBinding) host;
                ((CardView) h.cardView).performClick();
                break;
            }
            case K_TOAST_MESSAGE: {
                CoursePriceHolder h = (CoursePriceHolder) host;
                // The host's context field is cast to Context both for the toast and for looking
                // up the fixed string resource.
                Toast.makeText((Context) h.context, ((Context) h.context).getResources().getString(2132018765), Toast.LENGTH_SHORT).show();
                break;
            }
            case K_SUBMIT_PERFORM: {
                SubmitButtonViewHolder h = (SubmitButtonViewHolder) host;
                h.submitButton.performClick();
                break;
            }
            case K_CARD0: {
                LogoCardBinding h = (LogoCardBinding) host;
                h.root.performClick();
                break;
            }
            case K_CARD1: {
                ClickableCardBinding h = (ClickableCardBinding) host;
                h.root.performClick();
                break;
            }
            case K_CARD2: {
                LogoCardBinding h = (LogoCardBinding) host;
                h.root.performClick();
                break;
            }
            case K_CARD3: {
                ClickableCardBinding h = (ClickableCardBinding) host;
                h.root.performClick();
                break;
            }
            case K_CARD4: {
                LinearRowBinding h = (LinearRowBinding) host;
                ((LinearLayout) h.rowLayout).performClick();
                break;
            }
            case K_CARD5: {
                LogoCardBinding h = (LogoCardBinding) host;
                h.root.performClick();
                break;
            }
            case K_CARD6: {
                ClickableCardBinding h = (ClickableCardBinding) host;
                h.root.performClick();
                break;
            }
            case K_CARD7: {
                ClickableCardBinding h = (ClickableCardBinding) host;
                h.root.performClick();
                break;
            }
            case K_CARD8: {
                ItemRootBinding h = (ItemRootBinding) host;
                ((CardView) h.root).callOnClick();
                break;
            }
            case K_CARD9: {
                MarketingCardHolder h = (MarketingCardHolder) host;
                ((LinearLayout) h.container).callOnClick();
                break;
            }
            case K_CARD10: {
                ActionButtonViewHolder h = (ActionButtonViewHolder) host;
                h.actionButton.performClick();
                break;
            }
            case K_CARD11: {
                MessageViewHolder h = (MessageViewHolder) host;
                // Shows the same string resource as K_TOAST_MESSAGE, but looks it up through
                // AppUtils.getString and shows it in the adapter's context.
                Toast.makeText(h.adapter.context, AppUtils.getString(2132018765), Toast.LENGTH_SHORT).show();
                break;
            }
            case K_BODY0: {
                ListRowBinding h = (ListRowBinding) host;
                ((LinearLayout) h.actionLayout).callOnClick();
                break;
            }
            case K_BODY1: {
                CardLinkViewHolder h = (CardLinkViewHolder) host;
                ((CardView) h.binding.cardView).performClick();
                break;
            }
            case K_SELECT: {
                SelectableViewHolder h = (SelectableViewHolder) host;
                h.selectButton.performClick();
                break;
            }
            // Any kind outside 0 to 28 lands here. host must then be a DialogController whose
            // dialog field is a Dialog.
            default:
                ((Dialog) ((DialogController) host).dialog).dismiss();
                break;
        }
    }
}
