/*
 * Toolbar action delegate that turns the clicked action's label into a Surveyor feature name and
 * finds the iSeries connection behind the current tree selection. It passes that connection's
 * system name and user id to SurveyorServer, which writes the launch file and starts the program.
 * init stores the window and selectionChanged keeps the latest selection, and run depends on both.
 * Any exception during a launch is shown in an error dialog instead of being thrown to the
 * workbench.
 */
package com.evtenia.surveyor.wdsc;

import com.ibm.as400.access.AS400;
import com.ibm.etools.iseries.core.api.ISeriesConnection;
import com.ibm.etools.systems.dstore.core.model.DataElement;
import com.ibm.etools.systems.dstore.core.model.DataStore;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * This class launches plugin options
 */
public class SurveyorToolbarAction implements IWorkbenchWindowActionDelegate {

  /**
   * Set in init; run needs its shell, both for the toolbox lookup and for error dialogs.
   */
  private IWorkbenchWindow currentWindow = null;

  /**
   * Replaced on every selection change; it may be null, empty or unstructured, in which case the
   * system name and user id stay empty.
   */
  private ISelection       currentSelection = null;

  // --------------------------------------------------------------------------------
  // Message type for exceptions
  private static final int  EXCEPTION = 0;

  // --------------------------------------------------------------------------------
  /**
   * Run Action
   */
  public void run(IAction action) {
    String actionName = action.getText();
    SurveyorPlugin.setLookAndFeel();
    // This is an exact, case-sensitive match, whereas the feature labels below are compared
    // ignoring case.
    if (actionName.equals("About Plug-in"))
      new AboutWindow();
    else
      launchSurveyorToolbarOption(action);
  }

  /**
   * Launch Surveyor Option
   * @param action
   */
  private void launchSurveyorToolbarOption(IAction action) {
    try {
      // Creates the singleton, and so registers its page listener, before any launch work;
      // setLaunchProperties would otherwise create it.
      SurveyorServer.getInstance();
      String feature = "";
      String actionName = action.getText();
      Object selectedObj = null;

      ISeriesConnection currentConnection = null;
      AS400 currentToolBoxObj = null;
      Shell shell = currentWindow.getShell();
      // Library, file, object type, member and attribute are never filled in here; they start as
      // empty strings so setLaunchProperties can upper-case them without hitting null.
      String sysIP ="", userID="", currentLib="", currentFile="", currentObjType="", currentMember="", currentAttribute="";
      String statementType="";
      
      // An unrecognised label leaves feature empty but still writes the file and launches. For
      // example, "SQL Editor" gives feature "SQLEditor" and statement type "Launch SQL Editor",
      // which is stored upper-cased.
      if (actionName != null) {
        if (actionName.equalsIgnoreCase("Fast Path"))
          feature = "SurveyorFastPath";
        else if (actionName
            .equalsIgnoreCase("SQL Editor")) {
          feature = "SQLEditor";
          statementType = "Launch SQL Editor";
        }
        else if (actionName
            .equalsIgnoreCase("Spooled File Manager"))
          feature = "SpooledFileManager";
        else if (actionName.equalsIgnoreCase("TN5250"))
          feature = "TN5250";
      }
      
      // Get current selection
      if (currentSelection != null && !currentSelection.isEmpty()
          && (currentSelection instanceof IStructuredSelection)) {
        // Only the first selected element decides the connection.
        selectedObj = ((IStructuredSelection) currentSelection)
            .getFirstElement();
        if (selectedObj != null && selectedObj instanceof DataElement) {
          DataElement selectedDataElement = (DataElement) selectedObj;
          // Get root of the current node. Root name is the current connection
          // name

          DataStore dataStore = selectedDataElement.getDataStore();

          // For a remote tree element, the data store's root name is used as the connection name;
          // any other object uses its toString instead.
          DataElement rootElement = dataStore.getRoot();
          String rootName = rootElement.getName();

          // Get current connection & toolbox object
          currentConnection = ISeriesConnection.getConnection(rootName);
        } 
        else if (selectedObj != null) {
          currentConnection = ISeriesConnection.getConnection(selectedObj.toString());
        } 

        // getConnection may find nothing, in which case the launch still runs with an empty system
        // name and user id.
        if (currentConnection != null) {
          /*** Get the current Toolbox Object ***/
          currentToolBoxObj = currentConnection.getAS400ToolboxObject(shell);
          sysIP = currentToolBoxObj.getSystemName();
          userID = currentToolBoxObj.getUserId();
        } 
      }
      
      // This action never supplies an IFS path.
      String ifsFilePath = "";
      /*** Launch Surveyor Application ***/
      SurveyorServer.setLaunchProperties(feature, sysIP, userID, currentLib, currentFile, currentObjType, currentMember, currentAttribute, statementType, ifsFilePath);

    } catch (Exception exp) {
      // Error Message
      displayError(currentWindow.getShell(), EXCEPTION, exp);
    }
  }

  /**
   * Selection Changed event of the WDSC tree/Editor
   */
  public void selectionChanged(IAction action, ISelection selection) {
    currentSelection = selection;
  }

  /**
   * Nothing to dispose.
   */
  public void dispose() {

  }

  /**
   * Keeps the workbench window this action belongs to
   */
  public void init(IWorkbenchWindow window) {
    currentWindow = window;
  }

  // --------------------------------------------------------------------------------
  // Method for displaying error (Instead of throwing an exception)
  private void displayError(Shell shell, int msgType, Exception exp) {
    String msg = "";
    String title = "";
    switch (msgType) {
    case EXCEPTION:
      // The dialog shows the message, then the exception's toString, which adds the exception
      // class name.
      msg = exp.getMessage() + "\n\n" + exp;
      title = "Error";
      break;
    }
    MessageDialog.openError(shell, title, msg);
  }

}
