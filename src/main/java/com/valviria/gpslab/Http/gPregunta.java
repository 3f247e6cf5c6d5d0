/*
 * Fetches a question list from a server endpoint on a background task, using the user's
 * credentials, and syncs it into the local tb_aliciay table. Pregun1 saves the inputs and starts
 * the task. A non-empty reply goes to metePregu, which stages each row in tp_aliciay through
 * metePregu2. metePregu3 then merges staging into the main table and closes the calling activity
 * with RESULT_OK.
 */
package com.valviria.gpslab.Http;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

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

public class gPregunta {
    private String TAG = "Frame Preguntas";
    private String path="";
    private String Usuax="";
    private String Pswax="";
    private HTTPURLConnection service;
    private Activity mContext;

    public void Pregun1(Activity contexto, String Usua, String Pswa) {
        mContext = contexto;
        Usuax=Usua;
        Pswax=Pswa;
        service = new HTTPURLConnection();
        path = Varias.UPregu;
        new PostDataTOServerP().execute();
    }

    /**
     * Same encoding as the login request: a one-element JSON array with keys pp and qq, posted
     * under the orga parameter.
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

    public void metePregu(String response) {
        try {
            JSONArray arr = new JSONArray(response);
            DatabaseHelper d = new DatabaseHelper(mContext);
            d.openDatabase();
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = (JSONObject) arr.get(i);
                metePregu2(d, mContext, obj.get("idpz").toString(), obj.get("namz").toString(),
                        obj.get("subz").toString(), obj.get("corz").toString());
            }
            metePregu3(d, mContext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void metePregu2(DatabaseHelper d, Context context, String idpz, String namz, String subz, String corz) {
        String sql = "";
        // subz and corz must be integer strings, and they are parsed outside the try. A
        // non-numeric value throws NumberFormatException, which metePregu does not catch, so it
        // reaches the task's catch. That stops the sync before metePregu3 runs and leaves the
        // activity open.
        int orda = Integer.parseInt(subz);
        int viva = Integer.parseInt(corz);
        try {
            sql = "INSERT INTO tp_aliciay(idal, nombre, orda, viva) VALUES(?, ?, ?, ?);";
            d.mDatabase.execSQL(sql, new Object[]{idpz, namz, orda, viva});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every existing question is first marked inactive. REPLACE then brings in the staged rows
     * with the server's viva, so questions missing from the reply stay at viva 0 rather than being
     * deleted. distinct drops identical staged rows.
     */
    private void metePregu3(DatabaseHelper d, Context context) {
        String sql = "";
        try {
            sql = "UPDATE tb_aliciay SET viva = 0;";
            d.mDatabase.execSQL(sql);
            sql = "REPLACE INTO tb_aliciay(idal, nombre, orda, viva) select distinct idal, nombre, orda, viva from tp_aliciay;";
            d.mDatabase.execSQL(sql);
            sql = "DELETE FROM tp_aliciay;";
            d.mDatabase.execSQL(sql);
            d.closeDatabase();
            // The activity is finished only when all three statements succeed. On any SQL error it
            // stays open and staging may keep its rows.
            mContext.setResult(Activity.RESULT_OK, null);
            mContext.finish();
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
                // An empty reply or empty array is only logged. The activity is not finished and
                // neither table changes.
                if (response.equals("") || response.equals("[]")) {
                    Log.d(TAG, "Error de Preguntas");
                } else {
                    metePregu(response);
                    Log.d(TAG, "Preguntas agregadas");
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
