/*
 * Plain pair of a list position and a rating value, with a no-argument constructor.
 */
package rs.renvenex.player.message;

public class RatingListPosition {
	
	public int position;
	public int raiting;
	
	public RatingListPosition(){
		
	}
	
	public RatingListPosition(int position,int raiting) {
		this.position=position;
		this.raiting=raiting;
	}

}
