/*
 * Adds a toolbar to the north edge of a frame and fills it with AppAction buttons and separators.
 */
package sk.melmerix.viliam.notilo.view.tool;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JToolBar;

public class ToolBuilder
{
	private JToolBar _tool;
	
	private JFrame _frame;
	
	public ToolBuilder(JFrame frame)
	{
		super();
		_frame = frame;
	}

	public JToolBar addBar()
	{
		_tool = new JToolBar();		
		_frame.add(_tool, BorderLayout.NORTH);
		
		return _tool;
	}
	
	/**
	 * Requires addBar() first, since until then _tool is null.
	 */
	public void addItem(AppAction action)
	{
		_tool.add(action.getAction());
	}
	
	public void addSeparator()
	{
		_tool.addSeparator();
	}
}
