/*
 * Working replacement for the host's API start (the host's part, short): the JDK's HTTP server on
 * 127.0.0.1, port from the setting oasis.api.port (default 8080).
 *   /api/<fully.qualified.IProcessAPI>?api=...  a new handler per request; the JSON body is the
 *       request; an uploaded file comes as multipart/form-data, or as the raw body with a
 *       filename query parameter. The answer is the JSON the handler returns.
 *   /job/<fully.qualified.JobExecute>  runs that job once.
 * Each request gets its own user context and connection, committed when the call succeeds.
 */
package ingen.oasis.interapp.api;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import ingen.oasis.interapp.jobs.JobData;
import ingen.oasis.interapp.jobs.JobExecute;
import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.chs.UserLogin;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class ApiServer
{
	static class Monitor implements IMonitor
	{
		volatile int nPercent = 0;
		volatile String strStatus = "";

		@Override
		public void setStatus(int nPercent, String strStatus)
		{
			this.nPercent = nPercent;
			this.strStatus = strStatus;
		}

		@Override
		public boolean isStopNowCalled()
		{
			return false;
		}
	}

	public static void main(String[] args) throws IOException
	{
		int nPort = Integer.parseInt(DBLogin.getSetting("oasis.api.port", "8080"));
		HttpServer server = start(nPort);
		System.out.println("API on http://127.0.0.1:" + server.getAddress().getPort() + "/api/<handler class>?api=...");
	}

	/**
	 * Starts the server (port 0 picks a free one) and returns it.
	 */
	public static HttpServer start(int nPort) throws IOException
	{
		System.setProperty("oasis.web", "true");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", nPort), 0);
		server.createContext("/api/", ex -> handle(ex, false));
		server.createContext("/job/", ex -> handle(ex, true));
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		return server;
	}

	static void handle(HttpExchange ex, boolean bJob) throws IOException
	{
		try
		{
			String strClass = ex.getRequestURI().getPath().substring(5);
			Class<?> cls;
			try
			{
				cls = Class.forName(strClass, false, ApiServer.class.getClassLoader());
			}
			catch (ClassNotFoundException e)
			{
				cls = null;
			}
			if (cls == null || !(bJob ? JobExecute.class : IProcessAPI.class).isAssignableFrom(cls))
			{
				answer(ex, 404, error("No " + (bJob ? "job" : "API handler") + " class " + strClass));
				return;
			}
			Map<String, String> mapQuery = parseQuery(ex.getRequestURI().getRawQuery());
			byte[] abBody = ex.getRequestBody().readAllBytes();
			JObject jRequest = new JObject();
			MimeMessage mm = new MimeMessage(null, null);
			String strType = ex.getRequestHeaders().getFirst("Content-Type");
			if (strType != null && strType.toLowerCase().startsWith("multipart/form-data"))
			{
				mm = readMultipart(strType, abBody, jRequest);
			}
			else if (mapQuery.containsKey("filename"))
			{
				mm = new MimeMessage(URLDecoder.decode(mapQuery.get("filename"), StandardCharsets.UTF_8), abBody);
			}
			else
			{
				String strBody = new String(abBody, StandardCharsets.UTF_8);
				if (!strBody.isBlank()) jRequest = new JObject(strBody);
			}
			answer(ex, 200, call(cls, mapQuery, jRequest, mm));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			answer(ex, 500, error(e.toString()));
		}
	}

	/**
	 * Runs the handler or job on its own user context; commits on success, rolls back otherwise.
	 */
	static JObject call(Class<?> cls, Map<String, String> mapQuery, JObject jRequest, MimeMessage mm) throws Exception
	{
		try (UserContext context = new UserContext(DBLogin.connect(), UserLogin.getUserID(null)))
		{
			try
			{
				JObject jResponse = new JObject();
				Object handler = cls.getDeclaredConstructor().newInstance();
				if (handler instanceof JobExecute)
				{
					((JobExecute) handler).run(context, new JobData());
					jResponse.set("Job", cls.getName());
					jResponse.set("Status", "Complete");
				}
				else
				{
					APIContext ctx = new APIContext(context, mapQuery);
					JObject jResult = ((IProcessAPI) handler).process(ctx, new Monitor(), jResponse, jRequest, mm);
					if (jResult != null) jResponse = jResult;
				}
				context.commit();
				return jResponse;
			}
			catch (Exception e)
			{
				rollback(context);
				throw e;
			}
		}
	}

	static void rollback(UserContext context)
	{
		try
		{
			context.getAnyConnection().rollback();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Parameter values are kept URL-encoded, as the handlers decode them.
	 */
	static Map<String, String> parseQuery(String strQuery)
	{
		Map<String, String> map = new HashMap<String, String>();
		if (strQuery == null) return map;
		for (String strPair : strQuery.split("&"))
		{
			if (strPair.isEmpty()) continue;
			int n = strPair.indexOf('=');
			String strKey = URLDecoder.decode(n < 0 ? strPair : strPair.substring(0, n), StandardCharsets.UTF_8);
			map.put(strKey, n < 0 ? "" : strPair.substring(n + 1));
		}
		return map;
	}

	static final Pattern patBoundary = Pattern.compile("boundary=\"?([^\";]+)\"?", Pattern.CASE_INSENSITIVE);
	static final Pattern patName = Pattern.compile("\\bname=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
	static final Pattern patFileName = Pattern.compile("\\bfilename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

	/**
	 * The first part with a file name is the upload; the other fields go into the request, as a
	 * JSON object when their value is one, otherwise as text.
	 */
	static MimeMessage readMultipart(String strType, byte[] abBody, JObject jRequest)
	{
		MimeMessage mm = new MimeMessage(null, null);
		Matcher m = patBoundary.matcher(strType);
		if (!m.find()) return mm;
		// ISO-8859-1 maps each byte to one char, so binary parts come back unchanged.
		String strBody = new String(abBody, StandardCharsets.ISO_8859_1);
		boolean bHaveFile = false;
		for (String strPart : strBody.split(Pattern.quote("--" + m.group(1))))
		{
			int nHeaderEnd = strPart.indexOf("\r\n\r\n");
			if (nHeaderEnd < 0) continue;
			String strHeaders = strPart.substring(0, nHeaderEnd);
			String strContent = strPart.substring(nHeaderEnd + 4);
			if (strContent.endsWith("\r\n")) strContent = strContent.substring(0, strContent.length() - 2);
			byte[] abContent = strContent.getBytes(StandardCharsets.ISO_8859_1);
			Matcher mFile = patFileName.matcher(strHeaders);
			Matcher mName = patName.matcher(strHeaders);
			if (mFile.find())
			{
				if (!bHaveFile) mm = new MimeMessage(new String(mFile.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), abContent);
				bHaveFile = true;
			}
			else if (mName.find())
			{
				String strValue = new String(abContent, StandardCharsets.UTF_8);
				Object value = strValue;
				if (strValue.trim().startsWith("{"))
				{
					try
					{
						value = new JObject(strValue);
					}
					catch (Exception e)
					{
						// not JSON: kept as text
					}
				}
				jRequest.set(mName.group(1), value);
			}
		}
		return mm;
	}

	static JObject error(String strMessage)
	{
		JObject j = new JObject();
		j.set("Exception", strMessage);
		return j;
	}

	static void answer(HttpExchange ex, int nStatus, JObject jAnswer) throws IOException
	{
		byte[] ab = jAnswer.getJSON().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(nStatus, ab.length);
		try (OutputStream out = ex.getResponseBody())
		{
			out.write(ab);
		}
	}
}
