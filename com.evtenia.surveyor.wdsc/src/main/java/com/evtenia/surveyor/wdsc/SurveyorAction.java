package com.evtenia.surveyor.wdsc;

import com.ibm.etools.iseries.core.api.ISeriesConnection;
import com.ibm.etools.systems.dstore.core.model.DataElement;
import com.ibm.etools.systems.dstore.core.model.DataStore;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * Contains menu handlers
 */
public class SurveyorAction implements IWorkbenchWindowActionDelegate 
{
	
	private IWorkbenchWindow currentWindow = null;
	private ISelection currentSelection = null;

	/**
	 * The constructor.
	 */
	public SurveyorAction() {
		super();
	}

	/**
	 * The action has been activated. The argument of the
	 * method represents the 'real' action sitting
	 * in the workbench UI.
	 */
	public void run(IAction action) {
	    
		try
		{
			
			Object selectedObj = null;
			if ( ( currentSelection != null ) && (!currentSelection.isEmpty()) ) 
			{
				if (currentSelection instanceof IStructuredSelection) 
				{

					selectedObj = ((IStructuredSelection) currentSelection)
							.getFirstElement();
					if ((selectedObj != null)
							&& (selectedObj instanceof DataElement)) 
					{

						DataElement selectedDataElement = (DataElement) selectedObj;

						DataStore dataStore = selectedDataElement.getDataStore();
						DataElement rootElement = dataStore.getRoot();
						String rootName = rootElement.getName();
						// The looked-up connection is not used; the only effect is any exception
						// this lookup throws, which reaches the error dialog.
						ISeriesConnection.getConnection(rootName);
					}
				}
			}
			
			// The executable path is the preference value plus "\Surveyor.exe"; an unset directory
			// gives a relative path.
			IPreferenceStore store = SurveyorPlugin.getDefault().getPreferenceStore();
			String svrInstallDir = store.getString("svrInstallDirectory");
			
			String command = svrInstallDir + "\\Surveyor.exe";
			Runtime rt = Runtime.getRuntime();
			
			rt.exec(command);
		}
		catch(Exception exp)
		{
			// Relies on init having stored the window; run is reached only after the workbench has
			// called init.
			MessageDialog.openError(currentWindow.getShell(), "Error",
					exp.getMessage()+ "\n\n"+exp);
			return;
		}

	}
	
	/**
	 * Selection in the workbench has been changed. We 
	 * can change the state of the 'real' action here
	 * if we want, but this can only happen after 
	 * the delegate has been created.
	 * @see IWorkbenchWindowActionDelegate#selectionChanged
	 */
	public void selectionChanged(IAction action, ISelection selection) {
	    currentSelection = selection;
	}

	/**
	 * We can use this method to dispose of any system
	 * resources we previously allocated.
	 * @see IWorkbenchWindowActionDelegate#dispose
	 */
	public void dispose() {
	}

	/**
	 * We will cache window object in order to
	 * be able to provide parent shell for the message dialog.
	 * @see IWorkbenchWindowActionDelegate#init
	 */
	public void init(IWorkbenchWindow window) {
		this.currentWindow = window;
	}
}
