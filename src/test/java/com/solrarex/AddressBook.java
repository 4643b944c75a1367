/*
 * Fills the contacts provider with the contacts that the example and the ContactsManager tests
 * read, by inserting one ContactsContract.Data row per call through the ContentResolver. Every row
 * carries its contact id and display name, so the provider creates the contact on that contact's
 * first row and reuses it for later rows with the same id.
 */
package com.solrarex;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import com.android.contacts.ContactsProvider;

import org.robolectric.Robolectric;

/** Registers the stand-in address book and puts in the contacts that the example and the tests read. */
class AddressBook {

    /**
     * Each call registers a new provider instance, and its onCreate starts an empty in-memory
     * database, so the rows always start from nothing.
     */
    static void fill(ContentResolver resolver) {
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        add(resolver, row(1, "Asha", Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "98765 43210"));
        add(resolver, row(2, "Office", Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "+91 11 2345 6789"));
        add(resolver, row(3, "Ben", Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "+44 7911 123456"));
        add(resolver, row(4, "Mail Only", Email.CONTENT_ITEM_TYPE, Email.ADDRESS, "mail@example.com"));
        add(resolver, row(5, "Chitra", Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "9123456780"));
        // This is a second, postal row for contact 5, and the provider ignores the repeated
        // contact insert. Chitra stays one contact that has both a phone and an address.
        ContentValues address = row(5, "Chitra", StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.CITY, "Pune");
        address.put(StructuredPostal.REGION, "Maharashtra");
        address.put(StructuredPostal.COUNTRY, "India");
        add(resolver, address);
        // Dev's good mobile stays; an emergency, a short and an unparseable number are dropped.
        for (String number : new String[] {"112", "9988776655", "12-34-56", "not a number"}) {
            add(resolver, row(6, "Dev", Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, number));
        }
        // This is Asha's number in international form under its own contact. Both ContactsManager
        // tests expect this contact's phones to be empty.
        add(resolver, row(7, "Asha (work)", Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "+919876543210"));
    }

    /**
     * Besides the id, name and mimetype, each row sets exactly one data column. The provider moves
     * the name onto the contact.
     */
    private static ContentValues row(long contactId, String name, String mimetype, String column, String value) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.CONTACT_ID, contactId);
        values.put(ContactsContract.Data.DISPLAY_NAME, name);
        values.put(ContactsContract.Data.MIMETYPE, mimetype);
        values.put(column, value);
        return values;
    }

    private static void add(ContentResolver resolver, ContentValues values) {
        resolver.insert(ContactsContract.Data.CONTENT_URI, values);
    }
}
