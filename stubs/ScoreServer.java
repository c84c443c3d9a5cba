/*
 * Stands in for the game's online score server, which can't be had. ScoreCanvas posts
 * "fname=<form-encoded name>&score=<best score>"; this keeps the best score of each name in memory
 * and answers the top 30 as "name|score|" pairs (padded with "---|0|") and then the poster's
 * rank and "|". Run with the JDK alone: java stubs/ScoreServer.java <port>
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ScoreServer
{
    private static final Map<String, Integer> best = new HashMap<String, Integer>();

    public static void main(String[] args) throws IOException
    {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/", ScoreServer::answer);
        server.start();
        System.out.println("score server on port " + args[0]);
    }

    private static synchronized void answer(HttpExchange exchange) throws IOException
    {
        String name = null;
        int score = 0;
        InputStream in = exchange.getRequestBody();
        String body = new String(in.readAllBytes(), "UTF-8");
        for (String pair : body.split("&"))
        {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (key.equals("fname"))
            {
                name = value;
            }
            else if (key.equals("score"))
            {
                try
                {
                    score = Integer.parseInt(value);
                }
                catch (NumberFormatException e)
                {
                    name = null;
                }
            }
        }
        if (name == null || name.isEmpty())
        {
            reply(exchange, 400, "fname and a numeric score are needed");
            return;
        }
        best.merge(name, score, Math::max);

        List<Map.Entry<String, Integer>> table = new ArrayList<Map.Entry<String, Integer>>(best.entrySet());
        table.sort((a, b) -> a.getValue().equals(b.getValue()) ? a.getKey().compareTo(b.getKey()) : b.getValue() - a.getValue());
        StringBuilder text = new StringBuilder();
        int rank = 0;
        for (int i = 0; i < table.size(); i++)
        {
            if (i < 30)
            {
                text.append(table.get(i).getKey()).append('|').append(table.get(i).getValue()).append('|');
            }
            if (table.get(i).getKey().equals(name))
            {
                rank = i + 1;
            }
        }
        for (int i = table.size(); i < 30; i++)
        {
            text.append("---|0|");
        }
        text.append(rank).append('|');
        reply(exchange, 200, text.toString());
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException
    {
        byte[] bytes = text.getBytes("UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
