/*
 * Robolectric tests that drive the app's screens: the file-list screen NB_PDFViewer with its
 * consent dialog and permission request, then the format, help, rate and exit screens. Each test
 * builds activities through the start helpers, clicks views by id, and checks which activity was
 * launched next with AppSupport.assertStarted or takes that launch intent with AppSupport.started.
 * The consent dialog is reached through the static ConsentSDK.Builder.dialog, which the ConsentSDK
 * stub fills in checkConsent.
 */
package com.welnorex.contacttopdf;

import static com.welnorex.contacttopdf.AppSupport.assertStarted;
import static com.welnorex.contacttopdf.AppSupport.started;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ayoubfletcher.consentsdk.ConsentSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Start-up (consent, permissions) and the screens around the file list. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Runs the activity through Robolectric's setup (create, start, resume, visible) and returns
     * the live instance, so views can be found and clicked right away.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * For screens whose tests need no launch extras; passes a null intent.
     */
    private static <T extends Activity> T start(Class<T> screen) {
        return start(screen, null);
    }

    @Test
    public void consentIsAskedOnceThenAdsLoad() {
        // On this first start the viewer asks for consent, so the stub has shown its dialog.
        NB_PDFViewer viewer = start(NB_PDFViewer.class);
        Dialog dialog = ConsentSDK.Builder.dialog;
        assertTrue(dialog.isShowing());
        // No interstitial exists until consent is answered.
        assertNull(viewer.interstitialAd);
        // The list button still works while the dialog is open, so consent does not block
        // navigation.
        viewer.findViewById(R.id.con_list).performClick();
        assertStarted(NB_MainActivity.class, viewer);
        ArrayList<View> agree = new ArrayList<>();
        // The stub's dialog holds exactly one view with the text Agree, so index 0 below is that
        // button.
        dialog.getWindow().getDecorView().findViewsWithText(agree, "Agree", View.FIND_VIEWS_WITH_TEXT);
        agree.get(0).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(viewer.isConsentDone());
        assertNotNull(viewer.interstitialAd);
        assertNotNull(viewer.adView);

        // getShownDialogs counts every dialog shown during this test, so a count of 1 after a
        // second start means consent was not asked again.
        start(NB_PDFViewer.class);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void onlyMissingPermissionsAreAsked() {
        // Two of the four permissions are granted, so only the other two should be requested.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS);
        // The request keeps the order WRITE_CONTACTS, READ_PHONE_STATE, with request code 123.
        PermissionsRequest request = shadowOf(start(NB_PDFViewer.class)).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_PHONE_STATE},
                request.requestedPermissions);
        assertEquals(123, request.requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_PHONE_STATE);
        // A new activity has its own shadow, so null means this start made no request at all once
        // all four are held.
        assertNull(shadowOf(start(NB_PDFViewer.class)).getLastRequestedPermission());
    }

    @Test
    public void convertScreenListsTheFormatsAndOpensHelp() {
        AppSupport.consentGiven();
        NB_PDFViewer viewer = start(NB_PDFViewer.class);
        viewer.findViewById(R.id.con_list).performClick();
        // Starts the convert screen with the very intent the viewer launched, so it gets the same
        // extras.
        NB_MainActivity main = start(NB_MainActivity.class, started(viewer));
        RecyclerView formats = main.findViewById(R.id.list_format);
        // getChildCount counts only rows laid out on screen, so all four formats must fit for this
        // check to pass.
        String[] names = new String[formats.getChildCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((TextView) formats.getChildAt(i).findViewById(R.id.tv_name)).getText().toString();
        }
        assertArrayEquals(new String[]{"PDF", "Excel", "VCF", "TXT"}, names);
        main.findViewById(R.id.btn_help).performClick();
        assertStarted(NB_Help_Activity.class, main);
    }

    /**
     * Returns the drawable resource the arrow image was created from, which tells the up icon from
     * the down icon.
     */
    private static int arrow(NB_Help_Activity help, int id) {
        return shadowOf(((ImageView) help.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void helpSectionsOpenAndCloseAndHelpOpensContacts() {
        NB_Help_Activity help = start(NB_Help_Activity.class);
        // Each row holds a section's header, its description text and its arrow image.
        int[][] sections = {
                {R.id.layout_nought, R.id.tv_nought_desc, R.id.img_nought},
                {R.id.layout_marsh, R.id.tv_marsh_desc, R.id.img_marsh},
                {R.id.layout_lollipop, R.id.tv_lolipop_desc, R.id.img_lollipop},
                {R.id.layout_kitkat, R.id.tv_kitkat_desc, R.id.img_kitkat}};
        // Each header toggles: the first click shows the text with an up arrow, the second sets it
        // GONE with a down arrow, so every section ends closed before the next.
        for (int[] section : sections) {
            help.findViewById(section[0]).performClick();
            assertEquals(View.VISIBLE, help.findViewById(section[1]).getVisibility());
            assertEquals(R.drawable.up, arrow(help, section[2]));
            help.findViewById(section[0]).performClick();
            assertEquals(View.GONE, help.findViewById(section[1]).getVisibility());
            assertEquals(R.drawable.down, arrow(help, section[2]));
        }
        // The open icon views the system contacts list, not a screen of this app.
        help.findViewById(R.id.img_open).performClick();
        Intent contacts = started(help);
        assertEquals(Intent.ACTION_VIEW, contacts.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, contacts.getData());
        // The back icon starts NB_MainActivity instead of only closing help.
        help.findViewById(R.id.img_back).performClick();
        assertStarted(NB_MainActivity.class, help);
    }

    @Test
    public void backOnTheListAsksForARating() {
        AppSupport.consentGiven();
        NB_PDFViewer viewer = start(NB_PDFViewer.class);
        // Back on the list does not close it but opens the rate screen.
        viewer.onBackPressed();
        assertStarted(NB_Rate_Screen.class, viewer);

        NB_Rate_Screen rate = start(NB_Rate_Screen.class);
        rate.findViewById(R.id.img_now).performClick();
        // Rate now opens the store page for the app's own package.
        Intent store = started(rate);
        assertEquals(Uri.parse("market://details?id=com.welnorex.contacttopdf"), store.getData());
        // Feeds RESULT_OK back for the store intent; on that result the rate screen starts the
        // list again.
        shadowOf(rate).receiveResult(store, Activity.RESULT_OK, null);
        assertStarted(NB_PDFViewer.class, rate);

        // A fresh rate screen is needed, since the first one has already handled its result.
        rate = start(NB_Rate_Screen.class);
        rate.findViewById(R.id.img_later).performClick();
        assertStarted(NB_Exit_Screen.class, rate);
    }

    @Test
    public void exitClosesOnYesAndReopensTheListOnNo() {
        NB_Exit_Screen exit = start(NB_Exit_Screen.class);
        // Yes only finishes the exit screen.
        exit.findViewById(R.id.btn_yes).performClick();
        assertTrue(exit.isFinishing());

        exit = start(NB_Exit_Screen.class);
        // No starts the list again and also finishes the exit screen.
        exit.findViewById(R.id.btn_no).performClick();
        assertStarted(NB_PDFViewer.class, exit);
        assertTrue(exit.isFinishing());
    }
}
