/*
 * Offers four output formats and turns all contacts into one file of the chosen format. convertTO
 * takes a row position, reads every contact through NB_ContactUtil, and writes a timestamped file
 * in the app's folder on external storage. It then records the file name in the static name field
 * and starts NB_PDFConvert with the file path. values flattens a contact into nine per-kind lists
 * in LABELS order. text, vcard and writeExcel all read that same shape, so the index of a kind
 * must match across LABELS, VCARD and values.
 */
package com.welnorex.contacttopdf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import org.dhatim.fastexcel.Workbook;
import org.dhatim.fastexcel.Worksheet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NB_MainActivity extends AppCompatActivity {
    /** The name of the file last written, read by NB_PDFConvert. */
    public static String name;

    /**
     * The index is the row position: 0 PDF, 1 Excel, 2 VCF, 3 TXT. It matches the labels given to
     * the adapter and the branches in convertTO.
     */
    static final String[] EXTENSIONS = {".pdf", ".xlsx", ".vcf", ".txt"};
    /**
     * LABELS and VCARD are parallel to the lists from values. Index 0 is the name and index 3 the
     * address, which vcard formats specially.
     */
    static final String[] LABELS = {"Name", "Phone", "Email", "Address", "IM", "Organization", "Nickname", "Note", "Website"};
    static final String[] VCARD = {"FN", "TEL", "EMAIL", "ADR", "IMPP", "ORG", "NICKNAME", "NOTE", "URL"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nb_activity_main);

        RecyclerView list_format = findViewById(R.id.list_format);
        list_format.setLayoutManager(new LinearLayoutManager(this));
        list_format.setAdapter(new NB_List_Adapter(this, new String[]{"PDF", "Excel", "VCF", "TXT"}));

        findViewById(R.id.btn_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NB_MainActivity.this, NB_Help_Activity.class));
                finish();
            }
        });
    }

    /** Writes all contacts into a new file of the format at this position, then opens it. */
    public void convertTO(int position) {
        ArrayList<NB_SelectContact> contacts = new NB_ContactUtil(this).get();
        // With no contacts, a toast is shown and the method returns before the folder or any file
        // is made, and nothing is started.
        if (contacts.isEmpty()) {
            Toast.makeText(this, getString(R.string.no_contacts), Toast.LENGTH_LONG).show();
            return;
        }
        File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        // mkdirs returns false when the folder already exists, which is fine here. If the folder
        // cannot be made, opening the file below fails and the failure is shown as a toast.
        folder.mkdirs();
        // Milliseconds are included so two conversions within the same second still get distinct
        // names, such as Contacts_<time>.vcf.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        File file = new File(folder, "Contacts_" + time + EXTENSIONS[position]);
        try {
            if (position == 0) {
                writePdf(contacts, file);
            } else if (position == 1) {
                writeExcel(contacts, file);
            } else {
                StringBuilder text = new StringBuilder();
                for (NB_SelectContact contact : contacts) {
                    // Cards end in CRLF and are simply concatenated. Text blocks get one extra
                    // newline, so contacts are separated by a blank line.
                    text.append(position == 2 ? vcard(contact) : text(contact) + "\n");
                }
                Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
                writer.write(text.toString());
                writer.close();
            }
        } catch (Exception e) {
            // Any failure is shown as the exception text. The method returns before name is
            // updated and before anything is started.
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
            return;
        }
        // Set only after a successful write, so name always refers to a file that was fully
        // written.
        name = file.getName();
        Intent intent = new Intent(this, NB_PDFConvert.class);
        intent.putExtra("path", file.getAbsolutePath());
        startActivity(intent);
    }

    /** A contact's values of each kind in LABELS: all of its list when set, else its single value. */
    static List<List<String>> values(NB_SelectContact c) {
        String[] single = {c.getName(), c.getPhone(), c.getEmail(), c.getAddress(), c.getIMsg(),
                c.getOrg(), c.getNick(), c.getNote(), c.getWeb()};
        // Index 0 is null because the name has no list. Arrays.asList accepts nulls, which keeps
        // the indexes aligned with single.
        List<ArrayList<String>> lists = Arrays.asList(null, c.phoneList, c.emailList, c.addressList,
                c.imsgList, c.orgList, c.nickList, c.noteList, c.webList);
        List<List<String>> values = new ArrayList<>();
        for (int i = 0; i < single.length; i++) {
            // A set list is used as is, even when empty, just as addData does when writing.
            if (lists.get(i) != null) {
                values.add(lists.get(i));
            } else {
                // A missing value becomes an empty list, so callers can loop without null checks.
                values.add(single[i] == null ? Collections.<String>emptyList() : Collections.singletonList(single[i]));
            }
        }
        return values;
    }

    /** A plain text block of the contact, one "Label: values" line for each kind it holds. */
    static String text(NB_SelectContact contact) {
        StringBuilder text = new StringBuilder();
        List<List<String>> values = values(contact);
        for (int i = 0; i < LABELS.length; i++) {
            // Kinds with no values are left out. Several values share one line, for example
            // "Phone: +1 555 0100, +1 555 0199".
            if (!values.get(i).isEmpty()) {
                text.append(LABELS[i]).append(": ").append(TextUtils.join(", ", values.get(i))).append('\n');
            }
        }
        return text.toString();
    }

    /** A vCard 3.0 card of the contact. */
    static String vcard(NB_SelectContact contact) {
        StringBuilder card = new StringBuilder("BEGIN:VCARD\r\nVERSION:3.0\r\n");
        List<List<String>> values = values(contact);
        // N carries the whole name in its first component, followed by four empty ones. With no
        // name it becomes "N:;;;;". FN repeats the name in the loop below at index 0.
        String fullName = values.get(0).isEmpty() ? "" : escape(values.get(0).get(0));
        card.append("N:").append(fullName).append(";;;;\r\n");
        for (int i = 0; i < VCARD.length; i++) {
            for (String value : values.get(i)) {
                // ADR has seven components, and the whole address goes in the third. For example,
                // "1 Main St, Springfield" becomes "ADR:;;1 Main St\, Springfield;;;;".
                String field = i == 3 ? ";;" + escape(value) + ";;;;" : escape(value);
                card.append(VCARD[i]).append(':').append(field).append("\r\n");
            }
        }
        return card.append("END:VCARD\r\n").toString();
    }

    /**
     * Backslashes are doubled first, so the backslashes added before commas and semicolons are not
     * doubled again. For example, "a,b" becomes "a\,b".
     */
    private static String escape(String value) {
        return value.replace("\\", "\\\\").replace(",", "\\,").replace(";", "\\;").replace("\n", "\\n");
    }

    private static void writePdf(List<NB_SelectContact> contacts, File file) throws Exception {
        // One paragraph per contact, each holding the block that text builds.
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(file));
        document.open();
        for (NB_SelectContact contact : contacts) {
            document.add(new Paragraph(text(contact)));
        }
        document.close();
    }

    private void writeExcel(List<NB_SelectContact> contacts, File file) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        // Row 0 holds the LABELS header, and contact i goes in row i+1. Two contacts therefore
        // give three rows.
        Workbook workbook = new Workbook(out, getString(R.string.app_name), "1.0");
        Worksheet sheet = workbook.newWorksheet("Contacts");
        for (int i = 0; i < LABELS.length; i++) {
            sheet.value(0, i, LABELS[i]);
        }
        for (int row = 0; row < contacts.size(); row++) {
            List<List<String>> values = values(contacts.get(row));
            for (int i = 0; i < LABELS.length; i++) {
                // Kinds without values get an empty string cell, so each row has one cell per
                // label.
                sheet.value(row + 1, i, TextUtils.join(", ", values.get(i)));
            }
        }
        // finish writes out the workbook and must run before the stream is closed.
        workbook.finish();
        out.close();
    }
}
