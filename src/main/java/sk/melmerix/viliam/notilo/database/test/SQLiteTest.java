/*
 * Exercises the SQLite.Database library directly, using the same fixture as the wrapper tests.
 * Before each test a test table in unittest.sqlite is filled with three rows, and after each test
 * it is dropped. exec runs a query with a fresh Result callback and returns it, so each test
 * inspects only the rows it collected.
 */
package sk.melmerix.viliam.notilo.database.test;

import SQLite.Database;

import junit.framework.TestCase;

public class SQLiteTest extends TestCase
{
    private Database _database;
    /**
     * Holds tab, newline, space, every ASCII punctuation mark including both quotes and the
     * backslash, and literal %q and %Q markers. The bind test expects this value back unchanged
     * after passing through %Q, so the quoting must keep every character and leave the embedded
     * markers as plain text.
     */
    private static final String DANGEROUS="\t\n!\"#$%&'()*+,-./:;<=>?@[\\]^_`{|}~ %q %Q";

    private Result exec(String query, String... parameters) throws Exception
    {
        Result rs;

        rs=new Result();
        _database.exec(query, rs, parameters);
        return rs;
    }

    @Override
    protected void setUp() throws Exception 
    {
        _database = new Database();
        _database.open("unittest.sqlite", 0);
        _database.set_encoding("UTF-8");
        exec("CREATE TABLE test (id, value)");
        exec("INSERT INTO test (id, value) VALUES (1, 'AAA')");
        exec("INSERT INTO test (id, value) VALUES (2, 'BBB')");
        exec("INSERT INTO test (id, value) VALUES (3, 'CCC')");
    }

    @Override
    protected void tearDown() throws Exception 
    {
        exec("DROP TABLE test");
        _database.close();
    }
    
    public void testDatabaseSelect() throws Exception 
    {
        Result r;

        r=exec("SELECT * FROM test");
        assertEquals(3, r._rows.size());
    }

    public void testDatabaseSelectBindString() throws Exception 
    {
        Result r;

        r=exec("SELECT %Q AS bind1", DANGEROUS);
        assertEquals(1, r._rows.size());
        assertEquals(DANGEROUS, r.getString("bind1"));
    }

    public void testDatabaseSelectWhere() throws Exception 
    {
        Result r;

        r=exec("SELECT * FROM test WHERE id = 2");
        assertEquals(1, r._rows.size());
        assertEquals("BBB", r.getString("value"));
    }

    public void testDatabaseSelectWhereBindString() throws Exception 
    {
        Result r;

        r=exec("SELECT * FROM test WHERE value = %Q", "BBB");
        assertEquals(1, r._rows.size());
        assertEquals("BBB", r.getString("value"));
    }

    public void testStatementSelect() throws Exception 
    {
        Result r;

        r=exec("SELECT * FROM test");
        assertEquals(3, r._rows.size());
    }

}
