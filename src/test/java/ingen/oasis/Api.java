package ingen.oasis;

import ingen.oasis.interapp.api.ApiServer;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpServer;

/**
 * Test helper: the program's API server on a free local port, called over HTTP.
 */
public class Api
{
	static HttpServer server;

	/**
	 * Posts the JSON body to /api/<handler>?<query> and gives the answer.
	 */
	public static JSONObject call(String strHandler, String strQuery, String strBody) throws Exception
	{
		// The '?' is always appended, so an empty query gives a path ending in "?".
		return new JSONObject(post("/api/" + strHandler + "?" + strQuery, strBody, "application/json").body());
	}

	public static HttpResponse<String> post(String strPath, String strBody, String strType) throws Exception
	{
		// A null body is sent as an empty string, not omitted.
		return send(strPath, HttpRequest.BodyPublishers.ofString(strBody == null ? "" : strBody), strType);
	}

	public static synchronized HttpResponse<String> send(String strPath, HttpRequest.BodyPublisher body, String strType) throws Exception
	{
		// send is synchronized, so two callers cannot both find the field null and each start a
		// server.
		if (server == null) server = ApiServer.start(0);
		HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + server.getAddress().getPort() + strPath))
				.header("Content-Type", strType).POST(body).build();
		// A fresh HttpClient is built for every request, and the call blocks until the whole body
		// has been read as a string.
		return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
	}
}
