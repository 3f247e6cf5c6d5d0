/*
 * Binds hPregun cards into the frm_pregun_rvw layout and wires each card's two buttons to answer
 * the current question. A click disables both buttons and stores the answer through a new
 * hPregun_dba: btsi sends 211 and btno sends 210. It then asks CargaRecy for the next question,
 * which replaces the single card in the shared list. The buttons' final state follows CargaRecy:
 * they are re-enabled while it returns false and stay disabled once it returns true.
 */
package com.valviria.gpslab.Adapta;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valviria.gpslab.R;

import java.util.List;

/**
 * Adapter for the question cards; list and context are static, so the newest instance wins.
 */
public class hPregun_rvw extends RecyclerView.Adapter<hPregun_rvw.MyViewHolder> {
    private static List<hPregun> preguList;
    private static Context mcontext;

    public hPregun_rvw(Context ncontext, List<hPregun> npreguList) {
        preguList = npreguList;
        mcontext = ncontext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.frm_pregun_rvw, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        hPregun pregun = preguList.get(position);
        holder.title.setText(pregun.getTitle());
        // getImage is a drawable resource id, applied as the view's background rather than its
        // image.
        holder.image.setBackgroundResource(pregun.getImage());
        holder.subto.setText(pregun.getSubto());
        holder.total.setText(pregun.getTotal());
        holder.idpre.setText(pregun.getIdpre());
    }

    @Override
    public int getItemCount() {
        return preguList.size();
    }

    /**
     * true gives the two buttons their two different enabled backgrounds, while false disables
     * both and gives them the same btn_round3 background.
     */
    static void DeshaBtn(Button btsi, Button btno, boolean optn) {
        if (optn) {
            btsi.setEnabled(optn);
            btsi.setBackgroundResource(R.drawable.btn_round2);
            btno.setEnabled(optn);
            btno.setBackgroundResource(R.drawable.btn_round);
        } else {
            btsi.setEnabled(false);
            btsi.setBackgroundResource(R.drawable.btn_round3);
            btno.setEnabled(false);
            btno.setBackgroundResource(R.drawable.btn_round3);
        }
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView title, subto, total, idpre;
        private ImageView image;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            image = itemView.findViewById(R.id.image);
            CardView carView = itemView.findViewById(R.id.carView);
            subto = itemView.findViewById(R.id.cuenta1);
            total = itemView.findViewById(R.id.cuenta3);
            idpre = itemView.findViewById(R.id.cuenta4);

            final Button btsi =  itemView.findViewById(R.id.btnsi);
            final Button btno = itemView.findViewById(R.id.btnno);

            btsi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DeshaBtn(btsi, btno, false);
                    hPregun_dba f = new hPregun_dba();
                    // The result of meteResp1 only sets a state that the CargaRecy result below
                    // overrides.
                    if(!f.meteResp1(2,mcontext, 211)) {
                        DeshaBtn(btsi, btno, true);
                    }else{
                        DeshaBtn(btsi, btno, false);
                    }
                    // Option 2 makes CargaCard swap the single card rather than append. A false
                    // result means another question was loaded, so the buttons are enabled again.
                    if(!f.CargaRecy(2,mcontext,preguList)){
                        DeshaBtn(btsi, btno, true);
                    }else{
                        DeshaBtn(btsi, btno, false);
                    }
                }
            });

            btno.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DeshaBtn(btsi, btno, false);
                    hPregun_dba f = new hPregun_dba();
                    if(!f.meteResp1(2,mcontext, 210)) {
                        DeshaBtn(btsi, btno, true);
                    }else{
                        DeshaBtn(btsi, btno, false);
                    }
                    if(!f.CargaRecy(2,mcontext,preguList)){
                        DeshaBtn(btsi, btno, true);
                    }else{
                        DeshaBtn(btsi, btno, false);
                    }
                }
            });

        }
    }
}
