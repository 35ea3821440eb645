/*
 * Checks storage, camera and phone-state permissions for an Activity and asks the user, in one
 * request, for every one not yet granted.
 */
package com.quanelio.Tamilpoetryonphotos.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;

public class PermissionModule
{
    /**
     * Must be an Activity, because requestPermission casts it and any other Context throws
     * ClassCastException there.
     */
    private final Context   hContext;
    public PermissionModule(Context pContext)
    {
        hContext = pContext;
    }

    /**
     * Checks four permissions and asks for the ones not yet granted.
     */
    public void checkPermissions()
    {
        int hPermissionWriteStorage = ActivityCompat.checkSelfPermission(hContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int hPermissionReadStorage   = ActivityCompat.checkSelfPermission(
                hContext,Manifest.permission.READ_EXTERNAL_STORAGE);
                int hPermissionCamera   = ActivityCompat.checkSelfPermission(
                hContext,Manifest.permission.CAMERA);
                int hPermissionReadPhoneState   = ActivityCompat.checkSelfPermission(
                     hContext,Manifest.permission.READ_PHONE_STATE);
        // Collects only the missing permissions, so granted ones are not asked again; when all
        // four are granted, no dialog appears.
        ArrayList<String> hPermissionsNeededList = new ArrayList<>();

        if(hPermissionWriteStorage != PackageManager.PERMISSION_GRANTED)
            hPermissionsNeededList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if(hPermissionReadStorage != PackageManager.PERMISSION_GRANTED)
            hPermissionsNeededList.add(Manifest.permission.READ_EXTERNAL_STORAGE);

        if(hPermissionCamera != PackageManager.PERMISSION_GRANTED)
            hPermissionsNeededList.add(Manifest.permission.CAMERA);
        if(hPermissionReadPhoneState != PackageManager.PERMISSION_GRANTED)
            hPermissionsNeededList.add(Manifest.permission.READ_PHONE_STATE);
        if(!hPermissionsNeededList.isEmpty())
            requestPermission(hPermissionsNeededList.toArray(new String[0]));
    }

    private void requestPermission(String [] pPermissions)
    {
        // The user's answer comes back to that Activity's onRequestPermissionsResult with request
        // code 125; this class never reads it.
        ActivityCompat.requestPermissions((Activity)hContext,pPermissions,125);
    }
}
