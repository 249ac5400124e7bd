/*
 * Shows `All_files_gv` items in a grid, inflating `custom_file_list_grid` and caching each cell's
 * child views in a `ViewHolder` kept as the view's tag. The adapter holds two lists. `all_files`
 * is the same list handed to `ArrayAdapter`, so what it holds is what the grid shows.
 * `arraylist_allfiles` is a copy taken once in the constructor, which `filter` uses to rebuild
 * `all_files`. Checkbox changes write straight back to the item's selected flag, and `getView`
 * shows or hides the checkbox by each item's select mode.
 */
package com.raldera.offshore.ftp.client.pro.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldera.offshore.ftp.client.pro.Font;
import com.raldera.offshore.ftp.client.pro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Adapter_allFiles_gv  extends ArrayAdapter<All_files_gv> {
    ViewHolder holder;
    TextView tv_file_name;
    ImageView iv_file_type;
    TextView tv_current_path;
    Context context;
    RelativeLayout rel_list_group;
    ArrayAdapter<String> adapter_menu;
    CheckBox checkbox_grid;
    private List<All_files_gv> all_files = null;
    ArrayList<All_files_gv> arraylist_allfiles;
    ArrayList<String> arraylist_menu = new ArrayList<String>();
    public Adapter_allFiles_gv(Context context, ArrayList<All_files_gv> objects) {

        // The resource id is 0 because `getView` inflates its own layout and never uses
        // `ArrayAdapter`'s default one.
        super(context, 0, objects);
        this.context = context;
        this.all_files=objects;
        this.arraylist_allfiles = new ArrayList<All_files_gv>();
        // This snapshot is the source `filter` rebuilds from, so it must hold the full list before
        // any filtering clears `all_files`.
        this.arraylist_allfiles.addAll(all_files);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final All_files_gv item = getItem(position);

        if (convertView == null) {
            holder=new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_file_list_grid,parent,false);
            holder.tv_file_name= convertView.findViewById(R.id.tv_file_name1);
            holder.tv_file_name.setTextColor(Color.BLACK);
            holder.iv_file_type= convertView.findViewById(R.id.iv_file_type);
            holder.rel_list_group= convertView.findViewById(R.id.rel_list_group);
            holder.checkbox_grid= convertView.findViewById(R.id.checkbox_grid);
            holder.tv_file_name.setTypeface(Font.tf);
            convertView.setTag(holder);
            // The listener is attached once per inflated view, not per bind, so it reads the row
            // from the checkbox tag at call time; a captured `position` would be stale once the
            // view is recycled for another row.
            holder.checkbox_grid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    int getPosition = (Integer) compoundButton.getTag();
                    getItem(getPosition).setSelected(compoundButton.isChecked());
                }
            });
            convertView.setTag(R.id.checkbox_grid, holder.checkbox_grid);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.checkbox_grid.setTag(position); // Lets the checkbox listener find its row.

        adapter_menu = new ArrayAdapter<String>(context, R.layout.spinner_item_ftp, R.id.spinner_text,arraylist_menu);

        holder.tv_file_name.setText(item.name);
        holder.iv_file_type.setImageResource(item.image);
        // The checkbox is visible only when the item's `select_mode` equals the `R.string.set`
        // resource text; any other value, such as an empty one, hides it.
        if (item.select_mode.equals(context.getResources().getString(R.string.set))) {
            holder.checkbox_grid.setVisibility(View.VISIBLE);
        }
        else {
            holder.checkbox_grid.setVisibility(View.GONE);
        }
        // `setChecked` can fire the listener, which is why the position tag is set first: the
        // callback then writes this item's own value back to it instead of touching the row the
        // view showed before.
        holder.checkbox_grid.setChecked(item.isSelected());

        return convertView;
    }

    // Filters the list by name prefix
    public void filter(String charText) {
        // Both the query and each name are lowercased with the default locale, so matching ignores
        // case; for example "ab" matches "Abc.txt" but not "xab.txt", since only the name's start
        // is tested.
        charText = charText.toLowerCase(Locale.getDefault());
        // Clearing the list the adapter displays empties the grid until matches are added back
        // below.
        all_files.clear();
        if (charText.length() == 0) {
            all_files.addAll(arraylist_allfiles);
        } else {
            for (All_files_gv file : arraylist_allfiles) {
                if (file.getName().toLowerCase(Locale.getDefault())
                        .startsWith(charText)||file.getName().toLowerCase(Locale.getDefault())
                        .startsWith(charText))
                {
                    all_files.add(file);
                }
            }
        }
        // Without this the grid keeps drawing the old rows even though the backing list has
        // changed.
        notifyDataSetChanged();
    }
    public static class ViewHolder {
        TextView tv_file_name;
        TextView tv_current_path;
        ImageView iv_file_type;
        RelativeLayout rel_list_group;
        CheckBox checkbox_grid;

    }
}
