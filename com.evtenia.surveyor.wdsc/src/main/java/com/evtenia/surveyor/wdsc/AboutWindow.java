/*
 * Builds and opens a non-modal about window on the calling UI thread. It shows an image loaded
 * from a class-path resource, two columns of bold captions and plain values, a Reset button and an
 * OK button. The constructor creates every widget, the shared bold font and the image, then packs
 * and opens the shell without running an event loop of its own. OK and the title-bar close box
 * both end in closeWindow. Reset asks for confirmation, then sends an "ExitApplication" launch
 * request through SurveyorServer and clears its running flag.
 */
package com.evtenia.surveyor.wdsc;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

/**
 * Modal-less about box built on the UI thread; the constructor opens the shell, and closeWindow
 * releases the image, the bold font and the shell it owns.
 */
public class AboutWindow {

	/**
	 * Kept as fields so closeWindow and the listeners can reach them after the constructor
	 * returns; each is assigned during construction.
	 */
	Shell shell = null;
	Image image = null;
	Font boldFont = null;
	
	/**
	 * Build an about window layout
	 *
	 */
	public AboutWindow()
	{
	    // Display.getCurrent returns null off the UI thread, so the constructor must be called
	    // from the thread that owns the display.
	    Display display = Display.getCurrent();
	    
	    //Get the product image
	    try (InputStream imageStream = this.getClass().getResourceAsStream("aboutPlugin.jpg")) {
	        // The Image constructor declares no IOException, so the catch below only sees a
	        // failure to close the stream; it is printed and construction goes on.
	        image = new Image(display,imageStream);
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    
	    
	    //Build the shell
	    shell = new Shell(display, SWT.TITLE|SWT.BORDER|SWT.CLOSE);
	    // The same white system colour is set on the shell, each composite and each label, so the
	    // whole window shows one background.
	    shell.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
	    GridLayout gridLayout = new GridLayout();
	    shell.setLayout(gridLayout);
	    shell.setText("About Surveyor/400");
	    
	    //Build the main composite
	    Composite main = new Composite(shell, SWT.NONE);
	    main.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
	    // Fills its cell and takes extra width, but not extra height.
	    GridData gd = new GridData(SWT.FILL,SWT.FILL,true,false);
	    main.setLayoutData(gd);
	    GridLayout gl = new GridLayout();
	    main.setLayout(gl);
	    
	    // The bordered composite frames the image, and the label is packed to the image's size.
	    Composite imageComposite = new Composite(main, SWT.BORDER);
	    imageComposite.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
	    GridData gd3 = new GridData(SWT.FILL,SWT.FILL,true,false);
	    imageComposite.setLayoutData(gd3);
	    GridLayout gl3 = new GridLayout();
	    imageComposite.setLayout(gl3);
	    
	    Label imageLabel = new Label(imageComposite,SWT.NONE);
	    imageLabel.setImage(image);
	    imageLabel.pack();
	   
	 
	    
	    
	    //setup the  text composite
	    Composite textComposite = new Composite(main,SWT.NONE);
	    // FormLayout builds two columns. Each caption is pinned to the left edge below the caption
	    // above it. Each value sits to the right of its caption, below the value above it, and
	    // stretches to the right edge.
	    FormLayout layout = new FormLayout();
	    textComposite.setLayout(layout);
	    textComposite.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
	    
	    //set the labels
	    Label companyLabel1 = new Label(textComposite, SWT.NONE);
	    // The bold font is derived once from the first label's default font and shared by all four
	    // captions. It is stored in boldFont because a Font created here must be disposed
	    // explicitly, which closeWindow does.
	    Font f = getBoldFont(companyLabel1.getFont(),display);
	    boldFont = f;
	    companyLabel1.setText("Company: ");
	    companyLabel1.setFont(f);
	    companyLabel1.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
	    FormData data = new FormData();
	    data.left = new FormAttachment(0,0);
	    data.top = new FormAttachment(0,0);
	    companyLabel1.setLayoutData(data);
	    
	    Label companyLabel2 = new Label(textComposite, SWT.NONE);
	    companyLabel2.setText("Sample Vendor Inc.");
	    companyLabel2.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
	    FormData data2 = new FormData();
	    // FormAttachment on a control with no offset puts this left edge at the caption's right
	    // edge; the right attachment at 100% stretches the value to the composite's right side.
	    data2.left = new FormAttachment(companyLabel1);
	    
	    data2.top = new FormAttachment(0,0);
	    data2.right = new FormAttachment(100,0);
	    companyLabel2.setLayoutData(data2);
	    
	    
	    Label phoneLabel1 = new Label(textComposite, SWT.NONE);
	    phoneLabel1.setText("Phone: ");
	    phoneLabel1.setFont(f);
	    phoneLabel1.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
	    FormData data3 = new FormData();
	    data3.left = new FormAttachment(0,0);
	    data3.top = new FormAttachment(companyLabel1);
	    phoneLabel1.setLayoutData(data3);
	    
	    Label phoneLabel2 = new Label(textComposite, SWT.NONE);
	    phoneLabel2.setText("555-010-0100 or 555-010-0199");
	    phoneLabel2.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
	    FormData data4 = new FormData();
	    data4.left = new FormAttachment(phoneLabel1);
	    data4.top = new FormAttachment(companyLabel2);
	    data4.right = new FormAttachment(100,0);
	    phoneLabel2.setLayoutData(data4);
	    
	    Label supportEmailLabel1 = new Label(textComposite, SWT.NONE);
	    supportEmailLabel1.setText("Support Email: ");
	    supportEmailLabel1.setFont(f);
	    supportEmailLabel1.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
	    FormData data5 = new FormData();
	    data5.left = new FormAttachment(0,0);
	    data5.top = new FormAttachment(phoneLabel1);
	    supportEmailLabel1.setLayoutData(data5);
	    
	    Label supportEmailLabel2 = new Label(textComposite, SWT.NONE);
	    supportEmailLabel2.setText("support@vendor.example");
	    supportEmailLabel2.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
	    FormData data6 = new FormData();
	    data6.left = new FormAttachment(supportEmailLabel1);
	    data6.top = new FormAttachment(phoneLabel2);
	    data6.right = new FormAttachment(100,0);
	    supportEmailLabel2.setLayoutData(data6);
	    
	    Label salesEmailLabel1 = new Label(textComposite, SWT.NONE);
	    salesEmailLabel1.setText("Sales Email: ");
	    salesEmailLabel1.setFont(f);
	    salesEmailLabel1.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
	    FormData data7 = new FormData();
	    data7.left = new FormAttachment(0,0);
	    data7.top = new FormAttachment(supportEmailLabel1);
	    salesEmailLabel1.setLayoutData(data7);
	    
	    Label salesEmailLabel2 = new Label(textComposite, SWT.NONE);
	    salesEmailLabel2.setText("sales@vendor.example");
	    salesEmailLabel2.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
	    FormData data8 = new FormData();
	    data8.left = new FormAttachment(salesEmailLabel1);
	    data8.top = new FormAttachment(supportEmailLabel2);
	    data8.right = new FormAttachment(100,0);
	    salesEmailLabel2.setLayoutData(data8);
	    
	    Button b = new Button(textComposite, SWT.PUSH);
	    // The ampersand makes R the keyboard mnemonic for the button.
	    b.setText("&Reset");
	    b.addSelectionListener(new SelectionAdapter()
	    {
	    
	        public void widgetSelected(SelectionEvent event) {
	            
	           // The question box is parented to the about shell; open blocks until Yes or No is
	           // pressed and returns that button's constant.
	           MessageBox mb = new MessageBox(shell,SWT.ICON_QUESTION|SWT.YES|SWT.NO);
	           mb.setMessage("Resetting Surveyor will cause all Surveyor windows associated with WDSC to close and the Surveyor service to be re-initialized.\n\nPress Yes to Continue. Press No to Cancel.");
	           int response = mb.open();
	           if (SWT.YES == response)
	           {
	                // This is the same "ExitApplication" request with nine empty fields that
	                // PageCloseListener sends; setRunning(false) runs only if setLaunchProperties
	                // did not throw.
	                SurveyorServer surveyorServer = SurveyorServer.getInstance();
		            try {
		                SurveyorServer.setLaunchProperties( "ExitApplication",
        		                "","","",
        		                "","","",
        		                "","","");
		                surveyorServer.setRunning(false);
		            } catch (Exception e) {
		                e.printStackTrace();
		                // Both getMessage and the exception's toString are shown, so the exception
		                // class is visible even when the message is null.
		                MessageDialog.openError(shell, "Error", e.getMessage() + "\n\n" + e);
		            }
	           }
	        }
	    });
	    FormData data9 = new FormData();
	    data9.left = new FormAttachment(0,0);
	    data9.top = new FormAttachment(salesEmailLabel1);
	    b.setLayoutData(data9);
	    
	    
	    
	    // The spacer fills the row to the right of Reset, out to the composite's right side.
	    Label spacer = new Label(textComposite, SWT.NONE);
	    spacer.setText(" ");
	    spacer.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
	    FormData data10 = new FormData();
	    data10.left = new FormAttachment(b);
	    data10.top = new FormAttachment(salesEmailLabel2);
	    data10.right = new FormAttachment(100,0);
	    spacer.setLayoutData(data10);
	 
	    
	    // OK belongs to main's grid rather than the form, centred in a cell that takes extra
	    // width.
	    Button okButton = new Button(main, SWT.PUSH);
	    okButton.setText("&OK");
	    GridData okGrid = new GridData(SWT.CENTER,SWT.TOP,true,false);
	    okButton.setLayoutData(okGrid);
	   
	    // As the default button, OK also fires when Enter is pressed in the shell.
	    shell.setDefaultButton(okButton);
	    okButton.setFocus();
	    okButton.addSelectionListener(new SelectionAdapter()
	    {
	    
	        public void widgetSelected(SelectionEvent event) {
	            // closeWindow disposes the shell directly, and disposal sends no close event, so
	            // shellClosed does not run again after OK.
	            closeWindow();
	        }
	    });
	    // The title bar close box releases the image and the font the same way as OK.
	    shell.addShellListener(new ShellAdapter()
	    {
	    
	        public void shellClosed(ShellEvent event) {
	            closeWindow();
	        }
	    });
	    // Prints the default button's label to standard output; getDefaultButton is non-null here
	    // because it was set above.
	    System.out.println("sb "+shell.getDefaultButton().getText());
	    // pack sizes the shell to its content before open shows it; the constructor then returns
	    // while the window stays open.
	    shell.pack();
	    shell.open();
	}
	
	/**
	 * Dispose of the image, the bold font and the shell
	 *
	 */
	public void closeWindow()
	{
	    // The image and the font are disposed before the shell; calling closeWindow a second time
	    // would act on disposed resources.
	    image.dispose();
	    boldFont.dispose();
	   
	    // Disposing the shell also disposes every child widget. The image and the font are
	    // separate resources, which is why they need their own dispose calls above.
	    shell.dispose();
	}
	
	
	/**
	 * Returns a new Font with the same faces and heights as initialFont, each FontData entry set
	 * to SWT.BOLD. setStyle replaces the whole style, so an italic font comes back bold without
	 * italics. The caller owns the result and must dispose it.
	 */
	public Font getBoldFont(Font initialFont, Device display){
	    FontData[] fontData= initialFont.getFontData();
	    for( int i=0; i<fontData.length; i++ ) {
	        fontData[i].setStyle(SWT.BOLD );
	    }
	    return new Font(display, fontData);
	}
    
}
