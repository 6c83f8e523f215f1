/*
 * A ServerEvent carrying a list of News. The list is stored as given, and the no-argument
 * constructor leaves it null.
 */
package rs.renvenex.player.message;

import java.util.ArrayList;

import rs.renvenex.communication.message.ServerEvent;
import rs.renvenex.player.News;

public class NewsResponse extends ServerEvent {
	public ArrayList<News> allNews;

	public NewsResponse() {
	}

	public NewsResponse(ArrayList<News> an) {
		allNews = an;
	}
}
