/*
 * Holds the JSON key names that the ad request uses for action, region and app package.
 */
package com.quanelio.Tamilpoetryonphotos.helper;

public class JSONParams
{
    public static final String ACTION = "action";
    public static final String REGION  = "region";
    public static final String APPNAME = "app_folder";

}
