/*
 * Tests the login screen and MainActivity's fallback to it, and supplies the logeo and query
 * helpers that MainActivityTest also uses. logeo fills in both fields, clicks login and drains the
 * main looper; because AsyncTasks run in place, the server calls and their database writes are
 * finished on return. query reads the app database directly: it joins each row's columns with
 * spaces and the rows with '|'. An empty result is therefore an empty string, and SQL NULL appears
 * as the text null.
 */
package com.valviria.gpslab;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import com.valviria.gpslab.Util.DatabaseHelper;
import com.valviria.gpslab.Util.Varias;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Needs the server stand-in (stubs/server.py) on the address of Util.Varias.
 */
@RunWith(RobolectricTestRunner.class)
public class fLogeoTest {

    @Before
    public void runTasksInPlace() {
        // Background work of each AsyncTask runs on the calling thread, so no test has to wait for
        // it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void resetTasks() {
        // Undoes the override so that later test classes get the default executor.
        ShadowPausedAsyncTask.reset();
    }

    static fLogeo logeo(String usua, String pswa) {
        fLogeo a = Robolectric.buildActivity(fLogeo.class).setup().get();
        ((EditText) a.findViewById(R.id.etus1)).setText(usua);
        ((EditText) a.findViewById(R.id.etps1)).setText(pswa);
        a.findViewById(R.id.btlog).performClick();
        // Runs what the tasks posted back to the main thread, such as toasts and finishing the
        // screen.
        shadowOf(getMainLooper()).idle();
        return a;
    }

    /** The rows of the query, columns joined by spaces and rows by '|'. */
    static String query(String sql) {
        // A fresh helper per call reads whatever the activities committed, since they use the same
        // database file.
        DatabaseHelper d = new DatabaseHelper(RuntimeEnvironment.getApplication());
        d.openDatabase();
        StringBuilder sb = new StringBuilder();
        Cursor c = d.mDatabase.rawQuery(sql, null);
        while (c.moveToNext()) {
            sb.append(sb.length() > 0 ? "|" : "");
            for (int i = 0; i < c.getColumnCount(); i++) {
                sb.append(i > 0 ? " " : "").append(c.getString(i));
            }
        }
        c.close();
        d.closeDatabase();
        return sb.toString();
    }

    @Test
    public void goodLoginStoresTheUserAndTheQuestionsAndEndsWithOk() {
        fLogeo a = logeo("ana", "ana2026");
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("Bienvenida, Ana", ShadowToast.getTextOfLatestToast());
        assertEquals("1", Varias.vIdem);
        assertEquals("1 ana 1 7 a1f3c9 null", query("SELECT idem, usuar, viva, idpre, guida, pame FROM tb_ursulay;"));
        // Question 5 is stored but not live (viva 0), which is why a session counts four
        // questions.
        assertEquals("1 1|2 1|3 1|4 1|5 0", query("SELECT idal, viva FROM tb_aliciay ORDER BY orda;"));

        // A second login sets the first user's viva to 0, leaving only one live user.
        // MainActivity's lookup of viva = 1 depends on this.
        logeo("beto", "beto2026");
        assertEquals("ana 0|beto 1", query("SELECT usuar, viva FROM tb_ursulay ORDER BY usuar;"));
    }

    @Test
    public void wrongPasswordStoresNothing() {
        fLogeo a = logeo("ana", "mala");
        assertFalse(a.isFinishing());
        // A rejected password shows the same network-error toast as a failed request.
        assertEquals("Error en la red", ShadowToast.getTextOfLatestToast());
        // Joining both results into one string checks that neither table got a row.
        assertEquals("", query("SELECT usuar FROM tb_ursulay;") + query("SELECT idal FROM tb_aliciay;"));
    }

    @Test
    public void mainActivityAsksForALoginAndClosesWhenLeftWithout() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent in = shadowOf(m).getNextStartedActivity();
        assertEquals(fLogeo.class.getName(), in.getComponent().getClassName());
        // Cancelling the login makes MainActivity finish rather than ask again.
        shadowOf(m).receiveResult(in, Activity.RESULT_CANCELED, null);
        assertTrue(m.isFinishing());
    }
}
