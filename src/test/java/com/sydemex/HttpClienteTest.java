/*
 * Tests HttpCliente.post twice. First it posts to a local HttpServer on an ephemeral port whose
 * handler replies with the request method followed by " recibido", so the returned "POST recibido"
 * shows both the method sent and the body read back. Then it posts to a port taken from a
 * ServerSocket and released at once. There the returned text is expected to carry the connection
 * error instead of a body.
 */
package com.sydemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpClienteTest {

	@Test
	public void postDevuelveElCuerpoOElError() throws Exception {
		HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		servidor.createContext("/", intercambio -> {
			byte[] cuerpo = (intercambio.getRequestMethod() + " recibido").getBytes("UTF-8");
			intercambio.sendResponseHeaders(200, cuerpo.length);
			try (OutputStream os = intercambio.getResponseBody()) {
				os.write(cuerpo);
			}
		});
		servidor.start();
		try {
			assertEquals("POST recibido", new HttpCliente().post("http://127.0.0.1:" + servidor.getAddress().getPort() + "/"));
		} finally {
			servidor.stop(0);
		}
		int libre;
		try (ServerSocket s = new ServerSocket(0)) {
			libre = s.getLocalPort();
		}
		assertTrue(new HttpCliente().post("http://127.0.0.1:" + libre + "/").contains("Connect"));
	}
}
