/*
 * Each test starts from a newly created book file, builds a Tree over it and takes the first child
 * of the model's root as the home node. Tests then change pages through Node operations. They
 * compare an outline string of the live tree with one rebuilt from a second Book opened on the
 * same file, which checks both the in-memory model and what was stored. tearDown closes the book
 * that setUp created.
 */
package sk.melmerix.viliam.notilo.model.test;

import java.io.File;
import java.io.FileWriter;

import javax.swing.tree.TreeNode;

import junit.framework.TestCase;

import sk.melmerix.viliam.notilo.database.Database;
import sk.melmerix.viliam.notilo.database.DatabaseException;
import sk.melmerix.viliam.notilo.model.Book;
import sk.melmerix.viliam.notilo.model.Page;
import sk.melmerix.viliam.notilo.model.tree.Node;
import sk.melmerix.viliam.notilo.model.tree.Tree;

// drives Book, Tree and Node the way TreeEditor and PageEditor do
public class BookTest extends TestCase
{
    private File _file;
    private Book _book;
    private Tree _tree;
    /**
     * This is the page a new book starts with; most tests add their pages beneath it.
     */
    private Node _home;

    @Override
    protected void setUp() throws Exception
    {
        _file=new File("booktest.notilo");
        // Book.create throws on an existing file, as testNewBook checks, so a file left by a
        // previous test is removed first.
        _file.delete();
        _book=Book.create(_file);
        _tree=new Tree(_book);
        _home=Node.forTreeNode(((TreeNode)_tree.getTreeModel().getRoot()).getChildAt(0));
    }

    @Override
    protected void tearDown() throws Exception
    {
        _book.close();
    }

    /**
     * Lists the children of node depth first as their toString values joined by commas, with any
     * nonempty subtree in parentheses after its parent; for example, a root holding home with a
     * and b, then d, gives New(a,b),d.
     */
    private static String outline(TreeNode node)
    {
        StringBuilder out=new StringBuilder();

        for (int i=0; i<node.getChildCount(); i++)
        {
            if (i>0) out.append(",");
            out.append(node.getChildAt(i));
            if (node.getChildAt(i).getChildCount()>0) out.append("(").append(outline(node.getChildAt(i))).append(")");
        }
        return out.toString();
    }

    private String outline()
    {
        return outline((TreeNode)_tree.getTreeModel().getRoot());
    }

    /**
     * Reads the file through a second Book while _book stays open, so the result shows what was
     * written to disk rather than the live tree.
     */
    private String reopened() throws DatabaseException
    {
        Book book;
        String outline;

        book=Book.open(_file);
        outline=outline((TreeNode)new Tree(book).getTreeModel().getRoot());
        book.close();
        return outline;
    }

    /**
     * Passes only when Book.open throws DatabaseException; if a book is returned, fail() raises
     * AssertionFailedError, which this catch does not take.
     */
    private static void assertNoBook(File file)
    {
        try
        {
            Book.open(file);
            fail();
        }
        catch (DatabaseException expected)
        {
        }
    }

    /**
     * Saves title as the page title and as the start of its content, then calls update so the tree
     * node shows the new title; the node is returned so calls can be chained.
     */
    private static Node named(Node node, String title) throws DatabaseException
    {
        node.getItem().getPage().save(title, title+" text");
        node.update();
        return node;
    }

    public void testNewBook() throws Exception
    {
        Page page;

        page=_home.getItem().getPage();
        assertEquals("New", outline());
        assertEquals("New", page.getTitle());
        assertEquals("Welcome to Notilo...", page.getContent());
        // A second create on the file that setUp just made must be refused.
        try
        {
            Book.create(_file);
            fail();
        }
        catch (DatabaseException expected)
        {
        }
    }

    public void testOpenBook() throws Exception
    {
        File other;
        FileWriter writer;
        Database database;

        named(_home.createChild(), "a");
        named(_home.createChild(), "b");
        assertEquals("New(a,b)", reopened());

        other=new File("booktest.txt");
        writer=new FileWriter(other);
        writer.write("no book here");
        writer.close();
        assertNoBook(other);

        // Setting the stored version property to 2 must make Book.open refuse the file.
        database=Database.open(_file);
        database.write("UPDATE properties SET property_value = 2 WHERE property_name = 'version'");
        database.close();
        assertNoBook(_file);
    }

    public void testEditPage() throws Exception
    {
        Book book;
        Page page;

        // The apostrophe and the literal %Q must come back unchanged from a reopened book.
        _home.getItem().getPage().save("Home", "It's %Q here");
        _home.update();
        assertEquals("Home", _home.getTreeNode().toString());
        book=Book.open(_file);
        // The root item's first child is the home page, matching the tree's first node under its
        // root.
        page=book.getRootItem().getChildren().get(0).getPage();
        book.close();
        assertEquals("Home", page.getTitle());
        assertEquals("It's %Q here", page.getContent());
    }

    public void testAddPages() throws Exception
    {
        Node a;
        Page page;

        a=_home.createChild();
        page=a.getItem().getPage();
        assertEquals("new", page.getTitle());
        assertEquals("New page.", page.getContent());
        named(a, "a");
        named(_home.createChild(), "b");
        // createChildAfter places c directly after a, ahead of b, which was appended earlier,
        // giving a,c,b.
        named(_home.createChildAfter(a), "c");
        // The parent of a's parent is the tree root, so d becomes a top-level sibling placed right
        // after home.
        named(a.getParent().getParent().createChildAfter(_home), "d");
        assertEquals("New(a,c,b),d", outline());
        assertEquals("New(a,c,b),d", reopened());
    }

    public void testRemovePage() throws Exception
    {
        Node a;
        Node b;

        // destroy reports false for the home page and for a once a has child x; c, a leaf, is
        // removed and the call reports true.
        assertFalse(_home.destroy());
        a=named(_home.createChild(), "a");
        b=named(_home.createChild(), "b");
        named(a.createChild(), "x");
        assertFalse(a.destroy());
        assertTrue(named(_home.createChildAfter(a), "c").destroy());
        assertEquals("New(a(x),b)", outline());
        named(_home.createChildAfter(b), "d");
        assertEquals("New(a(x),b,d)", reopened());
    }

    public void testMoveUpDown() throws Exception
    {
        Node a;
        Node c;

        a=named(_home.createChild(), "a");
        named(_home.createChild(), "b");
        c=named(_home.createChild(), "c");
        // A move past either end of the sibling list reports false. From a,b,c, moving c up gives
        // a,c,b, and then moving a down gives c,a,b.
        assertFalse(a.moveUp());
        assertFalse(c.moveDown());
        assertTrue(c.moveUp());
        assertTrue(a.moveDown());
        assertEquals("New(c,a,b)", outline());
        assertEquals("New(c,a,b)", reopened());
    }

    public void testMoveInsideOutside() throws Exception
    {
        Node a;
        Node b;
        Node x;

        a=named(_home.createChild(), "a");
        b=named(_home.createChild(), "b");
        named(_home.createChild(), "c");
        x=named(a.createChild(), "x");
        // moveInside reports false for a, the first child, and moveOutside reports false for home,
        // which is already top level. b then goes in after a's existing child x, and x moving
        // outside lands right after its old parent a.
        assertFalse(a.moveInside());
        assertFalse(_home.moveOutside());
        assertTrue(b.moveInside());
        assertEquals("New(a(x,b),c)", reopened());
        assertTrue(x.moveOutside());
        assertEquals("New(a(b),x,c)", outline());
        assertEquals("New(a(b),x,c)", reopened());
    }
}
