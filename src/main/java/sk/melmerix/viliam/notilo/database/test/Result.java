/*
 * Test callback that keeps the column names, the column types and every raw row. getString finds a
 * column by name among the stored names and reads it from the given row, row 0 by default. An
 * unknown name throws IllegalArgumentException.
 */
package sk.melmerix.viliam.notilo.database.test;

import SQLite.Callback;

import java.util.ArrayList;
import java.util.List;

class Result implements Callback
{
    String[] _columns;
    String[] _types;
    List<String[]> _rows = new ArrayList<String[]>();

    public void columns(String[] columns) { _columns=columns; }
    public boolean newrow(String[] row) { _rows.add(row); return false; }
    public void types(String[] types) { _types=types; }

    public String getString(String column) { return getString(0, column); }
    public String getString(int row, String column) 
    { 
        for (int c=0; c<_columns.length; c++)
        {
            if (_columns[c].equals(column)) return _rows.get(row)[c];
        }
        throw new IllegalArgumentException("column "+column+"does not exist");
    }
}
