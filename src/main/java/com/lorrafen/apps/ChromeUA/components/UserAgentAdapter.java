/*
 * Lists user agents, each with its name, icon and a radio button, and ticks the entry that matches
 * what is currently saved in the command-line file. Each row builds its own UserAgentFile and
 * reads the file again, and the icon resource is resolved from the entry's Image.
 */
package com.lorrafen.apps.ChromeUA.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorrafen.apps.ChromeUA.R;
import com.lorrafen.apps.ChromeUA.util.SystemUtils;

import java.util.List;

public class UserAgentAdapter extends ArrayAdapter<String> {
    private final Context context;
    private final List<UserAgent> userAgents;
    private final List<Image> images;
    int layoutResource;

    public UserAgentAdapter(Context context, int layoutResource, List userAgents, List images) {
        super(context, layoutResource, userAgents);

        this.context = context;
        this.userAgents = userAgents;
        this.images = images;
        this.layoutResource = layoutResource;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(layoutResource, parent, false);
        TextView label = row.findViewById(R.id.textView);
        ImageView logo = row.findViewById(R.id.logo);
        RadioButton rb = row.findViewById(R.id.radioButton);

        label.setText(userAgents.get(position).getName());
        UserAgentFile fileAccess = new UserAgentFile(context);

        // && binds tighter than ||, so a row is ticked if it is not a Default entry and the saved
        // line contains its version-filled string, or if it is a Default entry and the file is
        // missing or its first line is empty; with no file, only names containing Default are
        // ticked.
        if (fileAccess.isUserAgentSet() && fileAccess.readUserAgent().contains(SystemUtils.replaceVersionPlaceholder(context, userAgents.get(position).getUserAgent())) && !userAgents.get(position).getName().contains("Default") || userAgents.get(position).getName().contains("Default")  && (!fileAccess.isUserAgentSet() || fileAccess.readUserAgent().equals(""))) {
            rb.setChecked(true);
        }

        logo.setImageResource(context.getResources().getIdentifier(userAgents.get(position).getIcon().getResourceName(), null, context.getPackageName()));

        return row;
    }
}
