/*
 * Sends remote calls as HTTP POSTs: the constructor normalizes the URI and builds an Apache
 * HttpClient over a single or thread-safe connection manager, and invoke serializes each call with
 * the exchange strategy, posts it and deserializes the reply. Basic authorization, once set
 * through authenticate, is added as a header to every later request. Any failure, including a
 * non-200 status or a Throwable sent back as the reply, reaches the caller as an undeclared throw.
 * close shuts the connection manager down, and finalize calls it too.
 */
package com.dorlavia.srmi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import unnamed.ExchangeStrategies;
import unnamed.ExchangeStrategy;

public class HttpSrmiClient extends AbstractSrmiClient
	{

	protected final Logger LOG = Logger.getLogger(SrmiClient.class.getName());

	protected final ExchangeStrategy exchangeStrategy;
	protected final HttpClient httpClient;
	protected final URI uri;
	protected BasicAuthorization basicAuthorization;

	public HttpSrmiClient(URI location)
		{
		// Defaults: single-connection manager, maxConnections -1, allowAllHosts false, 10 second
		// timeouts and the default exchange strategy.
		this(location, false, -1, false, 10000);
		}

	public HttpSrmiClient(URI location, int maxConnections)
		{
		this(location, false, maxConnections, false, 10000);
		}

	public HttpSrmiClient(URI location, boolean threadSafe, int maxConnections)
		{
		this(location, threadSafe, maxConnections, false, 10000);
		}

	public HttpSrmiClient(URI location, boolean threadSafe, int maxConnections, boolean allowAllHosts, int timeoutMillis)
		{
		this(location, threadSafe, maxConnections, allowAllHosts, timeoutMillis, null);
		}

	public HttpSrmiClient(URI location, boolean threadSafe, int maxConnections, boolean allowAllHosts, int timeoutMillis, ExchangeStrategy strategy)
		{
		int port = location.getPort();
		// With no explicit port the scheme decides; "https" matches both prefixes, so the second
		// check replaces 80 with 443. Other schemes keep -1.
		if (port == -1)
			{
			if (location.getScheme().startsWith("http"))
				{
				port = 80;
				}
			if (location.getScheme().startsWith("https"))
				{
				port = 443;
				}
			}
		// A location ending in "api" becomes one ending in "api/"; if the new URI fails to parse,
		// the error is logged and the original location is kept.
		if (!location.toString().endsWith("/"))
			{
			try
				{
				location = new URI(location + "/");
				}
			catch (URISyntaxException ex)
				{
				Logger.getLogger(SrmiClient.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
		uri = location;
		httpClient = getHttpClient(threadSafe, port, maxConnections, allowAllHosts, timeoutMillis);
		exchangeStrategy = (strategy == null) ? ExchangeStrategies.getDefault() : strategy;
		}

	public void authenticate(Authorization authorization)
		{
		if (authorization == null)
			{
			basicAuthorization = null;
			}
		// Only BasicAuthorization is kept here; every other kind is handed to the superclass.
		if (authorization instanceof BasicAuthorization)
			{
			basicAuthorization = (BasicAuthorization)authorization;
			}
		else
			{
			super.authenticate(authorization);
			}
		}

	public void close()
		{
		if (httpClient != null)
			{
			httpClient.getConnectionManager().shutdown();
			}
		}

	protected void finalize() throws Throwable
		{
		super.finalize();
		close();
		}

	protected HttpClient getHttpClient(boolean threadSafe, int port, int maxConnections, boolean allowAllHosts, int timeoutMillis)
		{
		HttpParams params = getHttpParams();
		ConnManagerParams.setMaxTotalConnections(params, maxConnections);
		// A zero or negative timeout leaves the library's default connect and read timeouts in
		// place.
		if (timeoutMillis > 0)
			{
			HttpConnectionParams.setConnectionTimeout(params, timeoutMillis);
			HttpConnectionParams.setSoTimeout(params, timeoutMillis);
			}
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		ClientConnectionManager cm = null;
		// The thread-safe manager pools connections for concurrent calls, while the single manager
		// serves one connection at a time, so concurrent invoke calls need threadSafe set to true.
		if (threadSafe)
			{
			cm = new ThreadSafeClientConnManager(params, getSchemeRegistry(allowAllHosts, port));
			}
		else
			{
			cm = new SingleClientConnManager(params, getSchemeRegistry(allowAllHosts, port));
			}
		return new DefaultHttpClient(cm, params);
		}

	protected HttpParams getHttpParams()
		{
		return new BasicHttpParams();
		}

	protected SchemeRegistry getSchemeRegistry(boolean allowAllHosts, int port)
		{
		SchemeRegistry registry = null;
		try
			{
			registry = new SchemeRegistry();
			// Only the URI's own scheme is registered, on the resolved port; https setup goes
			// through SSLSocketFactoryUtil with the allowAllHosts flag. On any exception the
			// registry is returned as null.
			if (uri.getScheme().startsWith("https"))
				{
				SSLSocketFactoryUtil.initHttpsSchemeRegistry(registry, allowAllHosts, port);
				}
			else
				{
				registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), port));
				}
			}
		catch (Exception ex)
			{
			Logger.getLogger(SrmiClient.class.getName()).log(Level.SEVERE, null, ex);
			registry = null;
			}
		return registry;
		}

	protected SrmiResult invoke(SrmiObject srmiObject)
		{
		try
			{
			HttpPost postRequest = new HttpPost(uri);
			String threadName = Thread.currentThread().getName();
			// A caller on an AWT-named thread gets a warning with a stack trace attached, because
			// execute below blocks on the network.
			if (threadName.contains("AWT"))
				{
				LOG.log(Level.WARNING, "CLIENT SIDE -- " + srmiObject + " -- " + Thread.currentThread(), new IllegalStateException("!!! BAD THREAD !!!"));
				}
			else if (LOG.isLoggable(Level.CONFIG))
				{
				LOG.info("CLIENT SIDE -- " + srmiObject + " -- " + Thread.currentThread());
				}
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			exchangeStrategy.write(srmiObject, bos);
			byte[] rawRequest = bos.toByteArray();
			bos.close();
			postRequest.setEntity(new ByteArrayEntity(rawRequest));
			setAuthentication(postRequest);
			HttpResponse httpResponse = httpClient.execute(postRequest);
			HttpEntity entity = httpResponse.getEntity();
			try
				{
				// A non-200 status becomes an IOException carrying the code and reason phrase,
				// which the outer catch rethrows.
				if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
					{
					int statusCode = httpResponse.getStatusLine().getStatusCode();
					String reasonPhrase = new String(httpResponse.getStatusLine().getReasonPhrase().getBytes(), "UTF-8");
					throw new IOException("HTTP error code = " + statusCode + " " + reasonPhrase);
					}
				Object responseObject = exchangeStrategy.read(entity.getContent());
				// A Throwable read from the body is rethrown as is, so exceptions sent back in the
				// reply surface at the caller.
				if (responseObject != null && responseObject instanceof Throwable)
					{
					throw (Throwable) responseObject;
					}
				return (SrmiResult) responseObject;
				}
			finally
				{
				// Consuming the entity releases the connection back to its manager; with the
				// single-connection manager the next request depends on that release.
				if (entity != null)
					{
					entity.consumeContent();
					}
				}
			}
		catch (Throwable ex)
			{
			// sneakyThrow throws the original throwable itself, unwrapped; its RuntimeException
			// return type only lets this line compile as a throw statement.
			throw sneakyThrow(ex);
			}
		}

	protected void setAuthentication(HttpEntityEnclosingRequestBase post)
		{
		if (basicAuthorization != null)
			{
			post.addHeader("Authorization", basicAuthorization.getHeaderValue());
			}
		}

	// rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
		{
		throw (T) thrown;
		}
		
	}
