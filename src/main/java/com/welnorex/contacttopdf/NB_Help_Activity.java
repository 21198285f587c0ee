/*
 * Shows a help screen with four expandable sections, each revealing a description when its header
 * row is tapped, plus a button that opens the device's contacts list. onCreate binds every view
 * and wires the click handlers. Each header handler checks whether its description is currently
 * shown to decide between collapsing and expanding, swaps the arrow icon to match, and animates
 * the text through the static slide_up or slide_down helpers. Both the back icon and the system
 * back key start NB_MainActivity and finish this screen. The screen is kept on while this window
 * is visible.
 */
package com.welnorex.contacttopdf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NB_Help_Activity extends AppCompatActivity {
    ImageView img_back, img_open, img_nought, img_marsh, img_lollipop, img_kitkat;
    TextView tv_choose, tv_title, tv_start, tv_toolbar, tv_nought, tv_marsh, tv_lolipop, tv_kitkat, tv_nought_desc, tv_marsh_desc, tv_lolipop_desc, tv_kitkat_desc;
    RelativeLayout relative_choose, relative_start, relative_nought, relative_marsh, relative_lolipop, relative_kitkat, relative_title;
    LinearLayout layout_nought, layout_marsh, layout_kitkat, layout_lollipop;

    /**
     * Display size in pixels, read once in onCreate from the resources' display metrics.
     */
    DisplayMetrics metrics;
    int screenheight, screenwidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or each lookup would return
        // null.
        setContentView(R.layout.nb_activity_help);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        metrics = getResources().getDisplayMetrics();
        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;

        img_back = findViewById(R.id.img_back);
        img_open = findViewById(R.id.img_open);
        img_nought = findViewById(R.id.img_nought);
        img_marsh = findViewById(R.id.img_marsh);
        img_kitkat = findViewById(R.id.img_kitkat);
        img_lollipop = findViewById(R.id.img_lollipop);

        layout_nought = findViewById(R.id.layout_nought);
        layout_marsh = findViewById(R.id.layout_marsh);
        layout_kitkat = findViewById(R.id.layout_kitkat);
        layout_lollipop = findViewById(R.id.layout_lollipop);

        tv_nought = findViewById(R.id.tv_nought);
        tv_marsh = findViewById(R.id.tv_marsh);
        tv_lolipop = findViewById(R.id.tv_lolipop);
        tv_kitkat = findViewById(R.id.tv_kitkat);

        tv_nought_desc = findViewById(R.id.tv_nought_desc);
        tv_marsh_desc = findViewById(R.id.tv_marsh_desc);
        tv_lolipop_desc = findViewById(R.id.tv_lolipop_desc);
        tv_kitkat_desc = findViewById(R.id.tv_kitkat_desc);

        tv_title = findViewById(R.id.tv_title);
        tv_choose = findViewById(R.id.tv_choose);
        tv_start = findViewById(R.id.tv_start);
        tv_toolbar = findViewById(R.id.tv_toolbar);

        relative_lolipop = findViewById(R.id.relative_lolipop);
        relative_nought = findViewById(R.id.relative_nought);
        relative_marsh = findViewById(R.id.relative_marsh);
        relative_kitkat = findViewById(R.id.relative_kitkat);
        relative_choose = findViewById(R.id.relative_choose);
        relative_start = findViewById(R.id.relative_start);
        relative_title = findViewById(R.id.relative_title);

        // The back icon returns to the main screen by starting NB_MainActivity and finishing this
        // activity, the same path onBackPressed takes.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NB_Help_Activity.this, NB_MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        img_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openContactApp();
            }
        });

        layout_nought.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isShown is true only when the view and all its ancestors are visible, so a shown
                // description collapses and a hidden one expands. On expand the text is made
                // VISIBLE before slide_down runs, so the view is laid out and drawn while it
                // animates.
                if (tv_nought_desc.isShown()) {
                    img_nought.setImageResource(R.drawable.down);
                    slide_up(NB_Help_Activity.this, tv_nought_desc);
                    tv_nought_desc.setVisibility(View.GONE);
                } else {
                    img_nought.setImageResource(R.drawable.up);
                    tv_nought_desc.setVisibility(View.VISIBLE);
                    slide_down(NB_Help_Activity.this, tv_nought_desc);
                }
            }
        });

        // Same toggle as the section above, applied to the marsh header, arrow and description.
        layout_marsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tv_marsh_desc.isShown()) {
                    img_marsh.setImageResource(R.drawable.down);
                    slide_up(NB_Help_Activity.this, tv_marsh_desc);
                    tv_marsh_desc.setVisibility(View.GONE);
                } else {
                    img_marsh.setImageResource(R.drawable.up);
                    tv_marsh_desc.setVisibility(View.VISIBLE);
                    slide_down(NB_Help_Activity.this, tv_marsh_desc);
                }
            }
        });

        // Same toggle, applied to the lollipop header, arrow and description.
        layout_lollipop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tv_lolipop_desc.isShown()) {
                    img_lollipop.setImageResource(R.drawable.down);
                    slide_up(NB_Help_Activity.this, tv_lolipop_desc);
                    tv_lolipop_desc.setVisibility(View.GONE);
                } else {
                    img_lollipop.setImageResource(R.drawable.up);
                    tv_lolipop_desc.setVisibility(View.VISIBLE);
                    slide_down(NB_Help_Activity.this, tv_lolipop_desc);
                }
            }
        });

        // Same toggle, applied to the kitkat header, arrow and description.
        layout_kitkat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tv_kitkat_desc.isShown()) {
                    img_kitkat.setImageResource(R.drawable.down);
                    slide_up(NB_Help_Activity.this, tv_kitkat_desc);
                    tv_kitkat_desc.setVisibility(View.GONE);
                } else {
                    img_kitkat.setImageResource(R.drawable.up);
                    tv_kitkat_desc.setVisibility(View.VISIBLE);
                    slide_down(NB_Help_Activity.this, tv_kitkat_desc);
                }
            }
        });
    }

    /**
     * Request code passed with the contacts launch; any result comes back to onActivityResult
     * tagged with 999.
     */
    public static final int PICK_CONTACT = 999;

    /**
     * ACTION_VIEW on the Contacts content URI asks the system for an app that can display the
     * contact list.
     */
    public void openContactApp() {
        Intent contactPickerIntent = new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(contactPickerIntent, PICK_CONTACT);
    }

    /**
     * Loads the slide_down animation for any Context and plays it on v. reset rewinds the freshly
     * loaded animation, and clearAnimation cancels whatever is still running on the view, so a
     * quick second tap restarts the motion instead of stacking on the first. A null view or
     * animation does nothing.
     */
    public static void slide_down(Context ctx, View v) {

        Animation a = AnimationUtils.loadAnimation(ctx, R.anim.slide_down);
        if (a != null) {
            a.reset();
            if (v != null) {
                v.clearAnimation();
                v.startAnimation(a);
            }
        }
    }

    /**
     * Mirror of slide_down using the slide_up animation resource, with the same reset, clear and
     * null handling.
     */
    public static void slide_up(Context ctx, View v) {

        Animation a = AnimationUtils.loadAnimation(ctx, R.anim.slide_up);
        if (a != null) {
            a.reset();
            if (v != null) {
                v.clearAnimation();
                v.startAnimation(a);
            }
        }
    }

    /**
     * The system back key also leads to NB_MainActivity and finishes this screen, matching the
     * back icon.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(NB_Help_Activity.this, NB_MainActivity.class);
        startActivity(intent);
        finish();
    }
}
