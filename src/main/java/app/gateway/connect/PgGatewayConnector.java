/*
 * Keeps one client socket to a gateway that exchanges serialized Java objects. connect opens a
 * plain or SSL socket to the active host from the app settings and wraps its streams in object
 * streams. testConnection sends a time probe at most once per 2 seconds and passes the measured
 * clock offset to db.clock. executeQuery sends a query and reads tagged replies into CursorReader
 * results. Every failure path calls disconnect, which sets disconnected; connect only acts while
 * that flag is true, and test and execute only talk to the gateway while it is false.
 */
package app.gateway.connect;

import app.data.CursorReader;

import app.ui.DatabaseCommon;

import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Calendar;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

import net.casper.data.model.CDataRowSet;
import net.casper.data.model.CRowMetaData;

public final class PgGatewayConnector
{
	/* constructor */
	public PgGatewayConnector(DatabaseCommon db)
	{
		this.db = db;
		// Stays "NotConnected" until connect replaces it; it is appended as the sender tag to
		// every probe and "info from" message.
		this.connectionState = "NotConnected";
		this.hostIndex = 0;
		this.dataResult = null;
		this.outputResult = null;
		this.lastCheckMillis = 0;
		this.socket = null;
		this.socketOutput = null;
		this.objectOutput = null;
		this.socketInput = null;
		this.objectInput = null;
		// Starts true so that the first connect() call actually opens a socket.
		this.disconnected = true;
		// These values are read once here and held in final fields for the connector's lifetime.
		this.clientKey = this.db.app.settings.clientKey;
		this.sslSocketFactory = this.db.app.sslSocketFactory;
		this.socketFactory = this.db.app.socketFactory;
		this.connectTimeout = this.db.app.connectTimeout;
		this.readTimeout = this.db.app.readTimeout;
		// Clears the log text kept on the shared db object.
		this.db.log = "";
	}
	
	/* properties */
	public final DatabaseCommon db;
	
	//properties RO
	public final SSLSocketFactory sslSocketFactory; //for encrypted connection
	public final SocketFactory socketFactory; //for unencrypted connection
	public final int connectTimeout;
	public final int readTimeout;
	public final Integer clientKey;
	
	//properties RW
	public String connectionState; //"NotConnected" or the local "address : port" of the socket
	public int hostIndex; //the index of active host in the host address list
	/**
	 * Filled from an "rs_data" reply, while outputResult comes from "rs_out"; executeQuery resets
	 * both to null first, so null afterwards means no such set arrived or one of its two parts was
	 * null.
	 */
	public CursorReader dataResult;
	public CursorReader outputResult;
	/**
	 * A value of 0 makes the next testConnection call probe the gateway instead of returning the
	 * cached result.
	 */
	public long lastCheckMillis; //the checked time in millisecond
	public Socket socket;
	public OutputStream socketOutput; //to write "byte[]" in a connection
	public ObjectOutputStream objectOutput; //to write objects in the "socketOutput"
	public InputStream socketInput; //to read "byte[]" in a connection
	public ObjectInputStream objectInput; //to read objects from the "socketInput"
	
	/**
	 * True before the first connect and after any disconnect; it gates all three operations.
	 */
	public boolean disconnected; 
	
	/* methods */
	public final void disconnect()
	{
		final String _logHeader = (DatabaseCommon.class).getSimpleName() + ".LevGatewayPG_Connector.close: ";
		//1 send "close" to the gateway and close objectOutput
		try
		{
			// Writing "close" before closing the stream lets the gateway see the end. Each step
			// has its own try, so a failure in one step does not skip the later ones.
			if (this.objectOutput != null)
			{
				this.objectOutput.writeObject("close");
				this.objectOutput.flush();
				this.objectOutput.close();
			}
		}
		catch (Exception p_Ex_woLog)
		{
			//no Log
		}
		
		//2 close socketOutput
		try
		{
			if (this.socketOutput != null)
			{
				this.socketOutput.close();
			}
		}
		catch (Exception p_Ex_woLog)
		{
			//no Log
		}
		
		//3 close socket
		try
		{
			if (this.socket != null)
			{
				this.socket.close();
			}
		}
		catch (Exception p_Ex_woLog)
		{
			//no Log
		}
		
		// Only the output side and the socket are nulled here; objectInput and socketInput keep
		// their old references until the next connect replaces them.
		try
		{
			//4 clear objectOutput
			this.objectOutput = null;
			
			//5 clear socketOutput
			this.socketOutput = null;
			
			//6 clear socket
			this.socket = null;
			
			this.disconnected = true;
		}
		catch (Exception p_Ex_woLog)
		{
			//no Log
		}
	}
	
	/**
	 * Returns true only when this call opened a new connection. It returns false when already
	 * connected, when the factory for the chosen mode is null, or when any step fails.
	 */
	public final boolean connect()
	{
		boolean connOK = false;
		final String _logHeader = (DatabaseCommon.class).getSimpleName() + ".LevGatewayPG_Connector.connect: ";
		try
		{
			if (this.disconnected)
			{
				SSLSocketFactory sslsocketfactory = this.sslSocketFactory;
				SocketFactory socketfactory = this.socketFactory;
				boolean encrypt = this.db.app.useSsl;
				
				// Because && binds tighter than ||, this reads as (SSL wanted and no SSL factory)
				// or (plain wanted and no plain factory); in that case nothing is opened.
				if (encrypt && sslsocketfactory == null || !encrypt && socketfactory == null)
				{
					//nothing to do here
				}
				else
				{
					this.db.log = "";
					DatabaseCommon.appendLog(this.db, "Connect_TRY");
					
					// The host list is reloaded on every attempt, and the active index is taken at
					// this moment.
					this.db.app.loadGatewayHosts(); //the host list is a setting
					this.hostIndex = this.db.app.activeHostIndex; //current setting of the active host for this application.
					String host = this.db.app.hostAddresses[this.hostIndex];
					int port = this.db.app.hostPorts[this.hostIndex];
					
					// The socket is created unconnected so that connectTimeout can bound the
					// connect. setSoTimeout then makes every later readObject throw
					// SocketTimeoutException after readTimeout ms of silence.
					this.socket = this.db.app.useSsl ? sslsocketfactory.createSocket() : socketfactory.createSocket();
					this.socket.connect(new InetSocketAddress(host, port), this.connectTimeout);
					this.socket.setSoTimeout(this.readTimeout);
					
					String localAddress = this.socket.getLocalAddress().getHostAddress();
					int localPort = this.socket.getLocalPort();
					this.connectionState = String.format(this.db.app.locale, "%s : %d", localAddress, localPort); //the local address and port of the socket
					
					this.socketOutput = this.socket.getOutputStream();
					// The output side is built first. The ObjectInputStream constructor reads the
					// gateway's stream header, so it waits for the gateway, bounded by
					// readTimeout.
					this.objectOutput = new ObjectOutputStream(this.socketOutput);
					
					this.socketInput = this.socket.getInputStream();
					this.objectInput = new ObjectInputStream(this.socketInput);
					
					this.lastCheckMillis = 0; //the next testConnection() really tests
					this.db.clock.nowMillis();
					DatabaseCommon.appendLog(this.db, "Connect_OK");
					
					if (this.db.onConnected != null)
						this.db.onConnected.run();
					
					// This is cleared only after every step has succeeded, so a failure partway
					// through leaves the connector marked disconnected.
					this.disconnected = false;
					
					connOK = true;
				}
			}
		}
		catch (SocketTimeoutException p_Ex_ste)
		{
			p_Ex_ste.getMessage();
			DatabaseCommon.appendLog(this.db, "Connect_FAIL_ste");
			// Timeouts and refused connections report the host index through onHostFailed; other
			// exceptions only log and disconnect.
			this.db.app.onHostFailed(this.hostIndex);
			disconnect();
		}
		catch (java.net.ConnectException p_Ex_ce)
		{
			p_Ex_ce.getMessage();
			DatabaseCommon.appendLog(this.db, "Connect_FAIL_ce");
			this.db.app.onHostFailed(this.hostIndex);
			disconnect();
		}
		catch (Exception p_Ex_e)
		{
			DatabaseCommon.appendLog(this.db, "Connect_FAIL_e");
			disconnect();
		}
		return connOK;
	}
	
	public final boolean testConnection()
	{
		final String _logHeader = (DatabaseCommon.class).getSimpleName() + ".LevGatewayPG_Connector.testConnection: ";
		boolean gateWayConnOK = false;
		long tstNow = this.db.clock.nowMillis(); //now
		
		// Worked example: with lastCheckMillis=10000, a call at 11500 gives 12000>11500, so it
		// returns true with no traffic; a call at 12000 probes. Outside the window a disconnected
		// connector returns false without sending anything.
		if (this.lastCheckMillis + 2000 > tstNow) //valid for 2 seconds
		{
			return true;
		}
		try
		{
			
			boolean connected = !this.disconnected;
			
			
			if (connected)
			{
				DatabaseCommon.appendLog(this.db, "Test..");
				long tstSysTimeMs = SystemClock.uptimeMillis();
				long tstUTCMillis = Calendar.getInstance().getTimeInMillis();
				// Probe order: send the request, read a reply string, and echo it back as info.
				// Only a reply starting with "getUTCms" is followed by a long holding the
				// gateway's UTC milliseconds.
				String sendStr = "get_getUTCms from " + this.connectionState;
				this.objectOutput.writeObject(sendStr);
				this.objectOutput.flush();
				String response;
				response = (String)this.objectInput.readObject(); //"get*" response
				sendStr = "info from " + this.connectionState + " - received: " + response;
				this.objectOutput.writeObject(sendStr);
				this.objectOutput.flush();
				if (response.startsWith("getUTCms")) { gateWayConnOK = true;
					long dbUTCNow = (long)this.objectInput.readObject();
					// queryDiff is the round trip measured from before sending, and dbDateDiffms
					// is gateway time minus local send time. Example: sent at 1000, gateway 1800,
					// reply at 1100 gives queryDiff 100 and offset 800, which is applied because
					// 0<100<5000.
					long queryDiff = Calendar.getInstance().getTimeInMillis() - tstUTCMillis;
					long dbDateDiffms = dbUTCNow - tstUTCMillis;
					String dbDateDiffLine = String.format(this.db.app.locale, "dbDateDiffms = %dms (%s)", dbDateDiffms, this.db.clock.formatDuration(dbDateDiffms) );
					sendStr = "info from " + this.connectionState + " - " + dbDateDiffLine;
					this.objectOutput.writeObject(sendStr);
					dbDateDiffLine = String.format(this.db.app.locale, "queryDiff = %dms (%s)", queryDiff, this.db.clock.formatDuration(queryDiff) );
					sendStr = "info from " + this.connectionState + " - " + dbDateDiffLine;
					this.objectOutput.writeObject(sendStr);
					this.objectOutput.flush();
					if (queryDiff > 0 && queryDiff < 5000) { this.db.clock.updateDbDateDiff(dbDateDiffms); }
				}
				
				
				// Any reply that reads without an exception counts as success and restarts the
				// 2-second window.
				DatabaseCommon.appendLog(this.db, "Test_OK");
				gateWayConnOK = true;
				this.lastCheckMillis = this.db.clock.nowMillis();
			}
			
		}
		//also covers SocketTimeoutException
		catch (IOException p_Ex_ioex)
		{
			// Any failure drops the connection and the method returns false.
			DatabaseCommon.appendLog(this.db, "Test_FAIL_ioex");
			disconnect();
		}
		catch (Exception p_Ex_e)
		{
			DatabaseCommon.appendLog(this.db, "Test_FAIL_e");
			disconnect();
		}
		return gateWayConnOK; 
	}
	
	/**
	 * Sends four objects in order (signal, key, params, clientKey), then reads one tag string per
	 * loop round and echoes it back. If disconnected, it returns at once with both results null.
	 */
	public final void executeQuery(String queryKey, String queryParams) throws Exception
	{
		final String _logHeader = (DatabaseCommon.class).getSimpleName() + ".LevGatewayPG_Connector.execute: ";
		
		try
		{
			this.dataResult = null;
			this.outputResult = null;
			boolean connected = !this.disconnected;
			if (connected)
			{
				DatabaseCommon.appendLog(this.db, "Execute..");
				long timeMsStart = SystemClock.uptimeMillis();
				String signal = "executeQuery from " + connectionState;
				this.objectOutput.writeObject(signal);
				this.objectOutput.writeObject(queryKey);
				this.objectOutput.writeObject(queryParams);
				this.objectOutput.writeObject(this.clientKey);
				this.objectOutput.flush();
				
				// This hook runs once per sent query, before any reply is read.
				if (this.db.onFailed != null)
					this.db.onFailed.run();
				
				CDataRowSet dataRowSet = null;
				CRowMetaData dataRowMetaData = null;
				
				boolean updating = true;
				while(updating)
				{
					String response;
					response = (String)this.objectInput.readObject();
					signal = "info from " + this.connectionState + " - received: " + response;
					this.objectOutput.writeObject(signal);
					this.objectOutput.flush();
					
					if (response.startsWith("exception"))
					{
						String errMsg = (String)this.objectInput.readObject(); //the exception message
						DatabaseCommon.appendLog(this.db, "Execute_GatewayException");
						disconnect();
						// This throw is caught by the generic catch below, which rethrows it with
						// the same message. Since disconnect has already nulled objectOutput, no
						// info is sent there.
						throw new Exception(errMsg);
					}
					else if (response.startsWith("close"))
					{
						DatabaseCommon.appendLog(this.db, "Execute_GatewayClose");
						disconnect(); //the gateway closes the connection
						// "close" ends the call normally but drops the connection, whereas "end"
						// keeps it open.
						updating = false; //break;
					}
					else if (response.startsWith("end"))
					{
						DatabaseCommon.appendLog(this.db, "Execute_GatewayEnd");
						updating = false; //break;
					}
					else if (response.startsWith("rs_data"))
					{
						DatabaseCommon.appendLog(this.db, "Execute_GatewayData");
						dataRowMetaData = (CRowMetaData)this.objectInput.readObject();
						dataRowSet = (CDataRowSet)this.objectInput.readObject();
						// A later "rs_data" reply in the same call replaces the earlier result.
						if ( (dataRowSet != null) && (dataRowMetaData != null) )	this.dataResult =  new CursorReader(dataRowSet, dataRowMetaData);
					}
					else if (response.startsWith("rs_out"))
					{
						DatabaseCommon.appendLog(this.db, "Execute_GatewayOut");
						dataRowMetaData = (CRowMetaData)this.objectInput.readObject();
						dataRowSet = (CDataRowSet)this.objectInput.readObject();
						if ( (dataRowSet != null) && (dataRowMetaData != null) ) this.outputResult =  new CursorReader(dataRowSet, dataRowMetaData);
					}
					else
					{	//unknown response
						// Unknown tags are only logged, and the loop keeps reading.
						DatabaseCommon.appendLog(this.db, "Execute_Gateway?" + response);
					}
				}
			} //end if connected
			
		} //end of try
		catch (SocketTimeoutException p_Ex_ste)
		{
			String errStr = p_Ex_ste.getMessage();
			String toPrint = "info from " + this.connectionState + " - SocketTimeoutException" ;
			if (this.objectOutput != null)
				this.objectOutput.writeObject(toPrint);
			DatabaseCommon.appendLog(this.db, "Execute_FAIL_ste");
			disconnect();
			throw new Exception(p_Ex_ste.getMessage());
		}
		catch (IOException p_Ex_ioex) //e.g: "connection timed out"...
		{
			String toPrint = "info from " + this.connectionState + " - IOException";
			if (this.objectOutput != null)
				this.objectOutput.writeObject(toPrint);
			DatabaseCommon.appendLog(this.db, "Execute_FAIL_ioex");
			disconnect();
			throw new Exception(p_Ex_ioex.getMessage());
		}
		catch (Exception p_Ex_e)
		{
			String toPrint = "info from " + this.connectionState + " - Exception";
			if (this.objectOutput != null) //already cleared after a gateway "exception"
				this.objectOutput.writeObject(toPrint);
			DatabaseCommon.appendLog(this.db, "Execute_FAIL_e");
			disconnect();
			throw new Exception(p_Ex_e.getMessage());
		}
	}
	
	
}
