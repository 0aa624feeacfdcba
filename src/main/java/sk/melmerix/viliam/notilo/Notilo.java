package sk.melmerix.viliam.notilo;

import javax.swing.SwingUtilities;

import sk.melmerix.viliam.notilo.view.MainDialog;

/**
 * Program entry point and global configuration
 */
public class Notilo 
{ 
    /**
     * Release build flag
     */
    public static final boolean RELEASE = true;
    
    /**
     * Verbose output flag
     */
    public static final boolean VERBOSE = false;
    
    /**
     * Application title
     */
    public static final String TITLE="Notilo 0.8 (alpha)";
    
    /**
     * Program entry point
     * @param arguments program command-line arguments; the first one, if any, is passed to the main dialog
     */
    public static void main(String[] arguments)
    { 
        // Swing components must be built on the event dispatch thread, so the dialog is created
        // from a queued task. With no arguments the dialog receives null.
        SwingUtilities.invokeLater(new LaunchApplication(arguments.length==0?null:arguments[0]));
    }
    
    /**
     * Opens the main dialog on the event dispatch thread
     */
    static class LaunchApplication implements Runnable
    {
        String _parameter;

        LaunchApplication(String parameter) 
        { 
            _parameter=parameter; 
        }

        @Override
        public void run() 
        {
            new MainDialog(_parameter);
        } 
    }
}
