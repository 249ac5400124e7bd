/*
 * Mutable item shown by `Adapter_allFiles_gv`: the adapter reads `name`, `image` and `select_mode`
 * directly and reads and writes the selected flag through the accessors.
 */
package com.raldera.offshore.ftp.client.pro.Adapters;

public class All_files_gv {
    String name;
    String time;
    Integer image;
    String current_path;
    long size;
    String view;
    String select_mode;
    public boolean selected;


    /**
     * Passing a null `size` throws `NullPointerException`, because it is unboxed into the
     * primitive field.
     */
    public All_files_gv(String name, Long size, String last_modified, Integer file_type_image, String current_path, String view, String select_mode) {
        this.name = name;
        this.time=last_modified;
        this.image=file_type_image;
        this.current_path=current_path;
        this.size=size;
        this.view=view;
        this.select_mode=select_mode;
    }
    public boolean isSelected() {
        return selected;
    }
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getName() {
        return name;
    }
}
