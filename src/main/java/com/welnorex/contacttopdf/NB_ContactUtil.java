/*
 * Reads contacts from Android's contacts provider and writes them back. get walks every data row
 * once and merges rows that share a contact id into one NB_SelectContact per contact, keeping the
 * provider's display-name order. For each kind, the full list of values goes into the contact's
 * list field, and the first value goes into the matching single field. create does the reverse. It
 * sends one batch that inserts a raw contact and then one data row per value. The later data rows
 * point back to the raw contact, so that insert must stay first. Both methods use the resolver
 * inherited from NB_Util.
 */
package com.welnorex.contacttopdf;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** Reads and writes the phone's contacts through Android's contacts provider. */
public class NB_ContactUtil extends NB_Util {

    public NB_ContactUtil(Activity activity) {
        super(activity);
    }

    @Override
    public ArrayList<NB_SelectContact> get() {
        // Keyed by contact id, so rows of the same contact merge into one object. The map keeps
        // insertion order, so the result follows the cursor's name order. For example, rows (7,
        // Phone A) then (7, Phone B) give one contact with phoneList [A, B] and phone A.
        LinkedHashMap<String, NB_SelectContact> contacts = new LinkedHashMap<>();
        // The indexes read below (0 id, 1 name, 2 mimetype, 3 value) follow this projection's
        // order.
        Cursor cursor = resolver.query(Data.CONTENT_URI,
                new String[]{Data.CONTACT_ID, Data.DISPLAY_NAME, Data.MIMETYPE, Data.DATA1},
                null, null, Data.DISPLAY_NAME + " ASC");
        // A null cursor gives an empty list rather than null, so callers can test isEmpty
        // directly.
        if (cursor == null) {
            return new ArrayList<>();
        }
        while (cursor.moveToNext()) {
            String id = cursor.getString(0);
            NB_SelectContact contact = contacts.get(id);
            if (contact == null) {
                contact = new NB_SelectContact();
                contact.setID(id);
                // The name comes from the first row seen for this id. Rows of any kind create the
                // entry, so a contact with only a name row still appears.
                contact.setName(cursor.getString(1));
                contacts.put(id, contact);
            }
            // DATA1 holds the main value of each kind this method reads, such as the number, the
            // address or the organization.
            String value = cursor.getString(3);
            // Rows of kinds not listed, such as the structured name, match no case. They add
            // nothing beyond the entry created above.
            switch (cursor.getString(2)) {
                case Phone.CONTENT_ITEM_TYPE:
                    contact.phoneList = add(contact.phoneList, value);
                    // The single field always mirrors the first list entry. Later rows of the same
                    // kind only extend the list.
                    contact.setPhone(contact.phoneList.get(0));
                    break;
                case Email.CONTENT_ITEM_TYPE:
                    contact.emailList = add(contact.emailList, value);
                    contact.email = contact.emailList.get(0);
                    break;
                case StructuredPostal.CONTENT_ITEM_TYPE:
                    contact.addressList = add(contact.addressList, value);
                    contact.setAddress(contact.addressList.get(0));
                    break;
                case Im.CONTENT_ITEM_TYPE:
                    contact.imsgList = add(contact.imsgList, value);
                    contact.setIMsg(contact.imsgList.get(0));
                    break;
                case Organization.CONTENT_ITEM_TYPE:
                    contact.orgList = add(contact.orgList, value);
                    contact.setOrg(contact.orgList.get(0));
                    break;
                case Nickname.CONTENT_ITEM_TYPE:
                    contact.nickList = add(contact.nickList, value);
                    contact.setNick(contact.nickList.get(0));
                    break;
                case Note.CONTENT_ITEM_TYPE:
                    contact.noteList = add(contact.noteList, value);
                    contact.setNote(contact.noteList.get(0));
                    break;
                case Website.CONTENT_ITEM_TYPE:
                    contact.webList = add(contact.webList, value);
                    contact.setWeb(contact.webList.get(0));
                    break;
            }
        }
        cursor.close();
        return new ArrayList<>(contacts.values());
    }

    /**
     * Creates the list lazily, so kinds a contact lacks stay null. NB_MainActivity.values and
     * addData fall back to the single field only when the list is null.
     */
    private static ArrayList<String> add(ArrayList<String> list, String value) {
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(value);
        return list;
    }

    @Override
    public void create(NB_SelectContact contact) throws Exception {
        // The raw contact insert must be at index 0, because every data insert refers back to
        // result 0 for its RAW_CONTACT_ID.
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // A null account type and name inserts the raw contact without an account.
        ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_TYPE, null)
                .withValue(RawContacts.ACCOUNT_NAME, null)
                .build());
        // The name has no list field, so null makes addData write only the single name.
        addData(ops, StructuredName.CONTENT_ITEM_TYPE, contact.getName(), null);
        addData(ops, Phone.CONTENT_ITEM_TYPE, contact.getPhone(), contact.phoneList);
        addData(ops, Email.CONTENT_ITEM_TYPE, contact.getEmail(), contact.emailList);
        addData(ops, StructuredPostal.CONTENT_ITEM_TYPE, contact.getAddress(), contact.addressList);
        addData(ops, Im.CONTENT_ITEM_TYPE, contact.getIMsg(), contact.imsgList);
        addData(ops, Organization.CONTENT_ITEM_TYPE, contact.getOrg(), contact.orgList);
        addData(ops, Nickname.CONTENT_ITEM_TYPE, contact.getNick(), contact.nickList);
        addData(ops, Note.CONTENT_ITEM_TYPE, contact.getNote(), contact.noteList);
        addData(ops, Website.CONTENT_ITEM_TYPE, contact.getWeb(), contact.webList);
        // All inserts are applied in one batch. A provider failure surfaces as the exception this
        // method declares.
        resolver.applyBatch(ContactsContract.AUTHORITY, ops);
    }

    /**
     * Adds a data row of the raw contact inserted first for each of the values: those of the list
     * when it is set, else the single value when that is set. Each kind keeps its main value in
     * DATA1 (number, address, name, ...).
     */
    private static void addData(ArrayList<ContentProviderOperation> ops, String mimetype,
                                String value, ArrayList<String> values) {
        // A list that is set, even an empty one, wins over the single value. An empty phoneList
        // with a phone set therefore writes no phone row.
        if (values == null) {
            values = new ArrayList<>();
            if (value != null) {
                values.add(value);
            }
        }
        // Each value becomes its own data row. Two numbers in phoneList give two Phone rows for
        // the same raw contact.
        for (String v : values) {
            ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                    .withValue(Data.MIMETYPE, mimetype)
                    .withValue(Data.DATA1, v)
                    .build());
        }
    }
}
