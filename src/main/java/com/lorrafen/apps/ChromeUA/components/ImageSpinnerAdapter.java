/*
 * Supplies spinner rows for a list of Image objects, each row showing the image's name beside a
 * drawable found by its resource name. getView and getDropDownView both hand off to createView, so
 * the closed spinner and its drop-down list look the same.
 */
package com.lorrafen.apps.ChromeUA.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrafen.apps.ChromeUA.R;

import java.util.List;

public class ImageSpinnerAdapter extends ArrayAdapter<String> {
    private final Context context;
    private final List<Image> images;

    /**
     * The raw list also goes to the superclass, so its size sets the row count and each position
     * indexes straight into images.
     */
    public ImageSpinnerAdapter(Context context, int textViewResourceId, List images) {
        super(context, textViewResourceId, images);

        this.context = context;
        this.images = images;
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent);
    }

    /**
     * Inflates a new spinner_row on every call; convertView is not reused.
     */
    public View createView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.spinner_row, parent, false);

        TextView label = row.findViewById(R.id.textView);
        if (null != label) {
            label.setText(images.get(position).getName());
        }
        ImageView logo = row.findViewById(R.id.logo);

        // getIdentifier is given no default type, so the resource name must carry it, as in
        // "drawable/logo"; an unknown name yields 0.
        logo.setImageResource(context.getResources().getIdentifier(images.get(position).getResourceName(), null, context.getPackageName()));

        return row;
    }
}
