/*
 * Places a TreeEditor and a PageEditor side by side in a horizontal split pane. Tree selection
 * events reach the page editor through the inner listener class, while edit commands are forwarded
 * to the tree editor. open and close keep at most one book at a time, and the pane is hidden while
 * no book is open.
 */
package sk.melmerix.viliam.notilo.view;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import sk.melmerix.viliam.notilo.database.DatabaseException;
import sk.melmerix.viliam.notilo.model.Book;
import sk.melmerix.viliam.notilo.model.Page;
import sk.melmerix.viliam.notilo.model.tree.Node;

public class BookEditor {
	/**
	 * The listener reaches pageEditor through the enclosing instance only when a method is called,
	 * so it does not matter that pageEditor is initialized on the next line.
	 */
	TreeEditor treeEditor = new TreeEditor(new MyTreeEditorListener());
	PageEditor pageEditor = new PageEditor();
	JSplitPane splitComponent =
		new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
				new JScrollPane(treeEditor.getComponent()), 
				new JScrollPane(pageEditor.getComponent(), 
						JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
						JScrollPane.HORIZONTAL_SCROLLBAR_NEVER));
	Book _book;
	
	public BookEditor(){
		setVisible(false);
		// A proportional divider location only takes effect once the pane is realized and has a
		// size, so it is deferred to the event queue. A value of 0.25 gives the tree a quarter of
		// the width.
		SwingUtilities.invokeLater(new Runnable() {			
			@Override
			public void run() {
				splitComponent.setDividerLocation(0.25);
			}
		});
	}
	
	/**
	 * A previous book is closed first so that its open page is saved. After the pane is made
	 * visible, the enclosing frame is revalidated so the newly shown component is laid out.
	 */
	public void open(Book book) throws DatabaseException{
		if (_book != null)
			close();
		
		_book = book;		
		treeEditor.open(_book);
		setVisible(true);
		
		Container ancestor = splitComponent.getTopLevelAncestor();
		if (ancestor instanceof JFrame)
			ancestor.validate();
	}
	
	/**
	 * pageEditor.close saves pending edits, so it runs before the book itself is closed.
	 */
	public void close() throws DatabaseException{
		if (_book == null)
			return;
		
		pageEditor.close();
		_book.close();
		_book = null;
		setVisible(false);
	}
	
	public Component getComponent(){
		return splitComponent;
	}
	private void setVisible(boolean visible){
		getComponent().setVisible(visible);
	}
	
	public void editAddChildPage() {
		treeEditor.editAddChildPage();
	}
	public void editAddSiblingPage() {
		treeEditor.editAddSiblingPage();
	}
	public void editRemovePage() {
		treeEditor.editRemovePage();
	}
	public void editMovePageUp() {
		treeEditor.editMovePageUp();
	}
	public void editMovePageDown() {
		treeEditor.editMovePageDown();
	}
	public void editMovePageInside() {
		treeEditor.editMovePageInside();
	}
	public void editMovePageOutside() {
		treeEditor.editMovePageOutside();
	}

	/**
	 * Callbacks through which TreeEditor drives the page editor when the selection changes or a
	 * page must be saved or closed.
	 */
	public class MyTreeEditorListener {
		public void openPage(Node node, Page page) throws DatabaseException{
			pageEditor.open(node,page);
		}
		public void closePage() throws DatabaseException{
			pageEditor.close();
		}
		public void savePage() throws DatabaseException{
			pageEditor.save();
		}
	}
}
