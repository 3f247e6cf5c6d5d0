package com.valviria.gpslab.Adapta;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Date picker for the day report, opened on today; the picked date goes to the given listener.
 */
public class hRepor_dlg extends DialogFragment {

    private DatePickerDialog.OnDateSetListener listener;

    public static hRepor_dlg newInstance(DatePickerDialog.OnDateSetListener listener) {
        hRepor_dlg fragment = new hRepor_dlg();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        // Calendar months count from 0, as DatePickerDialog expects, so January is 0, as in
        // fReporTest's pick(a, 2026, 0, 15).
        return new DatePickerDialog(requireActivity(), listener, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
    }
}
