/*
 * Checked exception for database failures, made either by wrapping an underlying exception or from
 * a plain message.
 */
package sk.melmerix.viliam.notilo.database;

public class DatabaseException extends Exception
{
    private static final long serialVersionUID = 1L;

    public DatabaseException(Exception exception)
    {
        super(exception);
    }

    public DatabaseException(String message)
    {
        super(message);
    }
}
