/*
 * Holds one bookmark's name, path and server; Adapter_bookmark_details reads these fields directly
 * to fill rows and build delete extras.
 */
package com.raldera.offshore.ftp.client.pro.Adapters.Home;

public class All_bookmark_details {


    public All_bookmark_details(String bookmark_file_name,String pathname,String server) {
        this.bookmark_file_name = bookmark_file_name;
        this.pathname = pathname;
        this.server = server;
    }

    String bookmark_file_name;
    String pathname;
    String server;
}
