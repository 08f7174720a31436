/*
 * When a workbench page closes while SurveyorServer reports running, and the page's label contains
 * a fixed substring, sends the "ExitApplication" launch request with every other field empty.
 * Failures are only printed, and opening or activating pages does nothing.
 */
package com.evtenia.surveyor.wdsc;

import org.eclipse.ui.IPageListener;
import org.eclipse.ui.IWorkbenchPage;

public class PageCloseListener implements IPageListener{

	@Override
	public void pageClosed(IWorkbenchPage page) {
		SurveyorServer surveyorServer = SurveyorServer.getInstance();
		if (surveyorServer.isRunning())
		{
			try {
				if (page.getLabel().indexOf("Remote System Explorer") != -1)
				{
				    SurveyorServer.setLaunchProperties( "ExitApplication",
	    	                "","","",
	    	                "","","",
	    	                "","","");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void pageOpened(IWorkbenchPage page) {
	}

	@Override
	public void pageActivated(IWorkbenchPage page) {
	}

}
