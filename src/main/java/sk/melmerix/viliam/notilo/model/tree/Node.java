/*
 * Wraps an Item in a Swing DefaultMutableTreeNode whose user object points back to the wrapper, so
 * a node taken from a JTree maps back to its Node and shows the item name as its label. Each
 * editing operation first changes the Item, which may throw DatabaseException or return false.
 * Only when that succeeds is the change mirrored into the DefaultTreeModel held by the shared
 * Tree, which notifies the JTree. getParent, update and the editing methods read _tree._swingTree,
 * so Tree.getTreeModel must have built the model before any of them is called.
 */
package sk.melmerix.viliam.notilo.model.tree;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import sk.melmerix.viliam.notilo.database.DatabaseException;
import sk.melmerix.viliam.notilo.model.Book;
import sk.melmerix.viliam.notilo.model.Item;

public class Node {
	
	Tree _tree;
	Item _item;
	private DefaultMutableTreeNode _swingNode;
	
	/**
	 * Accepts the Object a JTree gives for a path component; anything that is not a TreeNode is
	 * rejected with IllegalArgumentException.
	 */
	public static Node forJTreeComponent(Object component) {
		if (component instanceof TreeNode)
			return forTreeNode((TreeNode)component);
		
		throw new IllegalArgumentException();
	}
	
	/**
	 * Only nodes created by this class's constructor carry a MyUserObject, so any other TreeNode
	 * throws IllegalArgumentException.
	 */
	public static Node forTreeNode(TreeNode node) {
		if (node instanceof DefaultMutableTreeNode) {
			Object userObject = ((DefaultMutableTreeNode)node).getUserObject();
			if (userObject instanceof MyUserObject)
				return ((MyUserObject)userObject).getNode();
		}
		throw new IllegalArgumentException();
	}

	/**
	 * Builds the whole subtree eagerly by recursion, so every item of the book has a node before a
	 * model is wrapped around the root.
	 */
	public static Node loadRoot(Tree tree, Book book) {
		Item rootItem = book.getRootItem();
		Node root = new Node(tree,rootItem);
		root.loadChildren();
		return root;
	}
	
	public Node(Tree tree, Item item) {
		_tree = tree;
		_item = item;
		_swingNode = new DefaultMutableTreeNode(new MyUserObject());
	}
	
	/**
	 * Depth-first: each child is attached before its own children are loaded, in the order
	 * getChildren returns. The swing node is added directly because no model exists yet at load
	 * time, so there is nothing to notify.
	 */
	private void loadChildren() {
		for (Item item : _item.getChildren()) {
			Node node = new Node(_tree,item);
			_swingNode.add(node._swingNode);
			node.loadChildren();
		}
	}

	/**
	 * The JTree renders a node's label with toString, which reads the item name on every call, so
	 * a renamed item shows its new name after update().
	 */
	class MyUserObject {
		public Node getNode(){
			return Node.this;
		}
		@Override
		public String toString() {
			return _item.getName();
		}
	}
	public Item getItem(){
		return _item;
	}
	public DefaultMutableTreeNode getTreeNode(){
		return _swingNode;
	}
	/**
	 * getPathToRoot lists the root first and this node last, so the second-to-last entry is the
	 * parent. For example, path [root, A, B] gives A for B, and a path of length 1 means this node
	 * is the root.
	 */
	public Node getParent(){
		TreeNode[] parents = _tree._swingTree.getPathToRoot(_swingNode);
		if (parents.length < 2)
			return null;
		
		return Node.forTreeNode(parents[parents.length-2]);
	}
	/**
	 * nodeChanged makes the JTree call toString again and redraw this node's label.
	 */
	public void update(){
		_tree._swingTree.nodeChanged(_swingNode);
	}

	/**
	 * The new node goes at index size-1 of the updated child list, which is the last position:
	 * with 2 existing children the list grows to 3 and index 2 is used.
	 */
	public Node createChild() throws DatabaseException{
		
		Item newItem = _item.createChild();
		Node newNode = new Node(_tree,newItem);
		_tree._swingTree.insertNodeInto(newNode.getTreeNode(), _swingNode, _item.getChildren().size()-1);
		return newNode;
	}
	/**
	 * The sibling's index is looked up before the database change, so a node that is not a child
	 * is rejected before anything is written. The new node goes at index+1, directly after the
	 * sibling.
	 */
	public Node createChildAfter(Node afterChild) throws DatabaseException{
		
		int index = _swingNode.getIndex(afterChild.getTreeNode());
		if (index < 0)
			throw new IllegalArgumentException();
		
		Item newItem = _item.createChildAfter(afterChild._item);
		Node newNode = new Node(_tree,newItem);
		_tree._swingTree.insertNodeInto(newNode.getTreeNode(), _swingNode, index+1);
		return newNode;
	}
	
	/**
	 * The swing node is removed only when the item reports it was destroyed; on false the tree is
	 * left as it was.
	 */
	public boolean destroy() throws DatabaseException{
		if (!_item.destroy())
			return false;
		_tree._swingTree.removeNodeFromParent(_swingNode);
		return true;
	}

	/**
	 * oldIndex is read before removal and the node is reinserted one place earlier, so a node at
	 * index 3 ends up at index 2.
	 */
	public boolean moveUp() throws DatabaseException {
		if (!_item.moveUp())
			return false;
		
		Node parent = getParent();
		int oldIndex = parent._swingNode.getIndex(_swingNode);
		
		_tree._swingTree.removeNodeFromParent(_swingNode);
		_tree._swingTree.insertNodeInto(_swingNode, parent._swingNode, oldIndex-1);
		
		return true;
	}
	
	/**
	 * After removal, the node that followed shifts down by one, so reinserting at oldIndex+1
	 * places this node after it: from index 1, the neighbour moves to 1 and this node lands at 2.
	 */
	public boolean moveDown() throws DatabaseException{
		if (!_item.moveDown())
			return false;
		
		Node parent = getParent();
		int oldIndex = parent._swingNode.getIndex(_swingNode);
		
		_tree._swingTree.removeNodeFromParent(_swingNode);
		_tree._swingTree.insertNodeInto(_swingNode, parent._swingNode, oldIndex+1);
		
		return true;
	}
	
	/**
	 * The previous sibling, looked up before removal, becomes the new parent, and the node is
	 * appended as its last child.
	 */
	public boolean moveInside() throws DatabaseException{
		if (!_item.moveInside())
			return false;
		
		Node parent = getParent();
		DefaultMutableTreeNode newParent = (DefaultMutableTreeNode) parent._swingNode.getChildBefore(_swingNode);
		
		_tree._swingTree.removeNodeFromParent(_swingNode);
		_tree._swingTree.insertNodeInto(_swingNode, newParent, newParent.getChildCount());
		
		return true;
	}
	
	/**
	 * The node is reinserted in the grandparent directly after its former parent. Removing this
	 * node does not change the parent's index there.
	 */
	public boolean moveOutside() throws DatabaseException{
		if (!_item.moveOutside())
			return false;
		
		Node parent = getParent();
		Node grandParent = parent.getParent();
		int oldIndex = grandParent._swingNode.getIndex(parent._swingNode);
		
		_tree._swingTree.removeNodeFromParent(_swingNode);
		_tree._swingTree.insertNodeInto(_swingNode, grandParent._swingNode, oldIndex+1);
		
		return true;
	}
	
}
