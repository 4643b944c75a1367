/*
 * Reads the device address book through the Android contacts provider and turns it into JSON for
 * the Unity side. fetchContacts runs getContactNumbers on a background thread and sends the result
 * to a Unity object. getContactsArray is a fuller export that also gathers photos, emails and
 * postal addresses. Both methods parse numbers with libphonenumber using India as the default
 * region and format them as "+<country code> <national number>". Both drop a number already added
 * to an earlier contact in the same call. The inner classes each hold one contact, phone, email or
 * address and serialize themselves with toJSON.
 */
package com.solrarex;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactsManager {
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static ContactsManager instance;

    public static ContactsManager getInstance() {
        if (instance == null) {
            instance = new ContactsManager();
        }
        return instance;
    }

    /**
     * Returns at once; the query, parsing and JSON building happen on a new thread, and the result
     * reaches Unity only through the message sent at its end. UnityPlayer.currentActivity must be
     * set, because getContactNumbers reads its content resolver.
     */
    public static void fetchContacts() {
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                // Delivers the whole array as one JSON string to OnContactsFetched on the Unity
                // GameObject named ContactsManager; if the query or parsing throws, the thread
                // ends and nothing is sent.
                UnityPlayer.UnitySendMessage("ContactsManager", "OnContactsFetched", ContactsManager.getInstance().getContactNumbers().toString());
            }
        };

        Thread thread = new Thread(runnable);
        thread.start();
    }

    /**
     * Returns one JSON object per contact that has a phone number, each listing only its mobile
     * numbers. Rows come from a single query over the phone and email data kinds, but only phone
     * rows are used. A contact's item is created on its first phone row, before any filter runs,
     * so a contact whose numbers are all skipped still appears with an empty phones array. Output
     * order follows HashMap iteration, not the query's sort order.
     */
    public JSONArray getContactNumbers() {
        JSONArray contactList = new JSONArray();
        ContentResolver contentResolver = UnityPlayer.currentActivity.getContentResolver();
        Map<String, ContactItem> maps = new HashMap<String, ContactItem>();
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();

        final String[] PROJECTION = new String[] {
                ContactsContract.Data.MIMETYPE,
                ContactsContract.Data.CONTACT_ID,
                ContactsContract.Data.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
        };

        // The two placeholders are bound in order to the phone and email item types below;
        // HAS_PHONE_NUMBER = '1' leaves out contacts without any number.
        final String SELECTION = ContactsContract.Data.MIMETYPE + " in (?,?)" +
                " AND " + ContactsContract.Data.HAS_PHONE_NUMBER+ " = '1'";

        final String[] selectionArgs = new String[] {
                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE
        };

        // The sort order only decides which contact is reached first, and so which one keeps a
        // number shared by several contacts.
        final String SORT_ORDER = ContactsContract.Data.SORT_KEY_ALTERNATIVE;

        Uri from;

        // Contactables needs API 18 (JELLY_BEAN_MR2); older devices read the general Data table
        // with the same projection and selection.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
            from = ContactsContract.CommonDataKinds.Contactables.CONTENT_URI;
        }else{
            from = ContactsContract.Data.CONTENT_URI;
        }

        Cursor cursor = contentResolver.query(from, PROJECTION, SELECTION, selectionArgs, SORT_ORDER);
        // These starting values follow the projection order and are replaced with the cursor's
        // real column indices once the cursor exists.
        int mimeTypeIdx = 0, idIdx = 1, nameIdx = 2, numberIdx = 3;
        if (cursor != null) {
            // Shared by every contact in this call, so a number already given to one contact is
            // not added to another.
            List<String> addedFullNumbers = new ArrayList<>();
            mimeTypeIdx = cursor.getColumnIndex(ContactsContract.Data.MIMETYPE);
            idIdx = cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID);
            nameIdx = cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME);
            numberIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            // looping through all rows and adding to list
            while (cursor.moveToNext()) {
                String mimeType = cursor.getString( mimeTypeIdx );
                String idKey = cursor.getString(idIdx);
                String name = cursor.getString(nameIdx);
                String phoneNumber = cursor.getString(numberIdx);

                if(mimeType.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
                    // Keyed by CONTACT_ID, so several phone rows of one contact merge into one
                    // item; the display name comes from the first row seen.
                    ContactItem contactItem = maps.get(idKey);
                    if (contactItem == null) {
                        contactItem = new ContactItem();
                        contactItem.setDisplayName(name);
                        maps.put(idKey, contactItem);
                    }
                    if (PhoneNumberUtils.isEmergencyNumber(phoneNumber)) {
                        continue;
                    }
                    // Counts raw characters, separators included: "12-345" has six characters and
                    // is skipped, while "123 4567" goes on to the parser.
                    if (phoneNumber.length() <= 6){
                        continue;
                    }
                    try {

                        // "IN" applies only when the number has no international prefix; a number
                        // starting with "+" keeps its own country code. Unparseable input throws
                        // NumberParseException, and the row is logged and skipped.
                        Phonenumber.PhoneNumber phone = phoneNumberUtil.parse(phoneNumber, "IN");

                        // Only numbers libphonenumber types as MOBILE are kept; fixed-line,
                        // FIXED_LINE_OR_MOBILE, toll-free and unknown types are skipped.
                        PhoneNumberUtil.PhoneNumberType phoneType = phoneNumberUtil.getNumberType(phone);
                        if(phoneType !=PhoneNumberUtil.PhoneNumberType.MOBILE){
                            continue;
                        }
                        // Example: "98765 43210" parsed with region IN gives country code 91 and
                        // national number 9876543210, producing "+91 9876543210".
                        String parsedPhoneNumberFull = String.format("+%s %s", phone.getCountryCode(), phone.getNationalNumber());

                        // The check uses the formatted string, so "98765 43210" and "+91
                        // 98765-43210" count as the same number.
                        if (addedFullNumbers.contains(parsedPhoneNumberFull) == false) {
                            PhoneContact phoneContact = new PhoneContact();
                                phoneContact.setPhone(parsedPhoneNumberFull);
                             contactItem.AddPhone(phoneContact.toJSON());
                            addedFullNumbers.add(parsedPhoneNumberFull);
                        }
                    } catch (NumberParseException e) {
                        System.err.println("NumberParseException was thrown: " + e.toString());

                    }
                    maps.put(idKey, contactItem);
                }
            }}
        if(cursor!=null){
            cursor.close();
        }
        Set<Map.Entry<String, ContactItem>> set = maps.entrySet();
        Iterator<Map.Entry<String, ContactItem>> iterator = set.iterator();
        while (iterator.hasNext()){
            Map.Entry<String, ContactItem> entry = iterator.next();
            contactList.put(entry.getValue().toJSON());
        }


        return contactList;
    }
    /**
     * Exports every contact with display name, photo URI, phones, emails and postal addresses.
     * Each contact costs one phone query (only when HAS_PHONE_NUMBER is positive), one email query
     * and one address query, each filtered by contact id. Unlike getContactNumbers, numbers are
     * not limited to mobile, and contacts without numbers are kept with an empty phones array.
     */
    public JSONArray getContactsArray() {
        JSONArray contactList = new JSONArray();
        ContentResolver contentResolver = UnityPlayer.currentActivity.getContentResolver();
        final PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            // Shared across all contacts, so a number listed under two contacts stays only with
            // the first one returned.
            List<String> addedFullNumbers = new ArrayList<>();
        while (cursor.moveToNext()) {
            ContactItem item = new ContactItem();
            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

            // The photo URI is built from the contact id alone and is set even when the contact
            // has no photo.
            Uri person = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(id));
            Uri photoUri = Uri.withAppendedPath(person, ContactsContract.Contacts.Photo.DISPLAY_PHOTO);

            item.setDisplayName(name);
            item.setPhotoUrl(photoUri.toString());

                // HAS_PHONE_NUMBER is read as text and parsed; a value of 0 leaves the item's
                // default empty phones array.
                if (Integer.parseInt(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                    JSONArray arrayPhone = new JSONArray();

                    Cursor pCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);

                    if (pCursor != null) {
                        while (pCursor.moveToNext()) {
                            String phoneNumber = pCursor.getString(pCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            // Removing separators first means "98765-43210" and "98765 43210" both
                            // become "9876543210" before the emergency and length checks.
                            phoneNumber = PhoneNumberUtils.stripSeparators(phoneNumber);
                            if (PhoneNumberUtils.isEmergencyNumber(phoneNumber)) {
                                continue;
                            }
                            // Same length rule as above, applied to the number without its
                            // separators.
                            if (phoneNumber.length() <= 6){
                                continue;
                            }

                            try {

                                // No MOBILE type check here, so any parseable number is kept;
                                // formatting and duplicate handling match getContactNumbers.
                                Phonenumber.PhoneNumber phone = phoneNumberUtil.parse(phoneNumber, "IN");
                                String parsedPhoneNumberFull = String.format("+%s %s", phone.getCountryCode(), phone.getNationalNumber());
                                if (addedFullNumbers.contains(parsedPhoneNumberFull) == false) {
                                    PhoneContact phoneContact = new PhoneContact();
                                    phoneContact.setPhone(parsedPhoneNumberFull);
                                    arrayPhone.put(phoneContact.toJSON());
                                    addedFullNumbers.add(parsedPhoneNumberFull);
                                }
                            } catch (NumberParseException e) {
                                System.err.println("NumberParseException was thrown: " + e.toString());

                            }

                        }
                    }
                    if (pCursor != null) {
                        pCursor.close();
                    }
                    item.setArrayListPhone(arrayPhone);
                }

                JSONArray arrayEmails = new JSONArray();

                Cursor emailCur = contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{id}, null);
                if (emailCur != null) {
                    while (emailCur.moveToNext()) {
                        EmailContact emailContact = new EmailContact();
                        emailContact.setEmail(emailCur.getString(emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)));
                        arrayEmails.put(emailContact.toJSON());
                    }
                }
                if (emailCur != null) {
                    emailCur.close();
                }
                item.setArrayListEmail(arrayEmails);


                JSONArray arrayAddress = new JSONArray();
                Cursor addrCur = contentResolver.query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = ?", new String[]{id}, null);
                if (addrCur != null) {
                    while (addrCur.moveToNext()) {

                        // Only city, region and country are taken from each address row.
                        PostalAddress postalAddress = new PostalAddress();
                        String city = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
                        String state = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION));
                        String country = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));

                        postalAddress.setCity(city);
                        postalAddress.setState(state);
                        postalAddress.setCountry(country);
                        arrayAddress.put(postalAddress.toJSON());

                    }
                }
                if (addrCur != null) {
                    addrCur.close();
                }
                item.setArrayListAddress(arrayAddress);
                contactList.put(item.toJSON());
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return contactList;
    }

    /**
     * Mutable holder for one contact; its three arrays start empty, so a contact with no data of a
     * kind serializes to an empty array rather than a missing key.
     */
    public class ContactItem {

        private String displayName;
        private String photoUrl;
        private JSONArray arrayListPhone = new JSONArray();
        private JSONArray arrayListEmail = new JSONArray();
        private JSONArray arrayListAddress = new JSONArray();

        public ContactItem() {

        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public JSONArray getArrayListPhone() {
            return arrayListPhone;
        }
        public void setArrayListPhone(JSONArray arrayListPhone) {
            this.arrayListPhone = arrayListPhone;
        }
        public void AddPhone(JSONObject phone) {
            arrayListPhone.put(phone);
        }

        public JSONArray getArrayListEmail() {
            return arrayListEmail;
        }

        public void setArrayListEmail(JSONArray arrayListEmail) {
            this.arrayListEmail = arrayListEmail;
        }

        public JSONArray getArrayListAddress() {
            return arrayListAddress;
        }

        public void setArrayListAddress(JSONArray arrayListAddress) {
            this.arrayListAddress = arrayListAddress;
        }

        /**
         * Keys are name, photoUrl, phones, emails and addresses. Returns null if a put throws
         * JSONException. A null name or photoUrl is left out, because org.json's put removes the
         * key when the value is null.
         */
        public JSONObject toJSON() {
            JSONObject json = new JSONObject();

            try {
                json.put("name", getDisplayName());
                json.put("photoUrl", getPhotoUrl());
                json.put("phones", getArrayListPhone());
                json.put("emails", getArrayListEmail());
                json.put("addresses", getArrayListAddress());
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

            return json;
        }

    }

    public class PhoneContact {

        private String phone = "";

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public JSONObject toJSON() {
            JSONObject json = new JSONObject();

            try {
                json.put("number", getPhone());
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

            return json;
        }

    }


    public class EmailContact {

        private String email = "";

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public JSONObject toJSON() {
            JSONObject json = new JSONObject();

            try {
                json.put("email", getEmail());
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

            return json;
        }

    }

    /**
     * Holds the city, the state (read from the provider's REGION column) and the country of one
     * address; fields start as empty strings, but the setters may store null from the cursor.
     */
    public class PostalAddress {

        private String city = "";
        private String state = "";
        private String country = "";

        public PostalAddress() {

        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public JSONObject toJSON() {
            JSONObject json = new JSONObject();

            try {
                json.put("city", getCity());
                json.put("state", getState());
                json.put("country", getCountry());
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

            return json;
        }

    }
}
