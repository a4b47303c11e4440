/*
 * Tests customer lists used as pickers, and the import of phone contacts. The first test builds a
 * label group with one member and opens the member picker from the group editor. It checks that
 * the existing member is marked and left out when all are selected. It then opens a
 * single-selection picker directly and checks that only one customer comes back. The second test
 * serves a fake address book through PhoneBook, imports from it, and checks the server, the home
 * count and the denied-permission path.
 */
package com.galravel.insurance.customer;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.customer.bean.ContactsEntity;
import com.galravel.insurance.module.customer.ui.activity.ContactsIndexActivity;
import com.galravel.insurance.module.customer.ui.activity.CustomerActivity;
import com.galravel.insurance.module.customer.ui.activity.LabelGroupActivity;
import com.minofen.appbasemodule.permission.PermissionUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C3 customer lists in their picking modes, C4 importing phone contacts. */
@SuppressWarnings("unchecked")
public class CustomerListTest extends CustomerScreens {

    @Test
    public void pickingModesSkipAddedRowsAndKeepOneInSingleMode() {
        freshAgent();
        String zhang = addCustomer("张三", "13933330001", 0);
        addCustomer("李四", "13933330002", 0);
        addCustomer("王五", "13933330003", 0);
        // Only the first customer is in the group, so the picker later marks it as added.
        addLabelGroup("朋友", zhang);
        CustomerActivity home = openHome(3);
        waitFor(() -> visibleTexts(home).contains("朋友"));
        ((RecyclerView) home.findViewById(R.id.rv_customer)).getChildAt(0).performClick();
        ContactsIndexActivity members = next(home, ContactsIndexActivity.class);
        waitFor(() -> visibleTexts(members).contains("张三"));
        tapRight(members);
        LabelGroupActivity group = next(members, LabelGroupActivity.class);
        group.findViewById(R.id.tv_addMember).performClick();
        ContactsIndexActivity pick = next(group, ContactsIndexActivity.class);
        waitFor(() -> visibleTexts(pick).contains("王五"));
        assertTrue(visibleTexts(pick).contains("已添加"));
        tapRight(pick);
        // Confirming with nothing selected leaves the picker open.
        assertFalse(pick.isFinishing());
        pick.findViewById(R.id.tv_allSelect).performClick();
        tapRight(pick);
        // The result carries the chosen customers under "contacts"; select-all skipped the added
        // one, leaving the other two in list order.
        List<ContactsEntity> chosen = (List<ContactsEntity>) shadowOf(pick).getResultIntent().getSerializableExtra("contacts");
        assertEquals(2, chosen.size());
        assertEquals("李四", chosen.get(0).getName());
        assertEquals("王五", chosen.get(1).getName());

        // A visit log picks one customer (single selection), as AddWorkLogActivity opens it.
        Intent it = new Intent(home, ContactsIndexActivity.class).putExtra("type", -400).putExtra("title", "").putExtra("isSingleSelection", true);
        // Built straight from an intent instead of from a screen, with single selection switched
        // on.
        ContactsIndexActivity single = Robolectric.buildActivity(ContactsIndexActivity.class, it).setup().get();
        waitFor(() -> visibleTexts(single).contains("王五"));
        RecyclerView rows = (RecyclerView) single.findViewById(R.id.recy);
        // Two rows' selection icons are tapped in turn; the result below still holds one customer.
        rows.getChildAt(0).findViewById(R.id.iv_hint).performClick();
        rows.getChildAt(2).findViewById(R.id.iv_hint).performClick();
        rows.getChildAt(1).performClick();
        // Tapping a row body while picking opens no details screen.
        assertNull(shadowOf(single).getNextStartedActivity());
        tapRight(single);
        chosen = (List<ContactsEntity>) shadowOf(single).getResultIntent().getSerializableExtra("contacts");
        assertEquals(1, chosen.size());
        assertEquals("张三", chosen.get(0).getName());
    }

    @Test
    public void importPhoneContacts() {
        freshAgent();
        addCustomer("张三", "13933340001", 0);
        MatrixCursor phoneBook = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER});
        // This is the number of the customer added above, written with spaces; the list must still
        // mark it as imported.
        phoneBook.addRow(new Object[]{"张三", "139 3334 0001"});
        phoneBook.addRow(new Object[]{"王五", "139-3334-0002"});
        phoneBook.addRow(new Object[]{"赵六", "13933340003"});
        // This contact has an empty name and is not shown in the list below, which is why 4 rows
        // give 3.
        phoneBook.addRow(new Object[]{"", "13933340004"});
        // Set before the provider is registered, so the first query already returns this cursor.
        PhoneBook.rows = phoneBook;
        // Registered under the contacts authority so the app's query on Phone.CONTENT_URI reaches
        // PhoneBook.
        Robolectric.setupContentProvider(PhoneBook.class, Phone.CONTENT_URI.getAuthority());
        CustomerActivity home = openHome(1);
        ContactsIndexActivity contacts = openImport(home);
        assertEquals(3, ((RecyclerView) contacts.findViewById(R.id.recy)).getAdapter().getItemCount());
        assertTrue(visibleTexts(contacts).contains("已导入"));
        contacts.findViewById(R.id.tv_allSelect).performClick();
        tapRight(contacts);
        waitFor(contacts::isFinishing);
        // Only the two new contacts are imported; the existing customer is not added again.
        assertEquals("成功导入2个客户", toast());
        // The server is searched by the bare digits, so the dashes in the address-book number were
        // dropped on import.
        assertEquals("王五", serverCustomer("13933340002").get("customerName").getAsString());
        assertEquals("赵六", serverCustomer("13933340003").get("customerName").getAsString());
        // Hands the import result back to home so its customer count can rise to three.
        returnResult(contacts, home);
        waitFor(() -> "3".equals(((TextView) home.findViewById(R.id.tv_customerNumber)).getText().toString()));

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        ContactsIndexActivity denied = openImport(home);
        // The denial is delivered by calling the permission callback directly, as the system
        // dialog would.
        denied.onRequestPermissionsResult(PermissionUtils.REQUEST_CODE, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(denied.isFinishing());
        assertEquals(denied.getString(R.string.getPermission_fail), toast());
    }

    /**
     * The home's right action item opens a dialog; idling lets it show before its import entry is
     * tapped.
     */
    private static ContactsIndexActivity openImport(CustomerActivity home) {
        tapRight(home);
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_importContacts).performClick();
        return next(home, ContactsIndexActivity.class);
    }

    /** The phone's address book. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Static so the test can set the rows without a handle to the instance Robolectric
         * creates.
         */
        static Cursor rows;

        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the URI, projection, selection and order and returns the same cursor on every
         * call.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return rows;
        }

        /**
         * Writes do nothing here: insert, getType, delete and update return null or 0.
         */
        public Uri insert(Uri uri, ContentValues v) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }
}
