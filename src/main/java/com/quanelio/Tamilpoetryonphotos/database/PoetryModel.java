/*
 * Holds one poetry row, an id and its text, in the form read and written by the database handler.
 */
package com.quanelio.Tamilpoetryonphotos.database;

public class PoetryModel {

    int _id;
    String poetry;

    // Empty constructor
    public PoetryModel(){

    }
    // constructor
    public PoetryModel(int id, String poetry){
        this._id = id;
        this.poetry = poetry;
    }

    // constructor
    public PoetryModel(String poetry){
        // _id keeps its default of 0 here; addPoetry stores only the text, so the database assigns
        // the real id.
        this.poetry = poetry;
    }
    // getting ID
    public int getID(){
        return this._id;
    }

    // setting id
    public void setID(int id){
        this._id = id;
    }

    // getting poetry
    public String getPoetry(){
        return this.poetry;
    }

    // setting poetry
    public void setPoetry(String poetry){
        this.poetry = poetry;
    }

}
