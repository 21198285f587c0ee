/*
 * Shows a rating prompt whose panels, star row and two buttons are resized in onCreate as
 * fractions of the current screen, measured against a 720x1280 reference. The "now" button opens a
 * link built from a string resource plus this app's package name and waits for a result under
 * request code 1; when that returns, onActivityResult moves on to NB_PDFViewer. The "later" button
 * and the back key both open NB_Exit_Screen, and each of these paths finishes this activity so it
 * is not left on the back stack.
 */
package com.welnorex.contacttopdf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class NB_Rate_Screen extends AppCompatActivity {
	DisplayMetrics metrics;
	/**
	 * Filled once in onCreate; every layout calculation below scales against these pixel
	 * dimensions.
	 */
	int screenwidth, screenheight;
	RelativeLayout relative_top, relative_center, relative_bottom, relative_top1, relative_star;
	TextView tv_rate;
	ImageView img_1, img_2, img_3, img_4, img_5, img_later, img_now;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nb_activity_rate);
		// Keeps the display awake while this screen is in front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		metrics = getResources().getDisplayMetrics();
		screenheight = metrics.heightPixels;
		screenwidth = metrics.widthPixels;
		relative_top = findViewById(R.id.relative_top);
		relative_top1 = findViewById(R.id.relative_top1);

		relative_bottom = findViewById(R.id.relative_bottom);
		relative_center = findViewById(R.id.relative_center);
		relative_star = findViewById(R.id.relative_star);

		tv_rate = findViewById(R.id.tv_rate);
		img_later = findViewById(R.id.img_later);
		img_now = findViewById(R.id.img_now);
		img_1 = findViewById(R.id.img_1);
		img_2 = findViewById(R.id.img_2);
		img_3 = findViewById(R.id.img_3);
		img_4 = findViewById(R.id.img_4);
		img_5 = findViewById(R.id.img_5);

		// Sizes are scaled from a 720x1280 reference layout
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) relative_top1.getLayoutParams();
		// Multiplying before dividing keeps integer precision: on a 1080x1920 screen the width is
		// 1080*533/720 = 799 (799.5 truncated) and the height is 1920*70/1280 = 105.
		param.width = screenwidth * 533 / 720;
		param.height = screenheight * 70 / 1280;
		// The top margin pushes this block down; at 1920 pixels high it is 1920*250/1280 = 375.
		param.setMargins(0, screenheight * 250 / 1280, 0, 0);
		relative_top1.setLayoutParams(param);

		RelativeLayout.LayoutParams param_top = (RelativeLayout.LayoutParams) relative_top
				.getLayoutParams();
		param_top.width = screenwidth * 533 / 720;
		param_top.height = screenheight * 70 / 1280;
		relative_top.setLayoutParams(param_top);

		RelativeLayout.LayoutParams param_bottom = (RelativeLayout.LayoutParams) relative_bottom
				.getLayoutParams();
		param_bottom.width = screenwidth * 533 / 720;
		param_bottom.height = screenheight * 100 / 1280;
		param_bottom.addRule(RelativeLayout.CENTER_HORIZONTAL);
		relative_bottom.setLayoutParams(param_bottom);

		RelativeLayout.LayoutParams param_star = (RelativeLayout.LayoutParams) relative_star
				.getLayoutParams();
		param_star.width = screenwidth * 300 / 720;
		param_star.height = screenheight * 50 / 1280;
		param_star.addRule(RelativeLayout.CENTER_HORIZONTAL);
		relative_star.setLayoutParams(param_star);

		RelativeLayout.LayoutParams param_center = (RelativeLayout.LayoutParams) relative_center
				.getLayoutParams();
		param_center.width = screenwidth * 533 / 720;
		param_center.height = screenheight * 548 / 1280;
		relative_center.setLayoutParams(param_center);

		LinearLayout.LayoutParams param_now = (LinearLayout.LayoutParams) img_now
				.getLayoutParams();
		param_now.width = screenwidth * 165 / 720;
		param_now.height = screenheight * 64 / 1280;
		param_now.gravity = Gravity.CENTER;
		img_now.setLayoutParams(param_now);
		// img_later receives the very same params object as img_now, so both buttons share one
		// size and gravity.
		img_later.setLayoutParams(param_now);

		LinearLayout.LayoutParams param_1 = (LinearLayout.LayoutParams) img_1
				.getLayoutParams();
		param_1.width = screenwidth * 34 / 720;
		param_1.height = screenheight * 33 / 1280;
		param_1.gravity = Gravity.CENTER;
		img_1.setLayoutParams(param_1);
		// All five stars are given param_1, one LayoutParams instance, so they are sized
		// identically.
		img_2.setLayoutParams(param_1);
		img_3.setLayoutParams(param_1);
		img_4.setLayoutParams(param_1);
		img_5.setLayoutParams(param_1);

		img_now.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					Uri uri = Uri.parse(getResources().getString(R.string.rate_app_link) + getPackageName());
					Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
					// Request code 1 is the value onActivityResult checks before continuing to the
					// PDF viewer.
					startActivityForResult(rateIntent,1);

				} catch(Exception e) {
					// Reached if starting the view intent throws, for example when no installed
					// app can handle the URI.
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.google_play_app), 100).show();
				}
			}
		});

		img_later.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(NB_Rate_Screen.this,
						NB_Exit_Screen.class);
				startActivity(i);
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code and data are ignored, so any return from the rating link leads to the
		// PDF viewer, whether the user rated or not.
		if (requestCode == 1) {
				startActivity(new Intent(NB_Rate_Screen.this, NB_PDFViewer.class));
				finish();

		}
	}


	@Override
	public void onBackPressed() {
		// The default back handling runs first; then the exit screen is started and this activity
		// is finished explicitly.
		super.onBackPressed();
		Intent i = new Intent(NB_Rate_Screen.this, NB_Exit_Screen.class);
		startActivity(i);
		finish();
	}
}
