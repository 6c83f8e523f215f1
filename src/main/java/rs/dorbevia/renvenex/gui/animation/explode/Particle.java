/*
 * Moves one particle of an explosion as a projectile. From elapsed milliseconds it computes a
 * position in metres, scales it to pixels and draws its bitmap there with the given alpha. A
 * particle marks itself dead in the first frame it lies wholly outside the canvas, and the
 * animation skips it after that.
 */
package rs.dorbevia.renvenex.gui.animation.explode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class Particle {

	private static Random random = new Random();
	/**
	 * Shared by all particles; draw sets its alpha just before each bitmap draw.
	 */
	private static Paint paint = new Paint();

	public static final int STATE_ALIVE = 0;
	public static final int STATE_DEAD = 1;
	private int state = STATE_ALIVE;
	
	private double angle; //Angle in radian
	private double speed; //Speed in m/s
	private double gravity; //Meters per second square
	private int initPosition[];
	private int currentPosition[];
	private double resol;
	
	private Bitmap image;

    public Particle(Bitmap image,int initPos[],double angleInterval[],double speedInterval[],double gravity,double resolution){
		initPosition = new int[] {initPos[0],initPos[1]};
		// Shifting by half the image size centres the bitmap on the launch point.
		initPosition[0] -= image.getWidth()/2;
		initPosition[1] -= image.getHeight()/2;
		currentPosition = new int[] {initPos[0],initPos[1]};
		angle = random.nextDouble()*(angleInterval[1]-angleInterval[0]) + angleInterval[0]; 
		speed = random.nextDouble()*(speedInterval[1]-speedInterval[0]) + speedInterval[0]; 
		this.gravity = gravity;
		this.image = image;
		resol = resolution;
	}
	
	public boolean isAlive(){
		return state == STATE_ALIVE;
	}

	public boolean isDead(){
		return state == STATE_DEAD;
	}
	
	//Calculates x position on time (in seconds)
	private double calculateX(double time){
		return speed * Math.cos(angle) * time;
	}
	
	//Calculates y position on time (in seconds)
	private double calculateY(double time){
		// Screen y grows downward, so draw subtracts this value. With speed 2, angle π/2 and
		// gravity 3, at 1 s y = 2 − 1.5 = 0.5 m, which at resolution 480 is 240 px above the
		// start.
		return speed * Math.sin(angle) * time - gravity * time * time / 2;
	}
	
	private double timeInSec(double timeInMillis){
		return timeInMillis/1000;
	}
	
	//from meters to pixels
	private int calculatePx(double meters) {
		return (int) Math.round(resol*meters);
	}
	
	public void draw(Canvas canvas,double time, int alfa) {
		if(!isDead()) {
			// With speed 1, angle 0 and resolution 480, at 500 ms x = 0.5 m, which is 240 px right
			// of the start.
			currentPosition[0] = initPosition[0] + calculatePx(calculateX(timeInSec(time)));
			currentPosition[1] = initPosition[1] - calculatePx(calculateY(timeInSec(time)));
			if(	currentPosition[0]+image.getWidth() < 0 || currentPosition[1]+image.getHeight() < 0
				||
				currentPosition[0] > canvas.getWidth() || currentPosition[1] > canvas.getHeight()) {
				state = STATE_DEAD;
			}

			paint.setAlpha(alfa); 
			try {
				canvas.drawBitmap(image, currentPosition[0], currentPosition[1], paint);
			} catch (Exception e) { }
		}
	}	
}
