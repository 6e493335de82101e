/*
 * Supplies the English text of the accessibility report as a resource bundle: headings, notices,
 * message templates and table labels, each looked up by its string key. Values containing {0} are
 * templates whose placeholder is filled in by the formatting code, in the MessageFormat style,
 * with a value such as an error count or a modem speed. Several messages come in singular and
 * plural forms, such as msgOneAccessError and msgSomeAccessErrors, or msgAccessErrorsTitleSing and
 * msgAccessErrorsTitle. The bundle does not adapt wording to a number, so the caller must choose
 * the key that matches the count.
 */
package org.gardelia.Bobby;

import java.util.ListResourceBundle;

/**
 * As a ListResourceBundle subclass, it is found by ResourceBundle.getBundle under its class name.
 * Bundles for other locales would be sibling classes whose names end in a locale suffix, and they
 * fall back to this one for any key they lack.
 */
public class bobbyResources extends ListResourceBundle {


    /**
     * ListResourceBundle reads this array the first time the bundle is queried. Each row must be a
     * String key followed by its value; a null in either place makes loading throw, and a repeated
     * key keeps the later value. The shared static array itself is returned, so changing one of
     * its elements would change the text seen by later lookups.
     */
    public Object[][] getContents() {
	return contents;
    }

    /**
     * Row order carries no meaning, since lookups go by key. In the rows containing {0}, a single
     * quote would start quoted text under MessageFormat and vanish from the output, so any
     * apostrophe added to those rows should be doubled. Adding a placeholder such as {1} only
     * works if the caller passes a second argument.
     */
    static final Object[][] contents = {
	{"version", "Bobby Version: 3.0b3, build: 002"},
	{"guidelineRevision", "gls062298"},
	{"headAccessibility", "Bobby Accessibility Report"},
	{"headDisab", "Accessibility Errors"},
	{"headRec", "Accessibility Recommendations"},
	{"headQuestions", "Accessibility Questions"},
	{"headTips", "Accessibility Tips"},
	{"headBrowComp1", "Browser Compatibility"},
	{"headBrowComp", "Browser Compatibility Errors."},
	{"headPageTitle", "Bobby's analysis of: "},
	{"infoNoFrames1", "This Bobby report is for the non-frames version of this page. To have Bobby analyze the original frames of the document, click on one of the links below."},
	{"infoNoFrames2", "This Bobby report is for the non-frames version of this page."},
	{"infoFrames", "This document contains frames. Click on one of the frame links below for a Bobby analysis."},
	{"infoClickOnErrorMessage", "Click on the error messages below to find out more information."},
	{"infoBobbyFinished", "Bobby finished."},
	{"infoBobbyLogoAlt", "Bobby Logo"},
	{"msgAccessible", "Congratulations! This web page contains no accessibility errors. If none of the web pages on your site contain accessibility errors, you are entitled to use the Bobby Approved icon."},
	{"msgOneAccessError", "This web page contains one accessibility error. You are not entitled to use the Bobby Approved icon on this site."},
	{"msgSomeAccessErrors", "This web page contains a total of {0} accessibility errors. You are not entitled to use the Bobby Approved icon on this site."},
	{"msgLines", "Lines"},
	{"msgLine", "Line"},
	{"msgNoAccessErrors", "No accessibility errors found."},
	{"msgNoRatingPossible", "This page has not been rated for accessibility. You must choose the \"Accessibility Evaluation and Rating\" option to get an accessibility rating."},
	{"msgAccessErrorsTitle", "The following section contains a list of {0} accessibility problems that should be fixed in order to make this page accessible to people with disabilities. If there are any items in this section, this page will not be approved by Bobby."},
	{"msgAccessErrorsTitleSing", "The following section contains 1 accessibility problem that should be fixed in order to make this page accessible to people with disabilities. Until this problem is fixed, Bobby will not be able to approve this page."},
	{"msgAccessErrorsTitle2", "The following section contains a list of {0} accessibility problems that should be fixed in order to make this page accessible to people with disabilities."},
	{"msgAccessErrorsTitleSing2", "The following section contains 1 accessibility problem that should be fixed in order to make this page accessible to people with disabilities."},
	{"msgNoBrowserErrors", "No browsers errors found."},
	{"msgBrowserErrorsTitle", "The following section contains a list of {0} browser compatibility errors. Browser compatibility errors help to determine when HTML tags and their attributes are not compatible with certain web browsers or HTML specifications. Problems here do not mean that this page is necessarily inaccessible. Browser compatibility errors do not affect the accessibility rating of a page."},
	{"msgOneBrowserErrorTitle", "The following section contains 1 browser compatibility error. Browser compatibility errors help to determine when HTML tags and their attributes are not compatible with certain web browsers or HTML specifications. Problems here do not mean that this page is necessarily inaccessible. Browser compatibility errors do not affect the accessibility rating of a page."},
	{"msgForBrowsers", "for browser(s):"},
	{"msgDownloadTimeTitle", "The following three column table gives download time statistics for the images, applets, and objects on this page. The first column contains the URL of each item, the second column the item size in kilobytes, and the third column the approximate download time for each item when using a {0} baud modem. At the end of the report, an arbitrary delay of 0.5 seconds is added for each file to account for slow-downs caused by HTTP connection times."},
	{"msgNoDownloadTime", "Web page download time information was not computed. To have Bobby compute download time statistics, change the appropriate item under preferences menu."},
	{"msgTipDescrip", "This section contains a list of accessibility tips that you should review. Please note that there are some aspects of page design that are important to accessibility but can not be tested automatically by Bobby. Some of these may appear below in the accessibility tips section."},
	{"msgRecommendationDescrip", "This section contains a list of accessibility recommendations that you should fix in order to improve accessibility. Accessibility recommendations do not affect the Bobby Approved rating."},
	{"msgQuestionDescrip", "This section contains a list of accessibility questions. Bobby is unable to determine if these questions are satisfied so it is important for you to check each item carefully."},
	{"labelURL", "URL"},
	{"labelSize", "Size"},
	{"labelTime", "Time (seconds)"},
	{"labelTotal", "Total"},
	{"labelRequestDelays", "HTTP Request Delays"},
	{"labelTotalNDelays", "Total + Delays"},
	{"imageAltAccess", "Disability Access"},
	{"imageAltBrowser", "Browser Compatability"}
    };
}
