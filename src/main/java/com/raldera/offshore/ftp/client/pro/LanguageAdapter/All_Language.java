/*
 * Holds one row of the language list: display name, flag drawable id, language code and a
 * selection flag kept as the string "true" or "false". The selection flag is the only field with a
 * setter; the others are fixed at construction.
 */
package com.raldera.offshore.ftp.client.pro.LanguageAdapter;

public class All_Language {

    String name;
    Integer image;
    String is_selected;
    String alpha2;

    public All_Language(String name, Integer image, String alpha2, String is_selected) {
        this.name = name;
        this.image = image;
        this.alpha2 = alpha2;
        this.is_selected = is_selected;
    }

    public String getName() {
        return name;
    }

    public Integer getImage() {
        return image;
    }

    public String getAlpha2() {
        return alpha2;
    }

    public String getIs_selected() {
        return is_selected;
    }

    public void setIs_selected(String is_selected) {
        this.is_selected = is_selected;
    }
}
