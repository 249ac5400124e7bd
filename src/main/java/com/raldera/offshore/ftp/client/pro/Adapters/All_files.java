/*
 * Mutable item for one file: name, last-modified string, image id, current path, size, view and
 * select mode, set once in the constructor. The `selected` flag starts false and is the only field
 * with a setter.
 */
package com.raldera.offshore.ftp.client.pro.Adapters;

public class All_files {
    String name;
    String time;
    Integer image;
    String current_path;
    long size;
    String view;
    String select_mode;
    public boolean selected;
    /**
     * `size` arrives as a `Long` but is stored as a primitive `long`, so a null size throws
     * `NullPointerException` here.
     */
    public All_files(String name,  Long size, String last_modified, Integer file_type_image,String current_path,String view,String select_mode) {
        this.name = name;
        this.time=last_modified;
        this.image=file_type_image;
        this.current_path=current_path;
        this.size=size;
        this.view=view;
        this.select_mode=select_mode;
    }
    public String getName() {
        return name;
    }
    /**
     * Boxes the stored primitive back into a `Long`, so this never returns null.
     */
    public Long getSize() {
        return size;
    }
    public String getTimestamp() {
        return time;
    }
    public Integer getImage() {
        return image;
    }
    public String getCurrentpath() {
        return current_path;
    }
    public String getView() {
        return view;
    }
    public boolean isSelected() {
        return selected;
    }
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
