/*
 * Holds a book and builds its Swing tree model lazily on the first getTreeModel call; Node reads
 * _swingTree directly, so that call must come first.
 */
package sk.melmerix.viliam.notilo.model.tree;

import javax.swing.tree.DefaultTreeModel;

import sk.melmerix.viliam.notilo.model.Book;

public class Tree {
	Book _book;
	DefaultTreeModel _swingTree;
	
	public Tree(Book book) {
		_book = book;
	}
	
	public DefaultTreeModel getTreeModel(){
		if (_swingTree == null) {
			Node rootNode = Node.loadRoot(this,_book);
			_swingTree = new DefaultTreeModel(rootNode.getTreeNode());
		}
		
		return _swingTree;
	}
}
