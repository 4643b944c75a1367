/*
 * Checks the two ways ContactsManager hands over the address book. fetchContacts delivers it to
 * Unity as a message, and getContactsArray returns it. Before each test, setUp gives UnityPlayer
 * an activity, empties the message queue so that an earlier test's message can't be read, and
 * fills the address book. byName turns the JSON array into a map from name to one field's JSON
 * text, so the comparisons don't depend on the order of the contacts.
 */
package com.solrarex;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ContactsManagerTest {

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        UnityPlayer.sentMessages.clear();
        AddressBook.fill(activity.getContentResolver());
    }

    @Test
    public void fetchContactsSendsEachContactsMobilesOnce() throws Exception {
        ContactsManager.fetchContacts();
        // poll blocks for up to 10 seconds. If nothing arrives it returns null, and the next line
        // then fails with a NullPointerException.
        String[] sent = UnityPlayer.sentMessages.poll(10, TimeUnit.SECONDS);
        assertArrayEquals(new String[] {"ContactsManager", "OnContactsFetched"}, new String[] {sent[0], sent[1]});

        Map<String, String> phones = byName(new JSONArray(sent[2]), "phones");
        // The map has six names and must equal the sent one exactly, so Mail Only, which has no
        // phone, must be missing from the message. Asha's "98765 43210" is expected as "+91
        // 9876543210", with the spaces removed and +91 added, while Ben keeps +44.
        Map<String, String> expected = new HashMap<>();
        expected.put("Asha", "[{\"number\":\"+91 9876543210\"}]");
        // The landline is expected to be empty here, but getContactsArray gives it as "+91
        // 1123456789".
        expected.put("Office", "[]");
        expected.put("Ben", "[{\"number\":\"+44 7911123456\"}]");
        expected.put("Chitra", "[{\"number\":\"+91 9123456780\"}]");
        expected.put("Dev", "[{\"number\":\"+91 9988776655\"}]");
        expected.put("Asha (work)", "[]");
        assertEquals(expected, phones);
    }

    @Test
    public void getContactsArrayGivesTheWholeAddressBook() throws Exception {
        JSONArray contacts = ContactsManager.getInstance().getContactsArray();
        Map<String, String> phones = byName(contacts, "phones");
        // All seven contact ids appear, including Mail Only.
        assertEquals(7, phones.size());
        assertEquals("[{\"number\":\"+91 1123456789\"}]", phones.get("Office"));
        assertEquals("[{\"number\":\"+91 9988776655\"}]", phones.get("Dev"));
        assertEquals("[]", phones.get("Asha (work)"));
        assertEquals("[{\"email\":\"mail@example.com\"}]", byName(contacts, "emails").get("Mail Only"));
        assertEquals("[{\"city\":\"Pune\",\"state\":\"Maharashtra\",\"country\":\"India\"}]",
                byName(contacts, "addresses").get("Chitra"));
        assertEquals("content://com.android.contacts/contacts/5/display_photo", byName(contacts, "photoUrl").get("Chitra"));
    }

    /**
     * getString and get throw if a contact lacks "name" or the key, so every contact must carry
     * the key being read. A repeated name would keep only the last one.
     */
    private static Map<String, String> byName(JSONArray contacts, String key) throws Exception {
        Map<String, String> values = new HashMap<>();
        for (int i = 0; i < contacts.length(); i++) {
            JSONObject contact = contacts.getJSONObject(i);
            values.put(contact.getString("name"), contact.get(key).toString());
        }
        return values;
    }
}
