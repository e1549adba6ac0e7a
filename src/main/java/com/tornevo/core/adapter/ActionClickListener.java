/*
 * Runs one of many click behaviours, picked by an action id fixed at construction, on a target
 * object whose type depends on that id. Most ids forward the click to a control inside a holder,
 * so one class can replace many small click handlers. The others toggle a detail section, show a
 * toast, open a screen, close a dialog, or check a selection and then navigate. Each branch casts
 * without checking, so a mismatched id and target fails with a ClassCastException only when the
 * click arrives.
 */
package com.tornevo.core.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tornevo.core.R;
import com.tornevo.core.activity.AlarmSetActivity;
import com.tornevo.core.activity.BmiActivity;
import com.tornevo.core.activity.BodyFatActivity;
import com.tornevo.core.fragment.createTest.FragmentCreateTestSection;
import com.tornevo.core.fragment.createTest.FragmentCreateTestSeries;
import com.tornevo.core.utils.AdminChatIncomingMessageViewHolder;
import com.tornevo.core.utils.AdminChatOutgoingMessageViewHolder;
import com.tornevo.core.utils.AppUtils;
import com.tornevo.core.utils.BottomDialog;
import com.tornevo.core.utils.BroadcastCustomIncomingMessageViewHolder;
import com.devlomi.record_view.RecordView;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;

import collections.CollectionUtils;
import holders.ToggleHolder;
import navigation.NavigationHelper;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Values 0 through 13 have their own case; any other value falls through to the
     * series-selection branch at the end.
     */
    public final int actionId;
    /**
     * Its runtime type must match the cast made by the branch that actionId selects.
     */
    public final Object target;

    public ActionClickListener(Object target, int i) {
        this.target = target;
        this.actionId = i;
    }

    @Override
    public final void onClick(View v) {
        switch (this.actionId) {
            // Forwarding with callOnClick runs the button's own listener directly, without the
            // click sound or accessibility event that performClick would add.
            case 0: {
                ((ToggleHolder) target).button.callOnClick();
                break;
            }

            case 1: {
                ExpandableHolder h = (ExpandableHolder) target;
                // Visibility serves as the expanded state: GONE counts as collapsed, and anything
                // else, including INVISIBLE, counts as expanded and is collapsed.
                if (h.details.getVisibility() == View.GONE) {
                    h.details.setVisibility(View.VISIBLE);
                    // Only the end drawable is set; passing 0 for the other slots removes any
                    // start, top or bottom drawable from the title.
                    h.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_keyboard_arrow_up_black_24dp, 0);
                } else {
                    h.details.setVisibility(View.GONE);
                    h.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_keyboard_arrow_down_black_24dp, 0);
                }
                break;
            }

            case 2: {
                ((TestSeriesHolder) target).binding.button.callOnClick();
                break;
            }
            case 3: {
                ((BuyButtonHolder) target).binding.button.callOnClick();
                break;
            }
            // Unlike cases 0, 2 and 3, cases 4 and 5 use performClick, so the target's listener
            // runs together with the click sound and accessibility event.
            case 4: {
                ((LinearLayout) ((LinearHolder) target).binding.layout).performClick();
                break;
            }

            case 5: {
                ((MaterialCardView) ((CardHolder) target).binding.card).performClick();
                break;
            }
            case 6:{
                ToastHolder h = (ToastHolder) target;
                ToastHelper.show(h.holder.activity,R.string.feature_in_development, h.holder.activity, Toast.LENGTH_SHORT);
                break;
            }

            case 7:{
                MenuHolder holder = (MenuHolder)target;
                // The holder's d() result picks the screen to start; any value other than 0, 1 or
                // 2 starts nothing and the click is ignored.
                switch (holder.d()) {
                    case 0:
                        holder.navigator.context.startActivity(new Intent(holder.navigator.context, BmiActivity.class));
                        break;
                    case 1:
                        holder.navigator.context.startActivity(new Intent(holder.navigator.context, BodyFatActivity.class));
                        break;
                    case 2:
                        holder.navigator.context.startActivity(new Intent(holder.navigator.context, AlarmSetActivity.class));
                        break;
                }
                break;
            }

            case 8:{
                ((AdminChatIncomingMessageViewHolder)target).a.callOnClick();
                break;
            }

            case 9:{
                ((AdminChatOutgoingMessageViewHolder)target).a.callOnClick();
                break;
            }


            case 10:{
                ((BroadcastCustomIncomingMessageViewHolder)target).a.callOnClick();
                break;
            }

            case 11:{
                ((BottomDialog)target).dismiss();
                break;
            }

            case 12:{
                RecordView.b((RecordView)target,v);

                break;
            }

            case 13:{
                FragmentCreateTestSection f = (FragmentCreateTestSection)target;
                // An empty selection only shows a long toast and keeps the user on this step.
                if(f.selectedSections.isEmpty()) {
                    Toast.makeText(f.context, "Please select any section first", Toast.LENGTH_LONG).show();
                } else {
                    String selectedOptionIds = CollectionUtils.joinToString(f.selectedSections, ",", null, null, null, 62);
                    Bundle extra = new Bundle();
                    extra.putString("selectedTestSeriesIds", f.selectedSeriesIds);
                    // Gson serialises the whole sectionDataList, not just the selected entries,
                    // into one JSON string so the bundle can carry it.
                    extra.putString("selectedSectionDataList",new Gson().toJson(f.sectionDataList));
                    extra.putString("selectedTestSectionIds", selectedOptionIds);
                    // The controller is resolved from the fragment and follows the action to the
                    // create-test screen with the three extras.
                    NavigationHelper.findController(f).navigate(R.id.action_fragmentCreateTestSection_to_fragmentCreateTest, extra);
                }
                break;
            }


            // Every id not matched above lands here, so such a listener must be given a
            // FragmentCreateTestSeries as its target.
            default:{
                FragmentCreateTestSeries f = (FragmentCreateTestSeries)target;
                if(AppUtils.isEmptyList(f.selectedSeries)) {
                    Toast.makeText(f.context, "Please select any series first", Toast.LENGTH_LONG).show();
                } else {
                    String selectedOptionIds = CollectionUtils.joinToString(f.selectedSeries, ",", null, null, null, 62);
                    Bundle extra = androidx.fragment.app.a_2.c("selectedTestSeriesIds", selectedOptionIds);
                    // This moves from series selection to section selection, whose own click
                    // handler (case 13) continues to the create-test screen.
                    NavigationHelper.findController(f).navigate(R.id.action_fragmentCreateTestSeries_to_fragmentCreateTestSection, extra);

                }
                break;
            }



        }
    }
}
