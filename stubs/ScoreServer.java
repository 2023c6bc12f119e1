/*
 * Stand-in for the game's global score server, which cannot be had here: a small HTTP server on
 * this machine that keeps the names and scores submitted while it runs and answers the list,
 * highest first. Run it from the project's root with: java stubs/ScoreServer.java PORT
 *   GET  /scores  one "name<TAB>score" line a score, highest first
 *   POST /scores  body "name\nscore": keeps the score and answers with its rank
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ScoreServer
{

    record Entry(String name, int score) {}

    static final List<Entry> entries = new ArrayList<>();

    public static void main(String[] args) throws IOException
    {
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/scores", ScoreServer::handle);
        server.start();
        System.out.println("Score server stand-in listening on port " + port);
    }

    static void handle(HttpExchange exchange) throws IOException
    {
        int status = 200;
        StringBuilder answer = new StringBuilder();
        synchronized (entries)
        {
            if (exchange.getRequestMethod().equals("POST"))
            {
                String lines[] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("\n", 2);
                try
                {
                    Entry entry = new Entry(lines[0].trim(), Integer.parseInt(lines[1].trim()));
                    entries.add(entry);
                    entries.sort(Comparator.comparingInt(Entry::score).reversed());
                    answer.append("Thank you, " + entry.name() + ". Your score " + entry.score() + " is number "
                            + (entries.indexOf(entry) + 1) + " of " + entries.size() + ".");
                }
                catch (RuntimeException ex)
                {
                    status = 400;
                    answer.append("A score is a name, a new line and a whole number.");
                }
            }
            else
            {
                for (Entry entry : entries)
                {
                    answer.append(entry.name()).append('\t').append(entry.score()).append('\n');
                }
            }
        }
        byte body[] = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(body);
        }
    }
}
