package com.welnorex.contacttopdf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class NB_MainActivity extends AppCompatActivity {
    /** The name of the file last written, read by NB_PDFConvert. */
    public static String name;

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

    public void convertTO(int position) {
    }
}
