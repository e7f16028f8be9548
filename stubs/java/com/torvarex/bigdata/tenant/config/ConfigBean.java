// Stands in for the maker's tenant sign-in library (its credentials holder), which no public registry serves.
package com.torvarex.bigdata.tenant.config;

public class ConfigBean {
    public static String ACCESSKEYID;
    public static String ACCESSKEYSECRET;
    public static String SERVICEKEY;
    public static String URL;
}
