/*
 * Turns a context-menu action on the selected remote object into a launch request sent through
 * SurveyorServer.setLaunchProperties. selectionChanged stores the latest selection; run applies
 * SurveyorPlugin.setLookAndFeel and then reads only the first selected element. For a DataElement
 * it resolves the connection from the data store root's name, derives library, file, member, type
 * and attribute, and maps the menu text to a feature name. For an IRemoteFile it sends the host,
 * the user and the absolute path. A temporary Shell parents prompts and the error dialog, and is
 * disposed at the end.
 */
package com.evtenia.surveyor.wdsc;

import com.ibm.as400.access.AS400;
import com.ibm.etools.iseries.core.api.ISeriesConnection;
import com.ibm.etools.systems.dstore.core.model.DataElement;
import com.ibm.etools.systems.dstore.core.model.DataStore;
import com.ibm.etools.systems.model.SystemConnection;
import com.ibm.etools.systems.subsystems.IRemoteFile;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Contains menu handlers
 */
public class SurveyorMenuAction implements IObjectActionDelegate
{

	/**
	 * Replaced on each selectionChanged call; a null or empty selection makes run do nothing
	 * beyond creating and disposing the temporary shell.
	 */
	private ISelection currentSelection = null;

	/**
	 * Constructor.
	 */
	public SurveyorMenuAction() {
		super();
	}

	/**
	 * @see IObjectActionDelegate#setActivePart(IAction, IWorkbenchPart)
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	/**
	 * @see IActionDelegate#run(IAction)
	 */
	public void run(IAction action) 
	{
	    SurveyorPlugin.setLookAndFeel();
		runSurveyorMenuAction(action);
	}



	/**
	 * Any exception from the connection lookup, the toolbox object or the launch request is shown
	 * in one error dialog; no request is sent if the chain fails before setLaunchProperties.
	 */
	private void runSurveyorMenuAction(IAction action)
	{
		String actionName = action.getText();
		System.out.println("actionName "+actionName);
		ISeriesConnection currentConnection = null;
		Object selectedObj = null;
		AS400 currentToolBoxObj = null;
		// A new Shell serves as parent for the sign-on prompt and for the error dialog; it is disposed
		// when the action ends.
		Shell shell = new Shell();

		// These empty defaults are sent as they stand for fields the chosen branch does not fill,
		// for example the member for a *FILE selection.
		String currentLib = "";
		String currentFile = "";
		String currentMember = "";

		String currentAttribute = "";

		// statementType keeps this default unless the action is Select, Insert, Update or Delete.
		// For example, "Launch SQL Editor" sends feature SQLEditor with this same text as its
		// statement type.
		String statementType = "Launch SQL Editor";
		// An action name not matched below leaves feature empty, and the request is still sent
		// with that empty feature.
		String feature = "";

		try
		{

			// The action text is compared case-insensitively to choose the feature, so null or
			// empty text skips all the work.
			if ((currentSelection != null) && (!currentSelection.isEmpty()) && (actionName != null)) 
			{
				if ((actionName.length() > 0)
						&& (currentSelection instanceof IStructuredSelection)) 
				{
					selectedObj = ((IStructuredSelection) currentSelection).getFirstElement();
					if (selectedObj != null)
					{
						if (selectedObj instanceof DataElement)
						{

							DataElement selectedDataElement = (DataElement) selectedObj;

							DataStore dataStore = selectedDataElement.getDataStore();
							DataElement rootElement = dataStore.getRoot();
							String rootName = rootElement.getName();
							// The data store root's name serves as the connection name; a null
							// connection skips the request without any message.
							currentConnection = ISeriesConnection
							.getConnection(rootName);

							if (currentConnection != null)
							{

								// The toolbox object supplies the system name and user id, which
								// become the request's second and third fields.
								currentToolBoxObj = currentConnection.getAS400ToolboxObject(shell);
								String sysIP = currentToolBoxObj.getSystemName();
								String userID = currentToolBoxObj.getUserId();

								String value = selectedDataElement.getValue();
								String currentObjType = selectedDataElement.getType();
								// The type checks run in order: *FILE, then the member list, then
								// *LIB, then a catch-all that treats name and source as file and
								// library. Because isMemberObject accepts an empty type, a blank
								// type is handled as a member.
								if (currentObjType.equalsIgnoreCase("*FILE"))
								{
									currentFile = selectedDataElement.getName();
									currentLib = selectedDataElement.getSource();
								} else if (isMemberObject(currentObjType)) 
								{
									currentMember = selectedDataElement.getName();
									// For members, SurveyorPlugin splits the source string into
									// file and library. The type sent becomes "MBR" whatever the
									// member type was, so "RPGLE" goes out as "MBR".
									currentFile = SurveyorPlugin.getFileFromSource(selectedDataElement.getSource());
									currentLib = SurveyorPlugin.getLibFromSource(selectedDataElement.getSource());
									currentObjType = "MBR";
								} else if (currentObjType.equalsIgnoreCase("*LIB")) 
								{
									currentLib = selectedDataElement.getName();
								} else
								{
									// catch all
									currentFile = selectedDataElement.getName();
									currentLib = selectedDataElement.getSource();
								}

								// The attribute is computed after the type is rewritten, so
								// members are looked up as "MBR"; value and type are both
								// upper-cased first.
								currentAttribute = SurveyorPlugin.getObjectAttribute(value.toUpperCase(),currentObjType.toUpperCase());

								if (actionName.equalsIgnoreCase("Edit"))
								{
									feature = "FileEditor";
								}
								else if (actionName.equalsIgnoreCase("Export"))
								{
									feature = "ExportFile";
								}
								else if (actionName.equalsIgnoreCase("Import"))
								{
									feature = "ImportWizard";
								}
								else if (actionName.equalsIgnoreCase("Launch SQL Editor"))
								{
									feature = "SQLEditor";
								}
								else if (actionName.equalsIgnoreCase("Generate DDS"))
								{
									feature = "GenerateDDS";
								}
								else if (actionName.equalsIgnoreCase("Generate SQL"))
								{
									feature = "GenerateSQL";
								}
								else if (actionName.equalsIgnoreCase("Select"))
								{
									statementType = "Select";
									feature = "SQLEditor";
								}
								else if (actionName.equalsIgnoreCase("Insert"))
								{
									statementType = "Insert";
									feature = "SQLEditor";
								}
								else if (actionName.equalsIgnoreCase("Update"))
								{
									statementType = "Update";
									feature = "SQLEditor";
								}
								else if (actionName.equalsIgnoreCase("Delete"))
								{
									statementType = "Delete";
									feature = "SQLEditor";
								}
								else if (actionName.equalsIgnoreCase("Properties"))
								{
									feature = "ObjectProperties";
								}
								else if (actionName.equalsIgnoreCase("Edit Data Area"))
								{
									feature = "EditDataArea";
								}
								else if (actionName.equalsIgnoreCase("Edit Authority"))
								{
									feature = "EditAuthority";
								}


								// Argument order is feature, system, user, library, file, type,
								// member, attribute, statement type, then a tenth path field left
								// empty for these objects.
								SurveyorServer.setLaunchProperties( feature,
										sysIP,userID,currentLib,
										currentFile,currentObjType,
										currentMember,currentAttribute,statementType,"");
							}

						}
						else if (selectedObj instanceof IRemoteFile)
						{

							IRemoteFile file = (IRemoteFile)selectedObj;
							SystemConnection systemConnection = file.getSystemConnection();
							// The connection's toString is used as the name for the connection
							// lookup.
							String connectionName = systemConnection.toString();
							currentConnection = ISeriesConnection.getConnection(connectionName);

							if(currentConnection != null)
							{
								// Only "Edit Authority" selects EditAuthorityIFS; every other
								// action on this element type sends IFSProperties.
								if (actionName.equalsIgnoreCase("Edit Authority"))
								{
									feature = "EditAuthorityIFS";
								}
								else
								{
									feature = "IFSProperties";
								}
								setIFSLaunchProperties( feature, currentConnection.getHostName(),
										currentConnection.getUserID(),file.getAbsolutePath());
							}
							else
							{
								System.err.println("currentConnection null");
							}

						}
						else
						{
							// Any other element type is only logged to standard error; no request
							// is sent and no dialog appears.
							System.err.println("selectedObj "+selectedObj.getClass().getName());
						}
					}
				}
			}
		} catch (Exception exp) 
		{
			// Shows getMessage and the exception's toString together, parented to the temporary
			// shell.
			MessageDialog.openError(shell, "Error",exp.getMessage() + "\n\n" + exp);
		}
		// Reached both after normal completion and after a caught exception, so the temporary
		// shell is released either way.
		shell.dispose();

	}

	/**
	 * Fills only feature, system, user and the tenth field, which holds the path; library, file,
	 * type, member, attribute and statement type are sent as empty strings.
	 */
	private void setIFSLaunchProperties(String feature,String sysIP,String userID,String ifsFilePath) throws Exception
	{

		SurveyorServer.setLaunchProperties( feature,
				sysIP,userID,"","",
				"","","","",ifsFilePath);

	}

	/**
	 * Trims the type and compares it case-insensitively against a fixed list of member type names.
	 * null becomes "", and "" is in the list, so null and blank types both return true. For
	 * example, " rpgle " returns true and "*PGM" returns false.
	 */
	private boolean isMemberObject(String value)
	{
		String objType = "";
		if (value != null)
		{
			objType = value.trim();
		}

		if ((objType.equalsIgnoreCase("MBR"))||
				(objType.equalsIgnoreCase("RPGLE"))||
				(objType.equalsIgnoreCase("RPG"))||
				(objType.equalsIgnoreCase("CLP"))||
				(objType.equalsIgnoreCase("SQLRPGLE"))||
				(objType.equalsIgnoreCase("CMD"))||
				(objType.equalsIgnoreCase("PF"))||
				(objType.equalsIgnoreCase("LF"))||
				(objType.equalsIgnoreCase("PRTF"))||
				(objType.equalsIgnoreCase("TXT"))||
				(objType.equalsIgnoreCase("BAS"))||
				(objType.equalsIgnoreCase("BAS36"))||
				(objType.equalsIgnoreCase("BAS38"))||
				(objType.equalsIgnoreCase("BASP"))||
				(objType.equalsIgnoreCase("BASP38"))||
				(objType.equalsIgnoreCase("C"))||
				(objType.equalsIgnoreCase("CBL"))||
				(objType.equalsIgnoreCase("CBLLE"))||
				(objType.equalsIgnoreCase("CBL36"))||
				(objType.equalsIgnoreCase("CICSC"))||
				(objType.equalsIgnoreCase("CICSCBL"))||
				(objType.equalsIgnoreCase("CICSMAP"))||
				(objType.equalsIgnoreCase("CICSSQLCBL"))||
				(objType.equalsIgnoreCase("CLD"))||
				(objType.equalsIgnoreCase("CLLE"))||
				(objType.equalsIgnoreCase("CLP38"))||
				(objType.equalsIgnoreCase("CMD38"))||
				(objType.equalsIgnoreCase("CPP"))||
				(objType.equalsIgnoreCase("DSPF"))||
				(objType.equalsIgnoreCase("DSPF36"))||
				(objType.equalsIgnoreCase("DSPF38"))||
				(objType.equalsIgnoreCase("FTN"))||
				(objType.equalsIgnoreCase("ICFF"))||
				(objType.equalsIgnoreCase("LF38"))||
				(objType.equalsIgnoreCase("MENU"))||
				(objType.equalsIgnoreCase("MNU"))||
				(objType.equalsIgnoreCase("MNUCMD"))||
				(objType.equalsIgnoreCase("MNUDDS"))||
				(objType.equalsIgnoreCase("MNU36"))||
				(objType.equalsIgnoreCase("MSGF36"))||
				(objType.equalsIgnoreCase("OCL36"))||
				(objType.equalsIgnoreCase("PAS"))||
				(objType.equalsIgnoreCase("PF38"))||
				(objType.equalsIgnoreCase("PLI"))||
				(objType.equalsIgnoreCase("PLI38"))||
				(objType.equalsIgnoreCase("PNLGRP"))||
				(objType.equalsIgnoreCase("PRTF38"))||
				(objType.equalsIgnoreCase("QRY38"))||
				(objType.equalsIgnoreCase("REXX"))||
				(objType.equalsIgnoreCase("RMC"))||
				(objType.equalsIgnoreCase("RPG36"))||
				(objType.equalsIgnoreCase("RPG38"))||
				(objType.equalsIgnoreCase("RPT"))||
				(objType.equalsIgnoreCase("RPT36"))||
				(objType.equalsIgnoreCase("RPT38"))||
				(objType.equalsIgnoreCase("SPADCT"))||
				(objType.equalsIgnoreCase("SQLC"))||
				(objType.equalsIgnoreCase("SQLCBL"))||
				(objType.equalsIgnoreCase("SQLCBLLE"))||
				(objType.equalsIgnoreCase("SQLFTN"))||
				(objType.equalsIgnoreCase("SQLPLI"))||
				(objType.equalsIgnoreCase("SRT36"))||
				(objType.equalsIgnoreCase("TBL"))||
				(objType.equalsIgnoreCase("TXT36"))||
				(objType.equalsIgnoreCase("")))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	/**
	 * @see IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) 
	{
		// Called by the workbench as the selection changes; run reads the stored value later.
		this.currentSelection = selection;
	}


}
