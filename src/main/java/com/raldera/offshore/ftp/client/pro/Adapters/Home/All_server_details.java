/*
 * Holds one saved server entry that Adapter_server_details reads directly for rows, delete extras
 * and edit preferences. The constructor order is name, username, server, password, port, path.
 */
package com.raldera.offshore.ftp.client.pro.Adapters.Home;

public class All_server_details {


    public All_server_details(String display_name,String username,String server,String password,Integer port,String path) {
        this.display_name = display_name;
        this.username = username;
        this.server = server;
        this.password = password;
        this.port = port;
        this.path = path;
    }

    String display_name;
    String username;
    String server;
    String path;
    String password;
    Integer port;
}
