/*
 * Keeps result rows as Records in arrival order, each built from the column names and one row's
 * values. Iteration and size both read that list.
 */
package sk.melmerix.viliam.notilo.database;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Recordset implements Iterable<Record>
{
    List<Record> _records;
    
    public Recordset() { _records=new ArrayList<Record>(); }
    
    public void assign(String[] names, String[] values) { _records.add(new Record(names, values)); }
    
    @Override
    public Iterator<Record> iterator() { return _records.iterator(); }
    public int size() { return _records.size(); }
}
