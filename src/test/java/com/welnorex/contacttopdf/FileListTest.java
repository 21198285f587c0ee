/*
 * Tests NB_PDFViewer's listing of the app folder and the actions on it. It shows only the four
 * output types, with date and size, and shows nothing when the folder is not readable. Row taps
 * open or share the file through a chooser using the app's FileProvider. Delete asks first, and
 * the overflow menu entries and the privacy screen are also covered.
 */
package com.welnorex.contacttopdf;

import static com.welnorex.contacttopdf.AppSupport.assertStarted;
import static com.welnorex.contacttopdf.AppSupport.chosen;
import static com.welnorex.contacttopdf.AppSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Arrays;

/** The file list (NB_PDFViewer) and what its rows and menu do. */
@RunWith(RobolectricTestRunner.class)
public class FileListTest {
    /**
     * Used both for the FileProvider authority (PACKAGE + ".provider") and in the store links.
     */
    private static final String PACKAGE = "com.welnorex.contacttopdf";
    private File folder;

    @Before
    public void setUp() throws Exception {
        folder = AppSupport.newAppFolder();
        // Without recorded consent, a consent dialog would open over the list.
        AppSupport.consentGiven();
    }

    /**
     * Writes size zero bytes, so only the name and the length matter.
     */
    private File file(String name, int size) throws Exception {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    private static NB_PDFViewer start() {
        return Robolectric.buildActivity(NB_PDFViewer.class).setup().get();
    }

    private static ListView list(NB_PDFViewer viewer) {
        return viewer.findViewById(R.id.pdflist);
    }

    private static View row(NB_PDFViewer viewer, int position) {
        // Passing a null convertView builds a fresh row view, so rows can be read without a
        // laid-out screen.
        return list(viewer).getAdapter().getView(position, null, list(viewer));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheFourTypesWithDateAndSize() throws Exception {
        // e.png must be left out of the list, while the other four appear.
        for (String name : new String[]{"a.pdf", "b.xlsx", "c.vcf", "d.txt", "e.png"}) {
            // 3 × 1024 = 3072 bytes, which the row shows as "Size -3 KB".
            file(name, 3 * 1024);
        }
        NB_PDFViewer viewer = start();
        HashSet<String> names = new HashSet<>();
        for (int i = 0; i < list(viewer).getCount(); i++) {
            View row = row(viewer, i);
            names.add(text(row, R.id.pdfname));
            // Expects two digits, two digits and four digits separated by dashes, then any time
            // text.
            assertTrue(text(row, R.id.pdfdate).matches("Date: \\d\\d-\\d\\d-\\d{4} .*"));
            assertEquals("Size -3 KB", text(row, R.id.pdfsize));
        }
        // Compared as a set, so the listing order does not matter.
        assertEquals(new HashSet<>(Arrays.asList("a.pdf", "b.xlsx", "c.vcf", "d.txt")), names);
    }

    @Test
    public void aFolderThatCannotBeListedShowsNoFiles() throws Exception {
        // Replacing the folder with a plain file makes listing it fail. The list must then be
        // empty rather than crash.
        assertTrue(folder.delete() && folder.createNewFile());
        assertEquals(0, list(start()).getCount());
    }

    @Test
    public void tappingARowOpensTheFileThroughTheProvider() throws Exception {
        file("report.pdf", 10);
        NB_PDFViewer viewer = start();
        row(viewer, 0).findViewById(R.id.layout_pdf).performClick();
        // chosen also checks that the chooser's title is "Open With".
        Intent view = chosen(viewer, "Open With");
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(PACKAGE + ".provider", view.getData().getAuthority());
        assertTrue(view.getData().getPath().endsWith("/report.pdf"));
    }

    @Test
    public void shareSendsTheFileUri() throws Exception {
        file("contacts.vcf", 10);
        NB_PDFViewer viewer = start();
        row(viewer, 0).findViewById(R.id.img_share).performClick();
        Intent send = chosen(viewer, "Share File");
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(PACKAGE + ".provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/contacts.vcf"));
    }

    @Test
    public void deleteAsksFirstThenDeletesAndReloads() throws Exception {
        File file = file("old.txt", 10);
        NB_PDFViewer viewer = start();
        row(viewer, 0).findViewById(R.id.img_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel must close the dialog and keep the file.
        dialog.findViewById(R.id.delete_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(file.exists());

        row(viewer, 0).findViewById(R.id.img_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_ok).performClick();
        assertFalse(file.exists());
        // After deleting, the viewer starts itself again to reload the list.
        assertStarted(NB_PDFViewer.class, viewer);
        assertEquals(0, list(start()).getCount());
    }

    /**
     * Opens the popup through img_more, taps the entry, checks the popup closed, and returns the
     * next started intent. Each call consumes one started intent.
     */
    private static Intent menu(NB_PDFViewer viewer, int entry) {
        viewer.findViewById(R.id.img_more).performClick();
        viewer.pwindow.getContentView().findViewById(entry).performClick();
        assertFalse(viewer.pwindow.isShowing());
        return started(viewer);
    }

    @Test
    public void menuSharesRatesShowsMoreAppsAndThePolicy() {
        NB_PDFViewer viewer = start();
        // Sharing the app goes through a chooser whose inner intent carries a store link ending in
        // the package id.
        Intent share = menu(viewer, R.id.layout_share_app).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + PACKAGE));
        assertEquals(Uri.parse("market://details?id=" + PACKAGE), menu(viewer, R.id.layout_rate_app).getData());
        assertEquals(Uri.parse(viewer.getString(R.string.more)), menu(viewer, R.id.layout_more_app).getData());
        assertEquals(NB_Privacy.class.getName(), menu(viewer, R.id.layout_privacy).getComponent().getClassName());
        // Opening the privacy entry also finishes the viewer.
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void privacyShowsTheBundledPolicyAndBackReopensTheList() throws Exception {
        NB_Privacy privacy = Robolectric.buildActivity(NB_Privacy.class).setup().get();
        String url = shadowOf((WebView) privacy.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals("file:///android_asset/policy/privacy_policy.html", url);
        // The policy page must exist in the assets and not be empty.
        assertTrue(privacy.getAssets().open("policy/privacy_policy.html").available() > 0);
        // Back from the privacy screen starts the file list again.
        privacy.onBackPressed();
        assertStarted(NB_PDFViewer.class, privacy);
    }
}
