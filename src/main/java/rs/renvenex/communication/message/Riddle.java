/*
 * Accessors for a riddle's level, category, id, wizard, locale, plus createClone.
 */
package rs.renvenex.communication.message;

public interface Riddle {
    RiddleLevel getRiddleLevel();
    long getRiddleCategory();
    long getRiddleId();
    int getRiddleWizard();
    RiddleLocale getRiddleLocale();
    Riddle createClone();
}
