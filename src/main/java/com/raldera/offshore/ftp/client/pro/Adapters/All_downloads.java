/*
 * Plain data holder for one downloaded entry: a name, an `Integer` image value and a download date
 * string.
 */
package com.raldera.offshore.ftp.client.pro.Adapters;

public class All_downloads {
    public String name;
    public Integer image;
    public String download_date;

    public All_downloads(String name, Integer image, String download_date) {
        this.name = name;
        this.image = image;
        this.download_date = download_date;
    }
}
