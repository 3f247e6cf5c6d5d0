/*
 * Shows report entries in a RecyclerView, one row per entry with its title, total and a third
 * value. The adapter inflates each row from a layout and fills its three text views from the entry
 * at that position. Clicking a row's container opens the report screen and passes that row's third
 * text.
 */
package com.valviria.gpslab.Adapta;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valviria.gpslab.R;
import com.valviria.gpslab.fRepQR;

import java.util.List;

public class hRepor_rvw extends RecyclerView.Adapter<hRepor_rvw.MyViewHolder> {

    /**
     * Static so the static holder's click listener can reach it. Building another adapter replaces
     * the context and list seen by every existing instance.
     */
    private static Context context;
    private static List<hRepor> reporList;

    public hRepor_rvw(Context context, List<hRepor> reporList) {
        this.reporList = reporList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.frm_repor_rvw, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        hRepor repor = reporList.get(position);
        holder.title.setText(repor.getTitle());
        holder.total.setText(repor.getTotal());
        holder.sttal.setText(repor.getSttal());
    }

    @Override
    public int getItemCount() {
        return reporList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView title, total, sttal;
        RelativeLayout rela1;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tvrp1);
            total = view.findViewById(R.id.tvrp2);
            sttal = view.findViewById(R.id.tvrp3);
            rela1 = view.findViewById(R.id.rela3);

            // The third text view is read when the click happens, so after rebinding it sends
            // whatever the row currently shows. The constant extra 1 goes with it.
            rela1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(context, fRepQR.class);
                    in.putExtra("qqrr", sttal.getText().toString());
                    in.putExtra("qqss", 1);
                    context.startActivity(in);
                }
            });
        }
    }
}
