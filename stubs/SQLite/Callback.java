// Stand-in for SQLite.Callback of the SQLite Java Wrapper, which no registry serves:
// only the members that Notilo calls.
package SQLite;

public interface Callback
{
    void columns(String[] columns);
    void types(String[] types);
    boolean newrow(String[] row);
}
