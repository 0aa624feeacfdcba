/*
 * Builds the main window. A toolbar of actions covers new and open, which go through a file
 * chooser, and page editing and moving, which delegate to BookEditor. The editor's component fills
 * the centre of the frame. Closing the window closes the book first. A path given as parameter is
 * opened at start. Every DatabaseException is printed to standard output and shown in an error
 * dialog.
 */
package sk.melmerix.viliam.notilo.view;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import sk.melmerix.viliam.notilo.Notilo;
import sk.melmerix.viliam.notilo.database.DatabaseException;
import sk.melmerix.viliam.notilo.model.Book;
import sk.melmerix.viliam.notilo.view.tool.AppAction;
import sk.melmerix.viliam.notilo.view.tool.ToolBuilder;

public class MainDialog {
	JFrame frame = new JFrame(Notilo.TITLE);
	BookEditor bookEditor = new BookEditor();
	
	public MainDialog(String parameter) {
		ToolBuilder tool = new ToolBuilder(frame);
		tool.addBar();
		// Each item is an anonymous MyAction whose action() body is what the toolbar entry runs.
		tool.addItem(new MyAction("New", KeyEvent.VK_N) { public void action() { fileOpen(true); } });
		tool.addItem(new MyAction("Open", KeyEvent.VK_O) { public void action() { fileOpen(false); } });
		tool.addSeparator();
		tool.addItem(new MyAction("Add child", KeyEvent.VK_C) { public void action() { bookEditor.editAddChildPage(); } });
		tool.addItem(new MyAction("Add sibling", KeyEvent.VK_S) { public void action() { bookEditor.editAddSiblingPage(); } });
		tool.addItem(new MyAction("Remove", KeyEvent.VK_R) { public void action() { bookEditor.editRemovePage(); } });
		tool.addSeparator();
		tool.addItem(new MyAction("Up", KeyEvent.VK_U) { public void action() { bookEditor.editMovePageUp(); } });
		tool.addItem(new MyAction("Down", KeyEvent.VK_D) { public void action() { bookEditor.editMovePageDown(); } });
		tool.addItem(new MyAction("Inside", KeyEvent.VK_I) { public void action() { bookEditor.editMovePageInside(); } });
		tool.addItem(new MyAction("Outside", KeyEvent.VK_T) { public void action() { bookEditor.editMovePageOutside(); } });
		
		frame.add(bookEditor.getComponent(), BorderLayout.CENTER);
		// With EXIT_ON_CLOSE, the windowClosing listeners run before the JVM exits, so the book
		// gets closed first.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				try {
					bookEditor.close();
				} catch (DatabaseException ex) {
					showError(ex, "Error closing book");
				}
			}
		});
		frame.setSize(800, 600);
		frame.setVisible(true);
		
		// A null parameter opens nothing at start; a failure to open is reported, and the window
		// stays usable.
		if (parameter != null) {
			try {
				bookEditor.open(Book.open(new File(parameter)));
			} catch (DatabaseException e) {
				showError(e, "Error opening book");
			}
		}
	}
	
	private void fileOpen(boolean create) {
		JFileChooser chooser = new JFileChooser();
		// New uses a save dialog so a file that does not yet exist can be named; cancelling or
		// closing the chooser returns without opening anything.
		int answer = create ? chooser.showSaveDialog(frame) : chooser.showOpenDialog(frame);
		if (answer != JFileChooser.APPROVE_OPTION)
			return;
		
		try {
			File file = chooser.getSelectedFile();
			bookEditor.open(create ? Book.create(file) : Book.open(file));
		} catch (DatabaseException e) {
			showError(e, create ? "Error creating book" : "Error opening book");
		}
	}
	
	/**
	 * Prints the exception to standard output, then shows message and the exception's text in a
	 * modal dialog over the frame.
	 */
	private void showError(DatabaseException e, String message) {
		System.out.println(e);
		JOptionPane.showMessageDialog(frame, message + ": " + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * Sets the label and key once at construction; each subclass supplies only action().
	 */
	abstract class MyAction extends AppAction {
		MyAction(String text, int key) {
			setText(text);
			setKey(key);
		}
	}
}
