/*
 * Stand-in for the Internet Explorer WebBrowser event interface, which
 * cannot be had: the events a WebBrowser fires to its listeners.
 */
package com.ms.ie;

import java.util.EventListener;

import com.ms.com.Variant;

public interface WebBrowserEventListener extends EventListener {
    public void BeforeNavigate2 (Object pDisp, Variant URL, Variant Flags, Variant TargetFrameName,
				 Variant PostData, Variant Headers, boolean[] Cancel);
    public void NewWindow2 (Object[] ppDisp, boolean[] Cancel);
    public void NavigateComplete2 (Object pDisp, Variant URL);
    public void DocumentComplete (Object pDisp, Variant URL);
    public void ProgressChange (int Progress, int ProgressMax);
    public void StatusTextChange (String Text);
    public void TitleChange (String Text);
    public void PropertyChange (String szProperty);
    public void OnQuit ();
    public void OnVisible (boolean Visible);
    public void OnToolBar (boolean ToolBar);
    public void OnMenuBar (boolean MenuBar);
    public void OnStatusBar (boolean StatusBar);
    public void OnFullScreen (boolean FullScreen);
    public void OnTheaterMode (boolean TheaterMode);
    public void DownloadBegin ();
    public void DownloadComplete ();
    /** Command 1 is navigate forward, 2 navigate back */
    public void CommandStateChange (int Command, boolean Enable);
}
