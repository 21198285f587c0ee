/*
 * Checks that contacts written with NB_ContactUtil.create come back from get sorted by name, with
 * both their list values and their single values.
 */
package com.welnorex.contacttopdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.provider.ContactsContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app's contacts access, NB_ContactUtil, on the contacts provider stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    private NB_Util util;

    @Before
    public void setUp() {
        // Registers ContactsProviderStub under the contacts authority before the activity and util
        // are built, so their resolver queries reach it.
        Robolectric.setupContentProvider(ContactsProviderStub.class, ContactsContract.AUTHORITY);
        util = new NB_ContactUtil(Robolectric.buildActivity(NB_MainActivity.class).setup().get());
    }

    @Test
    public void createdContactsComeBackSortedWithAllTheirValues() throws Exception {
        // An empty provider yields an empty list, not null.
        assertTrue(util.get().isEmpty());

        NB_SelectContact zoe = new NB_SelectContact();
        zoe.setName("Zoe Stone");
        zoe.setNote("met at work");
        // Zoe is created first but is expected second, because get sorts by display name.
        util.create(zoe);
        NB_SelectContact adam = new NB_SelectContact();
        adam.setName("Adam Berg");
        // Setting phoneList directly means both numbers are written while the single phone stays
        // null. Reading back then fills the single phone from the list.
        adam.phoneList = new ArrayList<>(Arrays.asList("+1 555 0100", "+1 555 0199"));
        adam.email = "adam@example.org";
        adam.setOrg("Berg & Sons");
        util.create(adam);

        List<NB_SelectContact> contacts = util.get();
        assertEquals(2, contacts.size());
        NB_SelectContact first = contacts.get(0);
        assertEquals("Adam Berg", first.getName());
        assertEquals(Arrays.asList("+1 555 0100", "+1 555 0199"), first.phoneList);
        assertEquals("+1 555 0100", first.getPhone());
        assertEquals("adam@example.org", first.getEmail());
        assertEquals("Berg & Sons", first.getOrg());
        // A kind that was never written comes back null, not empty.
        assertNull(first.getNote());
        assertEquals("Zoe Stone", contacts.get(1).getName());
        assertEquals("met at work", contacts.get(1).getNote());
        assertNull(contacts.get(1).getPhone());
    }
}
