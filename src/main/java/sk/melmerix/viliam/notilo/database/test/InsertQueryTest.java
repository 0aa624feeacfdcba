/*
 * Inserts one row through an InsertQuery into a fresh SQLite file, then reads it back with
 * readRecord to check that both an integer and a string containing an apostrophe arrive unchanged.
 */
package sk.melmerix.viliam.notilo.database.test;

import java.io.File;

import junit.framework.TestCase;

import sk.melmerix.viliam.notilo.database.Database;
import sk.melmerix.viliam.notilo.database.DatabaseException;
import sk.melmerix.viliam.notilo.database.Record;
import sk.melmerix.viliam.notilo.database.query.InsertQuery;

public class InsertQueryTest extends TestCase
{
    public void testInsert() throws DatabaseException
    {
        File file;
        Database database;
        InsertQuery insert;
        Record r;

        file=new File("insert.sqlite");
        // Deleting first gives every run an empty file, so CREATE TABLE does not meet a table left
        // by an earlier run.
        file.delete();
        database=Database.open(file);
        database.write("CREATE TABLE test (id, value)");
        insert=database.getInsertQuery("test");
        insert.set("id", 7);
        insert.set("value", "it's");
        insert.execute();
        r=database.readRecord("SELECT * FROM test");
        database.close();
        assertEquals(7, r.getInt("id"));
        assertEquals("it's", r.getString("value"));
    }
}
