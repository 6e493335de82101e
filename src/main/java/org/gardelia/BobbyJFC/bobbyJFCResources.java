/*
 * Holds the default UI strings as one table of key and text pairs and hands that table to
 * ListResourceBundle, which answers getString and getObject lookups from it. Keys are built from
 * the screen or component, then the kind of text, then the item, as in dialog_save_error_message
 * or frame_main_toolbar_stop_tooltip. Values that contain {0} follow the placeholder syntax of
 * java.text.MessageFormat, and getString returns them with the placeholder still in place, so the
 * caller must fill it in. The other values are plain text, and several carry HTML tags such as <B>
 * that come back as literal characters.
 */
package org.gardelia.BobbyJFC;

import java.util.ListResourceBundle;

/**
 * Default English bundle for the application's UI text, found through ResourceBundle under the
 * base name org.gardelia.BobbyJFC.bobbyJFCResources. A translation is a sibling subclass named with a
 * locale suffix, such as bobbyJFCResources_fr, that returns the same keys. Any key missing from a
 * translation falls back to this class, so every key used by the UI must be present here. A key
 * that is found nowhere makes getString throw MissingResourceException at the point of lookup
 * rather than at startup. Renaming a key therefore means changing its callers and every
 * translation together.
 */
public class bobbyJFCResources extends ListResourceBundle {

	/**
	 * Each inner array must have exactly two elements: a String key first, then its value.
	 * ListResourceBundle rejects a null key or a null value with NullPointerException. Row order
	 * has no effect on lookup except when a key repeats, and then the later row replaces the
	 * earlier one as the lookup map is built. frame_summary_title is listed twice with the same
	 * text, so its value does not change. In entries with {0}, such as "Unable to save {0}.",
	 * MessageFormat treats a single quote as an escape, so a translation that adds an apostrophe
	 * there must write it as two quotes for it to print.
	 */
	static final Object[][] contents = new Object[][] {
		// LOCALIZE THIS
		{"image_alt_splash", "Bobby logo"},	
		{"image_alt_smallbobby", "Small Bobby logo"},
		{"button_ok", "OK"},
		{"button_cancel", "Cancel"},
		{"dialog_about_title", "About Bobby"},	
		{"dialog_credits_title", "Credits"},	
		{"dialog_options_title", "Preferences"},
		{"dialog_proxy_title", "Configure Proxy Server"},
		{"dialog_quickstart_title", "Quickstart"},
		{"frame_bobbyfaq_title", "Bobby Frequently Asked Questions"},		
		
		{"dialog_about_string_build", "Build 3.0b3"},
		{"dialog_about_button_credits", "Credits..."},	
		
		{"dialog_options_subtitle1", "Browser Settings"},	
		{"dialog_options_subtitle2", "Analysis Settings"},
		
		{"dialog_browserSelection_title", "Custom page validation settings"},
		{"dialog_options_string_browcompsummary","Pick the browsers and/or HTML specifications that you would like to check pages against. You may check multiple browsers or HTML specifications."},
		
		{"dialog_options_string_guidelinedescrip","Choose the \"Accessibility evaluation and rating\" option to have Bobby rate your web pages for accessibility as it analyzes them. Rating is based on the current working draft of the W3C's WAI Accessibility Page Authoring guidelines. If you'd like to have the page checked against particular browsers or HTML specifications then choose the \"Custom Option.\" and then press the \"Advanced\" button."},		
	
		{"dialog_options_string_downloaddescrip","As Bobby analyzes each web page, it can optionally figure out how long images and applets will take to download. This feature will help you understand how long each web page will take to completly display when using a slow internet connection. Place a check below to have Bobby calculate download times."},			
		{"dialog_options_string_download","Calculate download times"},	
		{"dialog_options_string_clearsel","Clear selections"},			
		{"dialog_options_radio_rating", "Accessibility evaluation and rating"},
		{"dialog_options_radio_custom", "Custom page validation against browser and HTML specs"},
		
		{"dialog_options_accessstring_buttonpanel", "Dialog box buttons"},
		{"dialog_options_accessstring_html", "List of different HTML specifications"},
		{"dialog_options_accessstring_aol", "List of America On-Line browser versions"},
		{"dialog_options_accessstring_ms", "List of Microsoft Internet Explorer browser versions"},		
		{"dialog_options_accessstring_mosaic", "List of Mosaic browser versions"},
		{"dialog_options_accessstring_netscape", "List of Netscape browser versions"},
		{"dialog_options_accessstring_lynx", "List of Lynx browser versions"},
		{"dialog_options_accessstring_webtv", "List of WebTV browser versions"},				
		
		{"dialog_options_string_useragent","Sometimes, web servers will deliver web pages that are customized to the particular web browser that requests those pages. To deal with this situation, Bobby can be made to disguise itself as a different web browser. Currently, Bobby will identify itself as:"},				
		{"dialog_options_tabtitle_browser","Browsers"},
		{"dialog_options_tabtitle_analysis","Analysis"},
		{"dialog_options_tabtitle_id","Identification"},				
		
		{"dialog_proxy_string_descrip","If your computer operates behind a firewall, you must specify the URL of a proxy server so that Bobby can access pages on the internet."},
		{"dialog_proxy_string_proxyURL","Proxy Server URL:"},				
		{"dialog_proxy_string_enableproxy","Enable proxy server"},
		
		{"dialog_quickstart_string_dontshow","Don't show this window at startup"},		
		
		{"dialog_savechanges_title", "Save changes?"},		
		{"dialog_savechanges_message", "Save recent changes first?"},

		{"dialog_open_title", "Open"},		
		{"dialog_open_error_title", "Error"},		
		{"dialog_open_error_message", "{0} not found."},				
		
		{"dialog_save_title", "Save"},
		{"dialog_save_error_title", "Error"},		
		{"dialog_save_error_message", "Unable to save {0}."},		
		
		{"dialog_export_title", "Export HTML"},
		{"dialog_export_error_title", "Error"},
		{"dialog_export_error_message", "Unable to export {0}."},		
		
		{"dialog_proxy_warning", "Proxy server configuration changes will not go into effect until after Bobby is restarted."},
		{"dialog_proxy_warning_title", "Attention"},
		
		{"dialog_bobfilefilter","Bobby report files (.bob)"},
		{"dialog_txtfilefilter","Text files (.txt)"},		
		{"dialog_htmlfilefilter","HTML files (.html,.htm)"},
		{"dialog_import_title", "Import list of URLs"},
		
		{"dialog_saveMonitor_title", "Saving..."},
		{"dialog_saveMonitor_progress", "Saving: {0}"},
		
		{"dialog_loadMonitor_title", "Loading..."},
		{"dialog_loadMonitor_removingold", "Removing old files..."},
		{"dialog_loadMonitor_progress", "Loading: {0}"},		
		
		{"dialog_exportMonitor_title", "Exporing HTML..."},
		{"dialog_exportMonitor_progress", "Exporting: {0}"},
		{"dialog_exportMonitor_output_title","Bobby reports"},
		{"dialog_exportMonitor_output_descrip","Click on the links below to view the Bobby analysis for each page."},
		{"dialog_exportMonitor_yes", "Yes"},
		{"dialog_exportMonitor_no", "No"},
		{"dialog_exportMonitor_reporttitle", "Individual page reports"},
		
		{"dialog_summaryMonitor_title", "Creating summary report..."},
		{"dialog_summaryMonitor_progress", "Processing: {0}"},	
		{"dialog_summaryMonitor_creatingreports", "Creating reports..."},
		{"dialog_summaryMonitor_warning_title", "Can't create summary report"},
		{"dialog_summaryMonitor_warning", "A summary report can only be created if \"Accessibility evaluation and rating\" is selected on the Preferences screen.   "},
		{"dialog_summaryMonitor_updatewarning", "Before a summary report can be created, select all URLs and press the \"Reanalyze\" button.    "},	
		
		{"summary_title","Accessibility Summary Report"},
		{"summary_bobapproval_title", "Bobby Approval"},
		{"summary_bobapproved","Congratulations! All pages meet the standard for Bobby approval. You are entitled to use the Bobby Approved image. A copy of the image can be found in the Bobby installation directory."},
		{"summary_notbobapproved", "This collection of pages does not yet meet the Bobby Approved requirements."},
		{"summary_bobapproved_imagealt", "Bobby Approved"},
		{"summary_notbobapproved_imagealt", "Not Bobby Approved"},
		{"summary_severity_title","Section 1: Severity of accessibility errors and recommendations"},
		{"summary_severity_descrip","This report ranks accessibility errors and recommendations based on their severity. Severity can be either <B>High Priority</B>, <B>Medium Priority</B>, or <B>Low Priority</B>. Only <B>High Priority</B> items affect the Bobby Approval rating."},				
		{"summary_freq_title","Section 2: Frequency of accessibility errors and recommendations"},
		{"summary_freq_descrip","This report shows how frequently each accessibility error or recommendation occurs. For example, if the error 'Provide alternative text for all images' is preceded by a value of <B>10% (15/150)</B>. This means that 10% (15) of all of the errors (150) across all the pages in the summary were caused by a failure to add alternative text for images."},						
		{"summary_ease_title","Section 3: How easy it is to fix accessibility errors and recommendations"},
		{"summary_ease_descrip","This report ranks accessibility errors and recommendations based on how easy it is to fix them. Possible values are <B>Easy</B>, <B>Moderate</B>, or <B>Hard</B>."},								
		{"summary_report_title", "Accessibility Summary"},				
		{"summary_p1","High Priority"},
		{"summary_p2","Medium Priority"},
		{"summary_p3","Low Priority"},
		{"summary_easy","Easy"},
		{"summary_moderate","Moderate"},
		{"summary_hard","Hard"},
		{"summary_noerrors", "No errors found."},
		{"summary_pageIndexTitle","Page Index"},
		{"summary_pageIndexDescrip","Each accessibility error message is listed below followed by the pages on which it occurs. This index has been included to help you pinpoint the exact location of accessibility errors from the summary information above."},						
		
		{"frame_report_string_back", "Back"},
		{"frame_report_string_forward", "Forward"},
		{"frame_report_string_print", "Print"},
		{"frame_report_string_backdescrip", "Go to the previous page"},
		{"frame_report_string_forwarddescrip", "Go to the next page"},
		{"frame_report_string_printdescrip", "Print the current page"},
		{"frame_report_title1", "Bobby Results"},
		{"frame_report_string_analysis1", "Bobby Report on: {0}"},
		{"frame_report_string_analysis2", "Bobby Analysis"},					
		{"frame_report_string_textonly1", "Text-only preview of {0}"},
		{"frame_report_string_textonly2", "Text-only preview"},
		{"frame_report_string_tab0", "Accessibility"},
		{"frame_report_string_tab1", "Browser Compatibility"},
		{"frame_report_string_tab2", "Download Time"},
		{"frame_report_string_tab3", "Text-Only Preview"},
		{"frame_report_string_close", "Close"},
		{"frame_report_string_closedescrip", "Closes this report window"},		
		
		{"frame_summary_title", "Accessibility summary report"},	
		{"frame_summary_tab0", "Summary"},
		{"frame_summary_tab1", "Frequency"},
		{"frame_summary_tab2", "Severity"},
		{"frame_summary_tab3", "Ease to fix"},					
		
		{"frame_main_title","Bobby"},
		{"frame_main_accessstring_toolbar","Main toolbar"},
		{"frame_main_toolbar_report_imagealt", "A Bobby hat"},
		{"frame_main_toolbar_report_label","Report"},
		{"frame_main_toolbar_report_tooltip", "Bobby Report"},
		{"frame_main_toolbar_report_descrip","Displays a Bobby report for the selected URLs"},
		
		{"frame_main_toolbar_txtonly_imagealt", "Letters A, B, and C"},
		{"frame_main_toolbar_txtonly_label","Preview"},
		{"frame_main_toolbar_txtonly_tooltip", "Text-browser preview"},
		{"frame_main_toolbar_txtonly_descrip","Displays the selected URL as it would appear in a text-based browser like Lynx"},		
		
		{"frame_main_toolbar_prefs_imagealt", "Small checkboxes"},
		{"frame_main_toolbar_prefs_label","Prefs"},
		{"frame_main_toolbar_prefs_tooltip", "Preferences"},
		{"frame_main_toolbar_prefs_descrip","Settings that control how Bobby performs its analysis"},			
		
		{"frame_main_toolbar_stop_imagealt", "Red circle with an X through it"},
		{"frame_main_toolbar_stop_label","Stop"},
		{"frame_main_toolbar_stop_tooltip", "Stop"},
		{"frame_main_toolbar_stop_descrip","Stops Bobby while it is in the process of doing accessibility analysis"},					
		
		{"frame_main_toolbar_reanal_imagealt", "A wrapping red arrow"},
		{"frame_main_toolbar_reanal_label","Reanalyze"},
		{"frame_main_toolbar_reanal_tooltip", "Reanalyze selected URLs"},
		{"frame_main_toolbar_reanal_descrip","Makes Bobby reanalyze the selected URLs if they have changed"},		
		
		{"frame_main_toolbar_summary_imagealt", "A gradient of color"},
		{"frame_main_toolbar_summary_label","Summary"},
		{"frame_main_toolbar_summary_tooltip", "Create an accessibility summary report"},
		{"frame_main_toolbar_summary_descip","Tells Bobby to create an accessibility summary report for all of the analyzed URLS"},			
		
		{"frame_main_toolbar_faq_imagealt", "FAQ"},
		{"frame_main_toolbar_faq_label","FAQ"},
		{"frame_main_toolbar_faq_tooltip", "Frequently Asked Questions"},
		{"frame_main_toolbar_faq_descrip","Frequently Asked Questions"},			

		{"frame_main_table_descrip","List of URL's that Bobby has processed"},
		{"frame_main_button_url", "URL:"},
		{"frame_main_button_url_descrip", "Opens up a window which allows you to select a file on your local file system."},
		{"frame_main_urltextfield_descrip", "Enter a URL here that you want Bobby to analyze."},
		{"frame_main_button_go", "Go"},
		{"frame_main_button_go_descrip", "Starts the Bobby analysis."},
		{"frame_main_label1", "When analyzing the above URL: "},
		{"frame_main_choice1", "Don't follow links"},
		{"frame_main_choice2", "Follow links in URL's domain"},
		{"frame_main_choice3", "Follow links in URL's folder"},			
		{"frame_main_choice4", "Follow all links"},
		{"frame_main_label2", "Max link level: "},
		{"frame_main_level1", "0"},
		{"frame_main_level2", "1"},
		{"frame_main_level3", "2"},
		{"frame_main_level4", "3"},
		{"frame_main_level5", "4"},
		{"frame_main_level6", "Infinite"},
		{"frame_main_propoganda1", "Bobby was created at Northfield Labs"},					

		{"frame_main_mFile", "File"},
		{"frame_main_miNew", "New"},
		{"frame_main_miOpen", "Open..."},
		{"frame_main_miSave", "Save..."},
		{"frame_main_miSaveAs", "Save As..."},
		{"frame_main_miExport", "Export reports to HTML..."},
		{"frame_main_miImport", "Import a list of URLs..."},			
		{"frame_main_miProxyServer", "Proxy Server..."},
		{"frame_main_miQuit", "Quit"},
		{"frame_main_mEdit", "Edit"},
		{"frame_main_miCut", "Cut"},
		{"frame_main_miCopy", "Copy"},
		{"frame_main_miPaste", "Paste"},
		{"frame_main_miSelectAll", "Select All"},
		{"frame_main_mOptions", "Options"},				
		{"frame_main_miBobbyReport", "Bobby Report..."},
		{"frame_main_miTextOnlyPreview", "Text only preview..."},
		{"frame_main_miStop", "Stop"},
		{"frame_main_miReanalyze", "Reanalyze selected URLs"},
		{"frame_main_miSummary", "Summary report..."},
		{"frame_main_miSelectSummary", "Summary report for selected items..."},
		{"frame_main_miPreferences", "Preferences..."},
		{"frame_main_mHelp", "Help"},
		{"frame_main_miQuickstart", "Quickstart..."},
		{"frame_main_miBobbyFAQ", "Bobby FAQ..."},
		{"frame_main_miAboutBobby", "About Bobby..."},
		{"frame_summary_title", "Accessibility summary report"},			
				
		{"status_deleting_urls", "Deleting URLs"},				
		{"status_ok", "OK"},	
		{"status_copytoclipboard", "Copying data to clipboard"},		
		{"status_analysis_starting", "Starting analysis"},					
		{"status_analysis_connecting", "Connecting {0}..."},
		{"status_analysis_filenotfound", "File not found: {0}"},			
		{"status_analysis_error", "Error: {0}"},
		{"status_analysis_invalidprotocol", "Invalid URL protocol: {0}"},
		{"status_analysis_connected", "Connected: {0}"},
		{"status_analysis_cachedcopy", "Using cached copy: {0}"},
		{"status_analysis_analyzed", "Analyzed: {0}"},				
		{"status_analysis_analyzing", "Analyzing: {0}"},									
		{"status_analysis_invalidurl", "Invalid URL"},						
		{"status_analysis_errorstopped", "Error. Stopped."},								
		{"status_analysis_unknownhost", "Unknown host: {0}"},
		{"status_analysis_connectproblem", "Internet connection problem."},												
		{"status_analysis_done", "Done."},							
		{"status_analysis_stopped", "Stopped."},
		{"status_analysis_nothtmlfile", "{0} is not an HTML file."},																									
		{"status_lf_starting", "Starting link finder."},											
		{"status_lf_extracting", "Extracting links and analyzing: {0}"},
		{"status_lf_problemreading", "Problem reading: {0}"},																	
		
		{"tablemodel_heading1", "Approved"},
		{"tablemodel_heading2", "Access Errors/Recommendations"},	
		{"tablemodel_heading3", "Browser Errors"},	
		{"tablemodel_heading4", "URL"},
		{"tablemodel_hiddenHeading", "Text-only preview"}	

	};

	/**
	 * Returns the shared static array itself, not a copy, so a change made to its rows through the
	 * package-visible field also changes what this method hands back. ListResourceBundle reads the
	 * key and value pairs from this result and answers lookups from the map it builds out of them.
	 */
	public Object[][] getContents() {	
		return contents;
	}
}
