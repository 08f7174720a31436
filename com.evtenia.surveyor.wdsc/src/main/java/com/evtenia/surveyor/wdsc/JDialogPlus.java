/*
 * Extends JDialog so every constructor runs the matching JDialog constructor and then initialize.
 * initialize installs a BusyPane as the glass pane and binds the Escape key. setBusy shows or
 * hides that pane over the dialog's content. Escape runs EscapeAction, which calls escape; by
 * default this hides the dialog without disposing it, and subclasses can override escape.
 */
package com.evtenia.surveyor.wdsc;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

public class JDialogPlus extends JDialog {

    /**
     * Created in initialize, so it is non-null once any constructor returns; setBusy relies on
     * this.
     */
    private BusyPane busyPane = null;
    
    public JDialogPlus() {
        super();
        initialize();
    }

    public JDialogPlus(Frame owner) {
        super(owner);
        initialize();
    }

    public JDialogPlus(Frame owner, boolean modal) {
        super(owner, modal);
        initialize();
    }

    public JDialogPlus(Frame owner, String title) {
        super(owner, title);
        initialize();
    }

    public JDialogPlus(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        initialize();
    }

    public JDialogPlus(Dialog owner) {
        super(owner);
        initialize();
    }

    public JDialogPlus(Dialog owner, boolean modal) {
        super(owner, modal);
        initialize();
    }

    public JDialogPlus(Dialog owner, String title) {
        super(owner, title);
        initialize();
    }

    public JDialogPlus(Dialog owner, String title, boolean modal) {
        super(owner, title, modal);
        initialize();
    }
    
    
    private void initialize()
    {
        
        // create a new busy pane and set it as glass pane
        busyPane = new BusyPane();
        setGlassPane(busyPane);
        
        InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        // The key stroke maps to "cmd.escape" in the focused-window input map, and the action map
        // resolves that key to EscapeAction, so both entries must use the same string.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cmd.escape");
        ActionMap actionMap = getRootPane().getActionMap();
        actionMap.put( "cmd.escape", new EscapeAction(this));
    }
    
    public void setBusy(boolean busy)
    {
        busyPane.setVisible(busy);
    }
    
    static private class EscapeAction extends AbstractAction
    {
        final JDialogPlus dialog;

        EscapeAction( JDialogPlus plus)
        {
            dialog = plus;
        }
        
        public void actionPerformed(ActionEvent evt) { dialog.escape(); }
    
    }
    
    
    protected void escape()
    {
        // Hiding keeps the dialog and its state for reuse; a pending modal setVisible(true) call
        // returns at this point.
        setVisible( false);
    }
}
