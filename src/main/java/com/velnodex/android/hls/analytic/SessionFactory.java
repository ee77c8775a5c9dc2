package com.velnodex.android.hls.analytic;

import com.velnodex.android.hls.analytic.impl.ProxyResponseHandler;
import com.velnodex.util.YoLog;
import com.velnodex.util.event.Event;
import com.velnodex.util.event.EventListener;
import com.velnodex.util.net.TransferDetails;
import com.velnodex.util.net.YoProxyServer;

/**
 * SessionFactory constructs instances of Session objects by wrapping the
 * provided master playlist URL with local proxy request.
 */
public class SessionFactory
{

 	private final YoProxyServer mProxyServer;
	private final String mPlayerUrl;
	
	
	/**
	 * Construct a SessionFactory around the specified YoProxyServer.
	 * 
	 * @param proxyServer An instance of YoProxyServer.
	 * @param properties SessionProperties describing the properties required for the new session
	 */
	private SessionFactory(YoProxyServer proxyServer, Session.SessionProperties properties)
	{
		mProxyServer = proxyServer;
		// The primary URL is read once here, so later changes to the properties do not affect
		// getPlayerUrl.
		mPlayerUrl = properties.getPrimaryUrl();
		YoLog.d( 256, Constant.getLogTag(), "SessionFactory constructed (proxy is listening on port " + mProxyServer.getPort() + ")");
	}

	/**
	 * Get the port on which the proxy is listening.
	 * 
	 * @return A non-zero value if the constructor was given a valid YoProxyServer.
	 */
	public int getPort()
	{
		if( mProxyServer != null )
			return mProxyServer.getPort();
		return 0;
	}
	
	/**
	 * Get a URL for the player.
	 * 
	 * @return A non-empty string if the constructor was given a valid YoProxyServer.
	 */
	public String getPlayerUrl()
	{
		if( mProxyServer != null )
			return "http://localhost" + ":" + mProxyServer.getPort() + "/" + mPlayerUrl;
		return "";
	}
	
	
	/**
	 * Shutdown the proxy server.
	 */
	public void shutdown()
	{
		YoLog.d( 256, Constant.getLogTag(), "Shutting down SessionFactory");
		if( mProxyServer != null )
			mProxyServer.shutdown();
	}

    /**
     * Create a SessionFactory from the master playlist URL contained
     * within <i>fprops</i>.
     *
     * @param flistener receives the live Session once the proxy has handled the playlist request
     * @param fprops SessionProperties describing how to create the master playlist request.
     * @return An instance of SessionFactory, or null if no listener was given or the proxy could not be created.
     */
	public static SessionFactory createForLiveWithThread( final EventListener<Session> flistener, final Session.SessionProperties fprops )
	{
		// Checked before the proxy is created, so a missing listener never leaves a server
		// running.
		if( flistener == null )
			return null;
		
		ProxyResponseHandler handler = new ProxyResponseHandler();
		// The handler is created first so the transfer listener below can read the playlist
		// details it collects from the proxied request.
		final YoProxyServer proxyServer = YoProxyServer.create(null, handler, fprops.getConnectTimeout(), fprops.getReadTimeout(), fprops.getRequestTimeout());
		if( proxyServer != null )
		{
			// Runs on each completed proxy transfer. Without keep-alive, the first transfer shuts
			// the proxy down, so the player URL serves only that one request.
			proxyServer.addListener( new EventListener<TransferDetails>(){
				@Override
				public void handle( Event<TransferDetails> ev )
				{
					// Shut down the proxy unless it is to be kept alive
					if( !fprops.getKeepProxyAlive() )
					{ proxyServer.shutdown(); }
					
					// Log a failed proxy transfer
					TransferDetails payload = ev.getPayload();
					// An error is only logged. A Session is still built from whatever the handler
					// collected, so the listener is called on failure too.
					if( payload.isError() )
					{ YoLog.e(Constant.getLogTag(), "Live proxy initialisation failed (" + payload.getStatus() + ")"); }

					// Initialise Session from the playlist details collected by the handler;
					// "flistener" receives the resulting Session.
					SessionLive.createFromProxy(flistener, fprops, handler.getPlaylistDetails());
				}
			}); // proxyServer.addListener()
			
			// Return instance of SessionFactory
			return new SessionFactory(proxyServer, fprops);
		} // proxyServer
		
		// Proxy creation failed. Callers must check for null before using the factory.
		return null;
	}

    /**
     * Create a SessionFactory from the master playlist URL contained
     * within <i>fprops</i>.
     *
     * @param flistener receives the live pause Session once the proxy has handled the playlist request
     * @param fprops SessionProperties describing how to create the master playlist request.
     * @return An instance of SessionFactory, or null if no listener was given or the proxy could not be created.
     */
	public static SessionFactory createForLivePauseWithThread( final EventListener<Session> flistener, final Session.SessionProperties fprops )
	{
		if( flistener == null )
			return null;
		
		ProxyResponseHandler handler = new ProxyResponseHandler();
		final YoProxyServer proxyServer = YoProxyServer.create(null, handler, fprops.getConnectTimeout(), fprops.getReadTimeout(), fprops.getRequestTimeout());
		if( proxyServer != null )
		{
			// Same flow as the live factory, except the Session is built by SessionLivePause.
			proxyServer.addListener( new EventListener<TransferDetails>(){
				@Override
				public void handle( Event<TransferDetails> ev )
				{	
					// Shut down the proxy unless it is to be kept alive
					if( !fprops.getKeepProxyAlive() )
					{ proxyServer.shutdown(); }
					
					// Log a failed proxy transfer
					TransferDetails payload = ev.getPayload();
					if( payload.isError() )
					{ YoLog.e(Constant.getLogTag(), "Live Pause Proxy Initialisation failed (" + payload.getStatus() + ")");	}

					// Initialise Session from the playlist details collected by the handler;
					// "flistener" receives the resulting Session.
					SessionLivePause.createFromProxy(flistener, fprops, handler.getPlaylistDetails());
				}
			}); // proxyServer.addListener()
			
			// Return instance of SessionFactory
			return new SessionFactory(proxyServer, fprops);
		} // proxyServer
		
		return null;
	}
	
}
