package com.valviria.gpslab;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valviria.gpslab.Adapta.hPregun;
import com.valviria.gpslab.Adapta.hPregun_dba;
import com.valviria.gpslab.Adapta.hPregun_rvw;
import com.valviria.gpslab.Util.DatabaseHelper;
import com.valviria.gpslab.Util.Varias;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen: the question cards of the live user, or the login screen when there is none, and
 * a button to the day report.
 */
public class MainActivity extends AppCompatActivity {
    /** Request code of the login screen; hPregun_dbb opens the QR screen with 1. */
    static final int LOGEO = 2;

    RecyclerView recyclerView;
    List<hPregun> preguList;
    hPregun_rvw recyclerViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frm_main);

        recyclerView = findViewById(R.id.rvpre);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.btrep).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, fRepor.class));
            }
        });

        BuscaUsua();
    }

    /**
     * Takes the ids of the live user into Varias and starts a session, or opens the login screen.
     */
    private void BuscaUsua() {
        boolean viva = false;
        DatabaseHelper d = new DatabaseHelper(this);
        d.openDatabase();
        // Only the first viva = 1 row is read; a new login leaves one such row (fLogeoTest: ana 0,
        // beto 1).
        Cursor fila = d.mDatabase.rawQuery("SELECT idem, idpre, guida FROM tb_ursulay WHERE viva = 1;", new String[]{});
        if (fila.moveToFirst()) {
            Varias.vIdem = fila.getString(0);
            Varias.vPreg = fila.getString(1);
            Varias.vGida = fila.getString(2);
            viva = true;
        }
        fila.close();
        d.closeDatabase();

        if (viva) {
            CargaPreg();
        } else {
            // The answer comes back in onActivityResult, which closes this screen unless the login
            // ended with RESULT_OK.
            startActivityForResult(new Intent(this, fLogeo.class), LOGEO);
        }
    }

    /**
     * Starts a question session on an empty list and shows its first card.
     */
    private void CargaPreg() {
        // The list and the adapter are new on every call, so each session starts empty;
        // MainActivityTest expects "1 of 4" again after the QR screen.
        preguList = new ArrayList<>();
        recyclerViewAdapter = new hPregun_rvw(this, preguList);
        recyclerView.setAdapter(recyclerViewAdapter);
        hPregun_dba fa = new hPregun_dba();
        fa.BuscaPreg(1, this, recyclerViewAdapter, 0, this);
        fa.CargaRecy(1, this, preguList);
        recyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every other result, including request 1 from the QR screen whatever its result, looks
        // for the live user again and so starts a new session.
        if (requestCode == LOGEO && resultCode != RESULT_OK) {
            finish();
        } else {
            BuscaUsua();
        }
    }
}
