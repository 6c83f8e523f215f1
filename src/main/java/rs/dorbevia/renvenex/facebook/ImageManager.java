/*
 * Loads player pictures into ImageViews. A cached drawable is shown at once. Otherwise the view
 * shows a default image while a single background thread downloads the picture over HTTP and posts
 * the result back on the UI thread. Requests sit on a shared stack guarded by its own monitor, so
 * the newest request is loaded first, and a newer request for the same view drops that view's
 * older pending ones. Downloaded drawables stay cached by URL until reset, and the loader thread
 * starts on the first queued request.
 */
package rs.dorbevia.renvenex.facebook;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.gui.lobby.RankRegistry;

public class ImageManager {
	/**
	 * Cache key under which the constructor stores the bundled avatar drawable.
	 */
	public static String GuestImageUrl = "guest_url";
	/** Where pictures of players are fetched from (global.graph). */
	public static String GraphUrl = "http://graph.facebook.com/";
	/**
	 * Drawables keyed by URL; written by the loader thread and read on the UI thread.
	 */
	private ConcurrentHashMap<String, Drawable> imageMap;
	private ImageQueue imageQueue;
	private Thread imageLoaderThread;
	
	
	public ImageManager(Resources res) {
		this.imageMap = new ConcurrentHashMap<String, Drawable>();
		this.imageQueue = new ImageQueue();
		this.imageLoaderThread = new Thread(new ImageQueueManager(), "image-loader");
		Drawable guest = ResourcesCompat.getDrawable(res, R.drawable.avatar, null);
        imageMap.put(ImageManager.GuestImageUrl, guest);
        imageLoaderThread.setPriority(Thread.NORM_PRIORITY - 1);
	}
	
	/**
	 * Ids of zero or more fetch the sized graph picture, as do ids that fail to parse, because
	 * they leave id at 0. Negative ids pick a bundled bot avatar, e.g. -7 % 6 = -1, abs 1,
	 * avatar_l.
	 */
	public void displayFacebookImage(String senderId, ImageView imageView, int defImageId, int width, int height) {
		long id = 0;
		try {
			id = Long.parseLong(senderId);
		} catch (NumberFormatException e) {
			
		}
		if (id >= 0) {
			displayImage(GraphUrl + senderId + "/picture?width="+width+"&height="+height, imageView, defImageId);
		} else {
			imageView.setImageResource(getBotAvatarRes(Math.abs((int)(id % 6))));
		}
	}
	
	public void displayRankImage(int rank, ImageView imageView) {
		imageView.setImageResource(RankRegistry.instance().getSmallIconResource(rank));
	}
	
	public void displayFacebookImage(String senderId, ImageView imageView, int defImageId) {
		displayImage(GraphUrl + senderId + "/picture", imageView, defImageId);
	}
	
	public void displayImage(String url, ImageView imageView, int defImageId) {
        // The tag records which URL the view now wants; the loader compares it before posting, so
        // a recycled view never gets a stale picture.
        imageView.setTag(url);
        if (imageMap.containsKey(url) && imageMap.get(url) != null) {
        	imageView.setImageDrawable(imageMap.get(url));
        } else {
        	imageView.setImageResource(defImageId);
            queueImage(url, imageView, defImageId);
        }       
    }

	private void queueImage(String url, ImageView iView, int defDrawableId) {
		// Drops pending requests for this view, since only the latest one matters.
		imageQueue.Clean(iView);
		ImageRef p=new ImageRef(url, iView, defDrawableId);
    	synchronized(imageQueue.imageRefs) {
    		imageQueue.imageRefs.push(p);
    		imageQueue.imageRefs.notifyAll();
    	}

    	
    	// Starts the loader lazily; getState is only NEW before the first start, so later calls
    	// don't start it again.
    	if(imageLoaderThread.getState() == Thread.State.NEW) {
    		imageLoaderThread.start();
    	}
    }
	
	/**
	 * Returns null on any failure, which is then not cached, so the URL is tried again on its next
	 * display.
	 */
	private Drawable getDrawable(String url) {
		Drawable d = null;
        try {
            HttpGet httpRequest = new HttpGet(url);
            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse response = httpclient.execute(httpRequest);
            HttpEntity entity = response.getEntity();
            BufferedHttpEntity b_entity = new BufferedHttpEntity(entity);
            InputStream input = b_entity.getContent();
                     
            d = Drawable.createFromStream(input, "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        return d;
	}
	
	/**
	 * Clears every cached drawable, including the guest avatar stored by the constructor.
	 */
	public void reset() {
		imageMap.clear();
	}
	
	/**
	 * Maps 0 to 5 to bot avatars; any other number keeps avatar_p.
	 */
	private int getBotAvatarRes(int botNum) {
		int resId = R.drawable.avatar_p;
		
		switch (botNum) {
			case 0:
				resId = R.drawable.avatar_i;
				break;
			case 1: 
				resId = R.drawable.avatar_l;
				break;
			case 2: 
				resId = R.drawable.avatar_pp;
				break;
			case 3: 
				resId = R.drawable.avatar_o;
				break;
			case 4: 
				resId = R.drawable.avatar_v;
				break;
			case 5: 
				resId = R.drawable.avatar_p;
				break;
		}
		
		return resId;
	}
	
	private class ImageQueueManager implements Runnable {
		@Override
		public void run() {
			try {
				while(true) {
					//thread waits until there are any images to load in the queue
					synchronized(imageQueue.imageRefs) {
						if(imageQueue.imageRefs.size() == 0) {
							imageQueue.imageRefs.wait();
						}
					}
					
					if(imageQueue.imageRefs.size() != 0) {
						ImageRef imageToLoad;
						
						synchronized(imageQueue.imageRefs) {
							// Clean may have emptied the queue since the check above.
							if(imageQueue.imageRefs.size() == 0)
								continue;
							imageToLoad = imageQueue.imageRefs.pop();
						}
						
						Drawable bmp = getDrawable(imageToLoad.url);
						
						// Failed downloads are still posted so the view falls back to its default
						// drawable.
						if (bmp != null) {
							imageMap.put(imageToLoad.url, bmp);
						}
						
						Object tag = imageToLoad.imageView.getTag();
						
						//Make sure the view still expects this image
						if(tag != null && ((String)tag).equals(imageToLoad.url)) {
							BitmapDisplayer bmpDisplayer = new BitmapDisplayer(bmp, imageToLoad.imageView, imageToLoad.defDrawableId);
							// The view's context must be an Activity, because views may only be
							// changed on its UI thread.
							Activity a = (Activity)imageToLoad.imageView.getContext();
							a.runOnUiThread(bmpDisplayer);
						}
					}
					
					if(Thread.interrupted())
						break;
				}
			} catch (InterruptedException e) {}
		}	
	}
	
	private class ImageQueue {
	    private Stack<ImageRef> imageRefs = new Stack<ImageRef>();
	    
	    //removes all instances of this ImageView
	    public void Clean(ImageView view) {
	    	synchronized(imageRefs) {
	    		// Walks by index and only advances when nothing was removed, so adjacent matches
	    		// are not skipped.
	    		for(int i = 0 ;i < imageRefs.size();) {
	    			if(imageRefs.get(i).imageView == view)
	    				imageRefs.remove(i);
	    			else ++i;
	    		}
	    	}
	    }
	}
	
	private class BitmapDisplayer implements Runnable {
	    Drawable bitmap;
	    ImageView imageView;
	    int defDrawableId;
	    
	    public BitmapDisplayer(Drawable b, ImageView i, int id) {
	    	bitmap = b; imageView = i; defDrawableId = id;
	    }
	    
	    public void run() {
	    	if(bitmap != null)
	    		imageView.setImageDrawable(bitmap);
	    	else imageView.setImageResource(defDrawableId);
	    }
	}
	
	private class ImageRef {
		public String url;
		public ImageView imageView;
		public int defDrawableId;
		
		public ImageRef(String l,ImageView i, int id) {
			url=l; imageView=i; defDrawableId = id;
		}
	}
}
