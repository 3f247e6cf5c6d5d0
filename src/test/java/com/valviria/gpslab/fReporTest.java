/*
 * Tests the day report screen fRepor: which records it lists, its newest-first order, choosing
 * another day through the hRepor_dlg date picker, and opening a row's QR screen. record inserts a
 * row straight into tb_reginay with fixed idpre, guida and valor. row reads the three text views
 * of a list item. pick opens the picker by clicking the date field, sets a date and presses OK, as
 * a user would.
 */
package com.valviria.gpslab;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valviria.gpslab.Adapta.hRepor_dlg;
import com.valviria.gpslab.Util.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class fReporTest {

    static void record(DatabaseHelper d, int idreg, String idgui, String fecha, int viva) {
        // idal takes the idreg value as well; between rows only idreg, idgui, fecha and viva vary.
        d.mDatabase.execSQL("INSERT INTO tb_reginay(idreg, idpre, guida, idal, idgui, fecha, valor, viva) VALUES(?, '7', 'a1f3c9', ?, ?, ?, 211, ?);",
                new Object[]{idreg, idreg, idgui, fecha, viva});
    }

    static String row(RecyclerView rv, int position) {
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        return ((TextView) h.itemView.findViewById(R.id.tvrp1)).getText() + " " + ((TextView) h.itemView.findViewById(R.id.tvrp2)).getText()
                + " " + ((TextView) h.itemView.findViewById(R.id.tvrp3)).getText();
    }

    static void pick(fRepor a, int year, int month, int day) {
        a.etre1.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        hRepor_dlg dlg = (hRepor_dlg) a.getSupportFragmentManager().findFragmentByTag("datePicker");
        DatePickerDialog dp = (DatePickerDialog) dlg.getDialog();
        // The month is zero-based as in Calendar, so 0 means January.
        dp.updateDate(year, month, day);
        // Pressing the positive button is what hands the date to the listener; updateDate alone
        // does not.
        dp.onClick(dp, DialogInterface.BUTTON_POSITIVE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTheLiveRecordsOfTheDayNewestFirst() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        DatabaseHelper d = new DatabaseHelper(RuntimeEnvironment.getApplication());
        d.openDatabase();
        record(d, 1, "g1", today + " 09:00:00", 1);
        // This repeats the row above, and the report shows it once.
        record(d, 1, "g1", today + " 09:00:00", 1);
        record(d, 2, "g2", today + " 11:30:00", 1);
        // Unconfirmed (viva 0), so the report leaves it out.
        record(d, 3, "g3", today + " 10:00:00", 0);
        // A different day, which appears only after that day is picked below.
        record(d, 4, "g4", "2026-01-15 08:15:00", 1);
        d.closeDatabase();

        fRepor a = Robolectric.buildActivity(fRepor.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = a.findViewById(R.id.rvini);
        // Of the five inserted rows only two appear: the duplicate folds into one, and the
        // unconfirmed and other-day rows drop out.
        assertEquals(2, rv.getAdapter().getItemCount());
        // The newest time comes first, even though the 09:00:00 rows were inserted earlier.
        assertEquals("11:30:00 2 1e6673792e94340578f161800ce6cce9", row(rv, 0));
        assertEquals("09:00:00 1 551144e5da4adc29dee425d8c4717531", row(rv, 1));

        pick(a, 2026, 0, 15);
        rv = a.findViewById(R.id.rvini);
        // The field shows the picked day as day/month/year.
        assertEquals("15/01/2026", a.etre1.getText().toString());
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("08:15:00 4 23e1c73a7f55d0b47cc4e3a07d10e172", row(rv, 0));

        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent in = shadowOf(a).getNextStartedActivity();
        assertEquals(fRepQR.class.getName(), in.getComponent().getClassName());
        assertEquals("23e1c73a7f55d0b47cc4e3a07d10e172", in.getStringExtra("qqrr"));
        // Opening from the report passes qqss 1, where the end of a session passes 0.
        assertEquals(1, in.getIntExtra("qqss", -1));

        // A day with no records empties the list; the view found earlier is reused, because it
        // updates in place.
        pick(a, 2026, 0, 16);
        assertEquals(0, rv.getAdapter().getItemCount());
    }
}
