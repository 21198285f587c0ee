/*
 * Feeds a RecyclerView from a fixed array of strings, one nb_card_list row per entry. Tapping a
 * row passes its position to NB_MainActivity.convertTO, so the adapter must be built with that
 * activity as its Context, or the cast fails. Each row's container is sized from the screen
 * dimensions captured in the constructor.
 */
package com.welnorex.contacttopdf;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NB_List_Adapter extends RecyclerView.Adapter<NB_List_Adapter.MyViewHolder> {
    Context context;
    String[] list;
    DisplayMetrics metrics;
    int screenheight, screenwidth;

    /**
     * The array must be non-null, since getItemCount reads its length and onBindViewHolder indexes
     * it.
     */
    public NB_List_Adapter(Context c, String[] list) {
        context = c;
        this.list = list;
        metrics = context.getResources().getDisplayMetrics();
        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nb_card_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.tv_list.setText(list[position]);

        // position is captured as final, so each row's listener reports the index it was bound
        // with.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((NB_MainActivity) context).convertTO(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.length;
    }

    /**
     * Declared as an inner class so the constructor can read the adapter's screenwidth and
     * screenheight.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_list;
        ImageView img_radio;
        RelativeLayout relative_main;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_list = itemView.findViewById(R.id.tv_name);
            img_radio = itemView.findViewById(R.id.img_radio);
            relative_main = itemView.findViewById(R.id.relative_main);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relative_main.getLayoutParams();
            // Scales a 720 by 1280 design to the real screen, multiplying before dividing to keep
            // integer precision. On 1080 by 1920 pixels the width is 1080*405/720 = 607 and the
            // height is 1920*70/1280 = 105.
            params.width = (screenwidth * 405) / 720;
            params.height = (screenheight * 70) / 1280;
            relative_main.setLayoutParams(params);
        }
    }
}
