/*
 * Drives each format row of NB_MainActivity end to end. The tests add two contacts, tap the row,
 * follow the started intent into NB_PDFConvert, and inspect the written file. They also cover
 * opening a vCard, deleting a text file from its screen, and the case with no contacts.
 */
package com.welnorex.contacttopdf;

import static com.welnorex.contacttopdf.AppSupport.assertStarted;
import static com.welnorex.contacttopdf.AppSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.dhatim.fastexcel.reader.ReadableWorkbook;
import org.dhatim.fastexcel.reader.Row;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Converting the contacts on the convert screen, and the converted file's screen. */
@RunWith(RobolectricTestRunner.class)
public class ConvertTest {
    private File folder;
    private NB_MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Makes a fresh app folder before the provider and activity are set up, so the folder
        // starts empty for each test.
        folder = AppSupport.newAppFolder();
        Robolectric.setupContentProvider(ContactsProviderStub.class, ContactsContract.AUTHORITY);
        main = Robolectric.buildActivity(NB_MainActivity.class).setup().get();
    }

    /**
     * Adam has two phones and an address containing a comma, to test joining and vCard escaping.
     * Zoe has only an organization.
     */
    private void addContacts() throws Exception {
        NB_Util util = new NB_ContactUtil(main);
        NB_SelectContact adam = new NB_SelectContact();
        adam.setName("Adam Berg");
        adam.phoneList = new ArrayList<>(Arrays.asList("+1 555 0100", "+1 555 0199"));
        adam.email = "adam@example.org";
        adam.setAddress("1 Main St, Springfield");
        util.create(adam);
        NB_SelectContact zoe = new NB_SelectContact();
        zoe.setName("Zoe Stone");
        zoe.setOrg("Stone Ltd");
        util.create(zoe);
    }

    /** Taps the format's row, checks the converted file's screen and returns that screen. */
    private NB_PDFConvert convert(int position) {
        RecyclerView formats = main.findViewById(R.id.list_format);
        // The row position picks the format as in NB_MainActivity.EXTENSIONS: 0 PDF, 1 Excel, 2
        // VCF, 3 TXT.
        formats.getChildAt(position).performClick();
        Intent intent = started(main);
        File file = new File(intent.getStringExtra("path"));
        assertEquals(folder, file.getParentFile());
        // The static name must match the file just written, since NB_PDFConvert reads it.
        assertEquals(file.getName(), NB_MainActivity.name);
        // The screen is built from the very intent that was started, so it sees the same path
        // extra.
        NB_PDFConvert screen = Robolectric.buildActivity(NB_PDFConvert.class, intent).setup().get();
        assertEquals(file.getName(), ((TextView) screen.findViewById(R.id.pdf_name)).getText().toString());
        return screen;
    }

    private static String read(NB_PDFConvert screen) throws Exception {
        return new String(Files.readAllBytes(screen.file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void pdfHoldsEveryContact() throws Exception {
        addContacts();
        NB_PDFConvert screen = convert(0);
        assertTrue(screen.path.endsWith(".pdf"));
        // Only page 1 is read, because both contacts fit on it.
        String text = new PdfTextExtractor(new PdfReader(screen.path)).getTextFromPage(1);
        for (String value : new String[]{"Adam Berg", "+1 555 0100, +1 555 0199", "adam@example.org",
                "1 Main St, Springfield", "Zoe Stone", "Organization: Stone Ltd"}) {
            assertTrue(value, text.contains(value));
        }
    }

    @Test
    public void excelHasAHeaderAndARowPerContact() throws Exception {
        addContacts();
        NB_PDFConvert screen = convert(1);
        assertTrue(screen.path.endsWith(".xlsx"));
        List<Row> rows = new ReadableWorkbook(screen.file).getFirstSheet().read();
        // Three rows: the header plus one per contact.
        assertEquals(3, rows.size());
        assertEquals("Name", rows.get(0).getCellText(0));
        assertEquals("Phone", rows.get(0).getCellText(1));
        assertEquals("Adam Berg", rows.get(1).getCellText(0));
        assertEquals("+1 555 0100, +1 555 0199", rows.get(1).getCellText(1));
        assertEquals("adam@example.org", rows.get(1).getCellText(2));
        // Column 5 is Organization in LABELS.
        assertEquals("Stone Ltd", rows.get(2).getCellText(5));
    }

    @Test
    public void vcardHasACardPerContactAndOpensInTheContactsImport() throws Exception {
        addContacts();
        NB_PDFConvert screen = convert(2);
        String vcf = read(screen);
        // Adam's card comes first by name order. The comma in his address is escaped, and N
        // precedes FN.
        assertTrue(vcf.startsWith("BEGIN:VCARD\r\nVERSION:3.0\r\nN:Adam Berg;;;;\r\nFN:Adam Berg\r\n"
                + "TEL:+1 555 0100\r\nTEL:+1 555 0199\r\nEMAIL:adam@example.org\r\n"
                + "ADR:;;1 Main St\\, Springfield;;;;\r\nEND:VCARD\r\n"));
        assertTrue(vcf.endsWith("FN:Zoe Stone\r\nORG:Stone Ltd\r\nEND:VCARD\r\n"));

        // Opening a vCard must send ACTION_VIEW with the vCard MIME type and a read grant on the
        // content URI.
        screen.findViewById(R.id.open_pdf).performClick();
        Intent open = started(screen);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("text/x-vcard", open.getType());
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(open.getData().getPath().endsWith(screen.file.getName()));
    }

    @Test
    public void textIsListedAndDeletedThroughItsScreen() throws Exception {
        addContacts();
        NB_PDFConvert screen = convert(3);
        // Each block ends with an extra blank line, including the last one.
        assertEquals("Name: Adam Berg\nPhone: +1 555 0100, +1 555 0199\nEmail: adam@example.org\n"
                + "Address: 1 Main St, Springfield\n\nName: Zoe Stone\nOrganization: Stone Ltd\n\n", read(screen));

        // Consent is recorded before the viewer starts, so its list shows with no dialog in the
        // way.
        AppSupport.consentGiven();
        NB_PDFViewer viewer = Robolectric.buildActivity(NB_PDFViewer.class).setup().get();
        ListView list = viewer.findViewById(R.id.pdflist);
        // The converted file is the only file in the fresh folder, so it is row 0.
        assertEquals(screen.file.getName(), list.getAdapter().getItem(0));

        screen.findViewById(R.id.delete_pdf).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_ok).performClick();
        assertFalse(screen.file.exists());
        assertStarted(NB_PDFViewer.class, screen);
    }

    @Test
    public void noContactsWritesNothing() {
        ((RecyclerView) main.findViewById(R.id.list_format)).getChildAt(0).performClick();
        assertEquals(main.getString(R.string.no_contacts), ShadowToast.getTextOfLatestToast());
        // The folder from setUp must still be empty.
        assertEquals(0, folder.list().length);
        assertNull(started(main));
    }
}
