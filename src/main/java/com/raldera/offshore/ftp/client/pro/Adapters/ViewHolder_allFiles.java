/*
 * Caches the six child views of a file row by looking each one up once by id, so binding code can
 * reuse them instead of searching the view tree again.
 */
package com.raldera.offshore.ftp.client.pro.Adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldera.offshore.ftp.client.pro.R;

public class ViewHolder_allFiles {
    TextView tv_current_path;
    TextView tv_file_name;
    TextView tv_last_modified;
    ImageView iv_file_type;
    RelativeLayout rel_list_group;
    ImageView iv_option_menu;
    /**
     * Any id missing from `v`'s layout leaves its field null, so `v` must be inflated from a
     * layout that contains all six ids.
     */
    public ViewHolder_allFiles(View v) {
        tv_current_path= v.findViewById(R.id.tv_current_path);
        tv_file_name= v.findViewById(R.id.tv_file_name);
        tv_last_modified= v.findViewById(R.id.tv_last_modified);
        iv_file_type= v.findViewById(R.id.iv_file_type);
        rel_list_group= v.findViewById(R.id.rel_list_group);
        iv_option_menu= v.findViewById(R.id.iv_option_menu);
    }
}
