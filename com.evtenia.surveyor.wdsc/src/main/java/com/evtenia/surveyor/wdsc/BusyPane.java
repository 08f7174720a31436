package com.evtenia.surveyor.wdsc;

import java.awt.Cursor;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;

/**
 * Glass pane shown while a dialog is busy: it shows a wait cursor and takes the mouse and key
 * events, so the dialog under it can't be used.
 */
public class BusyPane extends JComponent {

    public BusyPane() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Even empty listeners make the pane receive mouse, motion and key events, so Swing does
        // not deliver them to the components beneath.
        addMouseListener(new MouseAdapter() {
        });
        addMouseMotionListener(new MouseAdapter() {
        });
        addKeyListener(new KeyAdapter() {
        });
        // Tab and Shift+Tab arrive as key events here instead of moving the focus off the pane.
        setFocusTraversalKeysEnabled(false);
    }

    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // Takes the focus, so that key strokes reach this pane rather than the dialog's fields.
        if (visible)
            requestFocusInWindow();
    }
}
