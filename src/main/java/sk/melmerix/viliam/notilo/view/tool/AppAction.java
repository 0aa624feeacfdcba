/*
 * Adapts Swing's Action model so subclasses implement only a no-argument action(); the inner
 * AbstractAction forwards every actionPerformed call to it, and the setters store icon, mnemonic
 * and text as Action properties that a component built from getAction() displays.
 */
package sk.melmerix.viliam.notilo.view.tool;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

public abstract class AppAction
{
	AbstractAction _action = new MyAbstractAction();
	
	public abstract void action();
	
	public void setIcon(String iconPath)
	{
		ImageIcon icon = new ImageIcon(iconPath);
		_action.putValue(Action.SMALL_ICON, icon);
	}
	
	public void setKey(int key)
	{
		_action.putValue(Action.MNEMONIC_KEY, key);
	}
	
	public void setText(String name)
	{
		_action.putValue(Action.NAME, name);
		// The single name also serves as the tooltip text.
		_action.putValue(Action.SHORT_DESCRIPTION, name);
	}
	
	public void setText(String name, String description)
	{
		_action.putValue(Action.NAME, name);
		_action.putValue(Action.SHORT_DESCRIPTION, description);
	}
	
	public void setText(String name, String description, String longDescription)
	{
		_action.putValue(Action.NAME, name);
		_action.putValue(Action.SHORT_DESCRIPTION, description);
		_action.putValue(Action.LONG_DESCRIPTION, longDescription);
	}
	
	class MyAbstractAction extends AbstractAction
	{
		private static final long serialVersionUID = 1L;

		@Override
		public void actionPerformed(ActionEvent e)
		{
			// The ActionEvent is not passed on to action().
			action();
		}
	}

	/**
	 * Package-private, so ToolBuilder in this package can reach the Swing action.
	 */
	Action getAction()
	{
		return _action;
	}
}
