/*
 * Wraps an SQLite.Database handle so that any library exception surfaces as DatabaseException.
 * read collects every result row into a Recordset, readRecord folds the rows into one Record, and
 * write runs a statement and ignores any rows. Query text and its %Q arguments go straight to the
 * library's exec. open must come first, and after close the handle is null, so no further call can
 * work.
 */
package sk.melmerix.viliam.notilo.database;

import java.io.File;

import sk.melmerix.viliam.notilo.Notilo;
import sk.melmerix.viliam.notilo.database.query.InsertQuery;

public class Database
{
    // wrapper for SQLite.Database
    
    private SQLite.Database _database;
    
    
    public static Database open(File file) throws DatabaseException
    {        
        return new Database(file);
    }
        
    private Database(File file) throws DatabaseException
    {
        _database=new SQLite.Database();
        try
        {
            _database.open(file.getPath(), 0);
            _database.set_encoding("UTF-8");
        }
        catch(Exception exception)
        {
            // A failure while opening or while setting the encoding is rethrown wrapped, and the
            // handle is not closed here.
            throw new DatabaseException(exception);
        }
    }
    
    public void close() throws DatabaseException
    {
        try
        {
            _database.close();
        }
        catch (Exception exception)
        {
            throw new DatabaseException(exception);
        }
        // Reached only when close succeeded, so a failed close leaves the handle in place.
        _database=null;
    }
    
    public Recordset read(String query, String... arguments) throws DatabaseException
    {        
        Recordset recordset=new Recordset();
        if (Notilo.VERBOSE) dumpQuery(query, arguments);
        try
        {
            _database.exec(query, new RecordsetCallback(recordset), arguments);
        }
        catch(Exception exception)
        {
            throw new DatabaseException(exception);
        }
        return recordset;
    }
    
    public Record readRecord(String query, String... arguments) throws DatabaseException
    {        
        Record record=new Record();        
        if (Notilo.VERBOSE) dumpQuery(query, arguments);
        try
        {
            // Every row is assigned into the same Record, so with several rows the last row's
            // values win. With no rows the Record stays empty and its getters return null.
            _database.exec(query, new RecordCallback(record), arguments);
        }
        catch(Exception exception)
        {
            throw new DatabaseException(exception);
        }
        return record;
    }
    
    public void write(String query, String... arguments) throws DatabaseException
    {        
        if (Notilo.VERBOSE) dumpQuery(query, arguments);
        try
        {
            // With a null callback, any rows the statement yields are dropped.
            _database.exec(query, null, arguments);
        }
        catch(Exception exception)
        {
            throw new DatabaseException(exception);
        }
    }
    
    public InsertQuery getInsertQuery(String table)
    {
        return new InsertQuery(this, table);
    }
    
    public int queryMaxInt(String table, String field) throws DatabaseException
    {
        // The condition "1" holds for every row, so the maximum is taken over the whole table.
        return queryMaxInt(table, field, "1");
    }
    
    /**
     * The table, field and condition are pasted into the SQL text, not bound. For example,
     * ("pages", "child_order", "parent_id = 5") runs SELECT max(child_order) AS m FROM pages WHERE
     * parent_id = 5. When m has no value the result is 0.
     */
    public int queryMaxInt(String table, String field, String condition) throws DatabaseException
    {
        Record record;
        record=readRecord("SELECT max("+field+") AS m FROM "+table+" WHERE "+condition);
        return record.getInt("m", 0);
    }
    
    private void dumpQuery(String query, String... arguments)
    {        
        StringBuilder builder=new StringBuilder(query);
        builder.append(" <-");
        // Each argument is quoted, and one longer than 20 characters is cut to its first 20
        // characters followed by "...".
        for (String argument:arguments)
        {
            builder.append(" \"");
            if (argument.length()<=20) builder.append(argument);
            else { builder.append(argument.substring(0, 20)); builder.append("..."); }
            builder.append("\"");
        }
        System.out.println(builder.toString());
    }
}
