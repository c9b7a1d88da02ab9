/*
 * Renders spinner rows for a list of UserAgent entries, each showing the entry's name and the
 * drawable named by its icon. Icons come from each UserAgent's own Image rather than from the
 * images list. getView and getDropDownView both use createView, so the closed spinner and its
 * drop-down match.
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

public class UserAgentSpinnerAdapter extends ArrayAdapter<String> {
    private final Context context;
    private final List<UserAgent> userAgents;
    private final List<Image> images;

    public UserAgentSpinnerAdapter(Context context, int textViewResourceId, List userAgents, List images) {
        // The user agent list also drives the superclass, so its size is the row count.
        super(context, textViewResourceId, userAgents);

        this.context = context;
        this.images = images;
        this.userAgents = userAgents;
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent);
    }

    public View createView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.spinner_row, parent, false);

        TextView label = row.findViewById(R.id.textView);
        // The name is set only when spinner_row has a view with id textView.
        if (null != label) {
            label.setText(userAgents.get(position).getName());
        }
        ImageView logo = row.findViewById(R.id.logo);

        // Resolves the icon's resource name against this app's package; the name must include its
        // type, since no default type is passed.
        logo.setImageResource(context.getResources().getIdentifier(userAgents.get(position).getIcon().getResourceName(), null, context.getPackageName()));

        return row;
    }
}
