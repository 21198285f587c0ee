/*
 * Asks whether to leave the app. Yes finishes this activity and all below it in the task. No opens
 * the file list, NB_PDFViewer, and finishes this screen so it does not stay on the back stack.
 */
package com.welnorex.contacttopdf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class NB_Exit_Screen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nb_activity_exit);

        findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();
            }
        });

        findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NB_Exit_Screen.this, NB_PDFViewer.class));
                finish();
            }
        });
    }
}
