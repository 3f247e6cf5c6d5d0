/*
 * Drives a run of questions against the local SQLite tables through DatabaseHelper. BuscaPreg with
 * option 1 counts the live rows of tb_aliciay into tot, empties tp_reginay, drops rows of
 * tb_reginay with viva = 0 and makes a new run id; with option 2 it draws one random live question
 * not yet answered in tp_reginay. CargaRecy advances the counter stt and shows a card, and
 * meteResp1 stores each answer in tp_reginay. After the last answer, meteResp2 copies the answers
 * into tb_reginay under a new idreg, and hPregun_dbb sends them. All progress lives in static
 * fields shared by every instance, so without an earlier option-1 call tot stays 0 and the first
 * CargaRecy reports the end at once.
 */
package com.valviria.gpslab.Adapta;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.valviria.gpslab.R;
import com.valviria.gpslab.Util.DatabaseHelper;
import com.valviria.gpslab.Util.Varias;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class hPregun_dba {
    static hPregun_rvw recyclerViewAdapter;
    static List<hPregun> preguList;
    String TAG = "Frame Pregunta DBA";
    /**
     * stt counts the questions drawn so far, tot is the number of live questions set by BuscaPreg
     * option 1, and opte is the option of the last CargaRecy call.
     */
    static int stt = 0, tot = 0, opte = 0;
    /**
     * These hold the id and name of the last question drawn, and the run id, which is a random
     * UUID with its four dashes removed (32 characters).
     */
    static String idpre = "", nmpre = "", uuid = "";
    /**
     * maz is the idreg given to the copied answers by meteResp2; meteResp1 passes it on to
     * hPregun_dbb.Respuesta3.
     */
    static int maz = 0;
    static Activity acty;
    static boolean sale = false;


    /**
     * Draws the next question, increments stt and, while stt has not passed tot, adds its card; it
     * returns true once the run is over. For example, with tot = 3 three calls leave stt at 1, 2
     * and 3 and each adds a card, while the fourth leaves stt at 4 and returns true.
     */
    public boolean CargaRecy(int opta, Context ncontext, List<hPregun> npreguList) {
        if (opta == 1) {
            stt = 0;
        }

        // The static adapter and activity are passed back in because BuscaPreg overwrites both;
        // this keeps what an earlier call stored.
        BuscaPreg(2, ncontext, recyclerViewAdapter, stt, acty);
        stt++;

        if (stt <= tot) {
            preguList = npreguList;
            opte = opta;
            CargaCard();
            sale = false;
        } else {
            sale = true;
        }

        return sale;
    }

    /**
     * With option 2 the new card is appended and the first one removed, so the list keeps a single
     * card and the adapter is told to redraw. With option 1 the card is only appended.
     */
    public void CargaCard() {
        hPregun pregun = new hPregun(1, nmpre, R.drawable.figx9, Integer.toString(stt), Integer.toString(tot), idpre);
        preguList.add(pregun);
        if (opte == 2) {
            preguList.remove(0);
            recyclerViewAdapter.notifyDataSetChanged();
            Log.d(TAG, "Debió refrescar...");
        }
    }

    public void BuscaPreg(int opt, Context ncontext, hPregun_rvw nrecyclerViewAdapter, int sttu, Activity actv) {
        recyclerViewAdapter = nrecyclerViewAdapter;
        acty = actv;
        String sql;

        // A helper is opened for each call and closed after the catch, so an exception inside is
        // printed and the database is still closed.
        DatabaseHelper d = new DatabaseHelper(ncontext);
        d.openDatabase();
        try {
            if (opt == 1) {
                sql = "SELECT count(*) FROM tb_aliciay WHERE viva = 1;";
                Cursor fila = d.mDatabase.rawQuery(sql, new String[]{});
                if (fila.moveToFirst()) {
                    while (!fila.isAfterLast()) {
                        tot = fila.getInt(0);
                        fila.moveToNext();
                    }
                }
                fila.close();

                sql = "DELETE FROM tp_reginay;";
                d.mDatabase.execSQL(sql);

                sql = "DELETE FROM tb_reginay WHERE viva = 0;";
                d.mDatabase.execSQL(sql);

                uuid = UUID.randomUUID().toString().replaceAll("-", "");

            }

            if (opt == 2) {
                // The subquery skips questions already answered in this run, so each question is
                // drawn at most once until tp_reginay is emptied. When none remain the cursor is
                // empty, and idpre and nmpre keep their previous values.
                sql = "SELECT idal, nombre FROM tb_aliciay WHERE viva = 1 and not idal in (select idal from tp_reginay)" +
                        "ORDER BY RANDOM() LIMIT 1;";
                Cursor fila = d.mDatabase.rawQuery(sql, new String[]{});
                if (fila.moveToFirst()) {
                    while (!fila.isAfterLast()) {
                        idpre = fila.getString(0);
                        nmpre = fila.getString(1);
                        Log.d("ID Pregunta: ", idpre);
                        Log.d("NM Pregunta: ", nmpre);
                        fila.moveToNext();
                    }
                }
                fila.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        d.closeDatabase();

    }

    /**
     * Stores the answer value resp for the current question in tp_reginay, along with the run id
     * and a timestamp. Once stt has reached tot it moves the answers over and starts the upload,
     * and it returns true only in that final case.
     */
    public boolean meteResp1(int opta, Context ncontext, int resp) {

        String preg = Varias.vPreg;
        String usua = Varias.vGida;
        String sql;

        sale = false;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String fech = sdf.format(new Date());

        DatabaseHelper d = new DatabaseHelper(ncontext);
        d.openDatabase();
        try {
            sql = "INSERT INTO tp_reginay(idpre, guida, idal, idgui, fecha, valor) select ?, ?, ?, ?, ?, ?;";
            d.mDatabase.execSQL(sql, new Object[]{preg, usua, idpre, uuid, fech, resp});

            d.closeDatabase();

            Log.d("NUM pregunta:: ", Integer.toString(stt));
            Log.d("IDD Pregunta2:: ", idpre);
            Log.d("NOM Pregunta2: ", nmpre);

            if (stt >= tot) {
                // The order matters: meteResp2 sets maz, and Respuesta3 then uses it to select the
                // copied rows.
                meteResp2(ncontext);
                hPregun_dbb r = new hPregun_dbb();
                r.Respuesta3(acty,maz);
                sale = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sale;
    }
    /**
     * Takes the highest idreg in tb_reginay plus one, counting from 0 when the table is empty. For
     * example, if existing idreg values go up to 7, every row copied now gets 8.
     */
    private void meteResp2(Context ncontext){

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String fich = sdf.format(new Date());

        DatabaseHelper d1 = new DatabaseHelper(ncontext);
        d1.openDatabase();

        try {
            String sql = "SELECT IFNULL(MAX(idreg),0) FROM tb_reginay;";
            Cursor fila = d1.mDatabase.rawQuery(sql, new String[]{});
            if (fila.moveToFirst()) {
                while (!fila.isAfterLast()) {
                    maz = fila.getInt(0);
                    fila.moveToNext();
                }
            }
            fila.close();
            maz++;

            // Rows with valor 210 are copied through select distinct and rows with valor 211 as
            // they are; both sets share the same idreg and timestamp.
            sql = "INSERT INTO tb_reginay(idreg, idpre, guida, idal, idgui, fecha, valor, viva) select distinct " + maz + ", idpre, guida, idpre, idgui, '" + fich + "', valor, viva from tp_reginay where valor = 210;";
            d1.mDatabase.execSQL(sql);

            sql = "INSERT INTO tb_reginay(idreg, idpre, guida, idal, idgui, fecha, valor, viva) select " + maz + ",  idpre, guida, idal, idgui, '" + fich + "', valor, viva from tp_reginay where valor = 211;";
            d1.mDatabase.execSQL(sql);

            d1.closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
