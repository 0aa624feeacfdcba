/*
 * Checks the Database wrapper against a real file, unittest.sqlite, in the working directory.
 * Before each test a table named test gets three rows with ids 1 to 3 and values AAA, BBB and CCC.
 * After each test the table is dropped and the file closed. The tests read all rows, read one row
 * by a literal condition, and read one row by a %Q-bound string.
 */
package sk.melmerix.viliam.notilo.database.test;

import java.io.File;

import junit.framework.TestCase;

import sk.melmerix.viliam.notilo.database.Database;
import sk.melmerix.viliam.notilo.database.DatabaseException;
import sk.melmerix.viliam.notilo.database.Record;
import sk.melmerix.viliam.notilo.database.Recordset;

public class DatabaseTest extends TestCase
{
    Database _database;
    
    @Override
    protected void setUp() throws Exception 
    {
        _database = Database.open(new File("unittest.sqlite"));
        _database.write("CREATE TABLE test (id, value)");
        _database.write("INSERT INTO test (id, value) VALUES (1, 'AAA')");
        _database.write("INSERT INTO test (id, value) VALUES (2, 'BBB')");
        _database.write("INSERT INTO test (id, value) VALUES (3, 'CCC')");
    }

    @Override
    protected void tearDown() throws Exception 
    {
        _database.write("DROP TABLE test");
        _database.close();
    }
    
    public void testSelect() throws DatabaseException 
    {
        Recordset rs;

        rs=_database.read("SELECT * FROM test");
        assertEquals(3, rs.size());
    }

    public void testSelectWhere() throws DatabaseException 
    {
        Record r;

        r=_database.readRecord("SELECT * FROM test WHERE id = 2");
        assertNotNull(r);
        assertEquals("BBB", r.getString("value"));
    }

    public void testSelectWhereBindString() throws DatabaseException 
    {
        Record r;

        r=_database.readRecord("SELECT * FROM test WHERE value = %Q", "BBB");
        assertNotNull(r);
        // Values arrive as text, so getInt parses the id back from its string form.
        assertEquals(2, r.getInt("id"));
    }
}
