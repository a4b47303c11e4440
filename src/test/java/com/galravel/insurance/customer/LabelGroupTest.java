/*
 * Drives a label group through its whole life on the customer home screen against the test server:
 * create it with one member, rename it while removing that member, then delete it. Each step goes
 * through the real screens (home, LabelGroupActivity, ContactsIndexActivity) and hands each result
 * back with returnResult. Each step checks both the visible texts and the server's stored
 * customers and labels. The steps must run in this order, because each screen is reached from the
 * one before and the server state carries over from step to step.
 */
package com.galravel.insurance.customer;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.galravel.insurance.R;
import com.galravel.insurance.module.customer.ui.activity.ContactsIndexActivity;
import com.galravel.insurance.module.customer.ui.activity.CustomerActivity;
import com.galravel.insurance.module.customer.ui.activity.LabelGroupActivity;

import org.junit.Test;

import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** C8 label groups: create with members, rename, delete. */
public class LabelGroupTest extends CustomerScreens {

    @Test
    public void createRenameAndDeleteLabelGroup() {
        freshAgent();
        addCustomer("张三", "13922220001", 0);
        addCustomer("李四", "13922220002", 0);
        CustomerActivity home = openHome(2);
        home.findViewById(R.id.rl_addLabel).performClick();
        LabelGroupActivity group = next(home, LabelGroupActivity.class);
        ((EditText) group.findViewById(R.id.et_label)).setText("朋友");
        group.findViewById(R.id.tv_addMember).performClick();
        ContactsIndexActivity pick = next(group, ContactsIndexActivity.class);
        waitFor(() -> visibleTexts(pick).contains("张三"));
        RecyclerView rows = (RecyclerView) pick.findViewById(R.id.recy);
        // Ticks the row at index 1 as a member; the check after returnResult shows that this row
        // belongs to the first customer added.
        rows.getChildAt(1).findViewById(R.id.iv_hint).performClick();
        tapRight(pick);
        returnResult(pick, group);
        assertTrue(visibleTexts(group).contains("张三"));
        tapRight(group);
        waitFor(group::isFinishing);
        // Saving the group gives the first customer exactly one tag on the server.
        assertEquals(1, serverCustomer("13922220001").getAsJsonArray("tags").size());
        returnResult(group, home);
        waitFor(() -> visibleTexts(home).contains("朋友"));

        // Edit: rename the group and drop its member.
        ((RecyclerView) home.findViewById(R.id.rv_customer)).getChildAt(0).performClick();
        // Tapping the group row opens its member list, and the right button there leads to the
        // group's edit screen.
        ContactsIndexActivity members = next(home, ContactsIndexActivity.class);
        waitFor(() -> visibleTexts(members).contains("张三"));
        tapRight(members);
        LabelGroupActivity edit = next(members, LabelGroupActivity.class);
        edit.findViewById(R.id.iv_del).performClick();
        ((EditText) edit.findViewById(R.id.et_label)).setText("好友");
        edit.findViewById(R.id.iv_delMember).performClick();
        tapRight(edit);
        waitFor(edit::isFinishing);
        // After saving, the server holds only the new name and the customer has no tags left, so
        // the rename replaced the label rather than adding a second one.
        assertEquals(Collections.singletonList("好友"), serverLabels());
        assertEquals(0, serverCustomer("13922220001").getAsJsonArray("tags").size());
        returnResult(edit, members);
        // The member list only drops the removed customer once the edit screen's result has been
        // handed back.
        waitFor(() -> !visibleTexts(members).contains("张三"));

        tapRight(members);
        LabelGroupActivity delete = next(members, LabelGroupActivity.class);
        delete.findViewById(R.id.rl_delLabelGroup).performClick();
        // Lets the confirmation dialog show before ShadowDialog.getLatestDialog reads it.
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(delete::isFinishing);
        returnResult(delete, members);
        // Deleting the group also closes the member list that led to it.
        assertTrue(members.isFinishing());
        assertTrue(serverLabels().isEmpty());
    }
}
