/*
 * Package-wide static holder for two text values, a report adapter and its list.
 */
package com.valviria.gpslab.Adapta;

import java.util.List;

public class hRepor_dba {
    static String txt1="";
    static String txt2="";
    static hRepor_rvw recyclerViewAdapter;
    static List<hRepor> reporList;
}
