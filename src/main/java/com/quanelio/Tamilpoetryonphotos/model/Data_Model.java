package com.quanelio.Tamilpoetryonphotos.model;

/**
 * One background colour of the grid, held as a colour resource id.
 */
public class Data_Model {

    private final Integer colorcodes;

    public Data_Model(Integer colorcodes) {
        this.colorcodes = colorcodes;
    }

    public int getcolorcodes() {
        return colorcodes;
    }
}
