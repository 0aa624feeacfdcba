/*
 * Drives a JTree listing a book's pages, with the root hidden so top-level pages appear as roots.
 * Each selection change saves the current page and opens the newly selected node's page through
 * the BookEditor listener. Each edit command acts on the selected node: it closes or saves the
 * open page, adjusts the selection, and calls the matching Node operation. A false result or a
 * DatabaseException is reported in a dialog.
 */
package sk.melmerix.viliam.notilo.view;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import sk.melmerix.viliam.notilo.database.DatabaseException;
import sk.melmerix.viliam.notilo.model.Book;
import sk.melmerix.viliam.notilo.model.tree.Node;
import sk.melmerix.viliam.notilo.model.tree.Tree;

public class TreeEditor {
	JTree treeComponent;
	BookEditor.MyTreeEditorListener _listener;
	Tree _tree;
	
	public TreeEditor(BookEditor.MyTreeEditorListener listener) {
		treeComponent = new JTree();
		treeComponent.setVisible(false);
		treeComponent.setRootVisible(false);
		_listener = listener;
		
		treeComponent.addTreeSelectionListener(new MyTreeSelectionListener());
	}
	
	/**
	 * Creating a Tree and asking for its model builds the whole node tree of the book in this
	 * call.
	 */
	public void open(Book book) {
		if (_tree != null)
			close();
		
		_tree = new Tree(book);
		treeComponent.setModel(_tree.getTreeModel());
		treeComponent.setVisible(true);
	}
	
	
	public void close() {
		treeComponent.setVisible(false);
		_tree = null;
	}
	
	Component getComponent(){
		return treeComponent;
	}
	
	/**
	 * Returns null when nothing is selected; otherwise the selected value is a swing node created
	 * by Node and is mapped back to its wrapper.
	 */
	Node getSelectedNode() {
		Object node = treeComponent.getLastSelectedPathComponent();
		if (node == null)
			return null;
		
		return Node.forJTreeComponent(node);
	}
	
	/**
	 * The path is built from the same model the JTree shows, so the selection matches its nodes.
	 * Setting it fires the selection listener, which opens the node's page; null clears the
	 * selection, and the listener then only saves.
	 */
	private void selectNode(Node node){
		if (node == null) {
			treeComponent.setSelectionPath(null);
			return;
		}
		
		treeComponent.setSelectionPath(new TreePath(_tree.getTreeModel().getPathToRoot(node.getTreeNode())));
	}

	/**
	 * The open page is closed, and thus saved, before the model changes. Selecting the new node
	 * then opens its page through the listener.
	 */
	public void editAddChildPage() {
		Node node = getSelectedNode();
		if (node == null)
			return;
		
		try {
			_listener.closePage();
			
			Node newNode = node.createChild();
			selectNode(newNode);
			
		} catch (DatabaseException e) {
			System.out.println(e);
			JOptionPane.showMessageDialog(getComponent(), "Error creating child page","Error",JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * A sibling is created through the parent, so nothing happens when the selected node has no
	 * parent.
	 */
	public void editAddSiblingPage() {
		Node node = getSelectedNode();
		if (node == null)
			return;
		Node parent = node.getParent();
		if (parent == null)
			return;
		
		try {
			_listener.closePage();
			
			Node newNode = parent.createChildAfter(node);
			selectNode(newNode);
			
		} catch (DatabaseException e) {
			System.out.println(e);
			JOptionPane.showMessageDialog(getComponent(), "Error creating sibling page","Error",JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * The page is saved before the confirm dialog, so edits are kept whatever the user answers. On
	 * yes, the page is closed and the selection cleared before destroy, so the removed node's page
	 * is no longer open in the editor.
	 */
	public void editRemovePage() {
		Node node = getSelectedNode();
		if (node == null)
			return;
		
		try {
			_listener.savePage();
			
			int answer = JOptionPane.showConfirmDialog(getComponent(), "Are you sure you want to remove \""+ node.getItem().getName() + "\"?");
			if (answer == JOptionPane.YES_OPTION) {
				
				_listener.closePage();
				selectNode(null);
				
				if (!node.destroy())
					JOptionPane.showMessageDialog(getComponent(), "Page cannot be removed");
			}
		} catch (DatabaseException e) {
			System.out.println(e);
			JOptionPane.showMessageDialog(getComponent(), "Error removing page","Error",JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * The page is closed and the selection cleared before the swing node is removed and
	 * reinserted, so no page stays open during the move, and afterwards nothing is selected.
	 */
	public void editMovePageUp() {
		Node node = getSelectedNode();
		if (node == null)
			return;
		
		try {
			_listener.closePage();
			selectNode(null);
			
			if (!node.moveUp())
				JOptionPane.showMessageDialog(getComponent(), "Page cannot be moved up");
			
		} catch (DatabaseException e) {
			System.out.println(e);
			JOptionPane.showMessageDialog(getComponent(), "Error removing page","Error",JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Same close, clear and move sequence as editMovePageUp, with the node moved one place down.
	 */
	public void editMovePageDown() {
		Node node = getSelectedNode();
		if (node == null)
			return;
		
		try {
			_listener.closePage();
			selectNode(null);
			
			if (!node.moveDown())
				JOptionPane.showMessageDialog(getComponent(), "Page cannot be moved down");
			
		} catch (DatabaseException e) {
			System.out.println(e);
			JOptionPane.showMessageDialog(getComponent(), "Error removing page","Error",JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Same sequence; on success the node becomes the last child of its previous sibling.
	 */
	public void editMovePageInside() {
		Node node = getSelectedNode();
		if (node == null)
			return;
		
		try {
			_listener.closePage();
			selectNode(null);
			
			if (!node.moveInside())
				JOptionPane.showMessageDialog(getComponent(), "Page cannot be moved inside");
			
		} catch (DatabaseException e) {
			System.out.println(e);
			JOptionPane.showMessageDialog(getComponent(), "Error removing page","Error",JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Same sequence; on success the node is placed right after its former parent.
	 */
	public void editMovePageOutside() {
		Node node = getSelectedNode();
		if (node == null)
			return;
		
		try {
			_listener.closePage();
			selectNode(null);
			
			if (!node.moveOutside())
				JOptionPane.showMessageDialog(getComponent(), "Page cannot be moved outside");
			
		} catch (DatabaseException e) {
			System.out.println(e);
			JOptionPane.showMessageDialog(getComponent(), "Error removing page","Error",JOptionPane.ERROR_MESSAGE);
		}
	}
	
	
	/**
	 * Runs on every selection change, including those made by selectNode. Saving first stores the
	 * edits of the previously shown page before the newly selected node's page is loaded and
	 * opened.
	 */
	class MyTreeSelectionListener implements TreeSelectionListener {
		
		@Override
		public void valueChanged(TreeSelectionEvent e) {
			try {
				_listener.savePage();
				Node node = getSelectedNode();
				if (node != null)
					_listener.openPage(node, node.getItem().getPage());

				
			} catch (DatabaseException ex) {
				JOptionPane.showMessageDialog(getComponent(), "Error reading page","Error",JOptionPane.ERROR_MESSAGE);
			}
		}
	}
}
