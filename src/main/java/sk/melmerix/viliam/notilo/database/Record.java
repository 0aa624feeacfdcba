/*
 * Holds one result row as a map from column name to text value. assign pairs names[i] with
 * values[i], so a repeated name keeps its last value.
 */
package sk.melmerix.viliam.notilo.database;

import java.util.HashMap;
import java.util.Map;

public class Record
{
    Map<String, String> _map;
    
    Record()
    {
        _map=new HashMap<String, String>();
    }
    
    Record(String[] names, String[] values) 
    { 
        this();
        assign(names, values); 
    }
    
    void assign(String[] names, String[] values)
    {
        for (int i=0; i<names.length; i++) _map.put(names[i], values[i]);
    }
    
    /**
     * A missing column gives null, which Integer.parseInt rejects with NumberFormatException. The
     * two-argument form returns the default instead.
     */
    public int getInt(String name)
    {
        String value;
        value=getString(name);
        return Integer.parseInt(value);
    }
    
    public int getInt(String name, int defaultValue)
    {
        String value;
        
        value=getString(name);
        if (value==null) return defaultValue;
        return Integer.parseInt(value);
    }
    
    public String getString(String name)
    {
        return _map.get(name);
    }
}
