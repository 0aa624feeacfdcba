/*
 * Represents one notebook file. open attaches to an existing file, create writes a fresh schema
 * into a new one, and both finish in the private constructor. The constructor requires the
 * properties table to hold version 1 and then loads the whole page tree into memory. Items reach
 * the database through getDatabase, and close releases the handle and drops the tree.
 */
package sk.melmerix.viliam.notilo.model;

import java.io.File;

import sk.melmerix.viliam.notilo.database.Database;
import sk.melmerix.viliam.notilo.database.DatabaseException;
import sk.melmerix.viliam.notilo.database.Record;

public class Book
{
    Database _database;
    Item _root;

    public static Book open(File file) throws DatabaseException    
    {
        Database database;
        
        // open existing

        database=Database.open(file);
        return new Book(database);
    }
    
    public static Book create(File file) throws DatabaseException
    {    
        Database database;
        
        // create new 
        
        if (file.exists()) throw new DatabaseException("Cannot delete previously existing file");
        database=Database.open(file);
        try
        {
            // Runs as one script inside a transaction. It creates properties with version 1 and
            // creates pages seeded with the root row (id 1, parent 0) and a home page (id 2) as
            // the root's first child.
            database.write(
                  "BEGIN TRANSACTION;"
                + "CREATE TABLE properties (property_name, property_value);"
                + "INSERT INTO properties (property_name, property_value) VALUES ('version', 1);"
                + "CREATE TABLE pages (page_id, page_title, page_content, parent_id, child_order, child_alias);"
                + "INSERT INTO pages VALUES (1, '/', '', 0, 1, '');" // root item
                + "INSERT INTO pages VALUES (2, 'New', 'Welcome to Notilo...', 1, 1, '');" // home page
                + "COMMIT;"
            );
        }
        catch (DatabaseException exception)
        {
            // On failure the half-made file is closed and deleted before the exception is passed
            // on.
            database.close();
            file.delete();
            throw exception;
        }
        return new Book(database);
    }
    
    private Book(Database database) throws DatabaseException
    {
        Record record;
        int version;
        
        _database=database;
        try
        {
            record=_database.readRecord("SELECT property_value FROM properties WHERE property_name = 'version'");
            // A missing version row leaves the value null, so getInt throws NumberFormatException,
            // which the catch below also handles.
            version=record.getInt("property_value");
            if (1!=version) throw new DatabaseException("Wrong database version "+version);
            _root=Item.loadRoot(this);
        }
        catch (DatabaseException | RuntimeException exception)
        {
            // Closing on any failure keeps the handle from outliving a Book that was never built.
            _database.close();
            throw exception;
        }
    }
    
    public void close() throws DatabaseException
    {
        _database.close();
        _root=null;
    }
    
    Database getDatabase()
    {
        return _database;
    }
    
    public Item getRootItem()
    {
        return _root;
    }
}
