/*
 * Holds one quote row, an id and its text, in the form read and written by the database handler.
 */
package com.quanelio.Tamilpoetryonphotos.database;

public class QouteModel {

    int _id;
    String qoutes;

    // Empty constructor
    public QouteModel(){

    }
    // constructor
    public QouteModel(int id, String qoutes){
        this._id = id;
        this.qoutes = qoutes;
    }

    // constructor
    public QouteModel(String qoutes){
        // _id keeps its default of 0 here; addQoutes stores only the text, so the database assigns
        // the real id.
        this.qoutes = qoutes;
    }
    // getting ID
    public int getID(){
        return this._id;
    }

    // setting id
    public void setID(int id){
        this._id = id;
    }

    // getting quote
    public String getQoutes(){
        return this.qoutes;
    }

    // setting quote
    public void setQoutes(String quote){
        this.qoutes = quote;
    }

}
