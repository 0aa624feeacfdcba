// Stand-in for SQLite.Database of the SQLite Java Wrapper, which no registry serves:
// only the members that Notilo calls, handing the work on to sqlite-jdbc.
package SQLite;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

public class Database
{
    private Connection _connection;

    public void open(String file, int mode) throws SQLException
    {
        // The mode argument is ignored here, whereas the wrapper's own open uses it to decide how
        // the file is opened.
        _connection=DriverManager.getConnection("jdbc:sqlite:"+file);
    }

    public void set_encoding(String encoding) throws SQLException
    {
        exec("PRAGMA encoding = %Q", null, new String[] { encoding });
    }

    public void close() throws SQLException
    {
        _connection.close();
    }

    // runs the query with %q and %Q replaced by the arguments in order; without a callback, every statement in it
    public void exec(String sql, Callback callback, String[] arguments) throws SQLException
    {
        Statement statement;
        ResultSet resultSet;
        ResultSetMetaData meta;
        String[] names;
        String[] types;
        String[] row;
        boolean stop;

        statement=_connection.createStatement();
        try
        {
            if (callback==null)
            {
                statement.executeUpdate(bind(sql, arguments));
                return;
            }
            if (!statement.execute(bind(sql, arguments))) return;
            resultSet=statement.getResultSet();
            meta=resultSet.getMetaData();
            names=new String[meta.getColumnCount()];
            types=new String[names.length];
            for (int i=0; i<names.length; i++)
            {
                names[i]=meta.getColumnLabel(i+1);
                types[i]=meta.getColumnTypeName(i+1);
            }
            callback.columns(names);
            callback.types(types);
            stop=false;
            while (!stop && resultSet.next())
            {
                row=new String[names.length];
                for (int i=0; i<names.length; i++) row[i]=resultSet.getString(i+1);
                stop=callback.newrow(row);
            }
        }
        finally
        {
            statement.close();
        }
    }

    private static String bind(String sql, String[] arguments)
    {
        StringBuilder out=new StringBuilder();
        int next;
        char kind;
        String argument;

        next=0;
        for (int i=0; i<sql.length(); i++)
        {
            kind=(sql.charAt(i)=='%' && i+1<sql.length()) ? sql.charAt(i+1) : ' ';
            if (kind!='q' && kind!='Q')
            {
                out.append(sql.charAt(i));
                continue;
            }
            i++;
            argument=arguments[next++];
            if (kind=='Q' && argument==null) out.append("NULL");
            else if (kind=='Q') out.append('\'').append(argument.replace("'", "''")).append('\'');
            else out.append(argument.replace("'", "''"));
        }
        return out.toString();
    }
}
