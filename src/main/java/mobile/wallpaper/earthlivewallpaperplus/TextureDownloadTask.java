/*
 * Background task that fetches a cloud image once per UTC day and saves it through PlanetRenderer.
 * doInBackground names the file after today's UTC midnight. It skips the download when that file
 * is already in the app's files directory or no network is available. Otherwise it reads the image
 * into memory and sets PlanetRenderer.cloudsDownloaded and texturesDirty for the renderer to pick
 * up. It ignores its arguments and returns an empty string.
 */
package mobile.wallpaper.earthlivewallpaperplus;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.TimeZone;

public final class TextureDownloadTask extends AsyncTask<Object, Void, Object> {
	  
	  protected final Object doInBackground(Object... args) {
	  	String result = "";
	    	Log.d("DownloadTextures","doInBackground()");
	    	Calendar currentTime = Calendar.getInstance(TimeZone.getTimeZone("Etc/UTC"));
	    	// HOUR_OF_DAY is 0 to 23, so hour / 24 * 24 is always 0. With minutes, seconds and
	    	// milliseconds cleared, the time is midnight UTC of the current day, giving one file
	    	// name per day.
	    	currentTime.set(Calendar.HOUR_OF_DAY, (currentTime.get(Calendar.HOUR_OF_DAY)/24)*24);
	    	currentTime.set(Calendar.MINUTE, 0);
	    	currentTime.set(Calendar.SECOND, 0);
	    	currentTime.set(Calendar.MILLISECOND, 0);
	    	String timestamp = PlanetRenderer.formatTimestamp(PlanetRenderer.idSeparator, currentTime.getTimeInMillis());
	    	// Check if file has already been downloaded
	    	boolean fileExists = false;
	    	File[] files = PlanetRenderer.appContext.getFilesDir().listFiles();
			if(files != null) {
				for(File file : files) {
	    			if(timestamp.equals(file.getName())) {
	    				fileExists = true;
	    				break;
	    			}
	    		}
			}
			
			// The network check comes before lastUpdateMillis is written, so offline runs leave
			// that time unchanged. Online runs record it even when today's file already exists.
			if(!PlanetRenderer.isNetworkAvailable()) {
				return result;
			}
			// Update last update time (millis).
			PlanetRenderer.lastUpdateMillis = System.currentTimeMillis();

			if(fileExists) {
				return result;
			}

			URL url = null;
			URLConnection uCon = null;
	    	try {
				// MalformedURLException is an IOException, so a failure here reaches the catch
				// below with uCon still null, and no retry is made.
				url = new URL("http://xplanet.sourceforge.net/clouds/clouds_2048.jpg");
				uCon = url.openConnection();
		        uCon.setUseCaches(false);
		            
		        uCon.connect();
		        final InputStream is = uCon.getInputStream();
		        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		            
		        final byte[] byteChunk = new byte[1024];
		        int n;
		        try {
		        	// Reads in 1024-byte chunks until end of stream, keeping the whole image in
		        	// memory until saveTexture receives it.
		        	while ((n = is.read(byteChunk, 0, 1024)) != -1) {
		        		buffer.write(byteChunk, 0, n);
		        	}
		        } finally {
		        	is.close();
		        }
		        
		        buffer.flush();
	            
		        PlanetRenderer.saveTexture(timestamp, buffer.toByteArray());
				PlanetRenderer.cloudsDownloaded = true;
				PlanetRenderer.texturesDirty = true;
		    			        
	    		} 
	        catch (IOException e) {		
	          	// Retry from the connection's final address without the mirror suffix.
	          	if(uCon != null) { 
	          		try {
		          		// Only one retry is made; if it fails, the error is logged and the task
		          		// still returns normally.
		          		url = new URL(uCon.getURL().toString().replace(".nyud.net:8080", ""));
		          		Log.e("DEBUG", ">>>>>>>>>" + url.toString());
		          		final URLConnection uCon2 = url.openConnection();
		          		
		          		uCon2.setUseCaches(false);
			              
		          		uCon2.connect();
			            final InputStream is2 = uCon2.getInputStream();
			            final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			              
			            final byte[] byteChunk = new byte[1024];
			            int n;
			            try {
			              while ((n = is2.read(byteChunk, 0, 1024)) != -1) {
			                buffer.write(byteChunk, 0, n);
			              }
			            } finally {
			              is2.close();
			            }
			            
			              buffer.flush();
			              
			              PlanetRenderer.saveTexture(timestamp, buffer.toByteArray());
						  PlanetRenderer.cloudsDownloaded = true;
						  PlanetRenderer.texturesDirty = true;
			              
	          		}
	          		catch (MalformedURLException e1) {
	          			Log.e("Connection error", "MalformedURLException " + e1.getMessage());
	          		}
	          		catch (IOException e1) {
	          			Log.e("Connection error", "Unable to connect to " + url.toString() + " " + e1.getMessage());
	          		}
	            }    
	        }
	    	
	        return result;
	  }
	  
	  protected final void onPostExecute(final Object result) {
			Log.d("DownloadTextures","onPostExecute()");
	  }
	 
	  protected final void onPreExecute() {
	      super.onPreExecute();
	  }
	}
