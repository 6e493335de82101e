/*
 * Starts a bobbyServer from the bobby.log, bobby.weburl and bobby.serverurl system properties, and
 * keeps it static so shutdown can stop it.
 */
package org.gardelia.BobbyServer;

import java.util.Hashtable;

import org.gardelia.Bobby.Log;

public class bobbySunService
{
    private static bobbyServer bs;

    public static void shutdown()
	{
	bs.shutdown();
	}

    public static void main(String args[])
	{
	Hashtable props=System.getProperties();
	String logName=(String) props.get("bobby.log");
	Log log=new Log(logName);
	if (logName==null)
	    log.disable();
	else
	    log.enable(0);
	String bwURL=(String) props.get("bobby.weburl");
	String bsURL=(String) props.get("bobby.serverurl");
	if ((bwURL==null) || (bsURL==null))
	    {
	    System.err.println("Bobby's properties are incomplete.");
	    return;
	    }
	bs=new bobbyServer(bwURL,bsURL,".",log);
	bs.run();
	}
}
