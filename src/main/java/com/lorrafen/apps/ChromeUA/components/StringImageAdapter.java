/*
 * Builds spinner rows from two parallel lists, taking a label from names and a drawable looked up
 * from imageNames at the same position, inside the layout chosen by the caller. The closed view
 * and the drop-down both go through createView.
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

public class StringImageAdapter extends ArrayAdapter<String> {
    private final Context context;
    private final List<String> names;
    /**
     * Must hold at least as many entries as names, since the row count comes from names and the
     * same position indexes both lists.
     */
    private final List<String> imageNames;
    int layoutResource;

    public StringImageAdapter(Context context, int layoutResource, List names, List imageNames) {
        super(context, layoutResource, names);

        this.context = context;
        this.names = names;
        this.imageNames = imageNames;
        this.layoutResource = layoutResource;
    }

    public View createView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The caller's layout must contain views with ids textView and logo, because both are used
        // without a null check.
        View row = inflater.inflate(layoutResource, parent, false);
        TextView label = row.findViewById(R.id.textView);
        ImageView logo = row.findViewById(R.id.logo);

        label.setText(names.get(position));

        logo.setImageResource(context.getResources().getIdentifier(imageNames.get(position), null, context.getPackageName()));

        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent);
    }
}
