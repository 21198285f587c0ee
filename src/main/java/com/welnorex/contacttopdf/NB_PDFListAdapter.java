/*
 * Binds four parallel string lists (file name, absolute path, date text and size text) to list
 * rows, one row per entry of the name list. Because getCount and getItem read only the name list,
 * the other three lists must have the same length and order. Each row's tap, delete icon and share
 * icon call back into the hosting NB_PDFViewer with that row's path. The Context passed in must
 * therefore be that activity, or the casts throw ClassCastException. Rows are recycled through a
 * ViewHolder kept as the view's tag.
 */
package com.welnorex.contacttopdf;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class NB_PDFListAdapter extends BaseAdapter {

    Context c;
    ArrayList<String> pdfList;
    /**
     * Each of these lists is indexed by the same position as pdfList. The adapter keeps the
     * caller's list references, so changes to those lists show up here.
     */
    ArrayList<String> pdfPath, pdfDate, pdfSize;

    /**
     * The path list comes before the name list in the arguments, the reverse of the field order.
     */
    public NB_PDFListAdapter(Context c, ArrayList<String> pdfPath, ArrayList<String> pdfList,
                             ArrayList<String> pdfdate, ArrayList<String> pdfSize) {
        this.c = c;
        this.pdfList = pdfList;
        this.pdfPath = pdfPath;
        this.pdfDate = pdfdate;
        this.pdfSize = pdfSize;
    }

    @Override
    public int getCount() {
        return pdfList.size();
    }

    @Override
    public Object getItem(int position) {
        return pdfList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order and are not tied to a particular
        // file.
        return position;
    }

    /**
     * Holds the row's child views so findViewById runs only when a row is first inflated, not on
     * every rebind.
     */
    static class ViewHolder {

        TextView pdfname, pdfdate, pdfsize;
        LinearLayout layout_pdf;
        ImageView img_delete, img_share;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.nb_pdf_list, null);
            holder = new ViewHolder();

            holder.pdfname = convertView.findViewById(R.id.pdfname);
            holder.pdfdate = convertView.findViewById(R.id.pdfdate);
            holder.pdfsize = convertView.findViewById(R.id.pdfsize);
            holder.layout_pdf = convertView.findViewById(R.id.layout_pdf);
            holder.img_delete = convertView.findViewById(R.id.img_delete);
            holder.img_share = convertView.findViewById(R.id.img_share);

            convertView.setTag(holder);
            // The three text views are also stored under their own id keys, alongside the holder
            // stored as the plain tag.
            convertView.setTag(R.id.pdfname, holder.pdfname);
            convertView.setTag(R.id.pdfdate, holder.pdfdate);
            convertView.setTag(R.id.pdfsize, holder.pdfsize);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the displayed name is trimmed; the path used by the click handlers is left as it
        // is.
        holder.pdfname.setText(pdfList.get(position).trim());
        holder.pdfdate.setText("Date: " + pdfDate.get(position));
        holder.pdfsize.setText("Size -" + pdfSize.get(position));

        // Listeners are set again on every bind so that a recycled row captures its current
        // position, not the one it was first built for.
        holder.layout_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((NB_PDFViewer) c).open_File1(pdfPath.get(position));
            }
        });

        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((NB_PDFViewer) c).delete_File(pdfPath.get(position), position);
            }
        });

        holder.img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((NB_PDFViewer) c).share_File(pdfPath.get(position));
            }
        });

        // The font is loaded from assets again on each bind and applied to all three text views.
        Typeface typeface = Typeface.createFromAsset(c.getAssets(), "fonts/myfont.ttf");

        holder.pdfname.setTypeface(typeface);
        holder.pdfdate.setTypeface(typeface);
        holder.pdfsize.setTypeface(typeface);

        return convertView;

    }
}
