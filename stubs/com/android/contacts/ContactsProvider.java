package com.android.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the device's address book: a provider for authority com.android.contacts, backed by
 * an in-memory SQLite database. It answers the Contacts, Contactables, Phone, Email and
 * StructuredPostal URIs with ContactsContract's column names, and takes one data row at a time
 * through insert() on ContactsContract.Data.CONTENT_URI.
 */
public class ContactsProvider extends ContentProvider {
    /** The mimetypes that each data URI, by its last path segment, reads. */
    private static final Map<String, String[]> KINDS = new HashMap<>();
    static {
        KINDS.put("contactables", new String[] {Phone.CONTENT_ITEM_TYPE, Email.CONTENT_ITEM_TYPE});
        KINDS.put("phones", new String[] {Phone.CONTENT_ITEM_TYPE});
        KINDS.put("emails", new String[] {Email.CONTENT_ITEM_TYPE});
        KINDS.put("postals", new String[] {StructuredPostal.CONTENT_ITEM_TYPE});
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // As on a device, has_phone_number is an INTEGER column, so "has_phone_number = '1'" matches.
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT,"
                + " has_phone_number INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, mimetype TEXT,"
                + " data1 TEXT, data2 TEXT, data7 TEXT, data8 TEXT, data10 TEXT)");
        db.execSQL("CREATE VIEW data_view AS SELECT data.*, display_name, display_name AS sort_key_alt,"
                + " has_phone_number FROM data JOIN contacts ON contacts._id = contact_id");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] mimetypes = KINDS.get(uri.getLastPathSegment());
        if (mimetypes == null) {
            return db.query("contacts", projection, selection, selectionArgs, null, null, sortOrder);
        }
        StringBuilder where = new StringBuilder("mimetype IN (?");
        for (int i = 1; i < mimetypes.length; i++) {
            where.append(",?");
        }
        where.append(")");
        List<String> args = new ArrayList<>(Arrays.asList(mimetypes));
        if (selection != null) {
            where.append(" AND (").append(selection).append(")");
            args.addAll(Arrays.asList(selectionArgs));
        }
        return db.query("data_view", projection, where.toString(), args.toArray(new String[0]), null, null, sortOrder);
    }

    /** Adds the row's contact, if new, and marks it as having a phone number when the row is one. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        ContentValues contact = new ContentValues();
        contact.put(ContactsContract.Contacts._ID, row.getAsLong(ContactsContract.Data.CONTACT_ID));
        contact.put(ContactsContract.Contacts.DISPLAY_NAME, row.getAsString(ContactsContract.Data.DISPLAY_NAME));
        db.insertWithOnConflict("contacts", null, contact, SQLiteDatabase.CONFLICT_IGNORE);
        if (Phone.CONTENT_ITEM_TYPE.equals(row.getAsString(ContactsContract.Data.MIMETYPE))) {
            db.execSQL("UPDATE contacts SET has_phone_number = 1 WHERE _id = ?", new Object[] {contact.get(ContactsContract.Contacts._ID)});
        }
        row.remove(ContactsContract.Data.DISPLAY_NAME);
        return ContentUris.withAppendedId(uri, db.insertOrThrow("data", null, row));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
