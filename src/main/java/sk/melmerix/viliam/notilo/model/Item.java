/*
 * Mirrors the pages table as an in-memory tree and keeps the two in step. Each Item holds its page
 * id, title, parent and children, with the children kept in child_order sequence, so list index i
 * matches child_order i+1 among siblings. loadRoot builds the whole tree once, depth first. Each
 * editing method checks its precondition, runs its SQL between BEGIN TRANSACTION and COMMIT, and
 * then applies the same change to the in-memory lists. Positions and counts are read from those
 * lists, so the tree must match the table.
 */
package sk.melmerix.viliam.notilo.model;

import java.util.ArrayList;
import java.util.List;

import sk.melmerix.viliam.notilo.database.Database;
import sk.melmerix.viliam.notilo.database.DatabaseException;
import sk.melmerix.viliam.notilo.database.Record;
import sk.melmerix.viliam.notilo.database.Recordset;

public class Item
{
    private static final String NEW_TITLE="new";
    private static final String NEW_CONTENT="New page.";
    
    private Book _book;
    private Item _parent;
    private List<Item> _children;
    private int _id;
    private String _name;

    /**
     * The root is the row whose parent_id is 0. If several rows match, readRecord keeps the last
     * one's values.
     */
    static Item loadRoot(Book book) throws DatabaseException
    {
        Database database;
        Record record;
        Item root;

        database=book.getDatabase();
        record=database.readRecord("SELECT page_id, page_title FROM pages WHERE parent_id = 0");
        root=new Item(book, record.getInt("page_id"), record.getString("page_title"));
        root.loadChildren(book);
        return root;
    }
    
    private Item(Book book, int id, String name)
    {
        _book=book;
        _parent=null;
        _children=new ArrayList<Item>();
        _id=id;
        _name=name;
        if (_parent!=null) _parent._children.add(this);
    }
    
    /**
     * Works recursively. It loads this item's children sorted by child_order, links each one to
     * this item, then loads that child's subtree.
     */
    private void loadChildren(Book book) throws DatabaseException
    {
        Database database;
        Item child;
        Recordset recordset;
                
        database=getDatabase();
        recordset=database.read(
              "SELECT page_id, page_title FROM pages "
            + "WHERE parent_id = "+getId()+" ORDER BY child_order");
        for (Record record:recordset)
        {
            child=new Item(book, record.getInt("page_id"), record.getString("page_title"));
            _children.add(child);
            child._parent=this;
            child.loadChildren(book);
        }
    }
        
    /**
     * Reads the full row on each call, so the Page carries the stored title and content rather
     * than the cached name.
     */
    public Page getPage() throws DatabaseException
    {
        Database database;
        Record r;
        Page page;
        
        database=getDatabase();
        r=database.readRecord("SELECT * FROM pages WHERE page_id = "+_id);
        page=new Page(this, r.getString("page_title"), r.getString("page_content"));
        return page;
    }
    
    Database getDatabase()
    {
        return _book.getDatabase();
    }
    
    public Item getParent()
    {
        return _parent;
    }
    
    public List<Item> getChildren()
    {
        return _children;
    }
    
    private int getChildIndex(Item child)
    {
        return _children.indexOf(child);
    }
    
    int getId()
    {
        return _id;
    }
    
    public String getName()
    {
        return _name;
    }
    
    /**
     * Updates the cached name so the tree shows the new title. The title and content are bound
     * through %Q, while the id goes into the SQL as digits.
     */
    void save(String title, String content) throws DatabaseException
    {
        Database database;
        
        _name=title;
        database=getDatabase();
        database.write("UPDATE pages SET page_title = %Q, page_content = %Q WHERE page_id = "+getId(), title, content);
    }
    
    public Item createChild() throws DatabaseException
    {
        Database database;
        int pageId;
        int targetOrder;
        Item child;
        
        database=getDatabase();
        database.write("BEGIN TRANSACTION;");
        // Both maxima are read after BEGIN, inside the same transaction as the insert. For
        // example, if the largest page_id is 7 and this item's children hold orders 1 to 3, the
        // new page gets id 8 and order 4, and it is appended last in the list. With no children
        // the maximum gives 0, so the order is 1.
        pageId=database.queryMaxInt("pages", "page_id")+1;
        targetOrder=database.queryMaxInt("pages", "child_order", "parent_id = "+getId())+1;
        database.write(
              "INSERT INTO pages (page_id, page_title, page_content, parent_id, child_order, child_alias) "
            + "VALUES ("+pageId+", %Q, %Q, "+getId()+", "+targetOrder+", '');", 
            NEW_TITLE, NEW_CONTENT);
        database.write("COMMIT;");
        child=new Item(_book, pageId, NEW_TITLE);
        _children.add(child);
        child._parent=this;
        return child;
    }
    
    public Item createChildAfter(Item previousChild) throws DatabaseException
    {
        Database database;
        int pageId;
        int targetOrder;
        Item child;
        
        database=getDatabase();
        database.write("BEGIN TRANSACTION;");
        pageId=database.queryMaxInt("pages", "page_id")+1;
        // The new order is one past previousChild's order. For example, if previousChild sits at
        // index 1 with order 2, the siblings at order 3 and above shift up first, the new page
        // takes order 3, and the list inserts it at index 2.
        targetOrder=getChildIndex(previousChild)+1+1;
        database.write(
              "UPDATE pages SET child_order = child_order + 1 "
            + "WHERE (parent_id = "+_id+") AND (child_order >= "+targetOrder+")");
        database.write(
              "INSERT INTO pages (page_id, page_title, page_content, parent_id, child_order, child_alias)"
            + "VALUES ("+pageId+", %Q, %Q, "+_id+", "+targetOrder+", '')",
            NEW_TITLE, NEW_CONTENT);
        database.write("COMMIT;");
        child=new Item(_book, pageId, NEW_TITLE);
        _children.add(targetOrder-1, child);
        child._parent=this;
        return child;
    }
    
    public boolean destroy() throws DatabaseException
    {
        Database database;
        int childOrder;

        // Only a childless item that has a parent can be removed, and the root's last remaining
        // child is kept.
        if (_parent==null) return false; // cannot delete root
        if ( (_parent._parent==null) && (1==_parent._children.size()) ) return false; // cannot delete home item
        if (_children.size()!=0) return false; // cannot delete non-empty item
        database=getDatabase();
        // The order is read before the delete so that later siblings can close the gap. Deleting
        // order 2 of 4 turns orders 3 and 4 into 2 and 3.
        childOrder=database.readRecord("SELECT child_order FROM pages WHERE page_id = "+getId()).getInt("child_order");
        database.write("BEGIN TRANSACTION;");
        database.write("DELETE FROM pages WHERE page_id = "+getId());
        database.write("UPDATE pages SET child_order = child_order - 1 "
                + "WHERE (parent_id = "+_parent._id+") AND (child_order > "+childOrder+")");
        database.write("COMMIT;");
        _parent._children.remove(this);
        return true;
    }

    public boolean moveUp() throws DatabaseException
    {
        Database database;
        int order;
        int previousOrder;

        if (_parent==null) return false;
        order=_parent.getChildIndex(this)+1;
        if (1==order) return false;
        previousOrder=order-1;
        database=getDatabase();
        database.write("BEGIN TRANSACTION;");
        // The sibling is updated first, while it is the only row at previousOrder. Setting this
        // row first would let both rows match previousOrder and both receive order. For example,
        // at order 3 the sibling at 2 becomes 3, this row becomes 2, and the list moves index 2 to
        // index 1.
        database.write(
              "UPDATE pages SET child_order = "+order+" "
            + "WHERE (parent_id = "+_parent._id+") AND (child_order = "+previousOrder+")");
        database.write(
              "UPDATE pages SET child_order = "+previousOrder+" "
            + "WHERE page_id = "+_id);
        database.write("COMMIT;");
        _parent._children.add(order-2, _parent._children.remove(order-1));
        return true;
    }

    public boolean moveDown() throws DatabaseException
    {
        Database database;
        int order;
        int nextOrder;

        if (_parent==null) return false;
        order=_parent.getChildIndex(this)+1;
        if (_parent._children.size()==order) return false;
        nextOrder=order+1;
        database=getDatabase();
        database.write("BEGIN TRANSACTION;");
        // This mirrors moveUp's ordering: the next sibling takes this order before this row takes
        // nextOrder. The list then moves index order-1 to index order.
        database.write(
              "UPDATE pages SET child_order = "+order+" "
            + "WHERE (parent_id = "+_parent._id+") AND (child_order = "+nextOrder+")");
        database.write(
              "UPDATE pages SET child_order = "+nextOrder+" "
            + "WHERE page_id = "+_id);
        database.write("COMMIT;");
        _parent._children.add(order, _parent._children.remove(order-1));
        return true;
    }

    public boolean moveInside() throws DatabaseException
    {
        Database database;
        int order;
        Item pivot;
        int newOrder;

        if (_parent==null) return false;
        order=_parent.getChildIndex(this)+1;
        if (1==order) return false;
        // The pivot is the previous sibling, and this item becomes its last child. For example, at
        // order 3 with a pivot that holds 2 children, this item gets order 3 under the pivot, and
        // the old siblings at 4 and 5 become 3 and 4.
        pivot=_parent._children.get(order-2);
        newOrder=pivot._children.size()+1;
        database=getDatabase();
        database.write("BEGIN TRANSACTION;");
        database.write(
              "UPDATE pages SET child_order = child_order - 1 "
            + "WHERE (parent_id = "+_parent._id+") AND (child_order > "+order+")");
        database.write(
              "UPDATE pages "
            + "SET parent_id = "+pivot._id+", "
            + "child_order = "+newOrder+" "
            + "WHERE page_id = "+_id);
        database.write("COMMIT;");
        pivot._children.add(_parent._children.remove(order-1));
        _parent=pivot;
        return true;
    }

    public boolean moveOutside() throws DatabaseException
    {
        Database database;
        int order;
        Item grandparent;
        int newOrder;

        if (_parent==null) return false;
        order=_parent.getChildIndex(this)+1;
        grandparent=_parent._parent;
        // An item directly under the root has no grandparent and stays where it is.
        if (grandparent==null) return false;
        // The item lands right after its former parent. For example, with the parent at order 2
        // the item takes order 3. The grandparent's children at 3 and above shift up before this
        // row is reparented, so the shift cannot also catch this item.
        newOrder=grandparent.getChildIndex(_parent)+1+1;
        database=getDatabase();
        database.write("BEGIN TRANSACTION;");
        database.write(
              "UPDATE pages SET child_order = child_order - 1 "
            + "WHERE (parent_id = "+_parent._id+") AND (child_order > "+order+")");
        database.write(
              "UPDATE pages SET child_order = child_order + 1 "
            + "WHERE (parent_id = "+grandparent._id+") AND (child_order >= "+newOrder+")");
        database.write(
              "UPDATE pages "
            + "SET parent_id = "+grandparent._id+", "
            + "child_order = "+newOrder+" "
            + "WHERE page_id = "+_id);
        database.write("COMMIT;");
        grandparent._children.add(newOrder-1, _parent._children.remove(order-1));
        _parent=grandparent;
        return true;
    }
}
