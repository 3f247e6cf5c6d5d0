/*
 * Uploads the answers stored under one idreg and handles the server's reply. Respuesta3 keeps the
 * activity, the URL from Varias.URespu and the idreg, then starts an AsyncTask. Its background
 * step builds a JSON array of the rows with ArreglaRuc, posts it as the orga field through
 * HTTPURLConnection, and passes a non-empty reply to meteRespu. For each reply item with exsz 501
 * and a fixed msgz marker, meteRespu marks the rows live with the server's time, derives a code
 * with BuscaQR and opens fRepQR with it. The fields pp, qq and ss are filled by ArreglaRuc and
 * matched on by meteRespu and BuscaQR, so ArreglaRuc has to run first.
 */
package com.valviria.gpslab.Adapta;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valviria.gpslab.Util.DatabaseHelper;
import com.valviria.gpslab.Util.HTTPURLConnection;
import com.valviria.gpslab.Util.Utiles;
import com.valviria.gpslab.Util.Varias;
import com.valviria.gpslab.fRepQR;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class hPregun_dbb {
    private String TAG = "Frame Respuesta";
    private String path = "";
    private Activity mContext;
    private HTTPURLConnection service;
    /**
     * Maxx is the idreg whose rows are sent; pp, qq and ss keep the idpre, guida and idgui of the
     * last row read.
     */
    int Maxx = 0;
    String pp = "", qq = "", ss = "";

    public void Respuesta3(Activity contexto, int Maxi) {
        mContext = contexto;
        service = new HTTPURLConnection();
        path = Varias.URespu;
        Maxx = Maxi;

        new PostDataTOServerP().execute();
    }

    private class PostDataTOServerP extends AsyncTask<Void, Void, Void> {
        HashMap<String, String> postDataParams;
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs off the main thread, so the Toast for a failed reply is posted through
         * runOnUiThread, while meteRespu runs here directly.
         */
        @Override
        protected Void doInBackground(Void... arg0) {
            String cad = ArreglaRuc();
            postDataParams = new HashMap<>();
            postDataParams.put("orga", cad);
            response = service.ServerData(path, postDataParams);
            try {
                // Both an empty string and an empty JSON array are treated as a network failure.
                if (response.equals("") || response.equals("[]")) {
                    Log.d(TAG, "Error de usuario y/o contraseña");
                    Log.d("Respuesta", response);
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "Error en la red", Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    meteRespu(response);
                    Log.d(TAG, "Error en Logeo");
                    Log.d("Respuesta", response);
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                e.printStackTrace();
                Log.d("Respuesta", response);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Reads every row of tb_reginay with idreg = Maxx into maps keyed pp, qq, rr, ss and tt (valor
     * as text) and serializes the list with Gson. With no rows the result is the text [], and if
     * an error occurs before serialization it stays the empty string.
     */
    public String ArreglaRuc() {
        String gison = "";
        try{
            ArrayList<HashMap<String, String>> wordList = new ArrayList<>();

            DatabaseHelper d = new DatabaseHelper(mContext);
            d.openDatabase();
            try {
                String sql = "SELECT idpre, guida, idal, idgui, valor FROM tb_reginay WHERE idreg = " + Maxx + ";";
                Cursor fila = d.mDatabase.rawQuery(sql, new String[]{});
                if (fila.moveToFirst()) {
                    while (!fila.isAfterLast()) {
                        // pp, qq and ss are overwritten on each row, so after the loop they hold
                        // the last row's values.
                        pp =fila.getString(0);
                        qq =fila.getString(1);
                        String rr =fila.getString(2);
                        ss =fila.getString(3);
                        String tt =Integer.toString(fila.getInt(4));
                        HashMap<String, String> map = new HashMap<>();
                        map.put("pp", pp);
                        map.put("qq", qq);
                        map.put("rr", rr);
                        map.put("ss", ss);
                        map.put("tt", tt);
                        wordList.add(map);
                        fila.moveToNext();
                    }
                }
                fila.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            d.closeDatabase();
            Gson gson = new GsonBuilder().create();
            gison = gson.toJson(wordList);
        }catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            e.printStackTrace();
        }
        return gison;
    }

    /**
     * Parses the reply as a JSON array. A parse error, or a missing key in any obj.get call,
     * throws JSONException and ends the loop.
     */
    public void meteRespu(String response) {
        try {
            JSONArray arr = new JSONArray(response);
            DatabaseHelper d = new DatabaseHelper(mContext);
            d.openDatabase();
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = (JSONObject) arr.get(i);
                String r = obj.get("exsz").toString();
                String e = obj.get("msgz").toString();
                String f = obj.get("houz").toString();
                if (r.equals("501") && e.equals("@@@@")) {

                    // values from the server are bound, not concatenated
                    String sql = "UPDATE tb_reginay SET viva = 1, fecha = ? WHERE idpre = ? and guida = ? and idgui = ?;";
                    // Values from the server are bound as arguments rather than concatenated into
                    // the SQL.
                    d.mDatabase.execSQL(sql, new Object[]{f, pp, qq, ss});

                    String pql = BuscaQR(d);

                    // The helper is closed inside the branch, only after BuscaQR has used it.
                    d.closeDatabase();

                    Intent in = new Intent(mContext, fRepQR.class);
                    in.putExtra("qqrr", pql);
                    in.putExtra("qqss", 0);
                    // Opens fRepQR with request code 1, passing the computed code as qqrr and 0 as
                    // qqss.
                    mContext.startActivityForResult(in, 1);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the MD5, from Utiles.getMD5, of idgui || idpre || guida for the matching live rows.
     * DISTINCT gives one value per key triple, and with no match the result is the empty string.
     */
    private String BuscaQR(DatabaseHelper d){
        String sqt = "";
        String sql = "SELECT DISTINCT ((idgui || idpre || guida)) idqrx " +
                "FROM tb_reginay WHERE viva = 1 and idpre = ? and guida = ? and idgui = ?;";
        Cursor fila = d.mDatabase.rawQuery(sql, new String[]{pp, qq, ss});
        if (fila.moveToFirst()) {
            while (!fila.isAfterLast()) {
                String txt1 =fila.getString(0);
                sqt = Utiles.getMD5(txt1);
                Log.d("Parametro URL, QR:: ", txt1);
                fila.moveToNext();
            }
        }
        return sqt;
    }

}
