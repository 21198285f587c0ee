/*
 * Lists the files in a folder named after the app on external storage whose names end in pdf,
 * xlsx, vcf or txt. onCreate builds four parallel lists (name, path, date, size) and hands them to
 * NB_PDFListAdapter. The adapter's rows call back into open_File1, delete_File and share_File. Ads
 * load through goToMain, either at once or only after the consent callback, and the interstitial
 * gates the jump to NB_MainActivity. A successful delete restarts this activity, so the lists are
 * rebuilt from disk rather than edited in place.
 */
package com.welnorex.contacttopdf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class NB_PDFViewer extends Activity {
    ListView list;
    ArrayList<String> pdfList;
    /**
     * These lists are filled in one loop and reversed together, so the same index refers to the
     * same file in all four.
     */
    ArrayList<String> pdfPath, pdfDate, pdfSize;
    TextView pdftitle;

    NB_PDFListAdapter pdfadapter;
    /**
     * Reused as the loop variable while the folder is scanned.
     */
    File pdfFile;

    ImageView back, con_list, img_more;
    File directory;
    public final int MY_PERMISSIONS_REQUEST_CODE = 123;
    /**
     * Requested on every onCreate and again each time the contact-list button is tapped.
     */
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_PHONE_STATE};
    NB_RequestPermissionHandler requestHandler;
    PowerManager.WakeLock wl;
    PopupWindow pwindow;

    // ADS_SDK
    private ConsentSDK consentSDK;
    AdView adView;
    InterstitialAd interstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nb_activity_pdfviewer);

        // ADS_SDK
        initConsentSDK(NB_PDFViewer.this);
        // The checks short-circuit in order. A stored consent flag loads ads at once without a
        // network check, and the location check runs only when a network is available. Only a
        // device that is online, inside the EEA and without a stored flag waits for the consent
        // callback.
        if (isConsentDone() || !isNetworkAvailable() || !ConsentSDK.isUserLocationWithinEea(this)) {
            goToMain();
        } else {
            consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                @Override
                public void onResult(boolean isRequestLocationInEeaOrUnknown) {
                    // The flag is stored first so later launches take the direct branch above;
                    // then the builder's static dialog is closed and the ads load.
                    setPref();
                    ConsentSDK.Builder.dialog.dismiss();
                    goToMain();
                }
            });
        }

        img_more = findViewById(R.id.img_more);
        // The folder is the external storage root plus "/" plus the app_name string.
        final String path = Environment.getExternalStorageDirectory().getPath()
                + "/" + getResources().getString(R.string.app_name);

        pdfList = new ArrayList<>();
        pdfPath = new ArrayList<>();
        pdfDate = new ArrayList<>();
        pdfSize = new ArrayList<>();
        pdftitle = findViewById(R.id.pdftitle);
        con_list = findViewById(R.id.con_list);
        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        this.wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNotDimScreen");

        requestHandler = new NB_RequestPermissionHandler();
        // The permission request is fired here, but both callbacks are empty, so the result does
        // not change what onCreate does next.
        handleButtonClicked();

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/myfont.ttf");
        pdftitle.setTypeface(typeface);

        directory = new File(path);

        // list() returns null if the path exists but cannot be read as a directory, and nothing
        // is listed then.
        if (directory.exists() && directory.list() != null) {
            // list() is called a second time here, separately from the null check above.
            for (String filePath : directory.list()) {
                pdfFile = new File(directory.getPath() + "/" + filePath);
                // The endings are matched without a dot and case-sensitively. A file named
                // "notapdf" is listed, while "A.PDF" is not.
                if (pdfFile.getName().endsWith("pdf") || pdfFile.getName().endsWith("xlsx") ||
                        pdfFile.getName().endsWith("vcf") || pdfFile.getName().endsWith("txt")) {
                    pdfPath.add(pdfFile.getAbsolutePath());
                    pdfList.add(pdfFile.getName());

                    // Day-month-year, then a 12-hour time with an AM/PM marker, in the device's
                    // default locale.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy   hh:mm aa");
                    String dateString = sdf.format(new Date(pdfFile.lastModified()));

                    pdfDate.add(dateString);

                    String size = "";
                    // Integer division truncates at each step. For 1,500,000 bytes, 1,500,000 /
                    // 1024 = 1464 KB; since 1464 >= 1024, the size shows 1464 / 1024 = "1 MB". A
                    // 500-byte file shows "0 KB".
                    long file_size = pdfFile.length() / 1024;

                    if (file_size >= 1024) {
                        size = file_size / 1024 + " MB";
                    } else {
                        size = file_size + " KB";
                    }

                    // Writes the kilobyte count to standard output.
                    System.out.println(file_size);

                    pdfSize.add(size);
                }
            }
        }

        // A new popup and new listeners are built on every tap. Each action sets its pressed icon
        // and closes the popup.
        img_more.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                LayoutInflater inflater = (LayoutInflater) NB_PDFViewer.this
                        .getSystemService(LAYOUT_INFLATER_SERVICE);
                pwindow = new PopupWindow();
                pwindow.setBackgroundDrawable(new BitmapDrawable());
                View layout = inflater.inflate(R.layout.nb_main_popup, null);
                pwindow.setContentView(layout);

                LinearLayout layout_share_app = layout.findViewById(R.id.layout_share_app);
                final ImageView img_share_app = layout.findViewById(R.id.img_share_app);
                LinearLayout layout_rate_app = layout.findViewById(R.id.layout_rate_app);
                final ImageView img_rate_app = layout.findViewById(R.id.img_rate_app);
                LinearLayout layout_more_app = layout.findViewById(R.id.layout_more_app);
                final ImageView img_more_app = layout.findViewById(R.id.img_more_app);
                LinearLayout layout_privacy = layout.findViewById(R.id.layout_privacy);
                final ImageView img_privacy = layout.findViewById(R.id.img_privacy);

                layout_share_app.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        img_share_app.setImageResource(R.drawable.share_presed1);
                        Intent share = new Intent(android.content.Intent.ACTION_SEND);
                        share.setType("text/plain");
                        // The shared text is the app name followed by a store link built from the
                        // package name.
                        share.putExtra(Intent.EXTRA_TEXT, "Download " + getResources().getString(R.string.app_name) +
                                " http://play.google.com/store/apps/details?id=" + getPackageName());
                        startActivity(Intent.createChooser(share, getResources().getString(R.string.share_app)));

                        pwindow.dismiss();
                    }
                });

                layout_rate_app.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        img_rate_app.setImageResource(R.drawable.rate_presed);
                        pwindow.dismiss();
                        // Uses the market: scheme, so the installed store app handles the intent.
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                });

                layout_more_app.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        img_more_app.setImageResource(R.drawable.more_presed);
                        pwindow.dismiss();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.more)));
                        startActivity(intent);
                    }
                });

                layout_privacy.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        img_privacy.setImageResource(R.drawable.policy_press);
                        pwindow.dismiss();
                        Intent intent = new Intent(NB_PDFViewer.this, NB_Privacy.class);
                        startActivity(intent);
                        // This activity finishes when the privacy screen opens; NB_Privacy's back
                        // handler starts a new NB_PDFViewer to return.
                        finish();
                    }
                });

                pwindow.setFocusable(true);
                pwindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                pwindow.setOutsideTouchable(true);
                // The popup is placed below the anchor and shifted 140 pixels to the left.
                pwindow.showAsDropDown(view, -140, 0);
            }
        });

        con_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleButtonClicked();
                // interstitialAd is only assigned once goToMain runs, so before the consent callback
                // the next screen opens straight away.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Intent intent = new Intent(getApplicationContext(), NB_MainActivity.class);
                            startActivity(intent);
                        }
                    });
                    interstitialAd.show();
                } else {
                    Intent intent = new Intent(getApplicationContext(), NB_MainActivity.class);
                    startActivity(intent);
                }
            }
        });

        list = findViewById(R.id.pdflist);

        // All four lists are reversed together to keep their indexes aligned. File.list()
        // guarantees no particular order, so the rows are not sorted by name or date.
        Collections.reverse(pdfList);
        Collections.reverse(pdfPath);
        Collections.reverse(pdfDate);
        Collections.reverse(pdfSize);

        // Arguments follow the adapter's order, with paths before names.
        pdfadapter = new NB_PDFListAdapter(this, pdfPath, pdfList, pdfDate, pdfSize);
        list.setAdapter(pdfadapter);

        // The listener does nothing; taps on a row reach the adapter's layout_pdf listener
        // instead.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    /**
     * Opens the folder itself as a file: Uri typed application/pdf through a chooser.
     * FLAG_ACTIVITY_NO_HISTORY keeps the opened viewer out of the back stack.
     */
    private void viewPdf() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(directory), "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(Intent.createChooser(intent, "Open With"));
    }

    /**
     * Sends the permission request through NB_RequestPermissionHandler with request code 123; both
     * outcomes are ignored.
     */
    private void handleButtonClicked() {
        requestHandler.requestPermission(this, permissions, MY_PERMISSIONS_REQUEST_CODE, new NB_RequestPermissionHandler.RequestPermissionListener() {

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailed() {

            }
        });
    }

    public void open_File(String pdfpath) {
        File f = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/" + getResources().getString(R.string.app_name), pdfpath);

        // FileProvider turns the file into a content Uri under the authority "<package>.provider".
        // The read-grant flag lets the chosen app read that Uri.
        Uri path = FileProvider.getUriForFile(NB_PDFViewer.this, getPackageName() + ".provider", f);
        try {
            Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
            pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            pdfIntent.setDataAndType(path, "application/*");
            startActivity(Intent.createChooser(pdfIntent, "Open With"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(NB_PDFViewer.this,
                    getResources().getString(R.string.no_app), Toast.LENGTH_LONG)
                    .show();

        }

    }

    public void open_File1(String pdfpath) {
        File f = new File(pdfpath);
        // Takes everything from the last dot onward: "/x/report.PDF" gives ".PDF". A path with no
        // dot makes lastIndexOf return -1, and substring(-1) then throws
        // StringIndexOutOfBoundsException.
        String ext = pdfpath.substring(pdfpath.lastIndexOf("."));
        Log.e("open file", "" + f);

        Uri path = FileProvider.getUriForFile(NB_PDFViewer.this, getPackageName() + ".provider", f);
        try {
            Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
            pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // Only all-lowercase or all-uppercase extensions match. A mixed case such as ".Pdf"
            // hits no branch, so the intent goes out with no data or type set.
            if (ext.equals(".pdf") || ext.equals(".PDF")) {
                pdfIntent.setDataAndType(path, "application/pdf");
            } else if (ext.equals(".xlsx") || ext.equals(".XLSX")
                    || ext.equals(".xls") || ext.equals(".XLS")) {
                pdfIntent.setDataAndType(path, "application/vnd.ms-excel");
            } else if (ext.equals(".txt") || ext.equals(".TXT")) {
                pdfIntent.setDataAndType(path, "text/plain");
            } else if (ext.equals(".vcf") || ext.equals(".VCF")) {
                // The second setDataAndType replaces the first, so a vcf file is typed by the
                // platform's MimeTypeMap lookup for "vcf".
                String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension("vcf");
                pdfIntent.setDataAndType(path, "text/x-vcard");
                pdfIntent.setDataAndType(path, mimetype);
            }
            startActivity(Intent.createChooser(pdfIntent, "Open With"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(NB_PDFViewer.this,
                    getResources().getString(R.string.no_app), Toast.LENGTH_LONG)
                    .show();

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back first runs the default handling, then opens the rating screen and finishes this
        // activity.
        startActivity(new Intent(NB_PDFViewer.this, NB_Rate_Screen.class));
        finish();
    }

    /**
     * Shows a confirm dialog. Only the OK button deletes the file at path; cancel just closes the
     * dialog.
     */
    public void delete_File(final String path, final int pos) {
        final Dialog delete = new Dialog(NB_PDFViewer.this);
        delete.requestWindowFeature(Window.FEATURE_NO_TITLE);
        delete.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        delete.setContentView(R.layout.nb_dialog_delete);
        ImageView delete_cancel = delete.findViewById(R.id.delete_cancel);
        ImageView delete_ok = delete.findViewById(R.id.delete_ok);

        delete_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                delete.dismiss();
                File fdelete = new File(path);

                try {
                    // If the file is already gone, nothing is deleted and no message appears.
                    if (fdelete.exists()) {
                        if (fdelete.delete()) {
                            // The click already runs on the UI thread, so runOnUiThread runs the
                            // restart immediately. The new instance rescans the folder, which is
                            // how the deleted row disappears.
                            NB_PDFViewer.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    startActivity(new Intent(NB_PDFViewer.this, NB_PDFViewer.class));
                                    finish();
                                }
                            });
                            Toast.makeText(NB_PDFViewer.this, getResources().getString(R.string.delete_succ), 100).show();
                        } else {
                            Toast.makeText(NB_PDFViewer.this, getResources().getString(R.string.delete_fail), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(NB_PDFViewer.this, getResources().getString(R.string.delete_fail), Toast.LENGTH_LONG).show();
                }
            }
        });

        delete_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete.dismiss();
            }
        });

        delete.show();

    }

    public void share_File(String pdfpath) {
        File f = new File(pdfpath);

        Uri path = FileProvider.getUriForFile(NB_PDFViewer.this, getPackageName() + ".provider", f);

        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        try {
            // Nothing is shared when the file is missing, and any exception thrown while starting
            // the chooser is dropped without a message.
            if (f.exists()) {
                shareIntent.setType("application/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, path);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing File...");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Sharing File...");
                startActivity(Intent.createChooser(shareIntent,
                        "Share File"));

            }

        } catch (Exception e) {
        }
    }


    // ADS_SDK

    private void loadInterstitial() {
        // A new interstitial is created on each call, and its request comes from
        // ConsentSDK.getAdRequest.
        interstitialAd = new InterstitialAd(NB_PDFViewer.this);
        interstitialAd.setAdUnitId(getString(R.string.fullscreen_id));
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }

    private void initConsentSDK(Context context) {
        // The builder takes a custom log tag plus the privacy link and publisher id from string
        // resources.
        consentSDK = new ConsentSDK.Builder(this)
                .addCustomLogTag("CUSTOM_TAG")
                .addPrivacyPolicy(getString(R.string.privacy_link)) // Add your privacy policy url
                .addPublisherId(getString(R.string.publisher_id)) // Add your admob publisher id
                .build();
    }

    /**
     * This is the only place that loads the interstitial and the banner, so neither exists before
     * this runs.
     */
    private void goToMain() {
        loadInterstitial();
        loadBanner();

    }

    void setPref() {
        // The "isDone" flag in the "consentpreff" file is what isConsentDone reads back. apply()
        // writes it to disk asynchronously.
        SharedPreferences pref = getSharedPreferences("consentpreff", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("isDone", true);
        editor.apply();
    }

    boolean isConsentDone() {
        SharedPreferences pref = getSharedPreferences("consentpreff", MODE_PRIVATE);
        // Returns false until setPref has stored the flag.
        return pref.getBoolean("isDone", false);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline here.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void loadBanner() {
        // The banner view is looked up only when the ad loads, not in onCreate.
        adView = findViewById(R.id.adView);
        adView.loadAd(ConsentSDK.getAdRequest(this));
    }
}
