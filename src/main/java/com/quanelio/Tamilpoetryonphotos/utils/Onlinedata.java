package com.quanelio.Tamilpoetryonphotos.utils;

/**
 * PoetryFragment only declares a list of these.
 */
public class Onlinedata {
}
