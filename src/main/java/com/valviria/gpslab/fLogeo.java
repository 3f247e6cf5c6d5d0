package com.valviria.gpslab;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.valviria.gpslab.Http.gLogeo;
import com.valviria.gpslab.Http.gPregunta;

/**
 * Login screen: sends user and password to the server, then downloads the questions; gPregunta
 * ends it with RESULT_OK once they are stored.
 */
public class fLogeo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frm_logeo);

        final EditText etus1 = findViewById(R.id.etus1);
        final EditText etps1 = findViewById(R.id.etps1);
        findViewById(R.id.btlog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String usua = etus1.getText().toString();
                String pswa = etps1.getText().toString();
                // Both requests are started at once with the same user and password; this screen
                // stays open until gPregunta ends it, and a wrong password leaves it open.
                new gLogeo().Logeo1(fLogeo.this, usua, pswa);
                new gPregunta().Pregun1(fLogeo.this, usua, pswa);
            }
        });
    }
}
