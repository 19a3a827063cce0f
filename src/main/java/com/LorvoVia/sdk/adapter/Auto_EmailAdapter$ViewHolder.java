package com.LorvoVia.sdk.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views looked up once at inflation and kept as the row's tag by Auto_EmailAdapter.
 */
public class Auto_EmailAdapter$ViewHolder {

    final Auto_EmailAdapter adapter;

    Auto_EmailAdapter$ViewHolder(Auto_EmailAdapter adapter) {
        this.adapter = adapter;
    }

    ImageView email_image;
    private TextView sender_name;
    TextView email_title;
    TextView email_content;
    View email_layout;
    ImageView email_read;
    TextView send_time;
    
}
