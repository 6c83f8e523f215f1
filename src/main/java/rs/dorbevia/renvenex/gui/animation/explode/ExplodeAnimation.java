/*
 * Runs a particle burst. onStart builds particleCount particles from one bitmap, each with a
 * random direction and speed. It then records the start time and hands itself to the shared
 * ExplosionThread, which calls draw and isAlive on every frame. Opacity comes from an Interpolator
 * that is fed elapsed milliseconds; the default keeps full opacity for the first third of the
 * duration and then fades to zero. Settings must be changed before onStart, because the particles
 * copy them when they are created. When no particle is left alive or the time runs out, the thread
 * calls animationEnd.
 */
package rs.dorbevia.renvenex.gui.animation.explode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.animation.Interpolator;

import rs.dorbevia.renvenex.gui.animation.AbstractAnimator;

public class ExplodeAnimation extends AbstractAnimator {
	/**
	 * The default span runs from 3π/2 down to -π/2, a full 2π, so particles fly in any direction.
	 */
	protected double angleInterval[] = {3*Math.PI/2,-Math.PI/2};
	protected double speedInterval[] = {0.5,2.5};
	/**
	 * The constructor overwrites this with the surface width, so one metre equals one surface
	 * width in pixels.
	 */
	protected int resolution = 480; //Pixel per meter
	protected Particle particles[];
	protected Bitmap image;
	protected SurfaceHolder paintSurface;
	protected int particleCount = 200;
	protected double gravity = 3;
	protected int initPosition[] = {100,100};
	protected Interpolator alfaInterpolator = null; 
	protected long duration = 1000; 
	protected long startTime;

	
	public ExplodeAnimation(SurfaceHolder paintSurface, Bitmap img){
		this.paintSurface = paintSurface;
		resolution = paintSurface.getSurfaceFrame().width();
		image = img;
		
		alfaInterpolator = new AlphaInterpolator();
	}
	
	public void setImage(Bitmap img) {
		image = img;
	}
	
	public SurfaceHolder getPaintSurface() {
		return paintSurface;
	}
	
	public ExplodeAnimation(SurfaceHolder paintSurface, Bitmap img, int[] initPos){
		this(paintSurface,img);
		initPosition = initPos;
	}
	
	//Alfa interpolator
	public class AlphaInterpolator implements Interpolator{

		@Override
		public float getInterpolation(float interpolatedTime) {
			long t1 = getDuration()/3;
			long t2 = getDuration();
			// Works in milliseconds, not a 0–1 fraction. With duration 1000, t1 = 333, so alpha
			// stays 255 until 333 ms. At 666 ms it is 255 × 334 / 667 ≈ 127.7, and it reaches 0 at
			// 1000 ms, where it is clamped.
			return (interpolatedTime<t1 ? 255 : Math.max(0,255 * (t2-interpolatedTime)/(t2-t1)));
		}	
	}
	
	public void setAlphaInterpolator(Interpolator funct) {
		alfaInterpolator = funct;
	}
	
	public int getCurrentAlfa(float time) {
		// Rounds the interpolator's float to the 0–255 alpha that Particle applies, so 127.7
		// becomes 128.
		return Math.round(alfaInterpolator.getInterpolation(time));
	}
	
	public void setInitPosition(int[] position) {
		initPosition = position;
	}
	
	public void setAngleInterval(double from, double to) {
		angleInterval[0] = from;
		angleInterval[1] = to;
	}
	
	public void setSpeedInterval(double from, double to) {
		speedInterval[0] = from;
		speedInterval[1] = to;
	}

	public void setParticleCount(int count) {
		particleCount = count;
	}
	
	public void setGravity(double g) {
		gravity = g;
	}
	
	@Override
	protected void onStart() {
		// Builds a fresh array on each start, so a restart discards the old particles; draw and
		// isAlive need this array to exist.
		particles = new Particle[particleCount];
		for(int i=0; i< particles.length;i++){
			particles[i] = 
					new Particle(image,initPosition,angleInterval,speedInterval,gravity,resolution);
		}
		startTime = System.currentTimeMillis();
		// Registering last means the thread never sees this animation before its particles and
		// start time are set.
		ExplosionThread.instance().addAnimator(this);
	}

	@Override
	protected void onEnd() {
		ExplosionThread.instance().removeAnimator(this);
	}

	@Override
	protected void onCancel(int animatorStop) {
		ExplosionThread.instance().cancelAnimator(this);
	}
	
	@Override
	public long getDuration() {
		return duration;
	}

	@Override
	public void setDuration(long millis) {
		duration = millis;
	}
	
	public void animationEnd() {
		
		//End method is called in loop thread, it is necessary that
		//it is called in Main thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				end();
			}
		});
	}
	
    public void draw(Canvas canvas, double time,int alfa) {
    	for(int i=0;i<particles.length;i++){
    		if(particles[i].isAlive()) {
    			particles[i].draw(canvas, time,alfa);
    		}
    	}
    }
    
    /**
     * Returns false when the array is empty.
     */
    public boolean isAlive(){
		boolean alive = false;
    	for(Particle p : particles){
    		if(p.isAlive()) {
    			alive = true;
    			break;
    		}
    	}
    	return alive;
    }
}
