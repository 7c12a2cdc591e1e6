/*
 * Sends a POST with no body to the given URL and returns the response body as text. It first sets
 * a permit-all StrictMode thread policy, so the blocking call may run on the calling thread.
 */
package com.sydemex;

import android.os.StrictMode;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpCliente {
	public String post(String postUrl) {
	    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	    StrictMode.setThreadPolicy(policy);
	    String resultado;
	    try {
	        // instancia cliente y post.
	        HttpClient httpcliente=new DefaultHttpClient();
	        HttpPost httppost=new HttpPost(postUrl);
	        
	        //Ejecuta y obtiene respuesta
	        HttpResponse respuesta=httpcliente.execute(httppost);
	        HttpEntity ent=respuesta.getEntity();
	        resultado=EntityUtils.toString(ent);
	        
	    }catch (Exception e) {
	        // On any failure the exception's toString is returned in place of the body, so nothing
	        // is thrown to the caller.
	        resultado=e.toString();
	    }
	    return resultado;
}	
}
