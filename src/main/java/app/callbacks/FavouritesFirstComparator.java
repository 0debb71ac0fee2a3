/*
 * Orders conversation summaries by passing b before a to Boolean.compare, which makes true sort
 * first. For example, favourite A and non-favourite B give compare(A, B) = -1, while two
 * favourites give 0.
 */
package app.callbacks;

import com.selbenia.gcmessenger.model.ConversationSummary;

import java.util.Comparator;

/**
 * The conversation list's order (made with kind 3, not kept): favourites first; the sort is
 * stable, so the server's order (newest first) holds within each group.
 */
public final class FavouritesFirstComparator implements Comparator<Object> {
    public FavouritesFirstComparator(int kind) {
    }

    @Override
    public int compare(Object first, Object second) {
        ConversationSummary a = (ConversationSummary) first;
        ConversationSummary b = (ConversationSummary) second;
        return Boolean.compare(b.getFavourite(), a.getFavourite());
    }
}
