/*
 * Fills each row of a downloaded-files list from an All_downloads item. getView reuses a recycled
 * row view when the list passes one and otherwise inflates the row layout. It then sets the file
 * name, the type icon and the download date, using the shared Font typeface.
 */
package com.raldera.offshore.ftp.client.pro.Adapters.Home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldera.offshore.ftp.client.pro.Adapters.All_downloads;
import com.raldera.offshore.ftp.client.pro.Font;
import com.raldera.offshore.ftp.client.pro.R;

import java.util.ArrayList;

public class Adapter_allDownloads extends ArrayAdapter<All_downloads>{

    Context context;
    public Adapter_allDownloads(Context context, ArrayList<All_downloads> arraylist_downloaded_files) {
        super(context, 0, arraylist_downloaded_files);

        this.context = context;
        this.arraylist_downloaded_files = arraylist_downloaded_files;

    }
    ArrayList<All_downloads> arraylist_downloaded_files = new ArrayList<>();


    /**
     * These hold the views of whichever row getView bound last. They are reassigned on every call,
     * so they never stay tied to one row.
     */
    TextView tv_file_name,tv_download_date;
    ImageView iv_file_type;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final All_downloads all_downloads = getItem(position);

        if(convertView==null)
        {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_downloads_list,parent,false);
        }
        // The lookups run for both recycled and new rows, because a reused row still shows an
        // earlier item's data until the setters below overwrite it.
        tv_file_name = convertView.findViewById(R.id.tv_file_name);
        iv_file_type = convertView.findViewById(R.id.iv_file_type);
        tv_download_date = convertView.findViewById(R.id.tv_download_date);

        tv_download_date.setTypeface(Font.tf);
        tv_file_name.setTypeface(Font.tf);

        tv_file_name.setText(all_downloads.name);
        iv_file_type.setImageResource(all_downloads.image);
        tv_download_date.setText(all_downloads.download_date);


        return convertView;
    }

}
