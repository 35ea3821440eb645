/*
 * Callback that is handed a single search word as a string.
 */
package com.quanelio.Tamilpoetryonphotos.utils;

public interface SearchListener {
    void searchResult(String word);
}
