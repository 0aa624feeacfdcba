/*
 * Shows the title and content of one page in a text field and a text area, and writes them back
 * when they change. Saving, closing, or opening another page compares the edited text with the
 * page and only on a difference saves it and refreshes the tree node label. While no page is open,
 * the fields are hidden and save does nothing.
 */
package sk.melmerix.viliam.notilo.view;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import sk.melmerix.viliam.notilo.database.DatabaseException;
import sk.melmerix.viliam.notilo.model.Page;
import sk.melmerix.viliam.notilo.model.tree.Node;

public class PageEditor {
	JPanel component;
	JTextField titleEditor = new JTextField();
	JTextArea contentEditor;
	Node _node;
	Page _page;
	
	public PageEditor() {
		titleEditor.setFont(new Font("Monospaced", Font.BOLD, 14));
		titleEditor.setMargin(new Insets(4, 4, 4, 4));
		
		contentEditor = new JTextArea();
		contentEditor.setFont(new Font("Monospaced", Font.PLAIN, 14));
		contentEditor.setMargin(new Insets(4, 4, 4, 4));
		contentEditor.setTabSize(4);
		contentEditor.setLineWrap(true);
		contentEditor.setWrapStyleWord(true);
		
		component = new JPanel(new BorderLayout());
		component.add(BorderLayout.NORTH,titleEditor);
		component.add(contentEditor);

		_page = null;
		setVisible(false);
	}
	
	/**
	 * A page that is already open is closed, and thereby saved, before it is replaced; a null page
	 * throws NullPointerException only after that close. Setting the caret to 0 makes the view
	 * start at the beginning of the text.
	 */
	public void open(Node node, Page page) throws DatabaseException{
		
		if (_page != null)
			close();
		
		if (page == null)
			throw new NullPointerException();
		_node = node;
		_page = page;
		titleEditor.setText(page.getTitle());
		contentEditor.setText(page.getContent());
		contentEditor.setCaretPosition(0);
		setVisible(true);
	}
	
	/**
	 * The comparison skips the database write when nothing was edited. _node.update refreshes the
	 * tree label because the title may have changed.
	 */
	public void save() throws DatabaseException{
		if (_page == null)
			return;
		
		String title = titleEditor.getText();
		String content = contentEditor.getText();
		if (!_page.getTitle().equals(title) || !_page.getContent().equals(content)) {
			_page.save(title,content);
			_node.update();
		}
	}
	
	/**
	 * With no page open, save returns at once and close only hides the fields.
	 */
	public void close() throws DatabaseException{
		save();
		_page = null;
		_node = null;
		setVisible(false);
	}

	public Component getComponent(){
		return component;
	}

	/**
	 * Only the two fields are hidden, not the panel, so the panel keeps its place in the split
	 * pane.
	 */
	private void setVisible(boolean visible){
		titleEditor.setVisible(visible);
		contentEditor.setVisible(visible);
	}
}
