/*
 * Runs the server. It derives the listening port from the server URL, loads every .hss file into
 * one browser set, and then accepts connections until aborted, handing each to a bobbyProcess on
 * its own daemon thread. Each thread is recorded with its start time. After every accept,
 * checkForTimeouts drops finished threads and closes the sockets of those running over 120
 * seconds. shutdown sets aborted and closes the listening socket, which makes a blocked accept
 * throw and ends run. The class is also the file filter for the hss listing.
 */
package org.gardelia.BobbyServer;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import org.gardelia.Bobby.HSSElementSet;
import org.gardelia.Bobby.Log;
import org.gardelia.Bobby.browserSet;
import org.gardelia.Bobby.utility;

public class bobbyServer implements FilenameFilter
  {
  String bobbyWebHome;
  String bobbyServerHome;
  String bobbyDirHome;
  Log log;
  Vector threadList;
  ServerSocket ssock;
  boolean aborted;

  class threadTimestamp
    {
    /**
     * Start time in whole seconds.
     */
    long time;
    Thread th;
    bobbyProcess bp;
    public threadTimestamp(Thread th, bobbyProcess bp)
        {
        this.th=th;
        this.bp=bp;
        this.time=new Date().getTime()/1000;
        }
    public long getTime()
        {
        return time;
        }
    public Thread getThread()
        {
        return th;
        }
    }

  public bobbyServer(String bobbyWebHome, String bobbyServerHome, String bobbyDirHome, Log log)
    {
    this.bobbyWebHome=bobbyWebHome;
    this.bobbyServerHome=bobbyServerHome;
    this.bobbyDirHome=bobbyDirHome;
    this.log=log;
    this.threadList=new Vector(100);
    Properties prop=System.getProperties();
    // Turns off HTTP keep-alive for the whole JVM, so each fetch of an analyzed page uses a new
    // connection.
    prop.put("http.keepAlive","false");
    System.setProperties(prop);
    }

  /**
   * Runs only after a new connection is accepted, so an idle server does not check for timeouts.
   */
  public void checkForTimeouts()
      {
      long currentTime=new Date().getTime()/1000;
      for (int i=0;i<threadList.size();i++)
  	  {
	  threadTimestamp tts=(threadTimestamp) threadList.elementAt(i);
	  if (!(tts.getThread()).isAlive())
	      {
	      // Decrementing i keeps the index on the element that shifted into this slot.
	      threadList.removeElementAt(i--);
	      }
	  else if ((currentTime-tts.getTime())>120)
	      {
	      // Closing the request's socket ends its hung reads from and writes to the client.
	      try
		  {
		  tts.bp.sock.close();
		  }
	      catch (IOException e)
		  {
		  }
	      // The entry is dropped even though the thread itself is not stopped.
	      threadList.removeElementAt(i--);
	      log.add("Thread timed out",0);
	      }
	  }
      }

  public void run()
    { int portNo;
        try
	  {
	  URL u=new URL(bobbyServerHome);
	  portNo=u.getPort();
	  if (portNo==-1)
	      portNo=u.getDefaultPort();
	  }
	catch (MalformedURLException e)
	  {
	  System.err.println("Invalid server home URL.");
	  return;
	  }
    System.out.println("Starting Bobby Server v2.0...");
    Date d=new Date();
    DateFormat df=DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);
    String message=df.format(d);
    log.add(new StringBuffer("Bobby Server Started: ").append(message).toString(),0);
    try
      {
      ssock=new ServerSocket(portNo);
      }
    catch (IOException e)
      {
      System.err.println("Unable to create a socket.");
      return;
      }
    File hssDir=new File(new StringBuffer(utility.getBobbyHome()).append(File.separator).append("hss").toString());
    // File.list returns null when the directory is missing or unreadable.
    String list[]=hssDir.list(this);
    if (list==null)
      {
      System.err.println("Unable to read the hss directory.");
      shutdown();
      return;
      }

    browserSet bs=new browserSet();
    boolean success;

    for (int i=0;i<list.length;i++)
      {
      HSSElementSet hes=new HSSElementSet();
      InputStream is=null;
      try
          {
          // Names come from the directory listing, but each file is opened through
          // utility.getFileResourceAsStream.
          is=utility.getFileResourceAsStream (new StringBuffer("/hss/").append(list[i]).toString());
          success=hes.asciiLoad(new InputStreamReader(is));
          // Any file that fails to load stops the whole server before it accepts connections.
          if (!success)
              {
	      System.out.println(new StringBuffer(list[i]).append(": Loading stopped.").toString());
	      shutdown();
	      return;
	      }
          else
              {
              bs.addBrowser(hes);
              }
          }
      catch (Throwable e)
          {
          System.out.println(new StringBuffer("Error: ").append(e).toString());
          shutdown();
          return;
          }
      finally
          {
          if (is!=null) try { is.close(); } catch (IOException e) {}
          }
      }
      System.out.println("Bobby Started.");

      aborted=false;
      int count=0;
      try
	  {
	  while (!aborted)
	    {
	    Socket sock=ssock.accept();
	    bobbyProcess bp=new bobbyProcess(sock,bobbyWebHome,bobbyServerHome,bs,log);
	    // Threads are named "Bobby Process0", "Bobby Process1" and so on.
	    Thread proc=new Thread(bp,new StringBuffer("Bobby Process").append(count++).toString());
	    // Daemon threads do not keep the JVM alive once run returns.
	    proc.setDaemon(true);
	    // Recorded before start so the timeout check always sees the thread.
	    threadList.addElement(new threadTimestamp(proc,bp));
	    proc.start();
	    checkForTimeouts();
	    }
	  return;
	  }
      catch (IOException e)
	  {
	  System.err.println("Unable to connect to socket.");
	  }
  }

  /**
   * Accepts a name only when utility.getExtension returns exactly "hss".
   */
  public boolean accept(File dir, String file)
  {
    String ext=utility.getExtension(file);
    if (ext.equals("hss"))
      {
      return true;
      }
    else
      {
      return false;
      }
  }

  public void shutdown()
      {
      aborted=true;
      if (ssock!=null)
	  {
	  try
	      {
	      ssock.close();
	      }
	  catch (IOException e)
	      {
	      }
	  }
      }

  public static void usage()
  {
    System.out.println("usage: bobbyServer <bobby_web_url> <bobby_server_url>\n");
    System.out.println("bobby_web_url -- The URL of Bobby's HTML files.");
    System.out.println("bobby_server_url -- The URL of the Bobby Server itself.");
    System.out.println("\ni.e.\n\njava bobbyServer http://www.web.example/bobby http://server.web.example:7999\n");
  }

  public static void main(String[] args)
  {
    // Takes two or three arguments, and the optional third is the Bobby directory, "." by default.
    if ((args.length<2) || (args.length>3))
    {
      bobbyServer.usage();
      return;
    }
    String bwURL=args[0];
    String bsURL=args[1];
    String bobbyDirHome;
    if (args.length==3)
	bobbyDirHome=args[2];
    else
        bobbyDirHome=".";
    String logName=null;
    // Logging to "bobbylog" is enabled only if a file named "uselog" exists in the working
    // directory.
    if (new File("uselog").exists())
      logName="bobbylog";
    if ((bwURL==null)||(bsURL==null)||(bobbyDirHome==null))
      {
      System.out.println("Must specify all environment variables.\n");
      bobbyServer.usage();
      return;
      }
    Log log=new Log(logName);
    if (logName==null)
	log.disable();
    else
	log.enable(0);

    bobbyServer bs=new bobbyServer(bwURL,bsURL,bobbyDirHome,log);

    bs.run();
    return;
  }
}
