/*
 * Lists the completed records of one day, each with its time, idreg and a hash code, and lets the
 * user pick another day. onCreate sets up the custom action bar, fills the date field with today's
 * date and loads today's rows. Tapping the field opens hRepor_dlg, whose callback reloads the rows
 * for the chosen day and installs a new adapter. In this file, BuscaRepor is the only place that
 * reads tb_reginay through DatabaseHelper.
 */
package com.valviria.gpslab;

import android.app.DatePickerDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valviria.gpslab.Adapta.hRepor;
import com.valviria.gpslab.Adapta.hRepor_dba;
import com.valviria.gpslab.Adapta.hRepor_dlg;
import com.valviria.gpslab.Adapta.hRepor_rvw;
import com.valviria.gpslab.Util.DatabaseHelper;
import com.valviria.gpslab.Util.Utiles;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class fRepor extends AppCompatActivity {

    RecyclerView recyclerView;
    List<hRepor> reporList;
    hRepor_rvw recyclerViewAdapter;
    hRepor_dba fa;
    EditText etre1;
    /**
     * Feck holds today's date in yyyy-MM-dd form, the form SQLite's date() returns, while the
     * field shows dd/MM/yyyy.
     */
    String Feck = "";

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frm_repor);

        // requireNonNull throws at once if the activity has no action bar, rather than failing on
        // the calls that follow.
        Objects.requireNonNull(getSupportActionBar()).setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.frm_logeo_bar);
        TextView title = getSupportActionBar().getCustomView().findViewById(R.id.toolbar_title);
        title.setText(R.string.rep_tit);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        String fech = sdf.format(new Date());
        Feck = sdf1.format(new Date());
        etre1 = findViewById(R.id.etre1);
        etre1.setText(fech);
        etre1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerDialog();
            }
        });

        recyclerView = findViewById(R.id.rvini);
        RecyclerView.ItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // This must run before the adapter is built, because it replaces reporList with a new list
        // that the adapter then receives.
        BuscaRepor(Feck);

        recyclerViewAdapter = new hRepor_rvw(this, reporList);
        recyclerView.setAdapter(recyclerViewAdapter);
    }

    /**
     * Loads every live record of the given day (yyyy-MM-dd), newest first, replacing reporList; on
     * no rows the list stays empty.
     */
    private void BuscaRepor(String fec) {
        reporList = new ArrayList<>();
        String txt1, txt2, txt3;
        Log.d("DDBB:: FEC", fec);

        DatabaseHelper d1 = new DatabaseHelper(this);
        d1.openDatabase();

        try {
            // The fourth column concatenates idgui, idpre and guida; its MD5 is what each row
            // carries, matching the value built in hPregun_dbb.BuscaQR.
            String sql = "SELECT DISTINCT time(fecha), idreg, idgui, ((idgui || idpre || guida)) idqrx " +
                    "FROM tb_reginay WHERE viva = 1 and date(fecha) = ? ORDER BY fecha DESC;";
            // date(fecha) drops the time part so that a whole day matches the argument, while
            // time(fecha) gives the time of day shown on each row.
            Cursor fila = d1.mDatabase.rawQuery(sql, new String[]{fec});
            if (fila.moveToFirst()) {
                while (!fila.isAfterLast()) {
                    txt1 = fila.getString(0);
                    // idreg is read as text because hRepor takes it as a string.
                    txt2 =fila.getString(1);
                    txt3 =fila.getString(3);
                    txt3 = Utiles.getMD5(txt3);
                    Log.d("DDBB::DATA", txt3);
                    hRepor repor = new hRepor(1, txt1, txt2, txt3);
                    reporList.add(repor);
                    fila.moveToNext();
                }
            }else{
                reporList.clear();
                Log.d("DDBB::LIMPIA","LIMPIEZA");
            }
            fila.close();
           d1.closeDatabase();
       } catch (Exception e) {
           e.printStackTrace();
       }

    }

    private void showDatePickerDialog() {
        hRepor_dlg newFragment = hRepor_dlg.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // +1 because January is zero
                // Example: picking 5 March 2024 gives month 2, so manth 3, producing "2024-03-05"
                // for the query and "05/03/2024" for the field.
                final int manth = month + 1;
                // The query date is zero-padded as yyyy-MM-dd so that it compares equal to
                // SQLite's date(fecha).
                final String convierte1 = year + "-" + (manth < 10 ? "0" + String.valueOf(manth) : manth) + "-" + (day < 10 ? "0" + String.valueOf(day) : day);
                String selectedDate = (day < 10 ? "0" + String.valueOf(day) : day) + "/" + (manth < 10 ? "0" + String.valueOf(manth) : manth) + "/" + year;
                etre1.setText(selectedDate);

                Log.d("DDBB::LIMPIA", "LIMPIEZA");
                reporList.clear();
                // BuscaRepor assigns a fresh list, so the adapter is rebuilt below; the old adapter
                // would still point at the cleared list.
                BuscaRepor(convierte1);
                recyclerViewAdapter = new hRepor_rvw(fRepor.this, reporList);
                recyclerView.setAdapter(recyclerViewAdapter);
                // notifyDataSetChanged runs on the adapter just installed, which already holds the
                // new list.
                recyclerViewAdapter.notifyDataSetChanged();
            }
        });
        // The tag lets the fragment manager find the dialog again.
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

}
