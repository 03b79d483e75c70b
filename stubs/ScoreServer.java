import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the game's score server, which is not rebuilt: a small HTTP server on a port of this
 * machine that keeps, in memory, the scores submitted to it and answers the scorecard from them.
 * POST /scores takes the lines tag, score, level, extra data and keeps the score; GET and POST both
 * answer the scorecard, highest first, a line a score: "rank tag score Llevel".
 */
public class ScoreServer
{
    // each score is {tag, score, level}, kept highest first
    final List<String[]> scores = new ArrayList<>();
    final HttpServer server;

    public ScoreServer(int port) throws IOException
    {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/scores", exchange ->
        {
            int status = 200;
            if("POST".equals(exchange.getRequestMethod()))
            {
                BufferedReader in = new BufferedReader(new InputStreamReader(exchange.getRequestBody(), "UTF-8"));
                String[] score = {in.readLine(), in.readLine(), in.readLine()};
                try
                {
                    add(score);
                }
                catch(NumberFormatException | NullPointerException e)
                {
                    status = 400;
                }
            }
            byte[] body = scorecard().getBytes("UTF-8");
            exchange.sendResponseHeaders(status, body.length);
            try(OutputStream out = exchange.getResponseBody())
            {
                out.write(body);
            }
        });
        server.start();
    }

    synchronized void add(String[] score)
    {
        int value = Integer.parseInt(score[1].trim());
        int i = 0;
        while(i < scores.size() && Integer.parseInt(scores.get(i)[1]) >= value)
            i++;
        scores.add(i, new String[] {score[0], String.valueOf(value), score[2].trim()});
    }

    synchronized String scorecard()
    {
        if(scores.isEmpty())
            return "No scores yet\n";
        StringBuilder card = new StringBuilder();
        for(int i = 0; i < Math.min(scores.size(), 8); i++)
        {
            String[] score = scores.get(i);
            card.append(i + 1).append(' ').append(score[0]).append(' ').append(score[1]).append(" L").append(score[2]).append('\n');
        }
        return card.toString();
    }

    public static void main(String[] args) throws IOException
    {
        ScoreServer scoreServer = new ScoreServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Score server on localhost:" + scoreServer.server.getAddress().getPort());
    }
}
