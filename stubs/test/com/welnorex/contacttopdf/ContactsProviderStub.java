// Stand-in for Android's contacts provider (ContactsContract), a system app that Robolectric lacks:
// raw contacts and their data rows in an in-memory SQLite database, with just the inserts and the
// Data query that the app makes. Registered by the start and the tests with
// Robolectric.setupContentProvider(ContactsProviderStub.class, ContactsContract.AUTHORITY).
package com.welnorex.contacttopdf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.RawContacts;

public class ContactsProviderStub extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " account_type TEXT, account_name TEXT)");
                db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " raw_contact_id INTEGER, mimetype TEXT, data1 TEXT)");
                // One contact per raw contact; its display name is its structured-name row.
                db.execSQL("CREATE VIEW data_view AS SELECT d._id AS _id, d.raw_contact_id AS raw_contact_id,"
                        + " d.raw_contact_id AS contact_id, d.mimetype AS mimetype, d.data1 AS data1,"
                        + " (SELECT n.data1 FROM data n WHERE n.raw_contact_id = d.raw_contact_id"
                        + " AND n.mimetype = '" + StructuredName.CONTENT_ITEM_TYPE + "') AS display_name FROM data d");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = uri.equals(RawContacts.CONTENT_URI) ? "raw_contacts" : "data";
        return ContentUris.withAppendedId(uri, db.insert(table, "raw_contacts".equals(table) ? "account_name" : null, values));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Every query goes to the data view whatever the URI, unlike the system provider, which
        // routes by URI.
        return db.query("data_view", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes no row and returns 0, whereas the system provider applies updates and deletes.
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
