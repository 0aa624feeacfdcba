/*
 * Builds an INSERT statement one column at a time and runs it through Database.write. Text values
 * become %Q placeholders whose arguments are kept in call order, while int values go into the SQL
 * as digits. For example, set("a", "x") then set("b", 5) on table t yields INSERT INTO t (a, b)
 * VALUES (%Q, 5) with arguments ["x"]. All set calls must come before execute, and each execute
 * sends everything collected so far.
 */
package sk.melmerix.viliam.notilo.database.query;

import java.util.ArrayList;
import java.util.List;

import sk.melmerix.viliam.notilo.database.Database;
import sk.melmerix.viliam.notilo.database.DatabaseException;

public class InsertQuery
{
    Database _database;
    String _table;
    List<String> _fields;
    List<String> _values;
    List<String> _arguments;
    
    public InsertQuery(Database database, String table)
    {
        _database=database;
        _table=table;
        _fields=new ArrayList<String>();
        _values=new ArrayList<String>();
        _arguments=new ArrayList<String>();
    }
    
    public void execute() throws DatabaseException
    {
        String query;
        
        query="INSERT INTO "+_table+" ("+join(_fields)+") VALUES ("+join(_values)+")";
        _database.write(query, _arguments.toArray(new String[0]) );
    }
    
    public void set(String field, String value)
    {
        _fields.add(field);
        _values.add("%Q");
        _arguments.add(value);
    }
    
    public void set(String field, int value)
    {
        _fields.add(field);
        _values.add(String.valueOf(value));
    }
    
    private static String join(List<String> list)
    {
        return join(list, ", ");
    }
    
    /**
     * The separator goes only between items, so an empty list yields an empty string.
     */
    private static String join(List<String> list, String separator)
    {
        StringBuilder out=new StringBuilder();
        boolean first;
        
        first=true;
        for (String item:list)
        {
            if (first) first=false;
            else out.append(separator);
            out.append(item);
        }
        return out.toString();
    }
}
