package com.valviria.gpslab.Util;

/**
 * Values shared across screens: the server's addresses and the live user's ids.
 */
public class Varias {
    /** The app's server; points at this machine, where stubs/server.py listens. */
    public static String Servidor = "http://localhost:8765/";
    /**
     * Built from Servidor once, when the class loads; changing Servidor later leaves these
     * unchanged.
     */
    public static String ULogeo = Servidor + "logeo";
    public static String UPregu = Servidor + "pregun";
    public static String URespu = Servidor + "respu";

    /** idem, idpre and guida of the live user of tb_ursulay. */
    public static String vIdem = "", vPreg = "", vGida = "";
}
