/*
 * Feeds query rows into a single Record. Each newrow pairs the values with the names last given to
 * columns and returns false.
 */
package sk.melmerix.viliam.notilo.database;

import SQLite.Callback;

public class RecordCallback implements Callback
{
    Record _record;
    String[] _names;
    
    public RecordCallback(Record record) { _record=record; }

    public void columns(String[] names) { _names=names; }
    public void types(String[] types) { }
    public boolean newrow(String[] values) { _record.assign(_names, values); return false; }
}
