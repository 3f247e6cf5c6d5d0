package com.valviria.gpslab.Util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database: questions (aliciay), users (ursulay) and answer records (reginay),
 * each as a tb_ table and a tp_ staging table.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public SQLiteDatabase mDatabase;

    public DatabaseHelper(Context context) {
        // Version 1 with an empty onUpgrade: raising the number runs onUpgrade only and leaves the
        // tables as they are.
        super(context, "gpslab.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String alicia = "(idal TEXT, nombre TEXT, orda INTEGER, viva INTEGER";
        String ursula = "(idem TEXT, usuar TEXT, tipa TEXT, viva INTEGER, guida TEXT, guide TEXT, empe TEXT, pame TEXT, idpre TEXT";
        // A record stays unconfirmed (viva 0) until the server confirms it.
        String regina = "(idreg INTEGER, idpre TEXT, guida TEXT, idal TEXT, idgui TEXT, fecha TEXT, valor INTEGER, viva INTEGER DEFAULT 0)";
        // alicia and ursula leave their parenthesis open so a primary key can follow; each CREATE
        // closes it. The tp_ tables and tb_reginay have no key and accept duplicate rows.
        db.execSQL("CREATE TABLE tb_aliciay" + alicia + ", PRIMARY KEY (idal));");
        db.execSQL("CREATE TABLE tp_aliciay" + alicia + ");");
        db.execSQL("CREATE TABLE tb_ursulay" + ursula + ", PRIMARY KEY (idem, usuar));");
        db.execSQL("CREATE TABLE tp_ursulay" + ursula + ");");
        db.execSQL("CREATE TABLE tb_reginay" + regina + ";");
        db.execSQL("CREATE TABLE tp_reginay" + regina + ";");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void openDatabase() {
        mDatabase = getWritableDatabase();
    }

    public void closeDatabase() {
        // close() closes the helper's database, so mDatabase must not be used after this.
        close();
    }
}
