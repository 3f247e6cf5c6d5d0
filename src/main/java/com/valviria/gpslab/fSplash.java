/*
 * Shows the splash layout for about two seconds on a background thread, then opens MainActivity
 * and finishes itself. Both steps sit in finally, so they still run if the sleep is interrupted.
 */
package com.valviria.gpslab;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

public class fSplash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frm_splash);

        Thread logoTimer = new Thread() {
            public void run() {
                try {
                    sleep(2000);
                } catch (InterruptedException e) {
                    Log.d("Exception", "Exception" + e);
                } finally {
                    Intent intent = new Intent(fSplash.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        };
        logoTimer.start();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }
}
