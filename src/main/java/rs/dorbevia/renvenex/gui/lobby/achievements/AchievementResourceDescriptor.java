/*
 * Immutable holder for the four Android resource ids of one achievement: its name and description
 * strings, and a normal and a large image. The registry builds one per achievement, and the list
 * adapter reads them to fill each row.
 */
package rs.dorbevia.renvenex.gui.lobby.achievements;

public class AchievementResourceDescriptor {
    private int nameResource;
    private int descResource;
    private int imageResource;
    private int largeImageResource;
    
    public AchievementResourceDescriptor(int nameResource, int descResource, int imageResource, int largeImageResource){
        this.nameResource = nameResource;
        this.descResource = descResource;
        this.imageResource = imageResource;
        this.largeImageResource = largeImageResource;
    }
    
    public int getNameResource(){
        return nameResource;
    }
    
    /**
     * Returns the value passed as descResource to the constructor.
     */
    public int getDescriptionResource(){
        return descResource;
    }
    
    public int getImageResource(){
        return imageResource;
    }
    
    public int getLargeImageResource(){
        return largeImageResource;
    }
}
