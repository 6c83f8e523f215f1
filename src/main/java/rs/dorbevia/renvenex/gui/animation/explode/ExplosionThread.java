/*
 * A single background thread draws all running explosions about every 20 ms. addAnimator queues an
 * animation and starts the thread on first use. Each frame, the thread locks the surface of the
 * animation at the head of the queue and clears it. It then draws every queued animation onto that
 * surface, using time measured from each animation's own start. Finished animations are dropped
 * and told to end. When the queue empties, the static instance is cleared, so the next instance()
 * call builds a new, unstarted thread; a Thread can be started only once.
 */
package rs.dorbevia.renvenex.gui.animation.explode;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.SurfaceHolder;

import java.util.concurrent.ConcurrentLinkedQueue;

public class ExplosionThread extends Thread{

	private boolean running;
	/**
	 * The concurrent queue lets removeAnimator run while run() iterates over it, with no
	 * ConcurrentModificationException.
	 */
	private ConcurrentLinkedQueue<ExplodeAnimation> animators = new ConcurrentLinkedQueue<ExplodeAnimation>();
	
	private static ExplosionThread instance;
	private static double REFRESH_PERIOD = 20; //Millis

    private ExplosionThread(){    	   
    }
    
    public static ExplosionThread instance() {
    	if(instance == null) {
    		instance = new ExplosionThread();
    	}
    	return instance;
    }
    
    public synchronized void addAnimator(ExplodeAnimation anim) {
    	animators.add(anim);
		if(!running) {
			running = true;
			start();
		}
    }
    
    public synchronized void removeAnimator(ExplodeAnimation anim){
    	animators.remove(anim);
    	if(animators.isEmpty()) {
    		instance = null;
    	}
    }
    
    public synchronized void cancelAnimator(ExplodeAnimation anim) {
		removeAnimator(anim);
		final SurfaceHolder holder = anim.getPaintSurface();
		Canvas canvas = holder.lockCanvas();
		if(canvas != null) {
			clearCanvas(canvas);
			holder.unlockCanvasAndPost(canvas);
		}
    }
    
	private void clearCanvas(Canvas canvas) {

		Paint paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		
		// CLEAR mode makes every pixel transparent before the next frame is drawn.
		canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
	}
    
	@Override
	public void run() {
		double time = 0;
		while (running) {
			Canvas canvas;
			// Holding the lock for the whole frame makes add, remove and cancel wait until drawing
			// finishes.
			synchronized (this) {
				ExplodeAnimation item = animators.peek();
				if(item == null) {
					break;
				}
				final SurfaceHolder holder = item.getPaintSurface();
	            canvas = holder.lockCanvas();
	            if(canvas != null) {
					clearCanvas(canvas);
					
					for(ExplodeAnimation anim : animators) {
						// Time counts from each animation's own start.
						time = System.currentTimeMillis() - anim.startTime;
		    			// Drawing continues up to one refresh period past the duration. After
		    			// that, or once all particles are dead, the animation is removed.
		    			if(anim.isAlive() && time < anim.getDuration()+REFRESH_PERIOD) {
			    			anim.draw(canvas, time,anim.getCurrentAlfa((float) time));
		    			} else {
		    				removeAnimator(anim);
		    				anim.animationEnd();
		    			}
		    		}
		            holder.unlockCanvasAndPost(canvas);
	            }
			}
			
            try {
    			Thread.sleep((int) REFRESH_PERIOD);
    		} catch (InterruptedException e) {
    			
    		}
		}
	}

}
