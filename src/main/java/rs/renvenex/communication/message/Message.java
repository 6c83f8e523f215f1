/*
 * Abstract base holding player and controller ids; its toString lists the non-static fields it
 * finds by reflection, from the topmost superclass below Object down to the concrete class.
 */
package rs.renvenex.communication.message;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public abstract class Message {

    public long playerId;
    public String controllerId;

    /**
     * Recursion stops at Object, whose superclass is null, and prepends superclass fields, so a
     * MessageFromServer prints Message's fields before its own message=...; a field that cannot be
     * read shows as ?=?:.
     */
    private String getStringValues(final Class<?> clazz) {
        if ( clazz.getSuperclass() == null ) return "";
        String values = "";
        final Field[] fields = clazz.getDeclaredFields();
        for (final Field field : fields){
            if ( ! Modifier.isStatic(field.getModifiers()) ) {
                // setAccessible lets private fields declared in subclasses be read as well.
                field.setAccessible(true);
                try {
                    values += field.getName() + "=" + (field.get(this)==null?"null":field.get(this).toString()) + ":";
                } catch (IllegalArgumentException e) {
                    values += "?=?:";
                } catch (IllegalAccessException e) {
                    values += "?=?:";
                }
            }
        }
        return getStringValues(clazz.getSuperclass()) + values;
    }

    public String getControllerId() {
        return controllerId;
    }

    public long getPlayerId() {
        return playerId;
    }

    public void setControllerId(String controllerId) {
        this.controllerId = controllerId;
    }

    public void setPlayerId(long playerId) {
        this.playerId = playerId;
    }

    @Override
    public String toString() {
        String result =  (getClass().getSimpleName() + "[");
        result += getStringValues(getClass());
        result += "]";
        return result;
    }
}
