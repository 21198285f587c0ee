/*
 * Shows one generated file received through the "path" extra and offers open, share and delete
 * actions on it, with a banner ad and an interstitial ad. onCreate reads the path, builds the
 * delete confirmation dialog, applies the asset font and wires the buttons. open_File picks a
 * handler by extension: .vcf goes to openBackup, other types go to a chooser with a MIME type, and
 * share_File sends the file through a chooser. Files reach other apps as content URIs from the
 * FileProvider registered as the package name plus ".provider". The lifecycle methods share
 * isPause and interstitialAd with the buttons: onPause destroys the interstitial, onResume
 * rebuilds it, and the interstitial is shown only while isPause is false.
 */
package com.welnorex.contacttopdf;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.lowagie.text.Image;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

public class NB_PDFConvert extends AppCompatActivity {
    String name = null;
    String path;
    ImageView cancel, ok, filenames, open_pdf, delete_pdf, delete_ok, delete_cancel, convert, view_pdf, share_pdf, back;
    TextView title;
    TextView con_title, delete_title, pdf_name;
    EditText pdfname;
    View alertView;
    Dialog di, deleteDialog;
    File file;

    Image myImgg;
    ByteArrayOutputStream stream1;
    PowerManager.WakeLock wl;

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    protected void onCreate(Bundle savedInstanceState) {
        // Needs only the application context and resources, so it runs before super.onCreate and
        // the interstitial starts loading early.
        initFullScreenAd();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nb_activity_pdfconvert);
        // Must follow setContentView, because initBannerAd looks up banner_container in the
        // inflated layout.
        initBannerAd();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Created here but held only between onResume, which acquires it, and onPause, which
        // releases it.
        wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNotDimScreen");


        open_pdf = findViewById(R.id.open_pdf);
        delete_pdf = findViewById(R.id.delete_pdf);
        back = findViewById(R.id.back);
        Bundle extra = getIntent().getExtras();

        // path and file are set only when the launching intent carries extras; every button
        // handler below works from path.
        if (extra != null) {
            path = extra.getString("path");
            file = new File(path);
        }

        // The confirmation dialog is built once and reused: delete_pdf shows it, and delete_ok or
        // delete_cancel dismisses it.
        deleteDialog = new Dialog(this);
        deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteDialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View deleteView = inflater.inflate(R.layout.nb_dialog_delete, null);
        delete_ok = deleteView.findViewById(R.id.delete_ok);
        delete_cancel = deleteView.findViewById(R.id.delete_cancel);
        delete_title = deleteView.findViewById(R.id.delete_title);
        deleteDialog.setContentView(deleteView);

        con_title = findViewById(R.id.convert_title);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/myfont.ttf");
        con_title.setTypeface(typeface);
        delete_title.setTypeface(typeface);

        pdf_name = findViewById(R.id.pdf_name);
        pdf_name.setTypeface(typeface);

        // Shows only the last path segment, so "/storage/Contacts.pdf" appears as "Contacts.pdf".
        if (NB_MainActivity.name != null) {
            pdf_name.setText(file.getName());
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        open_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open_File(path);

            }
        });

        delete_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.show();
                try {
                    // The interstitial is shown only while the activity is not paused. Any
                    // exception from the ad call is swallowed so the dialog still works.
                    if (!isPause) {
                        interstitialAd.show();
                    }
                } catch (Exception e) {
                }
            }
        });

        delete_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the file is deleted and the activity finishes.
                deleteDialog.dismiss();
                File file = new File(path);
                boolean deleted = false;
                if (file.exists()) {
                    deleted = file.delete();
                }

                // deleted stays false when the file no longer exists, so a missing file is
                // reported as a failed delete.
                Toast.makeText(getApplicationContext(), deleted ? "Delete Successfull" : "Delete Failed", Toast.LENGTH_LONG).show();
                finish();
                Intent i = new Intent(getApplicationContext(), NB_PDFViewer.class);
                // After deleting, the user lands on NB_PDFViewer with CLEAR_TOP and CLEAR_TASK
                // set, as onBackPressed does.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);

            }
        });

        delete_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });

        view_pdf = findViewById(R.id.view_pdf);
        share_pdf = findViewById(R.id.share_pdf);
        share_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                share_File(path);
            }
        });

    }

    public void share_File(String strFilePath) {
        File file = new File(strFilePath);
        // getUriForFile runs before the try block, so its exceptions are not caught there.
        Uri fileUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        Intent share = new Intent(Intent.ACTION_SEND);
        try {
            if (file.exists()) {
                share.setType("application/*");
                share.putExtra(Intent.EXTRA_STREAM, fileUri);
                share.putExtra(Intent.EXTRA_SUBJECT, "Sharing File...");
                share.putExtra(Intent.EXTRA_TEXT, "Sharing File...");

                startActivity(Intent.createChooser(share, "Share File"));
            }
        } catch (Exception e) {
        }
        try {
            if (!isPause) {
                interstitialAd.show();
            }
        } catch (Exception e) {
        }
    }


    public void open_File(String strFilePath) {
        File file = new File(strFilePath);
        // The extension keeps its dot, so "/docs/list.pdf" gives ".pdf". Matching below accepts
        // only all-lowercase or all-uppercase forms, so ".Pdf" matches no branch.
        String ext = strFilePath.substring(strFilePath.lastIndexOf("."));
        Log.e("open file", "" + file);
        Uri fileUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        try {

            if (ext.equals(".vcf") || ext.equals(".VCF")) {
                openBackup(file);
            } else {
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                // The grant lets the chosen app read the content URI, which it could not open
                // otherwise.
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (ext.equals(".pdf") || ext.equals(".PDF")) {
                    sendIntent.setDataAndType(fileUri, "application/pdf");
                } else if (ext.equals(".xlsx") || ext.equals(".XLSX") || ext.equals(".xls") || ext.equals(".XLS")) {
                    // Both .xls and .xlsx are sent with the older Excel MIME type.
                    sendIntent.setDataAndType(fileUri, "application/vnd.ms-excel");
                } else if (ext.equals(".txt") || ext.equals(".TXT")) {
                    sendIntent.setDataAndType(fileUri, "text/plain");
                }
                // An extension matching none of the branches reaches the chooser with no data or
                // type set.
                startActivity(Intent.createChooser(sendIntent, "Open With"));
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getResources().getString(R.string.no_app), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens a vCard file for import. The MIME type comes from MimeTypeMap for "vcf". Matching
     * activities are scanned, and if one belongs to com.android.contacts and its class name
     * contains ImportVCardActivity, the intent is pinned to that package so the contacts importer
     * handles it. Errors in this lookup are ignored and the intent is started unpinned. A failure
     * to start shows the no_app message.
     */
    private void openBackup(File file) {
        try {
            MimeTypeMap myMime = MimeTypeMap.getSingleton();
            String mimeType = myMime.getMimeTypeFromExtension("vcf");
            Intent newIntent = new Intent(Intent.ACTION_VIEW);
            newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            newIntent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".provider", file), mimeType);
            try {
                if (getPackageManager() != null) {
                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(newIntent, 0);
                    if (resInfoList != null) {
                        for (ResolveInfo resolveInfo : resInfoList) {
                            ActivityInfo activityInfo = resolveInfo.activityInfo;
                            if (activityInfo != null) {
                                String pkgName = activityInfo.packageName;
                                String className = activityInfo.name;
                                if (pkgName != null && pkgName.equals("com.android.contacts")) {
                                    if (className != null && className.contains("ImportVCardActivity")) {
                                        newIntent.setPackage(pkgName);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {

            }

            startActivity(newIntent);
        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.no_app), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back also finishes this screen and starts NB_PDFViewer with the same flags used after a
        // delete.
        super.onBackPressed();
        finish();
        Intent i = new Intent(NB_PDFConvert.this, NB_PDFViewer.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    /**
     * True between onPause and the next onResume; ad calls check it so the interstitial is shown
     * only while the activity is in front.
     */
    private boolean isPause = false;

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
        // onPause destroys and nulls the interstitial, so a fresh one is built and loaded on each
        // return.
        if (interstitialAd == null) {
            initFullScreenAd();
        }
        // Paired with the release in onPause, so the screen stays on only while this activity is
        // in the foreground.
        wl.acquire();

    }


    @Override
    protected void onPause() {
        isPause = true;
        // Releases only when held, so calling onPause without a matching acquire does not throw.
        if (wl != null && wl.isHeld()) {
            wl.release();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
            // Nulling the field is how onResume knows to build a new interstitial.
            interstitialAd = null;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The banner ad lives for the whole activity, so it is destroyed here rather than in
        // onPause.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    private InterstitialAd interstitialAd;

    /**
     * Every listener callback is empty, so loading and display failures pass silently. loadAd
     * starts an asynchronous load, and the ad is shown later from the delete and share actions.
     */
    private void initFullScreenAd() {
        interstitialAd = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.intertial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }

    private AdView adView;

    private void initBannerAd() {
        // The banner uses the 90-high size and is added to banner_container before loading starts.
        adView = new AdView(this, getResources().getString(R.string.banner), AdSize.BANNER_HEIGHT_90);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

    }

}
