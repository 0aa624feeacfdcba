/*
 * Collects every row of a query into a Recordset, pairing each row's values with the names last
 * passed to columns. newrow returns false for every row.
 */
package sk.melmerix.viliam.notilo.database;

import SQLite.Callback;

public class RecordsetCallback implements Callback
{
    Recordset _recordset;
    String[] _names;
    
    public RecordsetCallback(Recordset recordset) 
    { 
        _recordset=recordset; 
    }

    public void columns(String[] names) { _names=names; }
    public void types(String[] types) { }
    public boolean newrow(String[] values) { _recordset.assign(_names, values); return false; }
}
