/*
 * Runs a whole answer session on the main screen against the server at Varias's addresses. Before
 * each test, async tasks run in place and a user logs in through fLogeoTest, so MainActivity finds
 * a live user and shows one question card at a time. answerAll clicks through the four cards and
 * checks that both buttons are locked at the end. One test checks the stored rows and the QR
 * screen that follows; the other points the answers URL at a failing address.
 */
package com.valviria.gpslab;

import static android.os.Looper.getMainLooper;
import static com.valviria.gpslab.fLogeoTest.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valviria.gpslab.Util.Utiles;
import com.valviria.gpslab.Util.Varias;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The question session of a logged-in user; needs the server stand-in (stubs/server.py).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Varias fields are static and outlive each test, so the original URL is kept here for reset
     * to put back after a test replaces it.
     */
    String uRespu = Varias.URespu;

    @Before
    public void logIn() {
        // Makes AsyncTask work run on the calling thread, so the login and its downloads are done
        // by the time logeo returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        fLogeoTest.logeo("ana", "ana2026");
    }

    @After
    public void reset() {
        ShadowPausedAsyncTask.reset();
        Varias.URespu = uRespu;
    }

    static View card(MainActivity m) {
        // Runs the work posted to the main thread first, so the adapter and its views reflect the
        // last click.
        shadowOf(getMainLooper()).idle();
        RecyclerView rv = m.findViewById(R.id.rvpre);
        // The list holds only the current card, so each step expects exactly one item at position
        // 0.
        assertEquals(1, rv.getAdapter().getItemCount());
        return rv.findViewHolderForAdapterPosition(0).itemView;
    }

    static String count(View card) {
        return ((TextView) card.findViewById(R.id.cuenta1)).getText() + " of " + ((TextView) card.findViewById(R.id.cuenta3)).getText();
    }

    /** Answers the four live questions: Si, No, Si, No. */
    static MainActivity answerAll() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 1; i <= 4; i++) {
            View card = card(m);
            assertEquals(i + " of 4", count(card));
            assertTrue(card.findViewById(R.id.btnsi).isEnabled());
            card.findViewById(i % 2 == 1 ? R.id.btnsi : R.id.btnno).performClick();
        }
        View card = card(m);
        assertFalse(card.findViewById(R.id.btnsi).isEnabled());
        assertFalse(card.findViewById(R.id.btnno).isEnabled());
        return m;
    }

    @Test
    public void answeringEveryQuestionSendsTheRecordAndOpensItsQR() {
        MainActivity m = answerAll();
        // Four answers give three rows here. The expected string fixes both that count and that
        // every row is confirmed (viva 1) under idreg 1.
        assertEquals("1 1 211|1 1 211|1 1 210", query("SELECT idreg, viva, valor FROM tb_reginay ORDER BY valor DESC;"));
        assertEquals("3", query("SELECT count(*) FROM tb_reginay WHERE date(fecha) = date('now', 'localtime');"));
        // DISTINCT yields one value only when all rows share these fields; otherwise the rows are
        // joined with '|' and hash to a different code.
        String code = Utiles.getMD5(query("SELECT DISTINCT idgui || idpre || guida FROM tb_reginay;"));
        Intent in = shadowOf(m).getNextStartedActivityForResult().intent;
        assertEquals(fRepQR.class.getName(), in.getComponent().getClassName());
        assertEquals(code, in.getStringExtra("qqrr"));
        // The session passes qqss 0, where the report list in fReporTest passes 1.
        assertEquals(0, in.getIntExtra("qqss", -1));

        // Closing the QR screen starts a new session.
        shadowOf(m).receiveResult(in, Activity.RESULT_OK, null);
        // After the QR screen returns, the next card must again be the first of four, with its
        // buttons enabled.
        View card = card(m);
        assertEquals("1 of 4", count(card));
        assertTrue(card.findViewById(R.id.btnsi).isEnabled());
        // The staging table must be empty once the new session begins.
        assertEquals("", query("SELECT * FROM tp_reginay;"));
    }

    @Test
    public void withTheServerDownTheRecordStaysUnconfirmed() {
        // The test expects this address to fail, so the answers cannot be sent.
        Varias.URespu = "http://localhost:1/respu";
        MainActivity m = answerAll();
        // Idles again so the toast posted after the failed request is shown before the check.
        shadowOf(getMainLooper()).idle();
        assertEquals("Error en la red", ShadowToast.getTextOfLatestToast());
        assertEquals("0|0|0", query("SELECT viva FROM tb_reginay;"));
        // No QR screen opens while the record is unconfirmed.
        assertNull(shadowOf(m).getNextStartedActivity());
    }
}
