/*
 * Sends a user name and password to a login endpoint on a background task, stores the returned
 * user records in a local SQLite database, and shows the server's message. Logeo1 saves the inputs
 * and starts the task. The task encodes them with ArreglaRuc, posts them, and hands a non-empty
 * reply to meteLogeo. meteLogeo stages each row through meteLogeo2, then meteLogeo3 moves the
 * current user's rows into the main table. The fields carry state between these steps, so one
 * instance should run one login at a time.
 */
package com.valviria.gpslab.Http;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valviria.gpslab.Util.DatabaseHelper;
import com.valviria.gpslab.Util.HTTPURLConnection;
import com.valviria.gpslab.Util.Varias;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class gLogeo {
    private String TAG = "Frame Logeo";
    private String path="";
    private String Usuax="";
    private String Pswax="";
    private HTTPURLConnection service;
    private Activity mContext;
    private String message = "";
    private String idem = "";

    public void Logeo1(Activity contexto, String Usua, String Pswa) {
        mContext = contexto;
        Usuax=Usua;
        Pswax=Pswa;
        service = new HTTPURLConnection();
        path = Varias.ULogeo;
        new PostDataTOServerP().execute();
    }

    /**
     * Builds a one-element JSON array, for example user "ana" and password "x1" give
     * [{"pp":"ana","qq":"x1"}]; key order follows the HashMap. Returns an empty string if
     * serialization throws.
     */
    public String ArreglaRuc() {
        String gison = "";
        try {
            ArrayList<HashMap<String, String>> wordList = new ArrayList<>();
            HashMap<String, String> map = new HashMap<>();
            map.put("pp", Usuax);
            map.put("qq", Pswax);
            wordList.add(map);
            Gson gson = new GsonBuilder().create();
            gison = gson.toJson(wordList);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            e.printStackTrace();
        }
        return gison;
    }

    /**
     * Runs on the background thread, which is why the Toast is posted to the UI thread. A
     * malformed reply or a missing key throws JSONException, which is printed and stops processing
     * before meteLogeo3. Any rows already staged then stay in tp_ursulay until the next successful
     * login clears that table.
     */
    public void meteLogeo(String response) {
        try {
            JSONArray arr = new JSONArray(response);
            message = "";
            idem = "";
            DatabaseHelper d = new DatabaseHelper(mContext);
            d.openDatabase();
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = (JSONObject) arr.get(i);
                // Each row overwrites message and idem, so after the loop both hold the last row's
                // values. Varias.vIdem is set from that last row.
                message = obj.get("msgz").toString();
                idem=obj.get("diez").toString();
                meteLogeo2(d, mContext, obj.get("axsz").toString(), obj.get("diez").toString(),
                        obj.get("rajz").toString(), obj.get("malz").toString(), obj.get("melz").toString(),
                        obj.get("milz").toString(), obj.get("molz").toString(), obj.get("mulz").toString());
            }
            meteLogeo3(d, mContext);
            Varias.vIdem=idem;

            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts one row into the staging table, using the logged-in name as usuar and leaving pame
     * null. An insert error is printed and only that row is skipped, so the remaining rows are
     * still staged.
     */
    private void meteLogeo2(DatabaseHelper d, Context context, String axsz, String idem, String tipa, String empe,
                            String guide, String guida, String viva, String idpre) {
        String sql = "";
        try {
            sql = "INSERT INTO tp_ursulay(idem, usuar, tipa, viva, guida, guide, empe, pame, idpre) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?);";
            d.mDatabase.execSQL(sql, new Object[]{idem, Usuax, tipa, viva, guida, guide, empe, null, idpre});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: the rows are copied before staging is emptied. REPLACE lets a copied row
     * overwrite an existing main-table row that conflicts on a unique or primary key, so a repeat
     * login refreshes those rows.
     */
    private void meteLogeo3(DatabaseHelper d, Context context) {
        String sql = "";
        try {
            sql = "REPLACE INTO tb_ursulay(idem, usuar, tipa, viva, guida, guide, empe, pame, idpre) select idem, usuar, tipa, viva, guida, guide, empe, pame, idpre from tp_ursulay where usuar = ?;";
            d.mDatabase.execSQL(sql, new Object[]{Usuax});
            sql = "DELETE FROM tp_ursulay;";
            d.mDatabase.execSQL(sql);
            // Sets viva to 0 for every other user, so only the current user's rows keep the viva
            // value the server sent.
            sql = "UPDATE tb_ursulay SET viva = 0 WHERE NOT usuar = ?;";
            d.mDatabase.execSQL(sql, new Object[]{Usuax});
            d.closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class PostDataTOServerP extends AsyncTask<Void, Void, Void> {
        HashMap<String, String> postDataParams;
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            String cad = ArreglaRuc();
            postDataParams = new HashMap<>();
            postDataParams.put("orga", cad);
            response = service.ServerData(path, postDataParams);
            try {
                // An empty string or an empty array counts as failure. It only shows a
                // network-error toast and leaves the database untouched.
                if (response.equals("") || response.equals("[]")) {
                    Log.d(TAG, "Error de usuario y/o contraseña");
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "Error en la red", Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    meteLogeo(response);
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }
}
