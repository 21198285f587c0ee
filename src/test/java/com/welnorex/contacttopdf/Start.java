/*
 * Launches NB_PDFViewer as the app's first screen with a fake contacts provider and prints what it
 * shows: the title, one line per listed file with name, date and size, the file count, and whether
 * the consent dialog is open. It asserts nothing.
 */
package com.welnorex.contacttopdf;

import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ayoubfletcher.consentsdk.ConsentSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android does, with its launcher activity, and prints what the screen shows.
 * Run alone with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void launch() {
        // Registered before the activity is built so any contacts query made during start-up
        // reaches the fake provider.
        Robolectric.setupContentProvider(ContactsProviderStub.class, ContactsContract.AUTHORITY);
        NB_PDFViewer viewer = Robolectric.buildActivity(NB_PDFViewer.class).setup().get();
        System.out.println("Screen: " + ((TextView) viewer.findViewById(R.id.pdftitle)).getText());
        ListView list = viewer.findViewById(R.id.pdflist);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build each row anew, so rows below the visible
            // area are printed as well.
            View row = list.getAdapter().getView(i, null, list);
            System.out.println("  " + text(row, R.id.pdfname) + " | " + text(row, R.id.pdfdate) + " | " + text(row, R.id.pdfsize));
        }
        System.out.println(list.getAdapter().getCount() + " file(s) listed");
        // The dialog field is static and stays null until the consent stub's checkConsent runs, so
        // both checks are needed.
        if (ConsentSDK.Builder.dialog != null && ConsentSDK.Builder.dialog.isShowing()) {
            System.out.println("Consent dialog is shown");
        }
    }

    /**
     * Assumes the id names a TextView inside the row; any other view type throws
     * ClassCastException.
     */
    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
