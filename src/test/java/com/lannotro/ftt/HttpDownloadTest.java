/*
 * Runs FTTHttpDownloadManager against a local com.sun HttpServer and checks the state, response
 * code, error and progress calls each download ends with. startServer binds a free loopback port
 * with four routes; each test gets a handle from Init, sets its options, and download starts the
 * request and polls GetState, idling the main looper, until it leaves 1. In these tests 2 marks
 * success, 4 an HTTP error status, 3 a timeout and 0 a freed handle. stopServer releases the held
 * /slow handler before stopping the server.
 */
package com.lannotro.ftt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lannotro.dls7.GameTest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class HttpDownloadTest extends GameTest {
   /**
    * Body size served by /car, checked against the total in every progress call and against the
    * sum of their byte counts.
    */
   private static final int BODY = 10000;
   private HttpServer server;
   private String base;
   /**
    * Holds the /slow handler until the test ends or 10 s pass, so the client's timeout comes
    * first.
    */
   private final CountDownLatch release = new CountDownLatch(1);
   /**
    * Written on a server thread and read on the test thread, hence volatile.
    */
   private volatile String seen;

   private static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
      exchange.sendResponseHeaders(code, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
         out.write(body);
      }
   }

   /** A server on 127.0.0.1 with a 200 (recording the request), a 404, a redirect and one that never answers in time. */
   @Before
   public void startServer() throws IOException {
      // Port 0 lets the system choose a free port, which base then reads back.
      server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
      // A cached pool lets /slow block its own thread while other requests are still served.
      server.setExecutor(Executors.newCachedThreadPool());
      server.createContext("/car", exchange -> {
         // Records method, X-Game header and body, so a request without the header shows "null"
         // there.
         seen = exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Game") + " "
               + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
         reply(exchange, 200, new byte[BODY]);
      });
      server.createContext("/missing", exchange -> reply(exchange, 404, "Not Found".getBytes(StandardCharsets.UTF_8)));
      server.createContext("/moved", exchange -> {
         exchange.getResponseHeaders().add("Location", "/car");
         reply(exchange, 302, new byte[0]);
      });
      server.createContext("/slow", exchange -> {
         try {
            release.await(10, TimeUnit.SECONDS);
         } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
         }
         reply(exchange, 200, new byte[1]);
      });
      server.start();
      base = "http://127.0.0.1:" + server.getAddress().getPort();
   }

   @After
   public void stopServer() {
      release.countDown();
      server.stop(0);
   }

   /** Starts a download and waits until its task has posted a final state. */
   private static int download(FTTHttpDownloadManager http, int id, String url) {
      // The 9 is passed through and comes back as the second argument of every progress call.
      http.StartDownload(id, url, 9);
      assertEquals(1, http.GetState(id));
      long end = System.currentTimeMillis() + 10000;
      // Idling the main looper runs what the download task posted; after 10 s the loop gives up
      // and returns whatever state was reached.
      while (http.GetState(id) == 1 && System.currentTimeMillis() < end) {
         ShadowLooper.idleMainLooper();
         Thread.yield();
      }
      return http.GetState(id);
   }

   /** HTTP download: headers and POST data reach the server, the body reaches the engine, results read back, Free forgets. */
   @Test
   public void downloadReachesTheEngine() {
      launch();
      FTTHttpDownloadManager http = (FTTHttpDownloadManager) FTTMainActivity.GetHttpDownloadManager();
      int id = http.Init();
      http.SetRequestProperty(id, "X-Game", "dls");
      // Setting post data makes the request a POST carrying that body.
      http.SetPostData(id, "score=7");
      assertEquals(2, download(http, id, base + "/car"));
      assertEquals("POST dls score=7", seen);
      assertEquals(200, http.GetResponseCode(id));
      assertNotNull(http.GetDate(id));
      assertNull(http.GetError(id));
      int total = 0;
      // Each progress call carries id, the 9 passed in, 4096, this call's byte count and the total
      // of 10000; the counts must add up to the body.
      for (FTTJNI.Call call : calls("OnHttpDownloadProgress")) {
         assertEquals(Arrays.asList(id, 9, 4096, BODY), Arrays.asList(call.args.get(0), call.args.get(1), call.args.get(2), call.args.get(4)));
         total += (Integer) call.args.get(3);
      }
      assertEquals(BODY, total);

      http.Free(id);
      assertEquals(0, http.GetState(id));
   }

   /** Download states: an HTTP error with its body, a redirect followed or not, a timeout. */
   @Test
   public void downloadStates() {
      launch();
      FTTHttpDownloadManager http = (FTTHttpDownloadManager) FTTMainActivity.GetHttpDownloadManager();
      int missing = http.Init();
      assertEquals(4, download(http, missing, base + "/missing"));
      assertEquals(404, http.GetResponseCode(missing));
      assertEquals("mResponseCode=404 errorString=Not Found", http.GetError(missing));

      int moved = http.Init();
      // Without SetFollowRedirects the 302 is not followed and ends in error state 4.
      assertEquals(4, download(http, moved, base + "/moved"));
      assertEquals(302, http.GetResponseCode(moved));
      http.SetFollowRedirects(moved, true);
      assertEquals(2, download(http, moved, base + "/moved"));
      // The followed request is a GET with no header or body, since this handle never had them
      // set.
      assertEquals("GET null ", seen);

      int slow = http.Init();
      // A timeout of 1 ends before /slow answers; the error is either the thread's own timeout or
      // a timed-out exception, and no response code is recorded.
      http.SetTimeout(slow, 1);
      assertEquals(3, download(http, slow, base + "/slow"));
      assertTrue(http.GetError(slow), http.GetError(slow).matches("Thread Timeout|Download Thread Exception:.*timed out"));
      assertEquals(0, http.GetResponseCode(slow));
   }
}
