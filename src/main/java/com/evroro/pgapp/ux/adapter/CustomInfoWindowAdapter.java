package com.evroro.pgapp.ux.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evroro.pgapp.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Supplies only the contents of a map info window; getInfoWindow returning null keeps the default
 * frame.
 */
public class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    private LayoutInflater layoutInflater;
    private Context context;

    public CustomInfoWindowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(context);
        }
        View view = layoutInflater.inflate(R.layout.item_customer, null,false);
        String title = marker.getTitle();
        String info = marker.getSnippet();
        // With no title, null is returned and the default contents are used; a snippet is shown
        // only when a title exists. The customer row shows the title as its name and the snippet
        // as its address.
        if (title != null) {
            TextView tvtitle = view.findViewById(R.id.txt_code_name);
            tvtitle.setText(title);
            if (info != null) {
                TextView tv_info = view.findViewById(R.id.txt_address);
                tv_info.setText(info);
            }
            return view;
        } else return null;

    }
}
