/*
 * Generic holder for a list of rows, filled either with a ready list or from an array.
 */
package org.callario.noisyfox.nuaa.academic.model;

import java.util.ArrayList;
import java.util.Collections;

public class DataList<T> {
    private ArrayList<T> dbTable;

    public ArrayList<T> getDbTable() {
        return dbTable;
    }

    public void setDbTable(ArrayList<T> dbTable) {
        this.dbTable = dbTable;
    }

    public void setAll(T[] t){
        // Replaces any previous list; a null array makes Collections.addAll throw.
        dbTable = new ArrayList<>();
        Collections.addAll(dbTable, t);
    }
}
